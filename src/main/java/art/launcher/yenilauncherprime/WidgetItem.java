/*
 * Describes an app widget entry: its provider info and component, host view, widget id (-1 until
 * set), and an optional provider class name and configuration data.
 */
package art.launcher.yenilauncherprime;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;
import android.os.Parcelable;

class WidgetItem extends AppEntry {
    AppWidgetProviderInfo providerInfo;
    AppWidgetHostView hostView;
    int appWidgetId = -1;
    String providerClassName;
    Parcelable configData;
    Bundle extras = null;

    public WidgetItem(AppWidgetProviderInfo providerInfo_, String providerClassName_, Parcelable configData_) {
        itemType = LauncherProvider.ITEM_TYPE_APPWIDGET;
        providerInfo = providerInfo_;
        componentName = providerInfo.provider;
        // The class name and configuration are kept only as a pair; if either is null, both fields
        // stay null.
        if (providerClassName_ != null && configData_ != null) {
            providerClassName = providerClassName_;
            configData = configData_;
        }
    }

    /**
     * Shares provider info, host view and configuration with the source by reference; only extras
     * is cloned, and Bundle.clone is shallow.
     */
    public WidgetItem(WidgetItem info) {
        providerInfo = info.providerInfo;
        hostView = info.hostView;
        appWidgetId = info.appWidgetId;
        providerClassName = info.providerClassName;
        configData = info.configData;
        componentName = info.componentName;
        itemType = info.itemType;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        extras = info.extras != null ? (Bundle) info.extras.clone() : null;
    }

    @Override
    public String toString() {
        return "Widget: " + componentName.toShortString();
    }
}
