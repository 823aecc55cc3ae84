/*
 * Builds each launcher activity's icon bitmap once and then reuses it for that component. On a
 * miss, getIcon resolves the activity through LauncherApps for the given user. If nothing
 * resolves, it falls back to the package manager's default activity icon. It then shapes the
 * drawable, turns it into a bitmap and stores it.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.HashMap;

/**
 * Icon bitmaps of launcher activities, shaped per the icon-shape setting, kept per component.
 */
public class IconCache {
    private final Context context;
    /**
     * Keyed by component only, so the same component asked for under a second user gets the bitmap
     * cached for the first.
     */
    private final HashMap<ComponentName, Bitmap> cache = new HashMap<>();

    public IconCache(Context context) {
        // The application context keeps the cache from holding on to whichever activity created
        // it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized because the map is a plain HashMap; on a miss the resolve, shape and store work
     * all runs while holding the lock.
     */
    public synchronized Bitmap getIcon(Intent intent, UserHandle user) {
        ComponentName component = intent.getComponent();
        Bitmap icon = cache.get(component);
        if (icon == null) {
            LauncherActivityInfo info = ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                    .resolveActivity(intent, user);
            Drawable drawable = info != null ? info.getIcon(0)
                    : context.getPackageManager().getDefaultActivityIcon();
            icon = CategoryUtils.createIcon(ApplicationInfo.applyShape(context, drawable), context);
            cache.put(component, icon);
        }
        return icon;
    }
}
