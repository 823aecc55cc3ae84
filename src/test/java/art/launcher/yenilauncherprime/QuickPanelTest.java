/*
 * Tests the home page's quick panel: top, favourite and last-used app rows, favourite contacts,
 * long-press shortcuts, and recent photo and video lists read from MediaStore. setUp switches
 * three panel parts on in the default preferences and makes AsyncTasks run inline; tearDown resets
 * that override. Most tests seed the serialized stores or LauncherApps shortcuts before start so
 * the Launcher reads them on creation. The media tests instead change files in a DCIM folder under
 * the cache directory and MediaStore rows after start, then advance the looper clock so the panel
 * refreshes. Expected labels are looked up through the shared app list rather than hard-coded.
 */
package art.launcher.yenilauncherprime;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's quick panel on the device stand-in: top, favourite and last used apps,
 * favourite contacts, shortcuts and the recent photos and videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class QuickPanelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTasks run inline, so panel loaders finish during start and media refreshes finish
        // when the clock advances.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.quick_fav_key), true)
                .putBoolean(context.getString(R.string.quick_last_key), true)
                .putBoolean(context.getString(R.string.quick_fav_contact_key), true)
                .commit();
    }

    @After
    public void tearDown() {
        // Resets the override so inline execution does not leak into other test classes.
        ShadowPausedAsyncTask.reset();
    }

    private Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /**
     * Returns the live ApplicationInfo from the shared list; an unknown package fails with its
     * name.
     */
    private ApplicationInfo app(String packageName) {
        for (ApplicationInfo app : ((LauncherApplication) context).getAppListManager().allApps) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        throw new AssertionError(packageName);
    }

    /**
     * Short names get the "com.example." prefix, so labelsOf("mail") yields mail's label.
     */
    private List<String> labelsOf(String... names) {
        List<String> labels = new ArrayList<>();
        for (String name : names) {
            labels.add(app("com.example." + name).getLabel());
        }
        return labels;
    }

    /**
     * Each child of an app row is a TextView, read in screen order.
     */
    private static List<String> labels(Activity activity, int rowId) {
        ViewGroup row = activity.findViewById(rowId);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            labels.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private static View item(RecyclerView list, int position) {
        // Needs the list bound first; a position with no holder makes this throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Saves a contact list holding just this one entry, built from the given name, id and number.
     */
    private void storeContact(String name, String id, String number) {
        SerializedFavContact contacts = new SerializedFavContact();
        contacts.sefavcontact.add(new ContactContainer(name, id, null, true, number, null, null));
        SerializedFileStore.saveFavContacts(contacts, context);
    }

    @Test
    public void homePageShowsTopAppsFavouritesAndContacts() {
        SerializeFavApps fav = new SerializeFavApps();
        fav.sefavApp.add(app("com.example.weather"));
        fav.sefavApp.add(app("com.example.notes"));
        SerializedFileStore.saveFavApps(fav, context);
        storeContact("Alice Smith", "1", "+15550101");

        Launcher launcher = start();

        // The top row shows the first six apps of the sorted list.
        assertEquals(labelsOf("browser", "camera", "chess", "mail", "music", "notes"),
                labels(launcher, R.id.quick_top_apps));
        // Favourites keep their stored order, weather before notes, not sorted order.
        assertEquals(labelsOf("weather", "notes"), labels(launcher, R.id.quick_fav_apps));
        RecyclerView contacts = launcher.findViewById(R.id.quick_fav_contacts);
        // The stored contact plus a trailing "Add" entry.
        assertEquals(2, contacts.getAdapter().getItemCount());
        assertEquals("Add", ((TextView) item(contacts, 1).findViewById(R.id.app_name_new_install)).getText());

        // Tapping a contact opens the dialler (ACTION_DIAL, not a direct call) with a tel: URI of
        // the stored number.
        item(contacts, 0).performClick();
        Intent dial = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+15550101"), dial.getData());
    }

    @Test
    public void partsSwitchedOffStayHidden() {
        SerializeFavApps fav = new SerializeFavApps();
        fav.sefavApp.add(app("com.example.notes"));
        SerializedFileStore.saveFavApps(fav, context);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.quick_fav_key), false)
                .putBoolean(context.getString(R.string.quick_fav_contact_key), false)
                .commit();

        Launcher launcher = start();

        // Parts switched off are GONE, while the top row is unaffected and still shows six apps.
        assertEquals(View.GONE, launcher.findViewById(R.id.quick_fav_apps).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.quick_fav_contacts).getVisibility());
        assertEquals(6, labels(launcher, R.id.quick_top_apps).size());
    }

    @Test
    public void tappedAppStartsAndShowsAmongLastUsed() {
        // The controller is kept so the test can send the activity through a full stop and return.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Launcher launcher = controller.get();
        ((ViewGroup) launcher.findViewById(R.id.quick_top_apps)).getChildAt(3).performClick();

        // Child 3 of the top row is mail.
        assertEquals("com.example.mail", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // Returning through restart makes the Launcher rebuild the last-used row, which now shows
        // the app just started.
        controller.pause().stop().restart().start().resume();
        assertEquals(labelsOf("mail"), labels(launcher, R.id.quick_last_apps));
    }

    @Test
    public void addEntryPicksAndStoresContact() {
        Launcher launcher = start();
        RecyclerView contacts = launcher.findViewById(R.id.quick_fav_contacts);
        // With no stored contacts, item 0 is the "Add" entry, which starts a contact pick for a
        // result.
        item(contacts, 0).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Hands back a phone-data URI with id 2; the Launcher reads the contact's name and number
        // for it and stores them, and the list again has two entries, the contact plus "Add".
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "2")));

        ContactContainer stored = SerializedFileStore.loadFavContacts(context).sefavcontact.get(0);
        assertEquals("Albert Jones", stored.getName());
        assertEquals("+15550102", stored.getNumber());
        assertEquals(2, contacts.getAdapter().getItemCount());
    }

    @Test
    public void longPressRemovesFavouriteContact() {
        storeContact("Bob Brown", "3", "+15550103");
        Launcher launcher = start();
        RecyclerView contacts = launcher.findViewById(R.id.quick_fav_contacts);

        // A long press removes the contact from the store and from the list, leaving only the
        // "Add" entry.
        item(contacts, 0).performLongClick();

        assertTrue(SerializedFileStore.loadFavContacts(context).sefavcontact.isEmpty());
        assertEquals(1, contacts.getAdapter().getItemCount());
    }

    @Test
    public void longPressOnAppListsItsShortcuts() throws Exception {
        // The shortcut belongs to mail through mail's package context and is registered as dynamic
        // on the shadow LauncherApps, so a long press on mail lists exactly this one.
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context.createPackageContext("com.example.mail", 0), "compose")
                .setShortLabel("Compose").setIntent(new Intent(Intent.ACTION_SEND)).build();
        shadowOf(context.getSystemService(LauncherApps.class)).addDynamicShortcut(shortcut);
        Launcher launcher = start();

        ((ViewGroup) launcher.findViewById(R.id.quick_top_apps)).getChildAt(3).performLongClick();

        RecyclerView shortcuts = launcher.findViewById(R.id.quick_shortcuts);
        assertEquals(View.VISIBLE, shortcuts.getVisibility());
        assertEquals(1, shortcuts.getAdapter().getItemCount());
    }

    @Test
    public void everyPartSwitchedOnCanBeScrolledTo() throws Exception {
        SerializeFavApps fav = new SerializeFavApps();
        fav.sefavApp.add(app("com.example.weather"));
        SerializedFileStore.saveFavApps(fav, context);
        SerialRecentApp recent = new SerialRecentApp();
        recent.seRecentApp.add(app("com.example.notes"));
        SerializedFileStore.saveRecentApps(recent, context);
        storeContact("Alice Smith", "1", "+15550101");
        shadowOf(context.getSystemService(LauncherApps.class)).addDynamicShortcut(new ShortcutInfo.Builder(
                context.createPackageContext("com.example.mail", 0), "compose").setShortLabel("Compose")
                .setIntent(new Intent(Intent.ACTION_SEND)).build());
        Launcher launcher = start();
        ((ViewGroup) launcher.findViewById(R.id.quick_top_apps)).getChildAt(3).performLongClick();

        // Each part is brought on screen in turn; the 100 ms advance lets the previous scroll
        // settle, and the part must then be visible over its full height.
        for (int id : new int[]{R.id.quick_top_apps, R.id.quick_fav_apps, R.id.quick_last_apps,
                R.id.quick_fav_contacts, R.id.quick_shortcuts}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View part = launcher.findViewById(id);
            part.requestRectangleOnScreen(new Rect(0, 0, part.getWidth(), part.getHeight()), true);
            Rect shown = new Rect();
            assertTrue(part.getGlobalVisibleRect(shown));
            assertEquals(part.getHeight(), shown.height());
        }
    }

    @Test
    public void newVideoShowsFirstAmongRecentVideos() throws Exception {
        Launcher launcher = start();
        // A real file VID_4.mp4 is made by copying VID_1, then registered through MediaStandIn;
        // the 3 s advance lets the panel notice the new row and reload.
        File dir = new File(context.getCacheDir(), "DCIM");
        File video = new File(dir, "VID_4.mp4");
        Files.copy(new File(dir, "VID_1.mp4").toPath(), video.toPath());
        MediaStandIn.add(context, "video", video, 1_700_000_200L, 5_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        VideoAdapter videos = (VideoAdapter) ((RecyclerView) launcher.findViewById(R.id.recycle_recent_video)).getAdapter();
        // Three existing videos plus the new one, with the new one sorted first.
        assertEquals(4, videos.getItemCount());
        assertTrue(videos.videos.get(0).getPhotoPath().endsWith("VID_4.mp4"));
    }

    @Test
    public void deletedMediaLeaveTheListsAndANewVideoStartsThemAgain() throws Exception {
        Launcher launcher = start();
        File dir = new File(context.getCacheDir(), "DCIM");
        File video = new File(dir, "VID_4.mp4");
        Files.copy(new File(dir, "VID_1.mp4").toPath(), video.toPath());
        // Image 7 loses both its file and its MediaStore row, and all three videos lose theirs, so
        // the lists must drop what is gone.
        assertTrue(new File(dir, "IMG_7.png").delete());
        context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), null, null);
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(dir, "VID_" + i + ".mp4").delete());
        }
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        PhotoAdapter photos = (PhotoAdapter) ((RecyclerView) launcher.findViewById(R.id.recycle_recent_photo)).getAdapter();
        // Photos fall from six to five with IMG_6 now newest, and the video list is empty.
        assertEquals(5, photos.getItemCount());
        assertTrue(photos.photos.get(0).getPhotoPath().endsWith("IMG_6.png"));
        RecyclerView videoList = launcher.findViewById(R.id.recycle_recent_video);
        assertEquals(0, videoList.getAdapter().getItemCount());

        // Adding a video after the list emptied must fill it again, with just that video.
        MediaStandIn.add(context, "video", video, 1_700_000_200L, 5_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, videoList.getAdapter().getItemCount());
        assertTrue(((VideoAdapter) videoList.getAdapter()).videos.get(0).getPhotoPath().endsWith("VID_4.mp4"));
    }

    @Test
    public void recentMediaShowsNewestAndOpensViewer() {
        Launcher launcher = start();
        RecyclerView photos = launcher.findViewById(R.id.recycle_recent_photo);
        PhotoAdapter adapter = (PhotoAdapter) photos.getAdapter();
        // Six photos, newest first from IMG_7 down to IMG_2, and three videos with VID_3 newest.
        assertEquals(6, adapter.getItemCount());
        assertTrue(adapter.photos.get(0).getPhotoPath().endsWith("IMG_7.png"));
        assertTrue(adapter.photos.get(5).getPhotoPath().endsWith("IMG_2.png"));
        VideoAdapter videos = (VideoAdapter) ((RecyclerView) launcher.findViewById(R.id.recycle_recent_video)).getAdapter();
        assertEquals(3, videos.getItemCount());
        assertTrue(videos.videos.get(0).getPhotoPath().endsWith("VID_3.mp4"));

        // Tapping the newest photo opens its images content URI, id 7, with ACTION_VIEW.
        item(photos, 0).performClick();
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), view.getData());
    }

    @Test
    public void longPressOnPhotoShowsPopupWhoseSendShares() {
        Launcher launcher = start();
        RecyclerView photos = launcher.findViewById(R.id.recycle_recent_photo);
        // A long press shows a PopupWindow; its send entry dismisses it and starts a chooser
        // wrapping ACTION_SEND, with the photo's content URI as EXTRA_STREAM.
        item(photos, 0).performLongClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.send_lay).performClick();

        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
