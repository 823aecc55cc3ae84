/*
 * Keeps the launcher's single installed-app list and relays its changes. The list is filled on the
 * first getAppListManager call from LauncherApps for the current user, and the stored hide list is
 * then applied to it. After that, the packageCallback registered in onCreate edits the same
 * AppListManager as packages come and go. Adds and changes are forwarded through onAppsChanged to
 * whichever AppListCallbacks was set last. The nested Model reads the drawer categories from the
 * serialized store on every call and falls back to string-array resources.
 */
package art.launcher.yenilauncherprime;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

/**
 * The application: holds the one installed-app list (AppListManager), loaded from LauncherApps
 * for this user and kept current by a LauncherApps callback, and tells the registered
 * AppListCallbacks (the launcher) of changes. Also hands out the workspace provider, the purchase
 * manager and the app categories.
 */
public class LauncherApplication extends Application implements AppListCallbacks {

    /**
     * Created empty with this application, which is itself an AppListCallbacks; getAppListManager
     * fills it on first call.
     */
    private final AppListManager appListManager = new AppListManager(this);
    private final Model model = new Model();
    private final PurchaseManager purchaseManager = new PurchaseManager();
    /**
     * Holds a single listener: setAppListCallbacks replaces the previous one, and null stops all
     * forwarding.
     */
    private AppListCallbacks appListCallbacks;
    /**
     * Set before the loading loop starts, so a load that throws part-way is not tried again.
     */
    private boolean appsLoaded;

    /**
     * Mirrors LauncherApps package events into appListManager. The bulk available and unavailable
     * events are split into one add or remove per package, so each newly available package
     * triggers its own onAppsChanged.
     */
    private final LauncherApps.Callback packageCallback = new LauncherApps.Callback() {
        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            appListManager.loadPackage(LauncherApplication.this, packageName, user);
            onAppsChanged();
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            appListManager.removePackage(packageName, user);
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            appListManager.updatePackage(LauncherApplication.this, packageName, user);
            onAppsChanged();
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            for (String packageName : packageNames) {
                onPackageAdded(packageName, user);
            }
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
            for (String packageName : packageNames) {
                onPackageRemoved(packageName, user);
            }
        }
    };

    /**
     * Registers packageCallback at process start, so package events are handled even before the
     * list is first loaded.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ((LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE)).registerCallback(packageCallback);
    }

    /**
     * The installed apps, loaded on first use, with the stored hidden apps marked.
     */
    public synchronized AppListManager getAppListManager() {
        // The synchronized method plus this flag make the first load happen once, even when
        // several threads ask at the same time; later calls return the same manager without
        // reloading.
        if (!appsLoaded) {
            appsLoaded = true;
            UserHandle user = Process.myUserHandle();
            // A null package name makes getActivityList return every launchable activity of the
            // user, so an app with two launcher activities gives two entries.
            for (LauncherActivityInfo info : ((LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE))
                    .getActivityList(null, user)) {
                appListManager.addApp(new ApplicationInfo(info, user, this, null));
            }
            // Runs after every app has been added, because applyHiddenApps walks allApps.
            applyHiddenApps();
        }
        return appListManager;
    }

    /**
     * Marks the apps of the stored hidden list hidden and the others shown.
     */
    public void applyHiddenApps() {
        // The store is read on every call; a null result, or a null list inside it, leaves every
        // app shown.
        SerializeHideApp hidden = SerializedFileStore.loadHideApps(this);
        for (ApplicationInfo app : appListManager.allApps) {
            boolean isHidden = false;
            if (hidden != null && hidden.sehideApp != null) {
                for (ApplicationInfo hiddenApp : hidden.sehideApp) {
                    // Matches on package name only, ignoring case, so every activity and every
                    // user entry of a hidden package is hidden.
                    if (hiddenApp.getPackageName().equalsIgnoreCase(app.getPackageName())) {
                        isHidden = true;
                        break;
                    }
                }
            }
            // Assigned for each app, so calling this again after the stored list changes also
            // shows apps that were taken off it.
            app.setHidden(isHidden);
        }
    }

    public void setAppListCallbacks(AppListCallbacks callbacks) {
        appListCallbacks = callbacks;
    }

    public Model getModel() {
        return model;
    }

    /**
     * The workspace provider declared in the manifest, or null when it is not running here.
     */
    public LauncherProvider getLauncherProvider() {
        // Works only for a provider in this process, because getLocalContentProvider returns null
        // for a remote one and the cast expects this class.
        ContentProviderClient client = getContentResolver().acquireContentProviderClient(LauncherProvider.AUTHORITY);
        if (client == null) {
            return null;
        }
        LauncherProvider provider = (LauncherProvider) client.getLocalContentProvider();
        // Closing releases the client acquired above; the returned object is the in-process
        // provider itself.
        client.close();
        return provider;
    }

    public PurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    @Override
    public void onAppsChanged() {
        // Events that arrive while no listener is set are dropped, not queued.
        if (appListCallbacks != null) {
            appListCallbacks.onAppsChanged();
        }
    }

    @Override
    public void onActivityRemoved(ComponentName component, UserHandle user) {
        if (appListCallbacks != null) {
            appListCallbacks.onActivityRemoved(component, user);
        }
    }

    @Override
    public void onActivityUpdated(ApplicationInfo app, LauncherActivityInfo info, IconCache iconCache) {
        if (appListCallbacks != null) {
            appListCallbacks.onActivityUpdated(app, info, iconCache);
        }
    }

    /**
     * The package names of each drawer category: the stored categories, else the defaults.
     */
    public static class Model {
        public ArrayList<String> getCommunicationApps(Context context) {
            return category(context, categories -> categories.communication, R.array.category_filter_lable_communication);
        }

        public ArrayList<String> getToolsApps(Context context) {
            return category(context, categories -> categories.tools, R.array.category_filter_lable_tools);
        }

        public ArrayList<String> getEntertainmentApps(Context context) {
            return category(context, categories -> categories.entertainment, R.array.category_filter_lable_media);
        }

        public ArrayList<String> getPersonalizationApps(Context context) {
            return category(context, categories -> categories.personlization, R.array.category_filter_lable_personalization);
        }

        public ArrayList<String> getGamesApps(Context context) {
            return category(context, categories -> categories.games, R.array.category_filter_lable_games);
        }

        /**
         * stored picks one list out of the stored categories. When nothing is stored, the resource
         * array is copied into a new modifiable list. A stored object whose chosen field is null
         * yields null, not the defaults.
         */
        private static ArrayList<String> category(Context context,
                Function<SerializableCategories, ArrayList<String>> stored, int defaultsRes) {
            SerializableCategories categories = SerializedFileStore.loadCategories(context);
            return categories != null ? stored.apply(categories)
                    : new ArrayList<>(Arrays.asList(context.getResources().getStringArray(defaultsRes)));
        }
    }
}
