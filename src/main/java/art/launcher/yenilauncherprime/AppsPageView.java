/*
 * Wraps an AppsRecyclerView that fills the page. The adapter receives a copy of the initial list
 * and the paged view for icon events, and setApps swaps the list and rebinds every row.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawer page: its apps in a grid of the drawer's column count, bound by AppsAdapter.
 */
public class AppsPageView extends FrameLayout {
    public AppsRecyclerView appsRecyclerView;
    final AppsAdapter adapter;

    public AppsPageView(Context context, List<ApplicationInfo> apps, AppsCustomizePagedView pagedView) {
        super(context);
        appsRecyclerView = new AppsRecyclerView(context);
        // The column count is read only here, so a changed setting needs a new page.
        appsRecyclerView.setLayoutManager(new SafeGridLayoutManager(context, LauncherPreferences.getDrawerColumns()));
        // Copied, so later changes to the caller's list do not show until setApps runs.
        adapter = new AppsAdapter(new ArrayList<>(apps), context, pagedView);
        appsRecyclerView.setAdapter(adapter);
        addView(appsRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void setApps(List<ApplicationInfo> apps) {
        adapter.setApps(apps);
        adapter.notifyDataSetChanged();
    }
}
