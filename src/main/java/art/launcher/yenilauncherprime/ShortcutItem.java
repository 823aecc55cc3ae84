/*
 * Wraps an ActivityInfo as an AppEntry whose text form is "Shortcut: " plus its package name.
 */
package art.launcher.yenilauncherprime;

import android.content.pm.ActivityInfo;

class ShortcutItem extends AppEntry {
    ActivityInfo activityInfo;

    public ShortcutItem(ActivityInfo info) {
        activityInfo = info;
    }

    @Override
    public String toString() {
        return "Shortcut: " + activityInfo.packageName;
    }
}
