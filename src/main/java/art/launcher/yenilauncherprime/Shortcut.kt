/*
 * Holds one shortcut's id, package and label text, along with the ShortcutInfo used for icon
 * loading.
 */
package art.launcher.yenilauncherprime

import android.content.pm.ShortcutInfo

data class Shortcut (
    val id: String,
    val packageName: String,
    val label: String,
    val shortcutInfo: ShortcutInfo)
