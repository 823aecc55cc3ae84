/*
 * Callbacks for the app list: a whole-list change, one activity removed for a user, and one
 * activity updated with fresh info and the icon cache.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;

/**
 * Told by AppListManager when the installed apps change.
 */
public interface AppListCallbacks {
    void onAppsChanged();

    void onActivityRemoved(ComponentName component, UserHandle user);

    void onActivityUpdated(ApplicationInfo app, LauncherActivityInfo info, IconCache iconCache);
}
