/*
 * Static helpers for launcher items. One guards that an item bound to an icon is an app or a
 * shortcut. The other asks AppWidgetManager for every installed widget provider.
 */
package art.launcher.yenilauncherprime;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import java.util.List;

/**
 * Checks of the items views carry, and the widget providers the widget list offers.
 */
public class ItemTagUtils {
    /**
     * An icon shows an app or a shortcut; any other item is a binding error.
     */
    static void checkItemInfo(ItemInfo info) {
        // Compares against LauncherProvider's application constant and the literal 1 for
        // shortcuts; a widget (4) or any other type throws.
        if (info.itemType != LauncherProvider.ITEM_TYPE_APPLICATION && info.itemType != 1) {
            throw new IllegalArgumentException("Not an app item: " + info.itemType);
        }
    }

    static List<AppWidgetProviderInfo> getWidgetProviders(Launcher launcher) {
        return AppWidgetManager.getInstance(launcher).getInstalledProviders();
    }
}
