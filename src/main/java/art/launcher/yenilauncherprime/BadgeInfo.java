/*
 * Counts distinct notification keys in a HashSet, so posting the same key twice counts once and
 * removing an unknown key changes nothing; add and remove return whether the set changed.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The notifications an app has posted, by key; their number is its badge count.
 */
public class BadgeInfo implements BadgeCounter {
    private final Set<String> notificationKeys = new HashSet<>();

    boolean addNotificationKey(String key) {
        return notificationKeys.add(key);
    }

    boolean removeNotificationKey(String key) {
        return notificationKeys.remove(key);
    }

    @Override
    public int getCount() {
        return notificationKeys.size();
    }

    /**
     * A single digit fits the small badge.
     */
    @Override
    public boolean isSmall() {
        // An empty set has count 0, which still counts as small.
        return getCount() < 10;
    }

    /**
     * The count needs nothing drawn ahead.
     */
    @Override
    public void prepare(Context context, int backgroundColor, int badgeSize, int padding) {
    }
}
