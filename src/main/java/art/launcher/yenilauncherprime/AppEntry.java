/*
 * Extends the shared item record with the Android component it identifies.
 */
package art.launcher.yenilauncherprime;

import android.content.ComponentName;

class AppEntry extends ItemInfo {
    ComponentName componentName;
}
