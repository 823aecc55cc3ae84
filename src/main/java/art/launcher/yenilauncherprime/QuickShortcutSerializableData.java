/*
 * Serializable holder for a list of ShortcutPac entries, created empty so callers can add to it
 * directly.
 */
package art.launcher.yenilauncherprime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuickShortcutSerializableData implements Serializable {
    List<ShortcutPac> apps;
    public QuickShortcutSerializableData() {
        apps = new ArrayList<>();
    }
}
