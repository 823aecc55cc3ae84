/*
 * Tests the app picker activities (favourites, hidden apps behind a PIN, category choice) and the
 * PIN screen they start. open() builds an activity with an optional intent and idles the main
 * looper; because setUp makes AsyncTasks run inline, the app list is loaded by the time open
 * returns. rows() and tapRow() lay the list out 4000 px tall so every row is bound as a child,
 * chosenCount() reads the second list of chosen apps, and pressSelect() submits and idles. The
 * hide-app test is one chain: set a PIN, reopen locked, fail and pass the PIN, then hide an app
 * and check the shared app list.
 */
package art.launcher.yenilauncherprime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// App labels come from LauncherActivityInfo.getLabel, which needs real text measuring.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The pickers load their lists in an AsyncTask: run it at once, results on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume; idling afterwards lets results posted by the list
        // loader reach the adapters.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView laidOut(Activity activity, int id, int height) {
        RecyclerView list = activity.findViewById(id);
        // The list is 480 px wide with the given height: 4000 binds all eight rows, 400 fits the
        // chosen grid, and 60 leaves only the top of the list bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /** The labels of the rows shown, with a leading "+" for checked ones. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = laidOut(activity, R.id.hrecyclerView, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.app_select_label)).getText().toString();
            rows.add((((CheckBox) row.findViewById(R.id.app_select_check)).isChecked() ? "+" : "") + label);
        }
        return rows;
    }

    private static void tapRow(Activity activity, String label) {
        // Laid out again on every call, so checkbox changes from earlier taps are rebound before
        // the search; a label with no bound row fails with an AssertionError.
        RecyclerView list = laidOut(activity, R.id.hrecyclerView, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.app_select_label)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static int chosenCount(Activity activity) {
        // The second list holds one entry per chosen app, so its adapter size is the number
        // chosen.
        return ((RecyclerView) activity.findViewById(R.id.hiddenrecyclerView)).getAdapter().getItemCount();
    }

    private static void pressSelect(Activity activity) {
        activity.findViewById(R.id.hbtnGetSelected).performClick();
        // Idling lets any work posted by the click, such as saving and finishing, finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesAreStoredReturnedAndShownCheckedAgain() {
        FavoriteAppsActivity picker = open(FavoriteAppsActivity.class, null);
        // Listed by label, as in the drawer (installed in another order).
        assertEquals(Arrays.asList("Browser", "Camera", "Chess", "Mail", "Music", "Notes", "Phone", "Weather"), rows(picker));

        // Two taps add Mail then Chess; the stored order is not relied on, which is why the stored
        // names are sorted below.
        tapRow(picker, "Mail");
        tapRow(picker, "Chess");
        assertEquals(2, chosenCount(picker));
        pressSelect(picker);

        // A submitted picker finishes with RESULT_OK.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> stored = new ArrayList<>();
        for (ApplicationInfo app : SerializedFileStore.loadFavApps(context).sefavApp) {
            stored.add(app.getPackageName());
        }
        Collections.sort(stored);
        assertEquals(Arrays.asList("com.example.chess", "com.example.mail"), stored);

        // A fresh picker must load the stored favourites, show them checked and count them as
        // chosen again.
        FavoriteAppsActivity again = open(FavoriteAppsActivity.class, null);
        List<String> rows = rows(again);
        assertTrue(rows.contains("+Mail") && rows.contains("+Chess") && rows.contains("Camera"));
        assertEquals(2, chosenCount(again));
    }

    @Test
    public void tappingAChosenAppUnchecksIt() {
        FavoriteAppsActivity picker = open(FavoriteAppsActivity.class, null);
        tapRow(picker, "Notes");
        RecyclerView grid = laidOut(picker, R.id.hiddenrecyclerView, 400);
        // Tapping the chosen entry in the grid takes the app back out: the count returns to 0 and
        // the row loses its "+".
        grid.getChildAt(0).performClick();

        assertEquals(0, chosenCount(picker));
        assertTrue(rows(picker).contains("Notes"));
    }

    @Test
    public void sideBarLetterScrollsToTheFirstAppWithIt() {
        FavoriteAppsActivity picker = open(FavoriteAppsActivity.class, null);
        // Called only to lay the list out before the side bar scrolls it.
        rows(picker);
        WaveSideBarView sideBar = picker.findViewById(R.id.side_bar_lock);
        sideBar.layout(0, 0, 24, 260);
        // 26 letters over 260 px: "P" is the 16th, y 155.
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN in the middle of the 24 px bar is enough to pick the letter; no move
        // or up event follows.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 155, 0));

        // At 60 px only the top rows are bound, so child 0 is the row scrolled to the top, which
        // must be Phone, the first app starting with P.
        RecyclerView list = laidOut(picker, R.id.hrecyclerView, 60);
        assertEquals("Phone", ((TextView) list.getChildAt(0).findViewById(R.id.app_select_label)).getText().toString());
    }

    private static CustomPinActivity pinScreen(Activity from, int type) {
        // The PIN screen is built from the very intent the caller started, so it sees the "type"
        // extra checked here.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CustomPinActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getIntExtra("type", -1));
        return Robolectric.buildActivity(CustomPinActivity.class, started).setup().get();
    }

    private static void enterPin(CustomPinActivity pin, String digits) {
        // The content view's first child holds the fields and buttons; every EditText gets the
        // digits and every Button is clicked in child order, so a field must come before its
        // button for the click to see the digits.
        ViewGroup layout = (ViewGroup) ((ViewGroup) pin.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText(digits);
            } else if (view instanceof Button) {
                view.performClick();
            }
        }
    }

    @Test
    public void hideScreenSetsAPinThenAsksForIt() {
        HideAppActivity hide = open(HideAppActivity.class, null);
        // peek leaves the intent queued, so pinScreen can still pop the same intent; the hide
        // screen asks for a result with request code 11.
        ShadowActivity.IntentForResult first = shadowOf(hide).peekNextStartedActivityForResult();
        assertEquals(11, first.requestCode);
        // Type 0 is the first visit: the first entry keeps the screen open for a repeat, and only
        // the matching second entry finishes it with RESULT_OK.
        CustomPinActivity setPin = pinScreen(hide, 0);
        enterPin(setPin, "1234");
        assertFalse(setPin.isFinishing());
        enterPin(setPin, "1234");
        assertTrue(setPin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setPin).getResultCode());

        HideAppActivity locked = open(HideAppActivity.class, null);
        // Once a PIN exists, reopening the hide screen starts the PIN screen with type 4.
        CustomPinActivity unlock = pinScreen(locked, 4);
        enterPin(unlock, "9999");
        assertFalse(unlock.isFinishing());
        // A wrong PIN keeps the screen open and isUnlocked still reports false.
        assertFalse(d.c.a.a.a.m.e_2.c().b().isUnlocked());
        enterPin(unlock, "1234");
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

        // With the lock open, hiding Chess marks the live app hidden.
        assertEquals(Arrays.asList("Browser", "Camera", "Chess", "Mail", "Music", "Notes", "Phone", "Weather"), rows(locked));
        // The rows are read from the same hide screen that requested the PIN, now unlocked.
        tapRow(locked, "Chess");
        pressSelect(locked);
        assertEquals(Activity.RESULT_OK, shadowOf(locked).getResultCode());
        // In the shared app list only chess is hidden; every other app stays visible.
        for (ApplicationInfo app : ((LauncherApplication) context).getAppListManager().allApps) {
            assertEquals(app.getPackageName().equals("com.example.chess"), app.isHidden());
        }
        // A hidden app also drops out of the favourites picker.
        assertFalse(rows(open(FavoriteAppsActivity.class, null)).contains("Chess"));
    }

    @Test
    public void leavingThePinScreenWithoutThePinClosesTheHiddenApps() {
        // The PIN "1234" is stored through setPasscode beforehand, so the hide screen opens
        // straight into the type 4 unlock step without the set-PIN flow.
        d.c.a.a.a.m.e_2.init(context);
        d.c.a.a.a.m.e_2.c().b().setPasscode("1234", CustomPinActivity.class);
        HideAppActivity locked = open(HideAppActivity.class, null);
        Intent unlock = shadowOf(locked).getNextStartedActivity();
        assertEquals(4, unlock.getIntExtra("type", -1));

        // A cancelled result from the PIN screen must close the hide screen, so the hidden apps
        // are never listed.
        shadowOf(locked).receiveResult(unlock, Activity.RESULT_CANCELED, null);
        assertTrue(locked.isFinishing());
    }

    @Test
    public void categoryChoiceMovesAppsBetweenCategories() {
        LauncherApplication app = (LauncherApplication) context;
        // Chess starts in the games list.
        assertTrue(app.getModel().getGamesApps(context).contains("com.example.chess"));

        CategoryselAppActivity picker = open(CategoryselAppActivity.class,
                new Intent(context, CategoryselAppActivity.class).putExtra("categ", 1));
        // Category 1 lists every app with Notes already checked, since it is filed there.
        assertEquals(Arrays.asList("Browser", "Camera", "Chess", "Mail", "Music", "+Notes", "Phone", "Weather"), rows(picker));
        tapRow(picker, "Chess");
        pressSelect(picker);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Submitting moves chess: it joins notes in the tools list and leaves the games list.
        assertTrue(app.getModel().getToolsApps(context).containsAll(Arrays.asList("com.example.chess", "com.example.notes")));
        assertFalse(app.getModel().getGamesApps(context).contains("com.example.chess"));
        // A reopened picker for the same category shows Chess checked.
        assertTrue(rows(open(CategoryselAppActivity.class,
                new Intent(context, CategoryselAppActivity.class).putExtra("categ", 1))).contains("+Chess"));
    }
}
