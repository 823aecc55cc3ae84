/*
 * Exercises the launcher's settings: the header list of SettingsActivity, the preference fragments
 * each header opens, the seek bar dialogs, the upgrade screen and the androidx SettingsFragment,
 * checking that what they store is what LauncherPreferences and the Launcher read back. setUp
 * clears AppSettings static flags before each test because they live for the whole process and
 * would carry over. The helpers open a fresh SettingsActivity, click a header by its visible title
 * and pump the main looper so fragment transactions and posted work finish before asserting.
 */
package art.launcher.yenilauncherprime;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context, used to resolve preference keys from string resources.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppSettings.settingsChanged = false;
        AppSettings.reloadDrawer = false;
        AppSettings.featuresUnlocked = false;
        AppSettings.drawerColorUnlocked = false;
    }

    private static SettingsActivity open() {
        // setup takes the activity through create, start, resume and visible; the idle then runs
        // work posted during those steps.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the header with this title and returns the screen it opened, if a fragment. */
    private static Fragment openHeader(SettingsActivity activity, String title) {
        // Linear search by title; the first matching header wins, and an unknown title fails the
        // test instead of returning null.
        for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
            PreferenceActivity.Header header = (PreferenceActivity.Header) activity.getListAdapter().getItem(i);
            if (title.contentEquals(header.getTitle(activity.getResources()))) {
                // onHeaderClick switches to the header's fragment or starts its intent;
                // executePendingTransactions makes a fragment switch synchronous so getFragments
                // sees it.
                activity.onHeaderClick(header, i);
                activity.getFragmentManager().executePendingTransactions();
                shadowOf(Looper.getMainLooper()).idle();
                // Headers without a fragment launch an activity, so null is returned and callers
                // read the started intent; otherwise the first fragment is taken as the one just
                // shown, which holds while the manager hosts only one.
                return header.fragment == null ? null : activity.getFragmentManager().getFragments().get(0);
            }
        }
        throw new AssertionError("no header " + title);
    }

    /**
     * Depth-first pre-order search that may return the starting view itself; null when no view of
     * the class is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void headersOpenEveryScreenAndThePickers() {
        SettingsActivity activity = open();
        assertTrue(activity.getListAdapter() instanceof HeaderListAdapter);
        // Pairs of header title and expected suffix of the fragment class name; endsWith keeps the
        // check independent of each fragment's package.
        String[][] screens = {{"App drawer", "AppDrawerSetting"}, {"Icons", "IconSetting"}, {"Folders", "FolderSetting"},
                {"Desktop", "DeskTopSetting"}, {"Page animation", "PageAnimationSetting"},
                {"Notification dots", "NotificationSetting"}, {"Page colour", "PagecolorSetting"},
                {"Quick home", "QuickShortLayoutSetting"}, {"Upgrade", "PurchaseFragment"}, {"About", "aboutfragment"}};
        for (String[] screen : screens) {
            // A key missing from a screen's XML makes its fragment fail here.
            Fragment fragment = openHeader(activity, screen[0]);
            assertTrue(fragment.getClass().getName().endsWith(screen[1]));
            // A non-null view shows the screen's onCreateView completed.
            assertTrue(fragment.getView() != null);
        }
        openHeader(activity, "More settings");
        assertEquals(SettingsFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        openHeader(activity, "Games tab apps");
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryselAppActivity.class.getName(), picker.getComponent().getClassName());
        // assertEquals boxes 4 as an Integer, so the categ extra must be stored as an int, not a
        // long or a string.
        assertEquals(4, picker.getExtras().get("categ"));
    }

    /** Sets the screen's seek bar of this key to the value and presses OK; returns the dialog. */
    private AlertDialog setSeekBar(String header, int key, int value) {
        // Each call opens a new SettingsActivity, so the preference belongs to a fresh screen; the
        // string resource gives the key used in that screen's XML.
        SeekBarDialougePreference preference = (SeekBarDialougePreference) ((PreferenceFragment) openHeader(open(), header))
                .findPreference(context.getString(key));
        // Opens the dialog without a click; the null Bundle means no saved state is restored.
        preference.showDialog(null);
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        // The first SeekBar found in the dialog's window is the one set, since none is reached by
        // id.
        find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void seekBarValueIsWhatTheLauncherLoads() {
        AlertDialog dialog = setSeekBar("App drawer", R.string.drawer_icon_size, 130);

        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.settingsChanged);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        LauncherPreferences.loadAll(context, prefs);
        // 130 scales a base of 46: 130 * 46 / 100 = 59.8, cast to 59, then passed through
        // AppSettings.dp; the 0.01 tolerance absorbs float rounding.
        assertEquals(AppSettings.dp((int) (130 * 46f / 100f)), LauncherPreferences.getDrawerIconSize(), 0.01f);
        // Defaults the screen stored are of the loaders' types.
        assertEquals("7", LauncherPreferences.getDrawerScrollEffect());
        assertEquals("#ffffffff", LauncherPreferences.getDrawerFontColor());
    }

    @Test
    public void desktopColumnsChangeTheWorkspaceGridOnResume() {
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        // The same CellLayout is kept across pause and resume, so it must change its column count
        // in place.
        CellLayout desktop = launcher.get().findViewById(R.id.desktop);
        // Five columns before the setting changes.
        assertEquals(5, desktop.getCountX());
        launcher.pause();
        // The value changes while the launcher is paused, the same order as leaving home for
        // settings and coming back.
        setSeekBar("Desktop", R.string.desktop_column, 6);
        launcher.resume();
        assertEquals(6, desktop.getCountX());
        // Once the new grid is applied on resume, the desktop reload flag must be cleared.
        assertFalse(AppSettings.reloadDesktop);
    }

    @Test
    public void appHiddenFromTheSettingsHeaderLeavesTheDrawerOnResume() {
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        launcher.pause();
        SettingsActivity settings = open();
        openHeader(settings, "Hidden apps");
        // Runs AsyncTasks inline so the picker's app list is loaded by the time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The picker is built from the intent the Hidden apps header started, so it gets the same
        // extras.
        HideAppActivity picker = Robolectric.buildActivity(HideAppActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.hrecyclerView);
        // A fixed 480 by 4000 measure and layout gives the RecyclerView room to attach a child for
        // every app, so Mail is among the children scanned below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Mail".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.app_select_label)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        picker.findViewById(R.id.hbtnGetSelected).performClick();

        launcher.resume();
        AppsCustomizePagedView drawer = launcher.get().findViewById(R.id.apps_customize_pane_content);
        // The drawer's first page then holds seven apps and the second none: Mail is gone and
        // nothing spilled onto another page.
        assertEquals(7, ((AppsPageView) drawer.getPageAt(0)).adapter.apps.size());
        assertEquals(0, ((AppsPageView) drawer.getPageAt(1)).adapter.apps.size());
    }

    @Test
    public void badgeSummaryFollowsNotificationAccessAfterRotationAndEachScreenReleasesItsObserver() {
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        openHeader(first.get(), "Notification dots");
        // recreate destroys the activity and builds a new one, so the fragment and its preference
        // are looked up again from the new instance.
        first.recreate();
        PreferenceFragment screen = (PreferenceFragment) first.get().getFragmentManager().getFragments().get(0);
        Preference dots = screen.findPreference(context.getString(R.string.dot_lable));
        // With no notification listener enabled, the summary asks for access.
        assertEquals(context.getString(R.string.title_missing_notification_access), dots.getSummary());

        String listener = new ComponentName(context, NotificationListener.class).flattenToString();
        // The listener is written into the secure setting and the URI is notified explicitly so
        // the screen's content observer runs.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", listener);
        context.getContentResolver().notifyChange(Settings.Secure.getUriFor("enabled_notification_listeners"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.icon_badging_desc_on), dots.getSummary());
        assertTrue(LauncherPreferences.isNotificationEnabled(context));

        // Up on the screen starts another SettingsActivity; it is built and destroyed so both
        // instances release their observers.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Robolectric.buildActivity(SettingsActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup().destroy();
        first.destroy();
        // No observer may remain on the setting once every screen that registered one is
        // destroyed.
        assertTrue(shadowOf(context.getContentResolver())
                .getContentObservers(Settings.Secure.getUriFor("enabled_notification_listeners")).isEmpty());
    }

    @Test
    public void purchaseButtonsLeaveColoursLocked() {
        SettingsActivity activity = open();
        // The Upgrade fragment's view holds all the purchase buttons.
        View purchase = openHeader(activity, "Upgrade").getView();
        int[] buttons = {R.id.full_purchase, R.id.home_page_purchase, R.id.app_drawer_purchase,
                R.id.folder_purchase, R.id.notification_purchase, R.id.quickview_purchase};
        for (int id : buttons) {
            purchase.findViewById(id).performClick();
        }
        // Clicking every purchase button must set none of the unlock flags.
        assertFalse(AppSettings.featuresUnlocked || AppSettings.desktopColorUnlocked || AppSettings.drawerColorUnlocked
                || AppSettings.folderColorUnlocked || AppSettings.notificationColorUnlocked || AppSettings.quickHomeUnlocked);

        PreferenceFragment drawer = (PreferenceFragment) openHeader(activity, "App drawer");
        // The locked colour and favourites options stay disabled, while the quick shortcut option
        // stays enabled.
        assertFalse(drawer.findPreference(context.getString(R.string.drawer_font_color_key)).isEnabled());
        PreferenceFragment quick = (PreferenceFragment) openHeader(activity, "Quick home");
        assertFalse(quick.findPreference(context.getString(R.string.quick_fav_key)).isEnabled());
        assertTrue(quick.findPreference(context.getString(R.string.quick_short_key)).isEnabled());
    }

    @Test
    public void moreSettingsShowsTheEffectAsSummaryAndStoresTheCheckBox() {
        SettingsFragmentActivity activity = Robolectric.buildActivity(SettingsFragmentActivity.class).setup().get();
        // The only fragment in the support manager is the settings screen.
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, fragment.getPreferenceScreen().getPreferenceCount());
        androidx.preference.ListPreference effect = fragment.findPreference(context.getString(R.string.desktop_effect));
        // The list preference shows its current entry's label as summary, so setting the value "4"
        // switches it to Rotate.
        assertEquals("Default", effect.getSummary().toString());

        effect.setValue("4");
        assertEquals("Rotate", effect.getSummary().toString());
        assertTrue(AppSettings.settingsChanged);
        // One click toggles the fingerprint checkbox; the stored value read back below is false.
        fragment.findPreference(context.getString(R.string.lock_fingerprint_key)).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        LauncherPreferences.loadAll(context, prefs);
        // loadAll re-reads the shared preferences, so the effect set through the fragment must
        // have been written there.
        assertEquals("4", LauncherPreferences.getDesktopEffect());
        assertFalse(LauncherPreferences.loadLockFingerprint(context, prefs));
    }
}
