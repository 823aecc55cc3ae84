/*
 * Keeps a set of active notification keys for each app in the static badges map, keyed by package
 * and user, and pushes each change to the static launcher. onListenerConnected rebuilds the map
 * from scratch by replaying the active notifications through onNotificationPosted. Both fields are
 * static, so the launcher can read the counts and register itself without a reference to the
 * service.
 */
package art.launcher.yenilauncherprime;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Counts the posted notifications of each app and tells the launcher to redraw its badges.
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * An entry exists only while its app has at least one counted key; onNotificationRemoved drops
     * an entry once it is emptied.
     */
    static final Map<AppMatcher, BadgeInfo> badges = new HashMap<>();
    static Launcher launcher;

    @Override
    public void onListenerConnected() {
        badges.clear();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                onNotificationPosted(sbn);
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        AppMatcher key = new AppMatcher(sbn.getPackageName(), sbn.getUser());
        BadgeInfo badge = badges.get(key);
        if (badge == null) {
            badge = new BadgeInfo();
            badges.put(key, badge);
        }
        // A redraw is asked for only when addNotificationKey returns true, and in
        // onNotificationRemoved only when removeNotificationKey does, so calls that report no
        // change send nothing.
        if (badge.addNotificationKey(sbn.getKey())) {
            notifyLauncher(key);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        AppMatcher key = new AppMatcher(sbn.getPackageName(), sbn.getUser());
        BadgeInfo badge = badges.get(key);
        if (badge != null && badge.removeNotificationKey(sbn.getKey())) {
            if (badge.getCount() == 0) {
                badges.remove(key);
            }
            notifyLauncher(key);
        }
    }

    /**
     * Only the one changed app is passed, as a one-element set. With no launcher set, the counts
     * still change but no redraw is requested.
     */
    private static void notifyLauncher(AppMatcher key) {
        if (launcher != null) {
            launcher.updateBadges(Collections.singleton(key));
        }
    }
}
