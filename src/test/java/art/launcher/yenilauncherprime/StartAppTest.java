/*
 * Starts one activity named by the activity system property, Launcher by default, lets it settle
 * and saves a PNG of its window. The class is found by joining this test's package name with the
 * property, so only activities in this package can be named. After setup the main looper is idled
 * in twenty rounds with real 100 ms sleeps, about two seconds for background loads to post
 * results, then the decor view is drawn onto a black bitmap and written under the screenshots
 * property.
 */
package art.launcher.yenilauncherprime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: brings the activity named by -Dactivity (default Launcher; CategoryselAppActivity
 * takes -Dcateg) to resumed on the device stand-in and writes a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartAppTest {
    @Test
    public void startsAndWritesScreenshot() throws Exception {
        String name = System.getProperty("activity", "Launcher");
        // asSubclass makes a name that is not an Activity fail before anything is built; an
        // unknown name fails with ClassNotFoundException.
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name)
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("categ", Integer.getInteger("categ", 0));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        for (int i = 0; i < 20; i++) { // lets background loads post their results
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity activity = controller.get();
        assertTrue(name + " is resumed", !activity.isFinishing());

        View root = activity.getWindow().getDecorView().getRootView();
        // Sized from the laid-out root; a zero dimension makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK); // the launcher's window is see-through, over the wallpaper
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshots", "target/screenshots"), name + ".png");
        // mkdirs creates the folders when needed; its result is not checked, so an unwritable
        // location fails at the FileOutputStream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
