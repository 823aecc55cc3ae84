/*
 * Callbacks for reacting to one app being added, updated or removed.
 */
package art.launcher.yenilauncherprime;

public interface AppChangeListener {

    void onAppUpdated(ApplicationInfo app);

    void onAppRemoved(ApplicationInfo app);

    void onAppAdded(ApplicationInfo app);


}
