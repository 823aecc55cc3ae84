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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the header with this title and returns the screen it opened, if a fragment. */
    private static Fragment openHeader(SettingsActivity activity, String title) {
        for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
            PreferenceActivity.Header header = (PreferenceActivity.Header) activity.getListAdapter().getItem(i);
            if (title.contentEquals(header.getTitle(activity.getResources()))) {
                activity.onHeaderClick(header, i);
                activity.getFragmentManager().executePendingTransactions();
                shadowOf(Looper.getMainLooper()).idle();
                return header.fragment == null ? null : activity.getFragmentManager().getFragments().get(0);
            }
        }
        throw new AssertionError("no header " + title);
    }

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
        String[][] screens = {{"App drawer", "AppDrawerSetting"}, {"Icons", "IconSetting"}, {"Folders", "FolderSetting"},
                {"Desktop", "DeskTopSetting"}, {"Page animation", "PageAnimationSetting"},
                {"Notification dots", "NotificationSetting"}, {"Page colour", "PagecolorSetting"},
                {"Quick home", "QuickShortLayoutSetting"}, {"Upgrade", "PurchaseFragment"}, {"About", "aboutfragment"}};
        for (String[] screen : screens) {
            // A key missing from a screen's XML makes its fragment fail here.
            Fragment fragment = openHeader(activity, screen[0]);
            assertTrue(fragment.getClass().getName().endsWith(screen[1]));
            assertTrue(fragment.getView() != null);
        }
        openHeader(activity, "More settings");
        assertEquals(SettingsFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        openHeader(activity, "Games tab apps");
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryselAppActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(4, picker.getExtras().get("categ"));
    }

    @Test
    public void seekBarValueIsWhatTheLauncherLoads() {
        PreferenceFragment screen = (PreferenceFragment) openHeader(open(), "App drawer");
        SeekBarDialougePreference iconSize = (SeekBarDialougePreference) screen.findPreference(
                context.getString(R.string.drawer_icon_size));
        iconSize.showDialog(null);
        AlertDialog dialog = (AlertDialog) iconSize.getDialog();
        find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(130);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.settingsChanged);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        LauncherPreferences.loadAll(context, prefs);
        assertEquals(AppSettings.dp((int) (130 * 46f / 100f)), LauncherPreferences.getDrawerIconSize(), 0.01f);
        // Defaults the screen stored are of the loaders' types.
        assertEquals("7", LauncherPreferences.getDrawerScrollEffect());
        assertEquals("#ffffffff", LauncherPreferences.getDrawerFontColor());
    }

    @Test
    public void badgeSummaryFollowsNotificationAccess() {
        SettingsActivity activity = open();
        Preference dots = ((PreferenceFragment) openHeader(activity, "Notification dots"))
                .findPreference(context.getString(R.string.dot_lable));
        assertEquals(context.getString(R.string.title_missing_notification_access), dots.getSummary());

        String listener = new ComponentName(context, NotificationListener.class).flattenToString();
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", listener);
        context.getContentResolver().notifyChange(Settings.Secure.getUriFor("enabled_notification_listeners"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.icon_badging_desc_on), dots.getSummary());
        assertTrue(LauncherPreferences.isNotificationEnabled(context));
    }

    @Test
    public void purchaseButtonsLeaveColoursLocked() {
        SettingsActivity activity = open();
        View purchase = openHeader(activity, "Upgrade").getView();
        int[] buttons = {R.id.full_purchase, R.id.home_page_purchase, R.id.app_drawer_purchase,
                R.id.folder_purchase, R.id.notification_purchase, R.id.quickview_purchase};
        for (int id : buttons) {
            purchase.findViewById(id).performClick();
        }
        assertFalse(AppSettings.featuresUnlocked || AppSettings.desktopColorUnlocked || AppSettings.drawerColorUnlocked
                || AppSettings.folderColorUnlocked || AppSettings.notificationColorUnlocked || AppSettings.quickHomeUnlocked);

        PreferenceFragment drawer = (PreferenceFragment) openHeader(activity, "App drawer");
        assertFalse(drawer.findPreference(context.getString(R.string.drawer_font_color_key)).isEnabled());
        PreferenceFragment quick = (PreferenceFragment) openHeader(activity, "Quick home");
        assertFalse(quick.findPreference(context.getString(R.string.quick_fav_key)).isEnabled());
        assertTrue(quick.findPreference(context.getString(R.string.quick_short_key)).isEnabled());
    }

    @Test
    public void settingsPrefShowsValuesAsSummaries() {
        SettingsFragmentActivity activity = Robolectric.buildActivity(SettingsFragmentActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        String key = context.getString(R.string.desktop_effect);
        assertEquals("Default", fragment.findPreference(key).getSummary().toString());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "4").commit();
        assertEquals("Rotate", fragment.findPreference(key).getSummary().toString());
        assertTrue(AppSettings.settingsChanged);
        LauncherPreferences.loadAll(context, PreferenceManager.getDefaultSharedPreferences(context));
        assertEquals("4", LauncherPreferences.getDesktopEffect());
    }
}
