// Device stand-in: Robolectric runs this in place of LauncherApplication (its "Test" + name rule) and,
// before the app starts, gives the device what Robolectric lacks: a few launchable apps (PackageManager
// and LauncherApps), a contacts provider and a media provider with images and videos.
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.os.UserHandle;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

public class TestLauncherApplication extends LauncherApplication {
    /** package, label, icon colour of each launchable app on the device */
    static final Object[][] APPS = {
            {"com.example.mail", "Mail", Color.rgb(0xE5, 0x39, 0x35)},
            {"com.example.camera", "Camera", Color.rgb(0x1E, 0x88, 0xE5)},
            {"com.example.chess", "Chess", Color.rgb(0x43, 0xA0, 0x47)},
            {"com.example.notes", "Notes", Color.rgb(0xFB, 0xC0, 0x2D)},
            {"com.example.music", "Music", Color.rgb(0x8E, 0x24, 0xAA)},
            {"com.example.phone", "Phone", Color.rgb(0x00, 0x89, 0x7B)},
            {"com.example.browser", "Browser", Color.rgb(0xF4, 0x51, 0x1E)},
            {"com.example.weather", "Weather", Color.rgb(0x54, 0x6E, 0x7A)},
    };

    @Override
    public void onCreate() {
        for (Object[] app : APPS) {
            installApp(this, (String) app[0], (String) app[1], (Integer) app[2]);
        }
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        addMedia(this);
        super.onCreate();
    }

    /** Installs a package with one launchable activity, <package>.MainActivity, as PackageManager and LauncherApps see it. */
    static LauncherActivityInfo installApp(Context context, String packageName, String label, int color) {
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.enabled = true;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = component.getClassName();
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.enabled = true;
        activity.applicationInfo = packageInfo.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new BitmapDrawable(context.getResources(), icon));
        shadowOf(context.getPackageManager()).setUnbadgedApplicationIcon(packageName, new BitmapDrawable(context.getResources(), icon));

        UserHandle user = Process.myUserHandle();
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1f, 0L), user)));
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        shadowOf(launcherApps).addActivity(user, info);
        return info;
    }

    private static void addMedia(Context context) {
        File dir = new File(context.getCacheDir(), "DCIM");
        dir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY};
        for (int i = 0; i < colors.length; i++) {
            File image = new File(dir, "IMG_" + (i + 1) + ".png");
            writeImage(image, colors[i]);
            MediaStandIn.add(context, "images", image, 1_700_000_000L + i, 0);
        }
        for (int i = 0; i < 3; i++) {
            File video = new File(dir, "VID_" + (i + 1) + ".mp4");
            // The .mp4 files hold PNG bytes, so unlike media on a real device they cannot be
            // decoded as video.
            writeImage(video, colors[i]);
            MediaStandIn.add(context, "video", video, 1_700_000_100L + i, 15_000L * (i + 1));
        }
        ContactsStandIn.add(context, "Alice Smith", "+15550101");
        ContactsStandIn.add(context, "Albert Jones", "+15550102");
        ContactsStandIn.add(context, "Bob Brown", "+15550103");
        ContactsStandIn.add(context, "Carol White", "+15550104");
    }

    private static void writeImage(File file, int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
