/*
 * Widget host that creates a LauncherWidgetView for every widget. It hands the launcher a fresh
 * provider list when providers change, and drops its created views whenever it stops listening.
 */
package art.launcher.yenilauncherprime;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherWidgetHost extends AppWidgetHost {
    Launcher launcher;


    public LauncherWidgetHost(Launcher launcher, int hostId) {
        super(launcher.getApplicationContext(), hostId);
        this.launcher = launcher;
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherWidgetView(context);
    }

    @Override
    protected void onProvidersChanged() {
        launcher.updateProviders(ItemTagUtils.getWidgetProviders(launcher));
    }

    @Override
    public void stopListening() {
        super.stopListening();
        // Clears the host's views after stopping, so new views are created the next time widgets
        // are shown.
        clearViews();
    }
}
