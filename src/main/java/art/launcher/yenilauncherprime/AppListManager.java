/*
 * Keeps the launcher's list of launchable activities, keyed by component and user, and records
 * what changed in three lists. loadPackage and updatePackage ask LauncherApps for a package's
 * activities, and addApp appends any activity not already present to both allApps and newApps.
 * removePackage and updatePackage take entries out of allApps and collect them in removedApps,
 * while updatePackage also collects still-present activities in updatedApps and reports each
 * change through the callbacks. The change lists only grow until clear() empties them together
 * with allApps.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

class AppListManager {
    /**
     * Every known activity; newApps holds those added since the last clear(), so an entry added by
     * addApp sits in both lists.
     */
    public ArrayList<ApplicationInfo> allApps = new ArrayList<ApplicationInfo>(42);
    public ArrayList<ApplicationInfo> newApps = new ArrayList<ApplicationInfo>(42);
    public ArrayList<ApplicationInfo> removedApps = new ArrayList<ApplicationInfo>();
    public ArrayList<ApplicationInfo> updatedApps = new ArrayList<ApplicationInfo>();
    /**
     * Gets onAppsChanged from removePackage and the per-activity notices from updatePackage, and
     * is handed to every ApplicationInfo this class builds.
     */
    private AppListCallbacks callbacks;

    public AppListManager(AppListCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Matches on user and component together, so the same activity under two different users
     * counts as two apps.
     */
    private static boolean containsApp(ArrayList<ApplicationInfo> apps, ComponentName component,
                                       UserHandle user) {
        final int N = apps.size();
        for (int i = 0; i < N; i++) {
            final ApplicationInfo info = apps.get(i);
            if (info.user.equals(user) && info.componentName.equals(component)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsActivity(List<LauncherActivityInfo> activities,
                                            ComponentName component, UserHandle user) {
        for (LauncherActivityInfo activity : activities) {
            if (activity.getUser().equals(user) && activity.getComponentName().equals(component)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares against the component in each entry's launch intent, not its componentName field,
     * and returns the first match in allApps or null.
     */
    ApplicationInfo findApp(String packageName, String className, UserHandle user) {
        for (ApplicationInfo existingInfo : allApps) {
            ComponentName component = existingInfo.intent.getComponent();
            if (user.equals(existingInfo.user) && packageName.equals(component.getPackageName())
                    && className.equals(component.getClassName())) {
                return existingInfo;
            }
        }
        return null;
    }

    /**
     * Adding the same component for the same user a second time leaves both lists unchanged.
     */
    public void addApp(ApplicationInfo info) {
        if (!containsApp(allApps, info.componentName, info.user)) {
            allApps.add(info);
            newApps.add(info);
        }
    }

    public void loadPackage(Context context, String packageName, UserHandle user) {
        final List<LauncherActivityInfo> list =
                ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                        .getActivityList(packageName, user);

        for (LauncherActivityInfo info : list) {
            addApp(new ApplicationInfo(info, user, callbacks, null));
        }
    }

    public void clear() {
        allApps.clear();
        newApps.clear();
        removedApps.clear();
        updatedApps.clear();
    }

    public void removePackage(String packageName, UserHandle user) {
        final List<ApplicationInfo> data = allApps;
        // Walks backwards so removing index i does not shift entries that are still to be visited.
        for (int i = data.size() - 1; i >= 0; i--) {
            ApplicationInfo info = data.get(i);
            ComponentName component = info.intent.getComponent();
            if (info.user.equals(user)
                    && packageName.equals(component.getPackageName())) {
                removedApps.add(info);
                data.remove(i);
            }
        }

        // Fired once after the scan, even when no entry matched the package.
        callbacks.onAppsChanged();
    }

    /**
     * Unlike removePackage, this does not call onAppsChanged; changes go out through
     * onActivityRemoved and onActivityUpdated, and new activities are recorded only in the lists.
     */
    public void updatePackage(Context context, String packageName, UserHandle user) {
        List<LauncherActivityInfo> matches =
                ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                        .getActivityList(packageName, user);

        // An empty activity list means the package has no launchable activities left for this
        // user, so the else branch drops all of its entries.
        if (matches.size() > 0) {
            // Remove activities of this package that are no longer present.
            for (int i = allApps.size() - 1; i >= 0; i--) {
                ApplicationInfo info = allApps.get(i);
                ComponentName component = info.intent.getComponent();
                if (user.equals(info.user) && packageName.equals(component.getPackageName())) {
                    if (!containsActivity(matches, component, user)) {
                        removedApps.add(info);
                        // The callback runs while the entry is still in allApps.
                        callbacks.onActivityRemoved(component, user);
                        allApps.remove(i);
                    }
                }
            }

            // Unknown activities go through addApp and land in newApps. Known ones are reported as
            // removed and then as updated, and are appended to updatedApps, which can hold the
            // same entry more than once across calls.
            final int activityCount = matches.size();
            for (int i = 0; i < activityCount; i++) {
                LauncherActivityInfo info = matches.get(i);
                ApplicationInfo applicationInfo = findApp(
                        info.getComponentName().getPackageName(),
                        info.getComponentName().getClassName(), user);
                if (applicationInfo == null) {
                    addApp(new ApplicationInfo(info, user, callbacks, null));
                } else {
                    callbacks.onActivityRemoved(applicationInfo.componentName, user);
                    callbacks.onActivityUpdated(applicationInfo, info, null);
                    updatedApps.add(applicationInfo);
                }
            }
        } else {
            // Remove all data for this package.
            for (int i = allApps.size() - 1; i >= 0; i--) {
                ApplicationInfo info = allApps.get(i);
                ComponentName component = info.intent.getComponent();
                if (user.equals(info.user) && packageName.equals(component.getPackageName())) {
                    removedApps.add(info);
                    callbacks.onActivityRemoved(component, user);
                    allApps.remove(i);
                }
            }
        }
    }
}
