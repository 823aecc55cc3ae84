package art.launcher.yenilauncherprime;

import java.io.Serializable;

/**
 * One stored quick shortcut entry of QuickShortcutSerializableData.
 */
class ShortcutPac implements Serializable {
}
