/*
 * Robolectric tests of the app list and the stored choices, run on the real application object. A
 * recording callback logs each app list event as a string. The tests read the app list manager
 * directly and simulate package changes through the LauncherApps shadow. They idle the main looper
 * so queued callbacks run before asserting, and they round-trip objects through
 * SerializedFileStore.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.os.Looper;
import android.os.UserHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppModelTest {
    private LauncherApplication app;
    /**
     * Events are compared as whole ordered lists, so both the order and the count of callbacks
     * matter.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The callbacks are replaced before every test, and JUnit makes a new instance, so each
        // test starts with no events.
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        app.setAppListCallbacks(new AppListCallbacks() {
            @Override
            public void onAppsChanged() {
                events.add("changed");
            }

            @Override
            public void onActivityRemoved(ComponentName component, UserHandle user) {
                events.add("removed " + component.getPackageName());
            }

            @Override
            public void onActivityUpdated(ApplicationInfo info, LauncherActivityInfo activity, IconCache iconCache) {
                events.add("updated " + info.getPackageName());
            }
        });
    }

    /**
     * Returns package names in the manager's order, keeping any duplicates.
     */
    private List<String> packages() {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : app.getAppListManager().allApps) {
            names.add(info.getPackageName());
        }
        return names;
    }

    /**
     * Returns the first app with that package, or null.
     */
    private ApplicationInfo find(String packageName) {
        for (ApplicationInfo info : app.getAppListManager().allApps) {
            if (info.getPackageName().equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void appListComesFromTheDevicesLaunchableApps() {
        // containsAll lets other launchable apps be present as well.
        assertTrue(packages().containsAll(Arrays.asList(
                "com.example.mail", "com.example.camera", "com.example.chess", "com.example.notes")));
        ApplicationInfo mail = find("com.example.mail");
        assertEquals("Mail", mail.getLabel());
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.MainActivity"),
                mail.intent.getComponent());
        assertNotNull(mail.loadIcon(app));
    }

    @Test
    public void removedAndAddedPackagesUpdateTheListAndTellTheLauncher() {
        packages();
        LauncherApps launcherApps = (LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE);

        shadowOf(launcherApps).notifyPackageRemoved("com.example.chess");
        // Package callbacks are queued on the main looper, so they must run before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(packages().contains("com.example.chess"));
        // A removal shows up as one onAppsChanged, not as onActivityRemoved.
        assertEquals(Arrays.asList("changed"), events);

        // The app is installed into the package manager before the notice, so the added package
        // can be looked up.
        TestLauncherApplication.installApp(app, "com.example.go", "Go", Color.BLACK);
        shadowOf(launcherApps).notifyPackageAdded("com.example.go");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Go", find("com.example.go").getLabel());
        // The events accumulate, so the second change adds a second entry.
        assertEquals(Arrays.asList("changed", "changed"), events);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void launcherDrawerFollowsARemovedPackage() {
        // A full launcher is built; the size qualifier gives its layout a fixed screen.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf((LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE)).notifyPackageRemoved("com.example.mail");
        shadowOf(Looper.getMainLooper()).idle();

        AppsCustomizePagedView drawer = launcher.findViewById(R.id.apps_customize_pane_content);
        List<String> shown = new ArrayList<>();
        // The drawer's content is read from the first page's adapter.
        for (ApplicationInfo info : ((AppsPageView) drawer.getPageAt(0)).adapter.apps) {
            shown.add(info.getPackageName());
        }
        assertTrue(shown.contains("com.example.notes"));
        assertFalse(shown.contains("com.example.mail"));
    }

    @Test
    public void hiddenChoiceSurvivesTheStoreAndMarksTheLiveList() {
        SerializeHideApp hidden = new SerializeHideApp();
        ApplicationInfo notes = find("com.example.notes");
        notes.setHidden(true);
        hidden.sehideApp.add(notes);
        SerializedFileStore.saveHideApps(hidden, app);
        // Clears the live flag, so the stored copy's flag below can only come from the file.
        notes.setHidden(false);

        // The loaded object is a deserialized copy that keeps the hidden flag, package and
        // component.
        ApplicationInfo stored = SerializedFileStore.loadHideApps(app).sehideApp.get(0);
        assertTrue(stored.isHidden());
        assertEquals("com.example.notes", stored.getPackageName());
        assertEquals(notes.componentName, stored.intent.getComponent());

        // applyHiddenApps marks the live list from the stored choices: notes becomes hidden, and
        // mail stays visible.
        app.applyHiddenApps();
        assertTrue(find("com.example.notes").isHidden());
        assertFalse(find("com.example.mail").isHidden());
    }

    @Test
    public void missingStoreFilesLoadAsNull() {
        // No test in this class writes these three files, so each load finds no file.
        assertNull(SerializedFileStore.loadFavApps(app));
        assertNull(SerializedFileStore.loadRecentApps(app));
        assertNull(SerializedFileStore.loadFavContacts(app));
    }

    @Test
    public void categoriesComeFromTheDefaultsUntilStored() {
        // Before anything is stored, the model answers from its default categories.
        assertTrue(app.getModel().getGamesApps(app).contains("com.example.chess"));
        assertTrue(app.getModel().getCommunicationApps(app).contains("com.example.mail"));

        SerializableCategories categories = new SerializableCategories();
        categories.games.add("com.example.go");
        SerializedFileStore.saveCategories(categories, app);
        // A stored categories object replaces the defaults entirely, so communication becomes
        // empty because the new object lists none.
        assertEquals(Arrays.asList("com.example.go"), app.getModel().getGamesApps(app));
        assertTrue(app.getModel().getCommunicationApps(app).isEmpty());
    }
}
