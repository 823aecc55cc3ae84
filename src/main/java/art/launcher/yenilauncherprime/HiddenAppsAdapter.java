/*
 * Feeds a RecyclerView grid of ApplicationInfo items, one item_chosen_app row each, with icon and
 * label. The list is held by reference and can be swapped with setApps. A tap looks up the app at
 * the holder's current position in the current list and passes it to
 * AppChangeListener.onAppUpdated. The screen decides what the tap changes.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The pickers' grid of chosen apps; tapping one reports it to the screen through onAppUpdated.
 */
public class HiddenAppsAdapter extends RecyclerView.Adapter<HiddenAppsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up in
     * getItemCount and on the next bind.
     */
    ArrayList<ApplicationInfo> apps;
    private final Context context;
    private final AppChangeListener listener;

    public HiddenAppsAdapter(ArrayList<ApplicationInfo> apps, Context context, AppChangeListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    public void setApps(ArrayList<ApplicationInfo> apps) {
        // Only the reference is replaced. No notify call is made here.
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chosen_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ApplicationInfo app = apps.get(position);
        // The icon is loaded from the context on every bind, not cached here.
        holder.icon.setImageDrawable(app.loadIcon(context));
        holder.label.setText(app.getLabel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind, so taps stay correct
                // after items move. A holder already removed gives NO_POSITION and the tap is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onAppUpdated(apps.get(pos));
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

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.chosen_app_icon);
            label = itemView.findViewById(R.id.chosen_app_label);
        }
    }
}
