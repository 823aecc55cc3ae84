/*
 * Binds a list of apps to rows of icon, label and check box, keeping the check state in each app's
 * own selected flag rather than in the adapter. A row tap flips the flag and tells the listener,
 * getSelectedApps reads the flags back, and deselectApp clears one from outside. setApps swaps the
 * list without notifying, so the caller must trigger the refresh.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The pickers' app list, a check box per app (the app's selected flag). Checking an app reports it
 * to the screen through onAppRemoved, unchecking through onAppAdded.
 */
public class AppSelectionAdapter extends RecyclerView.Adapter<AppSelectionAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter and its caller share this list, and the selection lives on its elements.
     */
    private ArrayList<ApplicationInfo> apps;
    private final AppChangeListener listener;

    public AppSelectionAdapter(Context context, ArrayList<ApplicationInfo> apps, AppChangeListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    public void setApps(ArrayList<ApplicationInfo> apps) {
        this.apps = apps;
    }

    /**
     * Walks the current list in order, so the result follows the display order; it is empty when
     * nothing is checked.
     */
    public ArrayList<ApplicationInfo> getSelectedApps() {
        ArrayList<ApplicationInfo> selected = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            if (app.isSelected()) {
                selected.add(app);
            }
        }
        return selected;
    }

    /** Unchecks an app taken out of the grid of chosen apps. */
    public void deselectApp(ApplicationInfo app) {
        app.setSelected(false);
        // An app not in the current list still has its flag cleared, but no row is refreshed.
        int position = apps.indexOf(app);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ApplicationInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.loadIcon(context));
        holder.label.setText(app.getLabel());
        holder.check.setChecked(app.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not at bind time, because rows can move
                // after binding; NO_POSITION means the row no longer maps to the data.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                ApplicationInfo clicked = apps.get(pos);
                clicked.setSelected(!clicked.isSelected());
                // Sets the check box directly instead of notifying the adapter, so the row is not
                // rebound.
                holder.check.setChecked(clicked.isSelected());
                if (clicked.isSelected()) {
                    listener.onAppRemoved(clicked);
                } else {
                    listener.onAppAdded(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_select_icon);
            label = itemView.findViewById(R.id.app_select_label);
            check = itemView.findViewById(R.id.app_select_check);
        }
    }
}
