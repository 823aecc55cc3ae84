/*
 * Keeps launcher appearance and layout settings in static fields. loadAll fills them from
 * SharedPreferences, and plain getters serve them. Each loadX method reads one key, named by a
 * string resource, with a fallback default, and returns that default when the passed
 * SharedPreferences is null. loadIconShape and loadDrawerColumns ignore any passed instance and
 * read the default shared preferences instead. Colours come back as "#" plus 8 lowercase hex
 * digits of the stored ARGB int. Percentages are turned into icon sizes or font sizes. Until
 * loadAll runs, the getters return the field initialisers, and they show stored changes only after
 * loadAll runs again.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class LauncherPreferences {

    /**
     * These initialisers match each loader's fallback, so getters give sensible values before
     * loadAll. Colour strings here are in the form Color.parseColor accepts. After loadAll they
     * take the 8-digit lowercase form: the default dot colour "#FF0000" becomes "#ffff0000".
     */
    private static boolean backgroundColorEnabled = false;
    private static String backgroundColor = "#B3121212";
    private static String iconShape = "default";
    private static String dotInnerColor = "#FF0000";
    private static String iconColor = "#8E73FF";
    private static String tabColor = "#80ffffff";
    private static String desktopEffect = "5";
    private static String drawerScrollEffect = "7";
    private static String pageScrollEffect = "0";
    private static String tabScrollEffect = "0";
    private static String tabPosition = "0";
    private static boolean notificationColorEnabled = false;
    private static boolean iconColorEnabled = false;
    private static boolean tabColorEnabled = false;
    private static String drawerFontColor = "#ffffff";
    private static String desktopFontColor = "#ffffff";
    private static String folderFontColor = "#ffffff";
    private static String folderBackgroundColor = "#F5272727";
    private static String pageColor = "#E0292929";
    /**
     * Icon sizes hold the result of AppSettings.dp for a base of 46, the same base the icon scale
     * loaders multiply by the stored percentage.
     */
    private static float drawerIconSize = AppSettings.dp(46.0F);
    private static float desktopIconSize = AppSettings.dp(46.0F);
    private static float folderIconSize = AppSettings.dp(46.0F);
    private static boolean drawerLabelEnabled = true;
    private static boolean desktopLabelEnabled = true;
    private static boolean desktopFontShadow = false;
    private static boolean drawerFontShadow = false;
    private static boolean desktopFontSingleLine = true;
    private static boolean drawerFontSingleLine = true;
    /**
     * Either 0 or 8, as set by loadFolderLabelOffset.
     */
    private static int folderLabelOffset = 0;
    private static boolean fontSingleLineBox = true;
    private static boolean folderFontShadowBox = false;
    /**
     * Font sizes start at 12, the value the font scale loaders give for the default 100 percent.
     */
    private static float drawerFontSize = 12;
    private static float desktopFontSize = 12;
    private static float folderFontSize = 12;
    /**
     * Grid counts are used as stored; no range check is applied here or in their loaders.
     */
    private static int drawerColumns = 4;
    private static int desktopColumns = 5;
    private static int desktopRows = 6;

    static float getDesktopFontSize() {
        return desktopFontSize;
    }

    /**
     * Reads the default shared preferences rather than a passed instance. The shape is stored as a
     * numeric string and mapped to a shape name.
     */
    public static String loadIconShape(Context mContext) {
        String shape;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A null preferences object gives "default", whereas a missing key falls back to "1" and
        // so gives "squircle".
        if (defaultSharedPreferences != null) {
            // A stored value that is not an integer makes Integer.parseInt throw
            // NumberFormatException, which reaches the caller. Integers outside 1–9 give
            // "default".
            switch (Integer.parseInt(defaultSharedPreferences.getString(mContext.getResources().getString(R.string.custom_icon_key), "1"))) {
                case 1:
                    shape = "squircle";
                    break;
                case 2:
                    shape = "square";
                    break;
                case 3:
                    shape = "circle";
                    break;
                case 4:
                    shape = "Lemon";
                    break;
                case 5:
                    shape = "Star";
                    break;
                case 6:
                    shape = "Heart";
                    break;
                case 7:
                    shape = "Hexagon";
                    break;
                case 8:
                    shape = "Octagon";
                    break;
                case 9:
                    shape = "teardrop";
                    break;
                default:
                    shape = "default";
                    break;
            }
            return shape;
        }
        shape = "default";
        return shape;
    }

    static float getDrawerFontSize() {
        return drawerFontSize;
    }

    /**
     * Off by default. Like the other boolean loaders, it returns its default when
     * sharedPreferences is null.
     */
    public static boolean loadNotificationColorEnabled(Context mContext, SharedPreferences sharedPreferences) {
        boolean isEnabled = false;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.notification_color_enable), false);
        }
        return isEnabled;
    }

    static float getFolderFontSize() {
        return folderFontSize;
    }

    /**
     * The default is "#FF0000" only when sharedPreferences is null. Otherwise the stored or
     * default int is formatted, giving "#ffff0000" for the default.
     */
    public static String loadDotInnerColor(Context mContext, SharedPreferences sharedPreferences) {
        String dot_color = "#FF0000";
        if (sharedPreferences != null) {
            // Color.parseColor("#FF0000") is 0xFFFF0000. Formatting it with %08x prints the int's
            // 32 bits as unsigned hex, "ffff0000", so the alpha byte is always included.
            // SharedPreferences.getInt throws ClassCastException if the key holds a non-int value.
            dot_color = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.dot_inner_color_key), Color.parseColor(dot_color)));
        }
        return dot_color;
    }


    static float getDesktopIconSize() {
        return desktopIconSize;
    }

    /**
     * Effect ids are kept as the stored string; nothing here parses or checks them.
     */
    public static String loadPageScrollEffect(Context mContext, SharedPreferences sharedPreferences) {
        String page_effect = "0";
        if (sharedPreferences != null) {
            page_effect = sharedPreferences.getString(mContext.getResources().getString(R.string.page_scrolleffect), page_effect);
        }
        return page_effect;
    }

    static float getDrawerIconSize() {
        return drawerIconSize;
    }

    public static boolean loadTabColorEnabled(Context mContext, SharedPreferences sharedPreferences) {
        boolean isEnabled = false;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.tab_color_enable), false);
        }
        return isEnabled;
    }

    static float getFolderIconSize() {
        return folderIconSize;
    }

    public static String loadTabScrollEffect(Context mContext, SharedPreferences sharedPreferences) {
        String tab_effect = "0";
        if (sharedPreferences != null) {
            tab_effect = sharedPreferences.getString(mContext.getResources().getString(R.string.tab_scrolleffect), tab_effect);
        }
        return tab_effect;
    }

    public static String getIconShape() {
        return iconShape;
    }

    /**
     * Tab position is likewise kept as a string, "0" by default.
     */
    public static String loadTabPosition(Context mContext, SharedPreferences sharedPreferences) {
        String tab_pos = "0";
        if (sharedPreferences != null) {
            tab_pos = sharedPreferences.getString(mContext.getResources().getString(R.string.tab_pos_key), tab_pos);
        }
        return tab_pos;
    }

    public static boolean isNotificationColorEnabled() {
        return notificationColorEnabled;
    }

    /**
     * Defaults to half-transparent white: 0x80 alpha over ffffff, which yields "#80ffffff".
     */
    public static String loadTabColor(Context mContext, SharedPreferences sharedPreferences) {
        String tab_color = "#80ffffff";
        if (sharedPreferences != null) {
            tab_color = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.tab_color_key), Color.parseColor(tab_color)));
        }
        return tab_color;
    }

    public static String getDotInnerColor() {
        return dotInnerColor;
    }

    public static boolean loadBackgroundColorEnabled(Context mContext, SharedPreferences sharedPreferences) {
        boolean isEnabled = false;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.background_color_enable_key), false);
        }
        return isEnabled;
    }

    /**
     * Uses a literal key instead of a string resource and reads the default shared preferences.
     * Its result is not cached in a field, so each call reads storage again.
     */
    static boolean isNotificationEnabled(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences != null && defaultSharedPreferences.getBoolean("isNotification", false);
    }

    /**
     * The early return inside the branch gives the same value as the fall-through.
     */
    public static String loadBackgroundColor(Context mContext, SharedPreferences sharedPreferences) {
        String background_color = "#B3121212";
        if (sharedPreferences != null) {
            background_color = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.background_color_key), Color.parseColor(background_color)));
            return background_color;
        }
        return background_color;
    }

    public static String getPageScrollEffect() {
        return pageScrollEffect;
    }

    /**
     * The local pageColor shadows the static field of the same name; only the local is returned.
     */
    public static String loadPageColor(Context mContext, SharedPreferences sharedPreferences) {
        String pageColor = "#E0292929";
        if (sharedPreferences != null) {
            pageColor = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.page_color_key), Color.parseColor(pageColor)));
        }
        return pageColor;
    }

    public static String getPageColor() {
        return pageColor;
    }

    public static boolean isTabColorEnabled() {
        return tabColorEnabled;
    }

    public static String getTabScrollEffect() {
        return tabScrollEffect;
    }

    public static String getTabPosition() {
        return tabPosition;
    }

    public static String getTabColor() {
        return tabColor;
    }

    /**
     * Defaults to true when the key is missing or sharedPreferences is null. Like the loadQuick
     * methods below, loadAll does not cache it.
     */
    static boolean loadLockFingerprint(Context mContext, SharedPreferences sharedPreferences) {
        boolean isLock = true;
        if (sharedPreferences != null) {
            isLock = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.lock_fingerprint_key), true);
        }
        return isLock;
    }

    /**
     * On by default, unlike the notification colour switch.
     */
    public static boolean loadNotificationAppDrawerEnabled(Context mContext, SharedPreferences sharedPreferences) {
        boolean isEnabled = true;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.notification_appdrawer_enable), true);
        }
        return isEnabled;
    }

    /**
     * The quick-panel switches are read fresh on each call. Favourites, favourite contacts and
     * last are off by default; recent and shortcuts are on.
     */
    static boolean loadQuickFav(Context context, SharedPreferences sharedPreferences) {
        boolean isEnabled = false;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(context.getResources().getString(R.string.quick_fav_key), false);
        }
        return isEnabled;
    }

    static boolean loadQuickFavContact(Context context, SharedPreferences sharedPreferences) {
        boolean isEnabled = false;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(context.getResources().getString(R.string.quick_fav_contact_key), false);
        }
        return isEnabled;
    }

    static boolean loadQuickLast(Context context, SharedPreferences sharedPreferences) {
        boolean isEnabled = false;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(context.getResources().getString(R.string.quick_last_key), false);
        }
        return isEnabled;
    }

    static boolean loadQuickRecent(Context context, SharedPreferences sharedPreferences) {
        boolean isEnabled = true;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(context.getResources().getString(R.string.quick_rec_key), true);
        }
        return isEnabled;
    }

    static boolean loadQuickShortcut(Context context, SharedPreferences sharedPreferences) {
        boolean isEnabled = true;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(context.getResources().getString(R.string.quick_short_key), true);
        }
        return isEnabled;
    }

    public static boolean isIconColorEnabled() {
        return iconColorEnabled;
    }

    public static boolean isBackgroundColorEnabled() {
        return backgroundColorEnabled;
    }

    /**
     * Refreshes every cached setting in one pass. Each field is assigned from its own loader, so a
     * null sharedPreferences resets most fields to their defaults. The exceptions are iconShape
     * and drawerColumns, which still read the default shared preferences. Size fields store
     * converted values, not the raw percentages.
     */
    public static void loadAll(Context mContext, SharedPreferences sharedPreferences) {
        LauncherPreferences.backgroundColorEnabled = loadBackgroundColorEnabled(mContext,sharedPreferences);
        LauncherPreferences.backgroundColor = loadBackgroundColor(mContext,sharedPreferences);
        LauncherPreferences.iconShape = loadIconShape(mContext);
        LauncherPreferences.dotInnerColor = loadDotInnerColor(mContext,sharedPreferences);
        LauncherPreferences.iconColor = loadIconColor(mContext,sharedPreferences);
        LauncherPreferences.tabColor = loadTabColor(mContext,sharedPreferences);
        LauncherPreferences.desktopEffect = loadDesktopEffect(mContext,sharedPreferences);
        LauncherPreferences.drawerScrollEffect = loadDrawerScrollEffect(mContext,sharedPreferences);
        LauncherPreferences.pageScrollEffect = loadPageScrollEffect(mContext,sharedPreferences);
        LauncherPreferences.tabScrollEffect = loadTabScrollEffect(mContext,sharedPreferences);
        LauncherPreferences.tabPosition = loadTabPosition(mContext,sharedPreferences);
        LauncherPreferences.notificationColorEnabled = loadNotificationColorEnabled(mContext,sharedPreferences);
        LauncherPreferences.iconColorEnabled = loadIconColorEnabled(mContext,sharedPreferences);
        LauncherPreferences.tabColorEnabled = loadTabColorEnabled(mContext,sharedPreferences);
        LauncherPreferences.drawerFontColor = loadDrawerFontColor(mContext,sharedPreferences);
        LauncherPreferences.desktopFontColor = loadDesktopFontColor(mContext,sharedPreferences);
        LauncherPreferences.folderFontColor = loadFolderFontColor(mContext,sharedPreferences);
        LauncherPreferences.folderBackgroundColor = loadFolderBackgroundColor(mContext,sharedPreferences);
        LauncherPreferences.pageColor = loadPageColor(mContext,sharedPreferences);
        // Icon sizes are derived from stored percentages of the 46 base; see the scale loaders
        // below.
        LauncherPreferences.drawerIconSize = loadDrawerIconScale(mContext,sharedPreferences);
        LauncherPreferences.desktopIconSize = loadDesktopIconScale(mContext,sharedPreferences);
        LauncherPreferences.folderIconSize = loadFolderIconScale(mContext,sharedPreferences);

        LauncherPreferences.drawerLabelEnabled = loadDrawerLabelEnabled(mContext,sharedPreferences);
        LauncherPreferences.desktopLabelEnabled = loadDesktopLabelEnabled(mContext,sharedPreferences);
        LauncherPreferences.desktopFontShadow = loadDesktopFontShadow(mContext,sharedPreferences);
        LauncherPreferences.drawerFontShadow = loadDrawerFontShadow(mContext,sharedPreferences);
        LauncherPreferences.desktopFontSingleLine = loadDesktopFontSingleLine(mContext,sharedPreferences);
        LauncherPreferences.drawerFontSingleLine = loadDrawerFontSingleLine(mContext,sharedPreferences);
        LauncherPreferences.folderLabelOffset = loadFolderLabelOffset(mContext,sharedPreferences);
        LauncherPreferences.fontSingleLineBox = loadFontSingleLineBox(mContext,sharedPreferences);
        LauncherPreferences.folderFontShadowBox = loadFolderFontShadowBox(mContext,sharedPreferences);
        // Font sizes are 12 scaled by a stored percentage, so 150 percent yields 18.0.
        LauncherPreferences.drawerFontSize = loadDrawerFontScale(mContext,sharedPreferences);
        LauncherPreferences.desktopFontSize = loadDesktopFontScale(mContext,sharedPreferences);
        LauncherPreferences.folderFontSize = loadFolderFontScale(mContext,sharedPreferences);

        // Takes no sharedPreferences and always reads the default shared preferences.
        LauncherPreferences.drawerColumns = loadDrawerColumns(mContext);
        LauncherPreferences.desktopColumns = loadDesktopColumns(mContext,sharedPreferences);
        LauncherPreferences.desktopRows = loadDesktopRows(mContext,sharedPreferences);
    }

    static int getDrawerColumns() {
        return drawerColumns;
    }

    /**
     * Defaults to 4 columns when the key is missing or no default preferences are returned.
     */
    static int loadDrawerColumns(Context mContext) {
        int drawerColumns = 4;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (defaultSharedPreferences!= null) {
            drawerColumns = defaultSharedPreferences.getInt(mContext.getResources().getString(R.string.drawer_column), drawerColumns);
        }
        return drawerColumns;
    }

    public static String getIconColor() {
        return iconColor;
    }

    static boolean loadDesktopFontShadow(Context mContext, SharedPreferences sharedPreferences) {
        boolean isShadow = false;
        if (sharedPreferences != null) {
            isShadow = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.desktop_font_shadow), false);
        }
        return isShadow;
    }

    public static String getBackgroundColor() {
        return backgroundColor;
    }

    static boolean loadDesktopFontSingleLine(Context mContext, SharedPreferences sharedPreferences) {
        boolean isSingleLine = true;
        if (sharedPreferences != null) {
            isSingleLine = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.desktop_font_singleline), true);
        }
        return isSingleLine;
    }

    /**
     * Returns the raw percentage, 100 by default. loadDesktopFontScale is what turns it into a
     * font size.
     */
    static int loadDesktopFontSize(Context mContext, SharedPreferences sharedPreferences) {
        int sValue = 100;
        if (sharedPreferences != null) {
            sValue = sharedPreferences.getInt(mContext.getResources().getString(R.string.desktop_font_size), sValue);
        }
        return sValue;
    }

    static boolean loadDesktopLabelEnabled(Context mContext, SharedPreferences sharedPreferences) {
        boolean isLabel = true;
        if (sharedPreferences != null) {
            isLabel = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.desktop_iconlable), true);
        }
        return isLabel;
    }

    /**
     * Returns the raw percentage, 100 by default. loadDesktopIconScale turns it into a size.
     */
    static int loadDesktopIconSize(Context mContext, SharedPreferences sharedPreferences) {
        int percent = 100;
        if (sharedPreferences != null) {
            percent = sharedPreferences.getInt(mContext.getResources().getString(R.string.desktop_icon_size), 100);
        }
        return percent;
    }

    public static String loadDesktopEffect(Context mContext, SharedPreferences sharedPreferences) {
        String desktop_effect = "5";
        if (sharedPreferences != null) {
            desktop_effect = sharedPreferences.getString(mContext.getResources().getString(R.string.desktop_effect), desktop_effect);
        }
        return desktop_effect;
    }

    static boolean isDesktopFontShadow() {
        return desktopFontShadow;
    }

    /**
     * Defaults to a 5-column by 6-row desktop grid, together with loadDesktopRows.
     */
    static int loadDesktopColumns(Context mContext, SharedPreferences sharedPreferences) {
        int col = 5;
        if (sharedPreferences != null) {
            col = sharedPreferences.getInt(mContext.getResources().getString(R.string.desktop_column), col);
        }
        return col;
    }

    /**
     * Default white becomes "#ffffffff" after formatting, since Color.parseColor adds a full alpha
     * byte.
     */
    public static String loadDesktopFontColor(Context mContext, SharedPreferences sharedPreferences) {
        String desktop_font_color = "#ffffff";
        if (sharedPreferences != null) {
            desktop_font_color = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.desktop_font_color_key), Color.parseColor(desktop_font_color)));
        }
        return desktop_font_color;
    }

    static boolean isDesktopFontSingleLine() {
        return desktopFontSingleLine;
    }

    static int loadDesktopRows(Context mContext, SharedPreferences sharedPreferences) {
        int row = 6;
        if (sharedPreferences != null) {
            row = sharedPreferences.getInt(mContext.getResources().getString(R.string.desktop_row), row);
        }
        return row;
    }

    static boolean isDesktopLabelEnabled() {
        return desktopLabelEnabled;
    }

    public static String getDesktopEffect() {
        return desktopEffect;
    }

    static boolean loadDrawerFontShadow(Context mContext, SharedPreferences sharedPreferences) {
        boolean isShadow = false;
        if (sharedPreferences != null) {
            isShadow = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.drawer_font_shadow), false);
        }
        return isShadow;
    }

    static int getDesktopColumns() {
        return desktopColumns;
    }

    static boolean loadDrawerFontSingleLine(Context mContext, SharedPreferences sharedPreferences) {
        boolean isSingleLine  = true;
        if (sharedPreferences != null) {
            isSingleLine = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.drawer_font_single_line), true);
        }
        return isSingleLine;
    }

    public static String getDesktopFontColor() {
        return desktopFontColor;
    }

    static boolean loadDrawerLabelEnabled(Context mContext, SharedPreferences sharedPreferences) {
        boolean isLabel = true;
        if (sharedPreferences != null) {
            isLabel = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.drawer_lable), true);
        }
        return isLabel;
    }

    static int getDesktopRows() {
        return desktopRows;
    }

    public static String loadDrawerFontColor(Context mContext, SharedPreferences sharedPreferences) {
        String drawer_font_color = "#ffffff";
        if (sharedPreferences != null) {
            drawer_font_color = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.drawer_font_color_key), Color.parseColor(drawer_font_color)));
        }
        return drawer_font_color;
    }

    static int loadDrawerFontSize(Context mContext, SharedPreferences sharedPreferences) {
        int percent = 100;
        if (sharedPreferences != null) {
            percent = sharedPreferences.getInt(mContext.getResources().getString(R.string.drawer_font_size), percent);
        }
        return percent;
    }

    /**
     * The drawer effect defaults to "7" and the desktop effect to "5"; both are kept as strings.
     */
    public static String loadDrawerScrollEffect(Context mContext, SharedPreferences sharedPreferences) {
        String drawer_effect = "7";
        if (sharedPreferences != null) {
            drawer_effect = sharedPreferences.getString(mContext.getResources().getString(R.string.drawer_scrolleffect), drawer_effect);
        }
        return drawer_effect;
    }

    static int loadDrawerIconSize(Context mContext, SharedPreferences sharedPreferences) {
        int percent = 100;
        if (sharedPreferences != null) {
            percent = sharedPreferences.getInt(mContext.getResources().getString(R.string.drawer_icon_size), percent);
        }
        return percent;
    }

    /**
     * The local variable shadows the static field of the same name, as in loadPageColor.
     */
    public static String loadFolderBackgroundColor(Context mContext, SharedPreferences sharedPreferences) {
        String folderBackgroundColor = "#F5272727";
        if (sharedPreferences != null) {
            folderBackgroundColor = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.folder_background_key), Color.parseColor(folderBackgroundColor)));
        }
        return folderBackgroundColor;
    }

    static boolean isDrawerFontShadow() {
        return drawerFontShadow;
    }

    public static String loadFolderFontColor(Context mContext, SharedPreferences sharedPreferences) {
        String folderFontColor = "#ffffff";
        if (sharedPreferences != null) {
            folderFontColor = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.folder_font_color_key), Color.parseColor(folderFontColor)));
        }
        return folderFontColor;
    }

    static boolean isDrawerFontSingleLine() {
        return drawerFontSingleLine;
    }

    static boolean loadFolderFontShadowBox(Context mContext, SharedPreferences sharedPreferences) {
        boolean isShadow = false;
        if (sharedPreferences != null) {
            isShadow = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.folder_font_shadow_box), false);
        }
        return isShadow;
    }

    static boolean isDrawerLabelEnabled() {
        return drawerLabelEnabled;
    }

    static boolean loadFontSingleLineBox(Context mContext, SharedPreferences sharedPreferences) {
        boolean isSingleLine = true;
        if (sharedPreferences != null) {
            isSingleLine = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.font_single_line_box), true);
        }
        return isSingleLine;
    }

    public static String getDrawerFontColor() {
        return drawerFontColor;
    }

    /**
     * The stored switch is inverted into an offset. On, including the default when the key is
     * missing, gives 0; off gives 8. A null sharedPreferences also gives 0.
     */
    static int loadFolderLabelOffset(Context mContext, SharedPreferences sharedPreferences) {
        int offset = 0;
        if (sharedPreferences != null) {
            if (sharedPreferences.getBoolean(mContext.getResources().getString(R.string.folder_lable_switch), true)) {
                offset = 0;
            } else {
                offset = 8;
            }
        }
        return offset;
    }

    public static String getDrawerScrollEffect() {
        return drawerScrollEffect;
    }

    public static String getFolderBackgroundColor() {
        return folderBackgroundColor;
    }

    /**
     * Converts a percentage into a font size around a base of 12; for example, 150 gives 18.0 and
     * 80 gives 9.6. The drawer and folder versions below use the same formula.
     */
    static float loadDesktopFontScale(Context mContext, SharedPreferences sharedPreferences) {
        return 12.0f * ((float) loadDesktopFontSize(mContext, sharedPreferences)) / 100.0f;
    }

    static float loadDrawerFontScale(Context mContext, SharedPreferences sharedPreferences) {
        return 12.0f * ((float) loadDrawerFontSize(mContext, sharedPreferences)) / 100.0f;
    }

    /**
     * Its key comes from a different resource naming pattern from the desktop and drawer font
     * keys, but the default is the same 100.
     */
    static int loadFolderFontSize(Context mContext, SharedPreferences sharedPreferences) {
        int sValue = 100;
        if (sharedPreferences != null) {
            sValue = sharedPreferences.getInt(mContext.getResources().getString(R.string.folder_fontSize_seekBar), sValue);
        }
        return sValue;
    }

    static float loadFolderFontScale(Context mContext, SharedPreferences sharedPreferences) {
        return 12.0f * ((float) loadFolderFontSize(mContext, sharedPreferences)) / 100.0f;
    }

    public static String getFolderFontColor() {
        return folderFontColor;
    }

    public static boolean loadIconColorEnabled(Context mContext, SharedPreferences sharedPreferences) {
        boolean isEnabled = false;
        if (sharedPreferences != null) {
            isEnabled = sharedPreferences.getBoolean(mContext.getResources().getString(R.string.icon_color_enable), false);
        }
        return isEnabled;
    }

    static int loadFolderIconSize(Context mContext, SharedPreferences sharedPreferences) {
        int percent = 100;
        if (sharedPreferences != null) {
            percent = sharedPreferences.getInt(mContext.getResources().getString(R.string.folder_icon_size), 100);
        }
        return percent;
    }

    public static String loadIconColor(Context mContext, SharedPreferences sharedPreferences) {
        String icon_color = "#8E73FF";
        if (sharedPreferences != null) {
            icon_color = "#" + String.format("%08x", sharedPreferences.getInt(mContext.getResources().getString(R.string.icon_color_key), Color.parseColor(icon_color)));
        }
        return icon_color;
    }

    static boolean isFolderFontShadowBox() {
        return folderFontShadowBox;
    }

    /**
     * The percentage is applied to the 46 base and truncated to int before AppSettings.dp. For
     * example, 110 gives 50.6, which is passed as 50.
     */
    static float loadDesktopIconScale(Context mContext, SharedPreferences sharedPreferences) {
        return (float) AppSettings.dp((int) (((float) loadDesktopIconSize(mContext, sharedPreferences)) * 46.0f / 100.0f));
    }

    static boolean isFontSingleLineBox() {
        return fontSingleLineBox;
    }

    /**
     * Same int truncation as the desktop version.
     */
    static float loadDrawerIconScale(Context mContext, SharedPreferences sharedPreferences) {
        return (float) AppSettings.dp((int) (((float) loadDrawerIconSize(mContext, sharedPreferences)) * 46.0f / 100.0f));
    }

    static int getFolderLabelOffset() {
        return folderLabelOffset;
    }

    /**
     * Unlike the desktop and drawer versions, the scaled value stays a float. For example, 110
     * passes 50.6 to AppSettings.dp rather than 50.
     */
    static float loadFolderIconScale(Context mContext, SharedPreferences sharedPreferences) {
        return AppSettings.dp((((float) loadFolderIconSize(mContext, sharedPreferences)) * 46.0f) / 100.0f);
    }


}
