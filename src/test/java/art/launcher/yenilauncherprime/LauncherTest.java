/*
 * Exercises the Launcher activity under Robolectric on a fixed 360x720dp xhdpi screen. It covers
 * drawer tabs and pages, launching and recording apps, hidden apps, notification badges, settings
 * that rebuild the drawer on resume, the home long-press menu and the default-home dialog. Each
 * test builds the activity through start(), which also drains the main looper so posted work is
 * done before any assert. Helpers reach into drawer pages, force a 1080x1600 px layout so
 * RecyclerView binds its holders, and empty the started-activity queue so only intents caused by
 * the step under test are checked.
 */
package art.launcher.yenilauncherprime;

import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LauncherTest {

    /**
     * Kept so a test can drive later lifecycle steps, such as pause and resume, on the same
     * activity; each start() call replaces it.
     */
    private ActivityController<Launcher> controller;

    private Launcher start() {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        // Work posted to the main looper while the activity came up only runs when the looper is
        // idled here, so the asserts see a filled drawer.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static AppsPageView page(Launcher launcher, int i) {
        AppsCustomizePagedView drawer = launcher.findViewById(R.id.apps_customize_pane_content);
        // Page i belongs to tab i, with page 0 listing every app; the first test checks this match
        // after selecting tab 3.
        return (AppsPageView) drawer.getPageAt(i);
    }

    private static List<String> packages(AppsPageView page) {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo app : page.adapter.apps) {
            // Cuts off the length of "com.example.", so "com.example.mail" becomes "mail" and the
            // expected lists can use short names.
            packages.add(app.getPackageName().substring("com.example.".length()));
        }
        return packages;
    }

    private static void layout(View view) {
        // EXACTLY specs force the size whatever the parent is, so the RecyclerView lays out and
        // creates view holders; without this, findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    private static void drainStarted(Launcher launcher) {
        // The body is empty on purpose: each getNextStartedActivity call pops one intent, so
        // looping until null discards everything started during startup.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void drawerShowsAppsSortedUnderTheirTabs() {
        Launcher launcher = start();
        // Six tabs; page 0 holds all eight apps sorted by name, and pages 1 to 3 each hold one app
        // filed under that category.
        assertEquals(6, launcher.bottomBar.getTabCount());
        assertEquals(0, launcher.bottomBar.getSelectedIndex());
        assertEquals(Arrays.asList("browser", "camera", "chess", "mail", "music", "notes", "phone", "weather"),
                packages(page(launcher, 0)));
        assertEquals(Arrays.asList("mail"), packages(page(launcher, 1)));
        assertEquals(Arrays.asList("notes"), packages(page(launcher, 2)));
        assertEquals(Arrays.asList("camera"), packages(page(launcher, 3)));

        // Selecting a tab must also move the drawer pager to the same index.
        launcher.bottomBar.selectTabAt(3, false);
        AppsCustomizePagedView drawer = launcher.findViewById(R.id.apps_customize_pane_content);
        assertEquals(3, drawer.getCurrentItem());
    }

    @Test
    public void tapOnIconStartsAppAndRecordsIt() {
        Launcher launcher = start();
        drainStarted(launcher);
        AppsPageView all = page(launcher, 0);
        layout(all.appsRecyclerView);
        // Position 3 is mail because page 0 is sorted browser, camera, chess, mail; the view's tag
        // carries the bound ApplicationInfo.
        View mail = all.appsRecyclerView.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("com.example.mail", ((ApplicationInfo) mail.getTag()).getPackageName());

        mail.performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.MainActivity"), started.getComponent());
        // The launch must also be written to the recent-apps store, read back here through
        // SerializedFileStore, with mail as the first entry.
        assertEquals("com.example.mail",
                SerializedFileStore.loadRecentApps(launcher).seRecentApp.get(0).getPackageName());

        // Releasing the Enter key on the focused icon must launch the app too, which shows up as a
        // second started intent.
        mail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("com.example.mail", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void hiddenAppsAreLeftOut() {
        // Hidden apps are saved and applied to the application's app list before the activity
        // exists, so the Launcher built afterwards never lists chess.
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        SerializeHideApp hidden = new SerializeHideApp();
        hidden.sehideApp = new ArrayList<>();
        // Collects the live ApplicationInfo for chess from the shared list, so the saved entry is
        // the same object the launcher knows.
        for (ApplicationInfo info : app.getAppListManager().allApps) {
            if (info.getPackageName().equals("com.example.chess")) {
                hidden.sehideApp.add(info);
            }
        }
        SerializedFileStore.saveHideApps(hidden, app);
        app.applyHiddenApps();

        Launcher launcher = start();
        assertEquals(Arrays.asList("browser", "camera", "mail", "music", "notes", "phone", "weather"),
                packages(page(launcher, 0)));
    }

    @Test
    public void postedNotificationGivesBadgeCount() {
        // Badges depend on this preference; noBadgeWithoutNotificationAccess leaves it unset and
        // expects no badge after a post.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isNotification", true).commit();
        Launcher launcher = start();
        // Index 3 on the sorted all-apps page is mail.
        ApplicationInfo mail = page(launcher, 0).adapter.apps.get(3);
        assertNull(launcher.getBadgeInfo(mail));

        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        // Two posts with different ids from one package give a count of 2; each removal by id
        // lowers it by one, and at zero the badge info becomes null, not a count of 0.
        listener.onNotificationPosted(notification("com.example.mail", 1));
        listener.onNotificationPosted(notification("com.example.mail", 2));
        assertEquals(2, launcher.getBadgeInfo(mail).getCount());
        // Snapshot of the icon drawn with a count of 2, compared after the count drops to 1 to
        // prove the drawn badge changes, not just the number.
        Bitmap two = drawIcon(page(launcher, 0), 3);

        listener.onNotificationRemoved(notification("com.example.mail", 1));
        assertEquals(1, launcher.getBadgeInfo(mail).getCount());
        assertTrue("the badge shows its count", !two.sameAs(drawIcon(page(launcher, 0), 3)));
        listener.onNotificationRemoved(notification("com.example.mail", 2));
        assertNull(launcher.getBadgeInfo(mail));
    }

    private static Bitmap drawIcon(AppsPageView page, int position) {
        layout(page.appsRecyclerView);
        View icon = page.appsRecyclerView.findViewHolderForAdapterPosition(position).itemView;
        // The icon must be laid out first: a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void noBadgeWithoutNotificationAccess() {
        Launcher launcher = start();
        // The notification preference is not set in this test, so the post must leave mail without
        // badge info.
        Robolectric.setupService(NotificationListener.class).onNotificationPosted(notification("com.example.mail", 7));
        assertNull(launcher.getBadgeInfo(page(launcher, 0).adapter.apps.get(3)));
    }

    private static StatusBarNotification notification(String packageName, int id) {
        // Removals build a new object with the same package and id, so the listener has to match
        // on those values rather than on the instance posted.
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").build();
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, 0, n,
                Process.myUserHandle(), 0L);
    }

    @Test
    public void changedDrawerSettingRebuildsDrawerOnResume() {
        Launcher launcher = start();
        // Four columns before any setting changes.
        assertEquals(4, ((GridLayoutManager) page(launcher, 0).appsRecyclerView.getLayoutManager()).getSpanCount());
        layout(page(launcher, 0).appsRecyclerView);

        // Pausing first lets resume run the rebuild; the static settingsChanged flag is what
        // triggers it, and resume must clear it, as checked below.
        controller.pause();
        // Five columns, labels off, custom icon choice "2" and a transparent page colour.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putInt(launcher.getString(R.string.drawer_column), 5)
                .putBoolean(launcher.getString(R.string.drawer_lable), false)
                .putString(launcher.getString(R.string.custom_icon_key), "2")
                .putInt(launcher.getString(R.string.page_color_key), Color.TRANSPARENT).commit();
        AppSettings.settingsChanged = true;
        controller.resume();
        // The drawer page background becomes a ColorDrawable holding the stored colour.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) launcher.findViewById(R.id.drawer_page).getBackground()).getColor());

        assertEquals(5, ((GridLayoutManager) page(launcher, 0).appsRecyclerView.getLayoutManager()).getSpanCount());
        assertTrue(!AppSettings.settingsChanged);
        layout(page(launcher, 0).appsRecyclerView);
        for (int i = 0; i < 8; i++) { // no label, and square: the squircle's corner is filled now
            // All eight icons are rebuilt, since all are checked, not only the first.
            PagedViewIcon icon = (PagedViewIcon) page(launcher, 0).appsRecyclerView.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("", icon.getText().toString());
            Bitmap shape = ((BitmapDrawable) ((ApplicationInfo) icon.getTag()).iconDrawable).getBitmap();
            // Samples the pixel one tenth of the width in from the top-left corner, e.g. (10, 10)
            // for a 100 px bitmap; alpha 255 means fully opaque there.
            assertEquals(255, Color.alpha(shape.getPixel(shape.getWidth() / 10, shape.getWidth() / 10)));
        }
    }

    @Test
    public void homeLongPressReachesSettingsAndPickers() {
        Launcher launcher = start();
        drainStarted(launcher);
        // Long-pressing the home page opens a PopupMenu, which ShadowPopupMenu returns as the
        // latest one shown.
        launcher.findViewById(R.id.home_page).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item ids are the string resource ids, so R.string constants serve as identifiers
        // here.
        menu.getMenu().performIdentifierAction(R.string.menu_settings, 0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The games entry of the categories submenu must open CategoryselAppActivity with "categ"
        // 4; the default of -1 makes a missing extra fail.
        menu.getMenu().findItem(R.string.menu_categories).getSubMenu()
                .performIdentifierAction(R.string.tab_games, 0);
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CategoryselAppActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(4, picker.getIntExtra("categ", -1));
    }

    private static void setDefaultHome(ComponentName component) {
        // Same shape as the system's home query: MAIN with the HOME and DEFAULT categories.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity and its filter are registered with the shadow package manager first, then
        // made the preferred match, so resolving home returns this component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, home);
        RuntimeEnvironment.getApplication().getPackageManager()
                .addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {component}, component);
    }

    @Test
    public void thisAppAsDefaultHomeGetsNoDialog() {
        // With this component preferred, starting shows no dialog but still sends an intent with
        // the HOME category.
        setDefaultHome(new ComponentName("art.amt.yenilauncherprime", "art.amt.yenilauncherprime.Launcher"));
        Launcher launcher = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(launcher).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void otherDefaultHomeAppGetsTheDialog() {
        setDefaultHome(new ComponentName("com.example.home", "com.example.home.Home"));
        Launcher launcher = start();
        // Another app preferred as home must make the Launcher show its dialog during startup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Cleared so the next started intent can only come from the button click.
        drainStarted(launcher);

        dialog.findViewById(R.id.button_next).performClick();
        assertTrue(!dialog.isShowing());
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        // Either settings screen is accepted as the result of the button.
        assertTrue(Settings.ACTION_HOME_SETTINGS.equals(sent.getAction())
                || Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(sent.getAction()));
    }
}
