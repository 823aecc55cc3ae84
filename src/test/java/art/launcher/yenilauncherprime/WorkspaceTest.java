/*
 * Tests the launcher's desktop: the default layout stored by LauncherProvider, drags on the
 * desktop, into folders and from the app drawer, folder renaming, label settings, the preload
 * broadcast and widget placement. setUp builds a fresh Launcher and keeps its desktop CellLayout.
 * Drags are synthetic MotionEvents sent to the drag layer or the window, and results are checked
 * both on screen and in the provider, whose rows rows() reduces to name, container and cell
 * strings. Time moves with idleFor, so animations and delayed work run without real waiting,
 * except where a background reload needs real sleeps.
 */
package art.launcher.yenilauncherprime;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URISyntaxException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class WorkspaceTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private CellLayout desktop;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        idle(0);
        desktop = launcher.findViewById(R.id.desktop);
    }

    /**
     * idle(0) runs only what is already due; larger values move the looper clock forward so
     * long-press timers and drop animations fire.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An app's name: its package's last part. */
    private static String name(Intent intent) {
        // Strips the package prefix, so com.example.mail becomes mail; a package outside that
        // prefix keeps its full name.
        return intent.getComponent().getPackageName().replace("com.example.", "");
    }

    private static String name(View view) {
        // Folder icons are named by folder title, any other view by the intent in its AppItemInfo
        // tag, which must be present.
        return view instanceof FolderIcon ? ((FolderIcon) view).getFolderInfo().title.toString()
                : name(((AppItemInfo) view.getTag()).intent);
    }

    /** Stored rows as "name:container:cellX,cellY"; apps by name, folders by title. */
    private List<String> rows() throws URISyntaxException {
        List<String> rows = new ArrayList<>();
        // Ordering by _id lists rows in insertion order, which the default layout test compares
        // exactly.
        try (Cursor c = launcher.getContentResolver().query(LauncherProvider.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                String intent = c.getString(c.getColumnIndexOrThrow("intent"));
                // Rows with an intent are named by component package, rows without one, such as
                // folders, by title; the mail shortcut in cell 0,0 of container -100 becomes
                // mail:-100:0,0.
                rows.add((intent != null ? name(Intent.parseUri(intent, 0)) : c.getString(c.getColumnIndexOrThrow("title")))
                        + ":" + c.getLong(c.getColumnIndexOrThrow("container"))
                        + ":" + c.getInt(c.getColumnIndexOrThrow("cellX")) + "," + c.getInt(c.getColumnIndexOrThrow("cellY")));
            }
        }
        return rows;
    }

    private void touch(int action, Rect target) {
        touch(launcher.getDragLayer(), action, target);
    }

    /**
     * The target's centre is used as coordinates in the receiving view's own space; the event goes
     * straight to dispatchTouchEvent.
     */
    private void touch(View to, int action, Rect target) {
        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                target.centerX(), target.centerY(), 0);
        to.dispatchTouchEvent(ev);
    }

    private Rect rectOf(View view) {
        Rect r = new Rect();
        // The drag layer fills the rectangle for the given view, for use with touch on that same
        // layer.
        launcher.getDragLayer().getDescendantRect(view, r);
        return r;
    }

    /** Long-presses the view and, once the drop targets show, drops what it drags at the target's centre. */
    private void drag(View view, Supplier<Rect> target) {
        // The long press must start a drag; 300 ms lets the drop targets appear before the move.
        assertTrue(view.performLongClick());
        idle(300);
        // The target is computed only after the long press, so layout changes made by the drag are
        // included.
        touch(MotionEvent.ACTION_MOVE, target.get());
        touch(MotionEvent.ACTION_UP, target.get());
        // 500 ms covers the drop animation before state is checked.
        idle(500);
    }

    /** Drags the app from the drawer by touches on the window: held down on its icon, let go over target. */
    private void dragFromDrawer(String app, Supplier<Rect> target) {
        ViewPager pager = launcher.findViewById(R.id.launcher_pager);
        // Jumps to page 2 without animation, where the drawer's icons are taken from.
        pager.setCurrentItem(2, false);
        idle(0);
        View window = launcher.getWindow().getDecorView();
        RecyclerView apps = ((AppsPageView) ((AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content))
                .getPageAt(0)).appsRecyclerView;
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (((ApplicationInfo) apps.getChildAt(i).getTag()).getPackageName().equals("com.example." + app)) {
                // Only ACTION_DOWN is sent here; the pager must have turned back to page 1 during
                // the idle below while the touch is held.
                touch(window, MotionEvent.ACTION_DOWN, windowRect(apps.getChildAt(i)));
            }
        }
        // One second of looper time lets the long press time out and the pager turn.
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
        // the frames that end the pager's turn
        pager.computeScroll();
        pager.computeScroll();
        // The target is read only now, after the pager settles, because window positions shift
        // while it scrolls.
        touch(window, MotionEvent.ACTION_MOVE, target.get());
        touch(window, MotionEvent.ACTION_UP, target.get());
        idle(500);
    }

    private static Rect windowRect(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // Window coordinates, matching events sent to the decor view.
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    @Test
    public void drawerAppDroppedOnACellAnAppOrAFolderIsStored() throws URISyntaxException {
        View mail = desktop.getChildAt(0, 0);
        dragFromDrawer("weather", () -> {
            Rect cell = windowRect(mail);
            // Moves from mail's cell at 0,0 by three cell widths and two cell heights, aiming at
            // cell 3,2.
            cell.offset(3 * cell.width(), 2 * cell.height());
            return cell;
        });
        assertEquals("weather", name(desktop.getChildAt(3, 2)));
        // A second weather dropped on mail makes a folder at 0,0; browser dropped on the existing
        // folder at 2,0 raises its count from 3 to 4.
        dragFromDrawer("weather", () -> windowRect(mail));
        dragFromDrawer("browser", () -> windowRect(desktop.getChildAt(2, 0)));
        assertEquals(4, ((FolderIcon) desktop.getChildAt(2, 0)).getFolder().getItemCount());
        assertTrue(rows().toString(), rows().containsAll(Arrays.asList("weather:-100:3,2", "Folder:-100:0,0",
                "mail:10:0,0", "weather:10:1,0", "browser:3:3,0")));
        // A second Launcher rebuilds the desktop from the stored rows, so the drop must have been
        // persisted.
        CellLayout newDesktop = Robolectric.buildActivity(Launcher.class).setup().get().findViewById(R.id.desktop);
        assertEquals("weather", name(newDesktop.getChildAt(3, 2)));
    }

    @Test
    public void defaultWorkspaceIsStoredAndShown() throws URISyntaxException {
        // Exactly these rows, in this order, make up the default workspace.
        assertEquals(Arrays.asList("mail:-100:0,0", "camera:-100:1,0", "Apps:-100:2,0", "chess:3:0,0", "notes:3:1,0",
                "music:3:2,0", "phone:-101:0,0", "browser:-101:1,0"), rows());
        assertEquals("mail", name(desktop.getChildAt(0, 0)));
        FolderIcon folderIcon = (FolderIcon) desktop.getChildAt(2, 0);
        assertEquals(3, folderIcon.getFolder().getItemCount());
        CellLayout hotseat = launcher.findViewById(R.id.hotseat);
        assertEquals("phone", name(hotseat.getChildAt(0, 0)));

        desktop.getChildAt(0, 0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.MainActivity"), started.getComponent());
        // Launching from the desktop also records the app as the most recent.
        assertEquals("com.example.mail", SerializedFileStore.loadRecentApps(launcher).seRecentApp.get(0).getPackageName());
    }

    @Test
    public void folderOpensWithItsItemsAndKeepsANewName() throws URISyntaxException {
        FolderIcon folderIcon = (FolderIcon) desktop.getChildAt(2, 0);
        folderIcon.performClick();
        Folder folder = Folder.getOpenFolder(launcher.getDragLayer());
        assertEquals(folderIcon.getFolder(), folder);
        List<String> titles = new ArrayList<>();
        for (View item : folder.getItemsInReadingOrder()) {
            titles.add(name(item));
        }
        assertEquals(Arrays.asList("chess", "notes", "music"), titles);

        TextView name = folder.findViewById(R.id.folder_name);
        name.setText("Games");
        // The editor's done action commits the name to both the stored row and the icon label.
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertTrue(rows().contains("Games:-100:2,0"));
        assertEquals("Games", ((TextView) folderIcon.findViewById(R.id.folder_icon_name)).getText().toString());

        // Back must close the open folder.
        launcher.getOnBackPressedDispatcher().onBackPressed();
        assertNull(Folder.getOpenFolder(launcher.getDragLayer()));
    }

    @Test
    public void iconLabelsTakeTheFolderAndDesktopSettingsOnResume() {
        controller.pause();
        // Preferences are written while paused, and settingsChanged is set by hand because no
        // settings screen runs here.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putInt(launcher.getString(R.string.folder_font_color_key), Color.GREEN)
                .putBoolean(launcher.getString(R.string.folder_lable_switch), false)
                .putBoolean(launcher.getString(R.string.desktop_iconlable), false).commit();
        AppSettings.settingsChanged = true;
        controller.resume();
        // With desktop labels off the app icon shows empty text; the folder label takes the new
        // colour but is made invisible.
        assertEquals("", ((TextView) desktop.getChildAt(0, 0)).getText().toString());
        TextView label = desktop.getChildAt(2, 0).findViewById(R.id.folder_icon_name);
        assertEquals(Color.GREEN, label.getCurrentTextColor());
        assertEquals(View.INVISIBLE, label.getVisibility());
    }

    @Test
    public void appDroppedBackIntoFolderIsStoredLast() throws URISyntaxException {
        ((FolderIcon) desktop.getChildAt(2, 0)).performClick();
        Folder folder = Folder.getOpenFolder(launcher.getDragLayer());
        // Chess, the first item, is dropped on the info target and comes back to the folder in the
        // last cell, with notes and music moved up.
        drag(folder.getItemsInReadingOrder().get(0), () -> rectOf(launcher.findViewById(R.id.info_target_text)));
        assertTrue(rows().containsAll(Arrays.asList("notes:3:0,0", "music:3:1,0", "chess:3:2,0")));
    }

    @Test
    public void dragShowsTargetsAndDropOnFolderAddsAndStores() throws URISyntaxException {
        View camera = desktop.getChildAt(1, 0);
        FolderIcon folderIcon = (FolderIcon) desktop.getChildAt(2, 0);
        assertTrue(camera.performLongClick());
        idle(300);
        // Translation 0 means the drop-target bar has slid into view during the drag; after the
        // drop it is negative again.
        assertEquals(0f, launcher.findViewById(R.id.drag_target_bar).getTranslationY(), 0f);
        Rect r = rectOf(folderIcon);
        touch(MotionEvent.ACTION_MOVE, r);
        touch(MotionEvent.ACTION_UP, r);
        idle(500);

        assertEquals(4, folderIcon.getFolder().getItemCount());
        assertNull(desktop.getChildAt(1, 0));
        // Camera takes the folder's next cell, 3,0, after chess, notes and music, and its desktop
        // cell is left empty.
        assertTrue(rows().contains("camera:3:3,0"));
        assertTrue(launcher.findViewById(R.id.drag_target_bar).getTranslationY() < 0);
    }

    @Test
    public void dropOnAnotherAppMakesAFolder() throws URISyntaxException {
        View mail = desktop.getChildAt(0, 0);
        drag(desktop.getChildAt(1, 0), () -> rectOf(mail));
        FolderIcon folderIcon = (FolderIcon) desktop.getChildAt(0, 0);
        assertEquals(2, folderIcon.getFolder().getItemCount());
        // The new folder takes mail's cell and holds mail first and camera second.
        assertTrue(rows().containsAll(Arrays.asList("Folder:-100:0,0", "mail:9:0,0", "camera:9:1,0")));
    }

    @Test
    public void dropOnEmptyCellMovesAndOnDeleteRemoves() throws URISyntaxException {
        View mail = desktop.getChildAt(0, 0);
        Rect cell = rectOf(mail);
        cell.offset(3 * cell.width(), 2 * cell.height());
        drag(mail, () -> cell);
        // The same view object moves, so it is compared by identity.
        assertEquals(mail, desktop.getChildAt(3, 2));
        assertNull(desktop.getChildAt(0, 0));
        assertTrue(rows().contains("mail:-100:3,2"));

        View camera = desktop.getChildAt(1, 0);
        drag(camera, () -> rectOf(launcher.findViewById(R.id.delete_target_text)));
        assertNull(camera.getParent());
        // Dropping on delete detaches the view and deletes its row.
        assertFalse(rows().toString().contains("camera"));
    }

    @Test
    public void preloadBroadcastReloadsTheWorkspace() throws Exception {
        drag(desktop.getChildAt(0, 0), () -> rectOf(launcher.findViewById(R.id.delete_target_text)));
        assertNull(desktop.getChildAt(0, 0));

        // Asks for the default_workspace layout to replace the current one.
        launcher.sendBroadcast(new Intent("art.amt.yenilauncherprime.action.PRELOAD_WORKSPACE")
                .setPackage(launcher.getPackageName())
                .putExtra("art.amt.yenilauncherprime.action.EXTRA_WORKSPACE_NAME", "default_workspace")
                .putExtra("art.amt.yenilauncherprime.action.EXTRA_OVERRIDE_PREVIOUS", true));
        // The reload does not finish within one idle, so the loop alternates 20 ms real sleeps
        // with idles for up to 100 rounds, about two seconds, until cell 0,0 is filled again.
        for (int i = 0; i < 100 && desktop.getChildAt(0, 0) == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals("mail", name(desktop.getChildAt(0, 0)));
        // Overriding leaves exactly the eight default rows: the deleted mail is back and nothing
        // is duplicated.
        assertEquals(8, rows().size());
    }

    @Test
    public void widgetPickedFromTheListIsBoundShownAndStored() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.WeatherWidget");
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = "com.example.weather";
        provider.providerInfo.name = provider.provider.getClassName();
        provider.providerInfo.nonLocalizedLabel = "Weather";
        provider.providerInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        provider.minWidth = 10;
        provider.minHeight = 10;
        shadowOf(AppWidgetManager.getInstance(launcher)).addInstalledProvider(provider);
        // Allowing binding makes the shadow's bindAppWidgetIdIfAllowed succeed without a
        // permission prompt.
        shadowOf(AppWidgetManager.getInstance(launcher)).setAllowedToBindAppWidgets(true);
        // Refreshes the launcher's provider list so the new provider is offered.
        launcher.updateProviders(ItemTagUtils.getWidgetProviders(launcher));

        launcher.getWorkspace().showWidgetList();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the first entry must place the widget at 3,0, beside the three default items in
        // row 0.
        dialog.getListView().performItemClick(null, 0, 0);

        View widget = desktop.getChildAt(3, 0);
        assertTrue(widget instanceof LauncherWidgetView);
        assertEquals(provider.provider, ((WidgetItem) widget.getTag()).componentName);
        // Exactly one row of itemType 4 must be stored for the widget.
        try (Cursor c = launcher.getContentResolver().query(LauncherProvider.CONTENT_URI, null, "itemType=?",
                new String[]{"4"}, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
