/*
 * Drives the launcher's search page under Robolectric with native graphics. Each test calls start
 * to grant or withhold the contacts permission and build the Launcher, then type to open and fill
 * the SearchView, and reads results back from the app and contact RecyclerViews' attached
 * children. Matches arrive asynchronously, so every step is followed by idle, which alternates
 * virtual main-looper time with short real sleeps. Started activities and permission requests are
 * read from the activity's shadow, whose queue start empties first.
 */
package art.launcher.yenilauncherprime;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's search page on the device stand-in: apps Camera, Chess, Mail, Music, ...;
 * contacts Alice Smith, Albert Jones, Bob Brown, Carol White.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SearchTest {
    /**
     * The Robolectric application; permissions granted on its shadow before start are what the
     * Launcher sees when it is created.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Launcher launcher;
    private SearchFargmentHome page;

    /**
     * Must run once per test before any other helper, since launcher and page stay null until it
     * does; the grant happens before the activity is built so the page's first permission check
     * already sees it.
     */
    private void start(boolean contactsGranted) {
        if (contactsGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        page = launcher.findViewById(R.id.search_page);
        idle();
        // Drops activities started during setup, so getNextStartedActivity later returns the
        // test's own launches first.
        shadowOf(launcher).clearNextStartedActivities();
    }

    /** Taps the search icon (CrossIconView opens the SearchView when its animation ends), then types. */
    private void type(String query) {
        SearchView searchView = page.findViewById(R.id.search_view);
        // Only the first type call of a test taps the icon; later calls find the view visible and
        // just replace the query.
        if (searchView.getVisibility() != View.VISIBLE) {
            View icon = page.findViewById(R.id.search_icon);
            // Draws the icon once before the click, into a bitmap sized to the icon; createBitmap
            // throws if the icon has not been laid out to a non-zero size.
            icon.draw(new Canvas(Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888)));
            icon.performClick();
            idle();
            assertEquals(View.VISIBLE, searchView.getVisibility());
        }
        // With false nothing is submitted, so only the text-change path filters.
        searchView.setQuery(query, false);
        idle();
    }

    /** Filter results come from the filter's worker thread through the main looper. */
    private void idle() {
        // 25 rounds of 20 ms looper time plus 5 ms real sleep: about 500 ms of virtual time and at
        // least 125 ms of wall time for the worker thread to post back.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than silently shortening the wait.
                throw new AssertionError(e);
            }
        }
    }

    private RecyclerView apps() {
        return page.findViewById(R.id.recy);
    }

    private RecyclerView contacts() {
        return page.findViewById(R.id.recy_contact);
    }

    /**
     * Lists only attached children, so this is what is laid out, not the adapter's full count;
     * each row's tag must be the ApplicationInfo it shows.
     */
    private List<String> shownApps() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < apps().getChildCount(); i++) {
            titles.add(((ApplicationInfo) apps().getChildAt(i).getTag()).getTitle());
        }
        return titles;
    }

    private String contactName(int i) {
        return ((TextView) contacts().getChildAt(i).findViewById(R.id.contactname)).getText().toString();
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void typingPrefixShowsMatchesAndTappingAppStartsIt() {
        start(true);
        // With the fixture data, "c" matches Camera and Chess by prefix, and only Carol White
        // among contacts.
        type("c");

        assertEquals(View.VISIBLE, visibility(R.id.ser_apps_layout));
        assertEquals(Arrays.asList("Camera", "Chess"), shownApps());
        assertEquals(View.VISIBLE, visibility(R.id.ser_contact_layout));
        assertEquals(1, contacts().getAdapter().getItemCount());
        assertEquals("Carol White", contactName(0));
        assertEquals(View.GONE, visibility(R.id.no_permission_contact_serach));

        // Child 1 is Chess, per the order asserted above.
        apps().getChildAt(1).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.chess", started.getComponent().getPackageName());
        assertTrue(Launcher.launchedFromSearch);
    }

    @Test
    public void atMostEightAppsAndFiveContacts() {
        for (int i = 0; i < 10; i++) {
            TestLauncherApplication.installApp(app, "com.example.map" + i, "Map " + i, Color.BLACK);
            ContactsStandIn.add(app, "Dan " + i, "+1555020" + i);
        }
        start(true);
        type("m");
        assertEquals(8, apps().getAdapter().getItemCount());
        type("d");
        assertEquals(5, contacts().getAdapter().getItemCount());
        // The cap must still keep Dan 0, the first one added, in first place.
        assertEquals("Dan 0", contactName(0));
    }

    @Test
    public void playStoreAndWebRowsSendTheQuery() {
        start(true);
        type("chess");
        // The row label quotes the current query, so it has to follow every text change.
        assertEquals("Search web for \"chess\"", ((TextView) page.findViewById(R.id.sea_web_txt)).getText().toString());

        page.findViewById(R.id.search_web).performClick();
        // The web row sends ACTION_VIEW with a search address whose q parameter carries the query.
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://google.com/search?q=chess", web.getDataString());

        page.findViewById(R.id.search_playstore).performClick();
        assertEquals("market://search?q=chess", shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void unmatchedQueryHidesSectionsAndEmptyQueryKeepsResults() {
        start(true);
        type("c");
        // Clearing the box is not a new search: the previous matches and the Play Store label
        // quoting "c" stay.
        type("");
        assertEquals(Arrays.asList("Camera", "Chess"), shownApps());
        assertEquals("Search playstore for \"c\"", ((TextView) page.findViewById(R.id.sea_play_txt)).getText().toString());

        // A query with no matches hides both sections entirely while the web row still echoes it.
        type("zq");
        assertEquals(View.GONE, visibility(R.id.ser_apps_layout));
        assertEquals(View.GONE, visibility(R.id.ser_contact_layout));
        assertEquals("Search web for \"zq\"", ((TextView) page.findViewById(R.id.sea_web_txt)).getText().toString());
    }

    @Test
    public void contactMessageAndCallButtons() {
        start(true);
        type("bo");
        // With "bo" only Bob Brown matches, so child 0 is his row.
        View bob = contacts().getChildAt(0);

        bob.findViewById(R.id.message_view).performClick();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The messaging intent travels inside the chooser as EXTRA_INTENT.
        Intent message = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:+15550103", message.getDataString());

        // Without CALL_PHONE the tap only asks for it.
        bob.findViewById(R.id.call_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // The request asks for CALL_PHONE alone, under the code the test expects.
        assertEquals(2020, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // No dial intent may be queued without the permission; a null next intent also passes.
        assertFalse(next != null && Intent.ACTION_DIAL.equals(next.getAction()));

        // Granting on the shadow is enough for the next tap; no permission result callback is
        // delivered here.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        bob.findViewById(R.id.call_button).performClick();
        Intent dial = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550103", dial.getDataString());
    }

    @Test
    public void withoutContactsPermissionTheRowAsksForItAndContactsLoadOnGrant() {
        start(false);
        // With READ_CONTACTS withheld, the contacts section shows a row that asks for it instead
        // of results.
        assertEquals(View.VISIBLE, visibility(R.id.no_permission_contact_serach));

        page.findViewById(R.id.no_permission_contact_serach).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not call back on its own, so the test grants first and then feeds the
        // result to the launcher with the request's own code.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, visibility(R.id.no_permission_contact_serach));
        type("al");
        // "al" matches Alice Smith and Albert Jones, with Albert listed first.
        assertEquals(2, contacts().getAdapter().getItemCount());
        assertEquals("Albert Jones", contactName(0));
    }
}
