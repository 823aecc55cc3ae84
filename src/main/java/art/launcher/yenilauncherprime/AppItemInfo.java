/*
 * A launchable item whose intent, component and user are transient, so Java serialization skips
 * them and a subclass must rebuild them after reading.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

/**
 * An app item that starts an activity through its intent.
 */
public class AppItemInfo extends ItemInfo {
    private static final long serialVersionUID = 1L;

    public transient Intent intent;
    public transient ComponentName componentName;
    public transient UserHandle user;
    public CharSequence contentDescription;

    /**
     * Looked up by intent and user on each call rather than kept on the item.
     */
    public Bitmap getIcon(IconCache iconCache) {
        return iconCache.getIcon(intent, user);
    }
}
