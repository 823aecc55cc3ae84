/*
 * Finds up to six apps for the top-apps row off the main thread. The constructor copies the
 * workspace app list, and doInBackground sorts that copy with PackageLabelComparator and keeps the
 * first non-hidden entries. onPostExecute hands them to Launcher.bindTopApps unless the task was
 * cancelled or the launcher was collected.
 */
package art.launcher.yenilauncherprime;

import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

class LoadTopAppsTask extends AsyncTask<Void, Void, ArrayList<ApplicationInfo>> {

    private ArrayList<ApplicationInfo> topApps;

    private ArrayList<ApplicationInfo> allApps;

    final WeakReference<Launcher> launcherRef;

    public LoadTopAppsTask(WeakReference<Launcher> ref, WeakReference<ArrayList<ApplicationInfo>> refWorkspaceApps) {
        topApps = new ArrayList<>();
        allApps = new ArrayList<>();
        launcherRef = ref;
        // The workspace list must still be reachable here, or get() returns null and this throws.
        // The clone is shallow, so sorting it leaves the caller's order alone while sharing the
        // ApplicationInfo objects.
        allApps = (ArrayList<ApplicationInfo>) refWorkspaceApps.get().clone();
    }

    @Override
    protected ArrayList<ApplicationInfo> doInBackground(Void... voids) {
        Launcher launcher = launcherRef.get();
        if (!isCancelled() && launcher != null) {
            Log.e("asyncall", "doInBackground:viewb ");
            Collections.sort(allApps, new PackageLabelComparator(launcher.getPackageManager()));
            // Keep the first six apps that are not hidden.
            for (int i = 0; i < allApps.size(); i++) {
                ApplicationInfo appInfo = allApps.get(i);
                if (!appInfo.isHidden()) {
                    topApps.add(appInfo);
                }
                // Checked after each add, so if there are fewer than six non-hidden apps, all of
                // them are kept.
                if (topApps.size() == 6) {
                    break;
                }
            }
        }
        // An empty list comes back when the task was cancelled or the launcher is gone.
        return topApps;

    }

    @Override
    protected void onPostExecute(ArrayList<ApplicationInfo> result) {
        Launcher launcher = launcherRef.get();
        if (!isCancelled() && launcher != null) {
            launcher.bindTopApps(result);
        }
        super.onPostExecute(result);
    }
}
