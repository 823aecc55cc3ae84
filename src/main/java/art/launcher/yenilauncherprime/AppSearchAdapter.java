/*
 * Shows search results as a RecyclerView list of PagedViewIcon cells, one per ApplicationInfo in
 * the list passed in. The drawer text settings and the icon size are read once when the adapter is
 * built and reapplied on every bind, so preference changes show only in a new adapter. Each cell
 * sends its click, long-click, touch and key events to the AppsCustomizePagedView given at
 * construction.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AppSearchAdapter extends RecyclerView.Adapter<AppSearchAdapter.AppViewHolder>
        implements PagedViewIcon.PressListener {
    private AppsCustomizePagedView clickHandler;
    private int iconSizePx;
    public List<ApplicationInfo> apps;
    private int textSize;
    private boolean shadowEnabled;
    private boolean singleLine;
    private boolean showLabels;
    private int textColor;

    AppSearchAdapter(List<ApplicationInfo> apps, AppsCustomizePagedView clickHandler) {
        this.apps = apps;
        this.clickHandler = clickHandler;
        initSettings();
    }

    /**
     * The icon size is a fixed 70 dp turned into pixels. The font colour string must be one
     * Color.parseColor accepts, or construction throws IllegalArgumentException.
     */
    private void initSettings() {
        iconSizePx = AppSettings.dpToPx(70f);
        textSize = (int) LauncherPreferences.getDrawerFontSize();
        shadowEnabled = LauncherPreferences.isDrawerFontShadow();
        singleLine = LauncherPreferences.isDrawerFontSingleLine();
        showLabels = LauncherPreferences.isDrawerLabelEnabled();
        textColor = Color.parseColor(LauncherPreferences.getDrawerFontColor());
    }

    /**
     * Swaps the contents in place, so the list the caller passed to the constructor changes too.
     * The adapter itself sends the RecyclerView no change notice.
     */
    public void replaceApps(List<ApplicationInfo> newApps) {
        apps.clear();
        apps.addAll(newApps);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        PagedViewIcon icon;

        public AppViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must be a PagedViewIcon, or this cast throws
            // ClassCastException.
            icon = (PagedViewIcon) itemView;
            icon.setOnClickListener(clickHandler);
            icon.setOnLongClickListener(clickHandler);
            icon.setOnTouchListener(clickHandler);
            icon.setOnKeyListener(clickHandler);
        }
    }


    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ApplicationInfo app = apps.get(position);
        if (!showLabels) {
            holder.icon.setText("");
        }
        holder.icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.icon.setTextColor(textColor);
        // With the shadow off, the shadow colour is transparent, so the same radius and offset
        // draw nothing visible.
        holder.icon.setShadowLayer(3.5f, 1.5f, 1.5f,
                shadowEnabled ? holder.icon.getContext().getResources().getColor(R.color.text_shadow_black) :
                        holder.icon.getContext().getResources().getColor(R.color.transparent)
        );
        if (singleLine) {
            holder.icon.setMaxLines(1);
        }
        else {
            holder.icon.setMaxLines(2);
        }
        holder.icon.bindAppInfo(app, true, this, iconSizePx);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (apps != null) return apps.size();
        else return 0;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.apps_customize_application_search, viewGroup, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onPressed(PagedViewIcon icon) {

    }
}
