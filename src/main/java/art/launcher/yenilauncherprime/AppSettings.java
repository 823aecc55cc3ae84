/*
 * Keeps everything in static fields, so the values last for the process and every screen sees the
 * same ones. The dp helpers use the system display density rather than a context's resources, and
 * drawableToBitmap renders any drawable into a bitmap.
 */
package art.launcher.yenilauncherprime;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Flags the settings screens raise for the launcher, the paid-feature flags (set only by
 * PurchaseManager after a purchase) and dp conversions.
 */
public class AppSettings {
    public static boolean settingsChanged;
    public static boolean reloadDrawer;
    public static boolean reloadDesktop;
    public static boolean reloadDock;
    public static boolean reloadDockItems;
    public static boolean dockColumnsChanged;
    public static boolean launchListenerSettings;

    public static boolean featuresUnlocked;
    public static boolean desktopColorUnlocked;
    public static boolean drawerColorUnlocked;
    public static boolean folderColorUnlocked;
    public static boolean notificationColorUnlocked;
    public static boolean quickHomeUnlocked;

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp(int dp) {
        // Rounds to the nearest pixel: at density 2.625, dp(10) is 26.25 and returns 26.
        return Math.round(dp * density());
    }

    /**
     * Unrounded, for sizes drawn with float coordinates.
     */
    public static float dp(float dp) {
        return dp * density();
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap drawable's own bitmap is returned directly rather than redrawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colour drawables and shapes report -1 as their intrinsic size; clamping to 1 keeps
        // createBitmap from failing on a non-positive size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
