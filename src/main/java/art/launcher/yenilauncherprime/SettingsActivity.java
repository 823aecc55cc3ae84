/*
 * Hosts the launcher's settings: a header list loaded from XML, shown as one pane or, on
 * extra-large screens, two, opens one of several preference fragments. Each fragment binds its
 * preferences to one shared change listener that raises AppSettings.settingsChanged, and enables
 * its color or quick-home options from the AppSettings unlock flags. The activity owns a
 * NotificationBadgeController, created and registered in onCreate before super and unregistered in
 * onDestroy. The controller keeps the badge preference summary current, stores its result under
 * isNotification, and on click opens the system notification-listener settings or a dialog asking
 * for access.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.transition.Fade;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends DelegatingPreferenceActivity {

    /**
     * The list passed to onBuildHeaders, kept so setListAdapter can wrap that same list in its own
     * adapter; null until one of them fills it.
     */
    private List<PreferenceActivity.Header> headers;

    /**
     * True only for the extra-large size class: the masked size is compared with XLARGE (4), so a
     * large (3) tablet or a normal (2) phone gets false and one pane.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * A null preference, as findPreference returns for a key missing from the loaded XML, throws
     * here, so each key a fragment passes in must exist in its XML.
     */
    private static void bindChangeListener(Preference preference) {
        preference.setOnPreferenceChangeListener(changeListener);
    }

    /**
     * One static listener shared by every fragment: any change raises AppSettings.settingsChanged,
     * and returning true lets the preference store the new value.
     */
    private static Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            String stringValue = o.toString();
            AppSettings.settingsChanged = true;
            return true;
        }
    };

    /**
     * Each activity's own, which its NotificationSetting fragment reaches through getActivity(). It
     * is set in onCreate and released in onDestroy.
     */
    private NotificationBadgeController badgeController;

    /**
     * Registered by the activity on the notification_badging and enabled_notification_listeners
     * secure settings; it mirrors the result into the badge preference's summary and the
     * isNotification shared preference, and handles clicks on that preference.
     */
    private static class NotificationBadgeController
            extends SettingsObserver.Secure implements Preference.OnPreferenceClickListener {

        private final ContentResolver resolver;

        /**
         * Result of the last listener check; it is recomputed only when onSettingChanged gets
         * true, so a false call stores the value it last had (false at the start).
         */
        private boolean badgeEnabled = false;
        private Preference badgePreference;
        /**
         * The owning activity, used for the listener component, the default preferences, the
         * dialog and the settings intent.
         */
        private Context context;

        public NotificationBadgeController(ContentResolver cr, Context context) {
            super(cr);
            resolver = cr;
            this.context = context;
        }

        @Override
        public void onSettingChanged(boolean selfChange) {
            // The flag picks the summary: true starts from the on text and then checks access,
            // false takes the off text and skips the check.
            int summary = selfChange ? R.string.icon_badging_desc_on
                    : R.string.icon_badging_desc_off;
            if (selfChange) {
                final String listeners = Settings.Secure.getString(resolver,
                        "enabled_notification_listeners");
                final ComponentName requiredListener =
                        new ComponentName(context, NotificationListener.class);
                // The setting holds the flattened names of enabled listeners, so a substring match
                // on either form counts; for class p.N in package p these are p/p.N and p/.N. A
                // null setting means no listener is enabled.
                badgeEnabled = (listeners != null) &&
                        (listeners.contains(requiredListener.flattenToString()) ||
                                listeners.contains(requiredListener.flattenToShortString()));
                if (!badgeEnabled) {
                    summary = R.string.title_missing_notification_access;
                }
            }

            // Null until a NotificationSetting fragment binds it, so a callback before that only
            // updates the stored flag.
            if (badgePreference != null) {
                badgePreference.setSummary(summary);
            }
            // Written on every callback, whether or not a preference is bound, so isNotification
            // follows the latest result.
            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            prefsEditor.putBoolean("isNotification", badgeEnabled);
            prefsEditor.apply();
        }

        /**
         * Called by NotificationSetting with its dot_lable preference; after that, clicks come to
         * onPreferenceClick and later callbacks set its summary. When LauncherPreferences reports
         * notifications enabled, the on summary is set at once, which needs a non-null preference.
         */
        public void bindSummaryPreference(Preference preference) {
            badgePreference = preference;
            if (badgePreference != null) {
                badgePreference.setOnPreferenceClickListener(this);
            }
            if (LauncherPreferences.isNotificationEnabled(context)) {
                badgePreference.setSummary(R.string.icon_badging_desc_on);
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // With access already on, the click is consumed, and the listener settings open only
            // when AppSettings.launchListenerSettings is true; otherwise nothing happens.
            if (LauncherPreferences.isNotificationEnabled(context)) {
                if (AppSettings.launchListenerSettings) {
                    final ComponentName requiredListener = new ComponentName(preference.getContext(), NotificationListener.class);
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    // NEW_TASK lets the intent start from whatever Context the preference carries;
                    // the extra carries this launcher's flattened listener name.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(":settings:fragment_args_key", requiredListener.flattenToString());
                    preference.getContext().startActivity(intent);
                }
                return true;
            }
            // can not launch, show an AlertDialog

            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.NewDialog));
            // Built on a wrapper of the activity themed with NewDialog; the positive button opens
            // the same listener settings as the path above, and the negative one only dismisses.
            dialog.setTitle("Notification access needed");
            dialog.setMessage(context.getString(R.string.msg_missing_notification_access));
            dialog.setPositiveButton("Enable Setting", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    final ComponentName requiredListener = new ComponentName(context, NotificationListener.class);
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(":settings:fragment_args_key", requiredListener.flattenToString());
                    context.startActivity(intent);
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            // Both paths return true, so the click always counts as handled.
            return true;
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity checks a fragment class name here before opening it, as a header
        // does; a fragment named in pref_headers but missing from this list is rejected, so each
        // new settings fragment must be added.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || AppDrawerSetting.class.getName().equals(fragmentName)
                || IconSetting.class.getName().equals(fragmentName)
                || FolderSetting.class.getName().equals(fragmentName)
                || DeskTopSetting.class.getName().equals(fragmentName)
                || NotificationSetting.class.getName().equals(fragmentName)
                || PurchaseFragment.class.getName().equals(fragmentName)
                || PageAnimationSetting.class.getName().equals(fragmentName)
                || PagecolorSetting.class.getName().equals(fragmentName)
                || aboutfragment.class.getName().equals(fragmentName)
                || QuickShortLayoutSetting.class.getName().equals(fragmentName);
    }

    private void applyBarStyle() {
        // The Up arrow's clicks reach each fragment's onOptionsItemSelected because every fragment
        // calls setHasOptionsMenu.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        Window window = getWindow();
        // Bar colors need API 21; the translucent flags are cleared first because a translucent
        // bar does not draw the color set after it.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(getResources().getColor(R.color.blackgray_setting));
            window.setNavigationBarColor(getResources().getColor(R.color.blackgray_setting));

        }
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        // Stored before loading, so the list that loadHeadersFromResource fills is the one
        // setListAdapter later wraps.
        this.headers = target;
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates; the pane count comes from onIsMultiPane reading the current
        // configuration.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super: a NotificationSetting restored there binds to it.
        ContentResolver resolver = getContentResolver();
        badgeController = new NotificationBadgeController(resolver, this);
        // Passes the two secure-setting names the controller reacts to, the same ones
        // onSettingChanged reads.
        badgeController.register("notification_badging",
                "enabled_notification_listeners");
        super.onCreate(savedInstanceState);
        applyBarStyle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A 400 ms fade on entry, the same duration every fragment gives its own enter
            // transition.
            Fade fade = new Fade();
            fade.setDuration(400);
            getWindow().setEnterTransition(fade);
        }
    }

    /**
     * Unregisters before super and clears the field, so the controller, which holds this
     * activity as its Context, is not kept alive.
     */
    @Override
    protected void onDestroy() {
        if (badgeController != null) {
            badgeController.unregister();
            badgeController = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onIsMultiPane() {
        // Two panes, headers beside the open fragment, only on extra-large screens; see
        // isLargeScreen.
        return isLargeScreen(this);
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        if (headers == null) {
            headers = new ArrayList<Header>();
            // Headers were not loaded in onBuildHeaders(), so take them from the given adapter.
            int headerCount = adapter.getCount();
            for (int i = 0; i < headerCount; i++) {
                // Each adapter item must be a Header, or this cast throws.
                headers.add((Header) adapter.getItem(i));
            }
        }
        // Always use our own adapter, regardless of whether we built the headers or not.
        super.setListAdapter(new HeaderListAdapter(this, headers, R.layout.prefrence_headers_items, true));
    }

    /**
     * Drawer columns, icon and font size, label, shadow, single line, scroll effect and font
     * color; each is bound to the shared change listener, and the font color is gated on an unlock
     * flag.
     */
    public static class AppDrawerSetting extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.app_drawer_setting);

            // Needed so a click on the Up arrow reaches onOptionsItemSelected below.
            setHasOptionsMenu(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.setDuration(400);
                setEnterTransition(fade);
            }

            bindChangeListener(findPreference(getResources().getString(R.string.drawer_column)));
            bindChangeListener(findPreference(getResources().getString(R.string.drawer_icon_size)));
            bindChangeListener(findPreference(getResources().getString(R.string.drawer_font_size)));
            bindChangeListener(findPreference(getResources().getString(R.string.drawer_lable)));
            bindChangeListener(findPreference(getResources().getString(R.string.drawer_font_shadow)));
            bindChangeListener(findPreference(getResources().getString(R.string.drawer_font_single_line)));
            bindChangeListener(findPreference(getResources().getString(R.string.drawer_scrolleffect)));
            bindChangeListener(findPreference(getResources().getString(R.string.drawer_font_color_key)));

            // Works out to featuresUnlocked || drawerColorUnlocked: with features locked and the
            // drawer color unlocked, the font color stays enabled; with both false it is greyed
            // out.
            boolean isFontColorEnabled = true;
            if (!AppSettings.featuresUnlocked) {
                isFontColorEnabled = AppSettings.drawerColorUnlocked;
            }
            Preference fontColorPref = findPreference(getResources().getString(R.string.drawer_font_color_key));
            fontColorPref.setEnabled(isFontColorEnabled);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Up starts a new SettingsActivity on top instead of returning to an earlier one;
                // any other item falls through to super.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Custom icon, icon pack and icon color options; the color switch and color value follow
     * AppSettings.featuresUnlocked alone, with no separate unlock flag.
     */
    public static class IconSetting extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.page_icon);

            setHasOptionsMenu(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.setDuration(400);
                setEnterTransition(fade);
            }

            bindChangeListener(findPreference(getResources().getString(R.string.custom_icon_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.icon_pack_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.icon_color_enable)));
            bindChangeListener(findPreference(getResources().getString(R.string.icon_color_key)));

            // Both icon_color_enable and icon_color_key are enabled or disabled together by this
            // one flag.
            boolean getColor = AppSettings.featuresUnlocked;
            Preference fontColorPref = findPreference(getResources().getString(R.string.icon_color_enable));
            fontColorPref.setEnabled(getColor);
            Preference col = findPreference(getResources().getString(R.string.icon_color_key));
            col.setEnabled(getColor);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Folder icon size, font size, label, single line, shadow, background and font color; three
     * keys are literal strings, so they must match the XML as written.
     */
    public static class FolderSetting extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.folder_setting);

            setHasOptionsMenu(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.setDuration(400);
                setEnterTransition(fade);
            }

            bindChangeListener(findPreference("folder_iconSize_seekBar"));
            bindChangeListener(findPreference("folder_fontSize_seekBar"));
            bindChangeListener(findPreference("folder_lable_switch"));
            bindChangeListener(findPreference(getResources().getString(R.string.font_single_line_box)));
            bindChangeListener(findPreference(getResources().getString(R.string.folder_font_shadow_box)));
            bindChangeListener(findPreference(getResources().getString(R.string.folder_background_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.folder_font_color_key)));

            // Works out to folderColorUnlocked || featuresUnlocked, and decides both the font
            // color and the background preference.
            boolean getColor = true;
            if (!AppSettings.folderColorUnlocked) {
                getColor = AppSettings.featuresUnlocked;
            }
            Preference fontColorPref = findPreference(getResources().getString(R.string.folder_font_color_key));
            fontColorPref.setEnabled(getColor);
            Preference col = findPreference(getResources().getString(R.string.folder_background_key));
            col.setEnabled(getColor);

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Desktop icon size, font size, label, shadow, single line and font color, with only the font
     * color gated.
     */
    public static class DeskTopSetting extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.desktop_setting);

            setHasOptionsMenu(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.setDuration(400);
                setEnterTransition(fade);
            }

            bindChangeListener(findPreference(getResources().getString(R.string.desktop_icon_size)));
            bindChangeListener(findPreference(getResources().getString(R.string.desktop_font_size)));
            bindChangeListener(findPreference(getResources().getString(R.string.desktop_iconlable)));

            bindChangeListener(findPreference(getResources().getString(R.string.desktop_font_shadow)));
            bindChangeListener(findPreference(getResources().getString(R.string.desktop_font_singleline)));
            bindChangeListener(findPreference(getResources().getString(R.string.desktop_font_color_key)));

            // Works out to desktopColorUnlocked || featuresUnlocked, as in the other color gates.
            boolean getColor = true;
            if (!AppSettings.desktopColorUnlocked) {
                getColor = AppSettings.featuresUnlocked;
            }
            Preference fontColorPref = findPreference(getResources().getString(R.string.desktop_font_color_key));
            fontColorPref.setEnabled(getColor);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Page scroll effect and tab color, position and scroll options, all bound to the shared
     * change listener.
     */
    public static class PageAnimationSetting extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.page_animation);


            setHasOptionsMenu(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.setDuration(400);
                setEnterTransition(fade);
            }

            bindChangeListener(findPreference(getResources().getString(R.string.page_scrolleffect)));
            bindChangeListener(findPreference(getResources().getString(R.string.tab_color_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.tab_color_enable)));
            bindChangeListener(findPreference(getResources().getString(R.string.tab_pos_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.tab_scrolleffect)));

            // Only tab_color_enable is gated; tab_color_key stays enabled whatever this flag is.
            boolean getColor = AppSettings.featuresUnlocked;
            Preference fontColorPref = findPreference(getResources().getString(R.string.tab_color_enable));
            fontColorPref.setEnabled(getColor);

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Badge dot color and label options; its dot_lable preference is handed to the activity's
     * badge controller for summary and click handling.
     */
    public static class NotificationSetting extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.notification_setting);

            setHasOptionsMenu(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.setDuration(400);
                setEnterTransition(fade);
            }

            bindChangeListener(findPreference(getResources().getString(R.string.dot_inner_color_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.notification_color_enable)));
            bindChangeListener(findPreference(getResources().getString(R.string.dot_lable)));
            bindChangeListener(findPreference(getResources().getString(R.string.notification_appdrawer_enable)));

            // Works out to notificationColorUnlocked || featuresUnlocked, and enables both the dot
            // color and its switch.
            boolean notifEnable = true;
            if (!AppSettings.notificationColorUnlocked)
                notifEnable = AppSettings.featuresUnlocked;

            Preference fontColorPref = findPreference(getResources().getString(R.string.dot_inner_color_key));
            fontColorPref.setEnabled(notifEnable);

            Preference col = findPreference(getResources().getString(R.string.notification_color_enable));
            col.setEnabled(notifEnable);

            // This preference is also bound to the shared change listener above, so a change to it
            // raises the settings flag too.
            Preference notifValue =
                    findPreference(getResources().getString(R.string.dot_lable));
            // Relies on the controller its activity set in onCreate, before this fragment.
            ((SettingsActivity) getActivity()).badgeController.bindSummaryPreference(notifValue);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Page and background color options; nothing here is gated on an unlock flag.
     */
    public static class PagecolorSetting extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.background_setting);

            setHasOptionsMenu(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.setDuration(400);
                setEnterTransition(fade);
            }


            bindChangeListener(findPreference(getResources().getString(R.string.page_color_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.background_color_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.background_color_enable_key)));


        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Quick-home layout options: favorite contacts, favorite apps, last apps, shortcuts and recent
     * items.
     */
    public static class QuickShortLayoutSetting extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.quick_home);

            setHasOptionsMenu(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Fade fade = new Fade();
                fade.setDuration(400);
                setEnterTransition(fade);
            }


            bindChangeListener(findPreference(getResources().getString(R.string.quick_fav_contact_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.quick_fav_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.quick_last_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.quick_short_key)));
            bindChangeListener(findPreference(getResources().getString(R.string.quick_rec_key)));

            // Works out to quickHomeUnlocked || featuresUnlocked, which enables last apps,
            // favorite apps and favorite contacts; quick_short_key and quick_rec_key stay enabled.
            boolean contactSetting = true;
            if (!AppSettings.quickHomeUnlocked)
                contactSetting = AppSettings.featuresUnlocked;

            Preference lastapp = findPreference(getResources().getString(R.string.quick_last_key));
            lastapp.setEnabled(contactSetting);
            Preference favApp = findPreference(getResources().getString(R.string.quick_fav_key));
            favApp.setEnabled(contactSetting);
            Preference favContact = findPreference(getResources().getString(R.string.quick_fav_contact_key));
            favContact.setEnabled(contactSetting);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }


}
