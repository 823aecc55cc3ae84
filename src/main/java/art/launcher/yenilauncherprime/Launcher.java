/*
 * Home activity that hosts a three-page pager (search, home workspace, app drawer) and ties them
 * to shared state. onCreate loads preferences, builds the workspace around a DragController, then
 * binds the search page and the apps. It also registers itself with the application for app-list
 * callbacks and with NotificationListener for badges. onResume reapplies settings only when
 * AppSettings flags report a change, then clears the flags and refreshes the quick panel. The app
 * list comes from the application's AppListManager, while favourite apps, recent apps and
 * favourite contacts persist through SerializedFileStore.
 */
package art.launcher.yenilauncherprime;

import android.Manifest;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextPaint;
import android.text.TextUtils;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import nl.joery.animatedbottombar.AnimatedBottomBar;

/**
 * The home activity: a pager of the search page, the home page and the app drawer.
 */
public class Launcher extends AppCompatActivity implements DragListener, View.OnClickListener,
        AppListCallbacks, AppActionListener, NewInstalledAdapter.NewInstalledListener, LauncherCallbacks2 {
    /**
     * Request codes; REQUEST_PICKER is shared by the hide, favourite and category pickers started
     * from showLauncherMenu.
     */
    static final int REQUEST_PICKER = 1;
    static final int REQUEST_CONTACTS = 2;
    /**
     * Drawer tab titles in tab order, where index 0 is all apps. showLauncherMenu reuses indices 1
     * and up as category entries and passes index - 1 as the category number.
     */
    private static final int[] TAB_TITLES = {R.string.tab_all_apps, R.string.tab_communication,
            R.string.tab_tools, R.string.tab_entertainment, R.string.tab_personalization, R.string.tab_games};

    public static boolean inForeground;
    public static boolean recentItemTouched;
    public static boolean recentPhotosChanged;
    public static boolean recentPhotosReady = true;
    public static boolean launchedFromSearch;
    public static boolean searchActive;

    public AnimatedBottomBar bottomBar;
    public AnimatedBottomBar drawerTabs;

    private DragController dragController;
    private DragLayer dragLayer;
    private Workspace workspace;
    private Dialog customDialog;
    private PopupWindow popup;
    private ViewPager pager;
    private AppsCustomizePagedView drawer;
    private SearchFargmentHome searchPage;
    /**
     * Read from preferences in applySettings; while it is false getBadgeInfo returns no badge.
     */
    private boolean drawerBadges;

    /**
     * Unwraps ContextWrapper layers, such as a themed context a view was inflated with, until it
     * reaches the Launcher. Returns null when the chain ends at a context that is neither a
     * wrapper nor a Launcher.
     */
    public static Launcher getLauncher(Context context) {
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Launcher ? (Launcher) context : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are loaded before applySettings and the bind calls below, which read them
        // through LauncherPreferences' getters.
        LauncherPreferences.loadAll(this, preferences());
        setContentView(R.layout.launcher);
        dragController = new DragController(this);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        // Gives the workspace the controller that startDrawerDrag later drives, so drags from the
        // drawer drop onto the workspace.
        workspace.setup(dragController);

        pager = findViewById(R.id.launcher_pager);
        // The page order fixes the indices used throughout: 0 is search, 1 is home, 2 is the
        // drawer, so setCurrentItem(1) always means home.
        final int[] pageIds = {R.id.search_page, R.id.home_page, R.id.drawer_page};
        // A limit of 2 keeps all three pages attached at once, which the adapter needs since it
        // never recreates or removes a page.
        pager.setOffscreenPageLimit(pageIds.length - 1);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageIds.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages are views already in the inflated layout; the adapter only looks them
                // up by id, which is why destroyItem does nothing.
                return findViewById(pageIds[position]);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setCurrentItem(1, false);

        drawer = findViewById(R.id.apps_customize_pane_content);
        bottomBar = findViewById(R.id.bottomBar);
        // drawerTabs is the same bar under a second name, so both fields refer to one view.
        drawerTabs = bottomBar;
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Each tab's icon is its title drawn as a bitmap, and the tab id is its index, the
            // same index as the matching drawer page.
            bottomBar.addTab(bottomBar.createTab(tabTitleIcon(getString(TAB_TITLES[i])), getString(TAB_TITLES[i]), i));
        }
        bottomBar.selectTabAt(0, false);
        bottomBar.setOnTabSelectListener(new AnimatedBottomBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int lastIndex, AnimatedBottomBar.Tab lastTab, int newIndex, AnimatedBottomBar.Tab newTab) {
                // Tab and drawer page indices match, so the new tab index is used directly as the
                // page.
                drawer.setCurrentItem(newIndex, true);
            }

            @Override
            public void onTabReselected(int index, AnimatedBottomBar.Tab tab) {
            }
        });
        drawer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips reselecting when the bar already shows this page, so a change that began
                // at the tab bar is not pushed back to it.
                if (bottomBar.getSelectedIndex() != position) {
                    bottomBar.selectTabAt(position, true);
                }
            }
        });
        findViewById(R.id.home_page).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLauncherMenu(v);
                return true;
            }
        });

        // applySettings needs the pager, drawer and bottomBar assigned above.
        applySettings();
        ((LauncherApplication) getApplication()).setAppListCallbacks(this);
        // Must run before bindApps, which hands the app list to searchPage; searchPage is only
        // assigned inside bindSearchPage.
        bindSearchPage();
        bindApps(true);
        // Static hook through which notification changes reach this activity; onDestroy clears it
        // only while it still points here.
        NotificationListener.launcher = this;
        // Only a fresh start runs the default-launcher check, not a recreation that restores saved
        // state.
        if (savedInstanceState == null) {
            new SetDefaultLauncher(this).ensureDefaultLauncher();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        // settingsChanged rebuilds all; reloadDrawer the drawer, reloadDesktop/reloadDock the desktop and hotseat
        if (AppSettings.settingsChanged || AppSettings.reloadDrawer || AppSettings.reloadDesktop || AppSettings.reloadDock) {
            LauncherPreferences.loadAll(this, preferences());
            applySettings();
        }
        if (AppSettings.settingsChanged || AppSettings.reloadDrawer) {
            bindApps(true);
        }
        if (AppSettings.settingsChanged || AppSettings.reloadDesktop || AppSettings.reloadDock) {
            workspace.applySettings();
        }
        // The flags are cleared only after all three checks above have read them; clearing any
        // earlier would skip part of the reload.
        AppSettings.settingsChanged = false;
        AppSettings.reloadDrawer = false;
        AppSettings.reloadDesktop = false;
        AppSettings.reloadDock = false;
        // The quick panel and the contact permission are refreshed on every resume, since
        // favourites, recents and the permission can change while the activity is away.
        bindQuickPanel();
        searchPage.checkContactPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The widget host listens only between onStart and onStop, so hosted widgets update only
        // while the activity is visible.
        workspace.getWidgetHost().startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        workspace.getWidgetHost().stopListening();
    }

    @Override
    protected void onDestroy() {
        // A newer Launcher may already have registered itself; clearing only this instance's own
        // reference leaves that registration intact.
        if (NotificationListener.launcher == this) {
            NotificationListener.launcher = null;
        }
        ((LauncherApplication) getApplication()).setAppListCallbacks(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, including REQUEST_PICKER ones, is also passed to the workspace's
        // widget-bind handling.
        workspace.onBindWidgetResult(requestCode, resultCode, data);
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Applies the settings LauncherPreferences holds: page effects (the drawer's own effect, else
     * the tab effect, for the drawer's pager), tab bar place and colour, page and background
     * colours and the drawer badge switch.
     */
    private void applySettings() {
        // The home pager gets the page-scroll effect; a null transformer from pageTransformer
        // means no effect.
        pager.setPageTransformer(false, pageTransformer(LauncherPreferences.getPageScrollEffect()));
        ViewPager.PageTransformer drawerEffect = pageTransformer(LauncherPreferences.getDrawerScrollEffect());
        drawer.setPageTransformer(false, drawerEffect != null ? drawerEffect : pageTransformer(LauncherPreferences.getTabScrollEffect()));
        // Color.parseColor throws IllegalArgumentException on a malformed string, so the stored
        // colours must be parseable.
        findViewById(R.id.search_page).setBackgroundColor(Color.parseColor(LauncherPreferences.getPageColor()));
        findViewById(R.id.drawer_page).setBackgroundColor(Color.parseColor(LauncherPreferences.getPageColor()));
        if (LauncherPreferences.isBackgroundColorEnabled()) {
            findViewById(R.id.launcher_root).setBackgroundColor(Color.parseColor(LauncherPreferences.getBackgroundColor()));
        } else {
            findViewById(R.id.launcher_root).setBackground(null);
        }
        bottomBar.setTabColor(LauncherPreferences.isTabColorEnabled()
                ? Color.parseColor(LauncherPreferences.getTabColor()) : getResources().getColor(R.color.drawer_tab_color));
        LinearLayout drawerPage = findViewById(R.id.drawer_page);
        // Removing and re-adding moves the bar: with tab position "1" it goes to index 0, before
        // the other children, otherwise to index 1, after the first remaining child.
        drawerPage.removeView(bottomBar);
        drawerPage.addView(bottomBar, "1".equals(LauncherPreferences.getTabPosition()) ? 0 : 1);
        drawerBadges = LauncherPreferences.loadNotificationAppDrawerEnabled(this, preferences());
    }

    /**
     * The transformer an effect setting names: "0" to "4" are the five transformers, others none.
     */
    static ViewPager.PageTransformer pageTransformer(String effect) {
        // A switch on a String throws NullPointerException for a null setting.
        switch (effect) {
            case "0":
                return new HomePageTransformer();
            case "1":
                return new HomePageTransformer2();
            case "2":
                return new LauncherPageTransformer();
            case "3":
                return new LauncherPageTransformer2();
            case "4":
                return new RotatingPageTransformer();
            default:
                return null;
        }
    }

    /**
     * Shows the installed apps that are not hidden, sorted by label, in the drawer and the search
     * page; a rebuild also re-reads the drawer settings and drops the shaped icons, so they are
     * loaded again in the icon shape of the setting.
     */
    void bindApps(boolean rebuild) {
        ArrayList<ApplicationInfo> visible = new ArrayList<>();
        // allApps is the application's shared list; hidden apps stay in it and are only filtered
        // out here.
        for (ApplicationInfo app : ((LauncherApplication) getApplication()).getAppListManager().allApps) {
            if (rebuild) {
                app.iconDrawable = null;
            }
            if (!app.isHidden()) {
                visible.add(app);
            }
        }
        // Only the visible copy is sorted, so the shared list keeps its own order.
        Collections.sort(visible, new PackageLabelComparator(getPackageManager()));
        drawer.setApps(visible, rebuild);
        searchPage.setApps(visible);
    }

    /**
     * The search page: the launcher is its app and contacts listener, its SearchView drives the
     * search and the search icon opens it.
     */
    private void bindSearchPage() {
        searchPage = findViewById(R.id.search_page);
        searchPage.setAdapterListner(this);
        searchPage.setListner(this);
        searchPage.setupPermissionButton();
        SearchView searchView = searchPage.findViewById(R.id.search_view);
        ((SearchIconView) searchPage.findViewById(R.id.search_icon)).setSearchView(searchView);
        // Submit returns false so SearchView's default submit handling still runs, while every
        // text change refilters through filter2.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchPage.filter2(newText, true);
                return true;
            }
        });
    }

    /**
     * READ_CONTACTS is granted: the search page gets the contacts.
     */
    @Override
    public void onDismiss() {
        searchPage.setContacts(ContactInfo.loadAll(this));
    }

    /**
     * The search page's no-permission row asks for READ_CONTACTS.
     */
    @Override
    public void onRefresh() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to checkContactPermission rather than read from grantResults, and
        // this happens whether the permission was granted or denied.
        if (requestCode == REQUEST_CONTACTS) {
            searchPage.checkContactPermission();
        }
    }

    @Override
    public void onAppsChanged() {
        // An incremental change keeps the cached icon drawables, unlike the rebuild done in
        // onCreate and after settings changes.
        bindApps(false);
    }

    @Override
    public void onActivityRemoved(ComponentName component, UserHandle user) {
        // the onAppsChanged that ends each package change rebinds the apps
    }

    @Override
    public void onActivityUpdated(ApplicationInfo app, LauncherActivityInfo info, IconCache iconCache) {
        // Dropping the drawable makes loadIcon build this app's icon again the next time it is
        // shown.
        app.iconDrawable = null;
    }

    /**
     * Starts the app and records it first among the last used apps.
     */
    @Override
    public void onAppClick(View view, ApplicationInfo app) {
        startActivity(app.intent);
        // A missing store file starts a new, empty recent list.
        SerialRecentApp recent = SerializedFileStore.loadRecentApps(this);
        if (recent == null) {
            recent = new SerialRecentApp();
        }
        // Walks backwards so removing an entry does not shift the ones still to check. Every entry
        // with the same package goes, so the tapped app ends up only once, at the front. For
        // example, [A, B, A] with A tapped becomes [A, B]; the list has no length cap here.
        for (int i = recent.seRecentApp.size() - 1; i >= 0; i--) {
            if (recent.seRecentApp.get(i).getPackageName().equals(app.getPackageName())) {
                recent.seRecentApp.remove(i);
            }
        }
        recent.seRecentApp.add(0, app);
        SerializedFileStore.saveRecentApps(recent, this);
    }

    @Override
    public void onAppLongClick(View view, ApplicationInfo app) {
        showShortcuts(app.getPackageName());
    }

    /**
     * The tab's title drawn as its icon: the bar shows the selected tab's icon in place of its
     * title (tinted with the selected colour), so the selected tab keeps its word.
     */
    private Drawable tabTitleIcon(String title) {
        int size = bottomBar.getIconSize();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(bottomBar.getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        // Ellipsizes to the icon width so a long title ends in an ellipsis instead of being
        // clipped at the bitmap edge.
        CharSequence text = TextUtils.ellipsize(title, paint, size, TextUtils.TruncateAt.END);
        // a line of text, as wide as the icon, so that the bar draws it at its own size
        Bitmap bitmap = Bitmap.createBitmap(size, size / 2, Bitmap.Config.ARGB_8888);
        // With CENTER alignment, x = size/2 centres the text horizontally. The baseline (h -
        // ascent - descent)/2 puts the glyphs' middle at h/2: for h 24, ascent -20 and descent 5
        // it gives 19.5.
        new Canvas(bitmap).drawText(text, 0, text.length(), size / 2f, (size / 2f - paint.ascent() - paint.descent()) / 2f, paint);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Drags the drawer's app from its icon; the pager turns to the home page, whose workspace
     * takes the drop.
     */
    void startDrawerDrag(View view, ApplicationInfo app, DragSource source) {
        dragController.startDrag(view, source, app, 0);
        pager.setCurrentItem(1);
    }

    /**
     * The launcher's menu: settings and the app pickers.
     */
    void showLauncherMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        Menu menu = popupMenu.getMenu();
        // Each item id is the string resource id itself, which the click listener compares
        // against.
        menu.add(Menu.NONE, R.string.menu_settings, Menu.NONE, R.string.menu_settings);
        menu.add(Menu.NONE, R.string.menu_hide_apps, Menu.NONE, R.string.menu_hide_apps);
        menu.add(Menu.NONE, R.string.menu_favorite_apps, Menu.NONE, R.string.menu_favorite_apps);
        menu.add(Menu.NONE, R.string.widgets_title, Menu.NONE, R.string.widgets_title);
        SubMenu categories = menu.addSubMenu(Menu.NONE, R.string.menu_categories, Menu.NONE, R.string.menu_categories);
        for (int i = 1; i < TAB_TITLES.length; i++) {
            // Categories use their tab title id as item id and their tab index as order; the
            // listener identifies them by order, not id.
            categories.add(Menu.NONE, TAB_TITLES[i], i, TAB_TITLES[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.string.menu_settings) {
                    startActivity(new Intent(Launcher.this, SettingsActivity.class));
                } else if (id == R.string.menu_hide_apps) {
                    startActivityForResult(new Intent(Launcher.this, HideAppActivity.class), REQUEST_PICKER);
                } else if (id == R.string.menu_favorite_apps) {
                    startActivityForResult(new Intent(Launcher.this, FavoriteAppsActivity.class), REQUEST_PICKER);
                } else if (id == R.string.widgets_title) {
                    workspace.showWidgetList();
                } else if (item.getOrder() > 0) {
                    startActivityForResult(new Intent(Launcher.this, CategoryselAppActivity.class)
                            .putExtra("categ", item.getOrder() - 1), REQUEST_PICKER);
                } else {
                    return false;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Redraws the drawer icons of the apps whose notifications changed.
     */
    void updateBadges(Set<AppMatcher> changed) {
        for (int i = 0; i < AppsCustomizePagedView.PAGE_COUNT; i++) {
            // A page that is null or of another type fails the instanceof check and is skipped.
            View page = drawer.getPageAt(i);
            if (page instanceof AppsPageView) {
                ((AppsPageView) page).adapter.refreshMatching(NotificationListener.badges, changed, this);
            }
        }
    }

    // Quick panel of the home page: each part shown per its quick_* setting.
    private static final int QUICK_APPS = 6;
    /**
     * Reloaded on every bindQuickPanel; the adapter holds a copy of its list, so each change must
     * go through saveFavContacts to reach both the file and the adapter.
     */
    private SerializedFavContact favContacts;
    private NewInstalledAdapter contactAdapter;
    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it is started, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> pickContact = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> addFavContact(result.getData()));

    /**
     * Fills the quick panel: top apps (in the background), favourite and last used apps, favourite
     * contacts and the recent media pane.
     */
    void bindQuickPanel() {
        SharedPreferences prefs = preferences();
        // Weak references let the task run without keeping a destroyed activity or the app list
        // alive; its result arrives through bindTopApps.
        new LoadTopAppsTask(new WeakReference<>(this),
                new WeakReference<>(((LauncherApplication) getApplication()).getAppListManager().allApps)).execute();
        SerializeFavApps fav = SerializedFileStore.loadFavApps(this);
        // A disabled setting or a missing file passes null, which hides the row.
        showQuickApps(R.id.quick_fav_apps, LauncherPreferences.loadQuickFav(this, prefs) && fav != null ? fav.sefavApp : null);
        SerialRecentApp recent = SerializedFileStore.loadRecentApps(this);
        showQuickApps(R.id.quick_last_apps, LauncherPreferences.loadQuickLast(this, prefs) && recent != null ? recent.seRecentApp : null);

        RecyclerView contacts = findViewById(R.id.quick_fav_contacts);
        contacts.setVisibility(LauncherPreferences.loadQuickFavContact(this, prefs) ? View.VISIBLE : View.GONE);
        favContacts = SerializedFileStore.loadFavContacts(this);
        if (favContacts == null) {
            favContacts = new SerializedFavContact();
        }
        // Passes a copy, so the adapter's list changes only through replaceItems in
        // saveFavContacts.
        contactAdapter = new NewInstalledAdapter(new ArrayList<>(favContacts.sefavcontact));
        contactAdapter.setListener(this);
        contacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        contacts.setAdapter(contactAdapter);
        // The shortcut list starts hidden on each refresh; showShortcuts reveals it.
        findViewById(R.id.quick_shortcuts).setVisibility(View.GONE);

        final SlidingUpPane pane = findViewById(R.id.quick_sliding_pane);
        // Setting the height is posted to the pane's message queue, so it runs after the current
        // callback has returned.
        pane.setOnPaneHeightListner(() -> pane.post(() ->
                pane.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.quick_media_panel_height))));
        boolean recentMedia = LauncherPreferences.loadQuickRecent(this, prefs);
        // When the setting is off the pane is hidden. When it is on, a hidden pane comes back
        // collapsed, while an expanded or collapsed pane keeps its state.
        if (!recentMedia) {
            pane.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else if (pane.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            pane.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        final ViewPager mediaPager = findViewById(R.id.recent_media_pager);
        // The adapter is set only once; later resumes find it present and skip, so the fragments
        // and tab listeners are not rebuilt.
        if (recentMedia && mediaPager.getAdapter() == null) {
            mediaPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return position == 0 ? new RecentPhotosFragment() : new RecentVideosFragment();
                }

                @Override
                public int getCount() {
                    return 2;
                }
            });
            findViewById(R.id.recent_photos_tab).setOnClickListener(v -> mediaPager.setCurrentItem(0));
            findViewById(R.id.recent_videos_tab).setOnClickListener(v -> mediaPager.setCurrentItem(1));
        }
    }

    /**
     * Shows the six top apps LoadTopAppsTask found.
     */
    public void bindTopApps(ArrayList<ApplicationInfo> apps) {
        showQuickApps(R.id.quick_top_apps, apps);
    }

    /**
     * Shows up to six apps in a quick panel row (hidden when there are none); a tap starts the
     * app, a long-press lists its shortcuts.
     */
    private void showQuickApps(int rowId, List<ApplicationInfo> apps) {
        LinearLayout row = findViewById(rowId);
        row.removeAllViews();
        // A null or empty list hides the row; only null returns early, while an empty list just
        // adds nothing in the loop.
        row.setVisibility(apps == null || apps.isEmpty() ? View.GONE : View.VISIBLE);
        if (apps == null) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.quick_app_icon_size);
        // Capped at QUICK_APPS, so a longer list shows only its first six entries.
        for (int i = 0; i < apps.size() && i < QUICK_APPS; i++) {
            final ApplicationInfo app = apps.get(i);
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.quick_app_item, row, false);
            Drawable icon = app.loadIcon(this);
            // setCompoundDrawables uses the drawable's bounds as set, so they are fixed here to
            // the quick icon size.
            icon.setBounds(0, 0, size, size);
            item.setCompoundDrawables(null, icon, null, null);
            item.setText(app.getLabel());
            item.setOnClickListener(v -> onAppClick(v, app));
            item.setOnLongClickListener(v -> {
                onAppLongClick(v, app);
                return true;
            });
            row.addView(item);
        }
    }

    /**
     * Lists the app's shortcuts in the quick panel on the home page; a tap starts one.
     */
    public void showShortcuts(String packageName) {
        // With the setting off, a long-press on an app shows nothing here.
        if (!LauncherPreferences.loadQuickShortcut(this, preferences())) {
            return;
        }
        LauncherShortcutManager manager = new LauncherShortcutManager(this);
        List<Shortcut> shortcuts = manager.getShortcuts(packageName);
        RecyclerView list = findViewById(R.id.quick_shortcuts);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ShortcutAdapter(shortcuts, manager));
        list.setVisibility(shortcuts.isEmpty() ? View.GONE : View.VISIBLE);
        // Turns to the home page, where the quick panel's shortcut list is.
        pager.setCurrentItem(1);
    }

    /**
     * The "Add" entry picks a contact's phone; a contact tap dials it.
     */
    @Override
    public void onItemClick(ContactContainer contact, View view) {
        // A null contact id marks the Add entry rather than a saved contact.
        if (contact.getContactId() == null) {
            pickContact.launch(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
        } else {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getNumber())));
        }
    }

    /**
     * A long-press removes the favourite contact.
     */
    @Override
    public void onItemLongClick(ContactContainer contact, View view, int position) {
        // The Add entry, with its null id, cannot be removed.
        if (contact.getContactId() != null) {
            favContacts.sefavcontact.remove(contact);
            saveFavContacts();
        }
    }

    private void addFavContact(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        // The column order matters: the cursor reads the columns back by index 0 to 5 as the
        // ContactContainer arguments.
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        // try-with-resources closes the cursor on the early return as well.
        try (Cursor cursor = getContentResolver().query(data.getData(), columns, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // There is no duplicate check, so picking the same contact twice adds it twice.
            favContacts.sefavcontact.add(new ContactContainer(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), true, cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        // Reached only after a row was added, since every no-row case returns inside the try.
        saveFavContacts();
    }

    private void saveFavContacts() {
        SerializedFileStore.saveFavContacts(favContacts, this);
        // The adapter gets a fresh copy of the saved list, then a full refresh.
        contactAdapter.replaceItems(new ArrayList<>(favContacts.sefavcontact));
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * The app's notification badge, when notification access is on and drawer badges are enabled.
     */
    public BadgeInfo getBadgeInfo(ItemInfo info) {
        if (!drawerBadges || !LauncherPreferences.isNotificationEnabled(this)
                || !(info instanceof AppItemInfo) || ((AppItemInfo) info).componentName == null) {
            return null;
        }
        AppItemInfo app = (AppItemInfo) info;
        // An item without a user counts as belonging to the current profile.
        UserHandle user = app.user != null ? app.user : Process.myUserHandle();
        // The lookup key is package plus user, so all activities of one package share one badge.
        return NotificationListener.badges.get(new AppMatcher(app.componentName.getPackageName(), user));
    }

    public DragController getDragController() {
        return dragController;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void updateProviders(List<AppWidgetProviderInfo> providers) {
        workspace.updateProviders(providers);
    }

    /**
     * Shows the view in a dialog of the given size; cancelable 0 keeps it until closeCustomDialog.
     */
    public void showCustomDialog(View view, String title, String message, int cancelable, int width, int height,
                                 DialogInterface.OnDismissListener onDismiss) {
        // Only one custom dialog exists at a time: any earlier one is dismissed first.
        closeCustomDialog();
        customDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable != 0)
                .setOnDismissListener(onDismiss)
                .create();
        customDialog.show();
        // The size is set after show(), since the dialog window's layout is applied when it is
        // shown and would otherwise replace these values.
        customDialog.getWindow().setLayout(width, height);
    }

    @Override
    public void onClick(View v) {
        // Every click the launcher is registered for is handled by the workspace.
        workspace.onClick(v);
    }

    @Override
    public void onDragMoved(View view, View dragLayer, Rect boundingRect, int position, int removedPosition, int id) {
        // Dismisses any earlier popup so only one shows. The new focusable popup is placed at the
        // rectangle's top-left, measured from the drag layer's top-start corner.
        onDragEnded();
        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(dragLayer, Gravity.TOP | Gravity.START, boundingRect.left, boundingRect.top);
    }

    @Override
    public void onDropped(View view, View dragLayer, Rect boundingRect, int nearestPoint, int itemToBeDeleted, int positionToBeAdded, String packageName) {
    }

    @Override
    public void onDragEnded() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public void closeCustomDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }
}
