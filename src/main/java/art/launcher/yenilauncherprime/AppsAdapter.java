/*
 * Feeds the app drawer grid by binding each ApplicationInfo in the apps list into a PagedViewIcon,
 * styled with drawer preferences that are read once in the constructor. Click, long-click, touch
 * and key events of every icon go to the owning AppsCustomizePagedView, while press callbacks come
 * back here and do nothing. refreshMatching walks the list with one reusable AppMatcher, marks
 * items found in the new badged set as changed, and reselects the bottom bar's current drawer tab
 * through the Launcher.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> implements PagedViewIcon.PressListener {
    /**
     * Shared with the caller, since the constructor stores the given list itself and setApps
     * empties and refills it in place.
     */
    public List<ApplicationInfo> apps;
    private AppsCustomizePagedView pagedView;
    private Launcher launcher;
    private boolean shadowEnabled;
    private boolean showLabels;
    private int textSize;
    private int iconSize;
    private int textColor;
    private boolean singleLine;
    AppsAdapter(List<ApplicationInfo> apps, Context context, AppsCustomizePagedView appsCustomizePagedView) {
        super();
        this.apps = apps;
        pagedView = appsCustomizePagedView;
        launcher = Launcher.getLauncher(context);
        // Settings are read only here, so preference changes made later reach the grid only
        // through a new adapter.
        loadSettings();
    }

    private void loadSettings() {
        iconSize = (int) LauncherPreferences.getDrawerIconSize();
        textSize = (int) LauncherPreferences.getDrawerFontSize();
        shadowEnabled = LauncherPreferences.isDrawerFontShadow();
        singleLine = LauncherPreferences.isDrawerFontSingleLine();
        showLabels = LauncherPreferences.isDrawerLabelEnabled();
        // The stored color string must be accepted by Color.parseColor, which throws
        // IllegalArgumentException otherwise.
        textColor = Color.parseColor(LauncherPreferences.getDrawerFontColor());
    }


    @Override
    public void onPressed(PagedViewIcon v) {

    }

    /**
     * Replaces the contents without notifying observers, so the grid redraws only after a separate
     * notify call.
     */
    public void setApps(List<ApplicationInfo> newApps) {
        apps.clear();
        apps.addAll(newApps);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView reuses a holder only for the
        // same position.
        return position;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        PagedViewIcon icon;
        public AppViewHolder(View v) {
            super(v);
            // The inflated layout's root must be a PagedViewIcon, or this cast throws
            // ClassCastException.
            PagedViewIcon app = (PagedViewIcon) v;
            app.setOnClickListener(pagedView);
            app.setOnLongClickListener(pagedView);
            app.setOnTouchListener(pagedView);
            app.setOnKeyListener(pagedView);
            icon = app;
        }
    }
    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        ApplicationInfo info = apps.get(position);
        holder.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.icon.setTextColor(textColor);
        // Both branches set the same shadow radius and offsets, so only the color changes, and
        // transparent hides the shadow when it is disabled.
        if (shadowEnabled)
            holder.icon.setShadowLayer(3.5f, 1.5f, 1.5f, holder.icon.getContext().getResources().getColor(R.color.text_shadow_black));
        else
            holder.icon.setShadowLayer(3.5f, 1.5f, 1.5f, holder.icon.getContext().getResources().getColor(R.color.transparent));

        if (singleLine)
            holder.icon.setMaxLines(1);
        else
            holder.icon.setMaxLines(2);

        // This adapter is passed as the press listener; clearing the label must come after binding
        // so that it overrides any text the binding set.
        holder.icon.bindAppInfo(info, true, this, iconSize);
        if (!showLabels) {
            holder.icon.setText("");
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.apps_customize_application, parent, false);

        return new AppViewHolder(itemView);
    }

    public void refreshMatching(Map<AppMatcher, BadgeInfo> badgedApps, Set<AppMatcher> newKnownBadgedComponents, Context context) {
        // One matcher is refilled for each app, and a false result from loadFrom skips that app.
        AppMatcher matcher = new AppMatcher(null, null);
        for (int i = 0; i < apps.size(); i++) {
            if (matcher.loadFrom(apps.get(i), context)) {
                if (newKnownBadgedComponents.contains(matcher)) {
                    // The tab is reselected once for every matching app, so several matches
                    // reselect it several times.
                    notifyItemChanged(i);
                    // Re-select the current tab so the change shows up
                    if (launcher.drawerTabs != null) {
                        if (launcher.bottomBar != null && launcher.bottomBar.getSelectedTab() != null) {
                            launcher.drawerTabs.selectTabById(launcher.bottomBar.getSelectedTab().getId(), false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (apps != null)
            return apps.size();
        else
            return 0;
    }
}
