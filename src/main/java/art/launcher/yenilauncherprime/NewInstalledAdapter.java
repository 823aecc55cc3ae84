/*
 * Shows a row of contacts followed by one trailing "Add" entry, which both the constructor and
 * replaceItems append to the list they receive. Entries with a contact id get a circular photo
 * through Glide, or a drawable built from the name's first letter when there is no photo, sized 40
 * dp. The Add entry gets the add_white_foreground drawable at 25 dp. Each holder forwards clicks
 * and long clicks, with the item at its adapter position, to the NewInstalledListener given to
 * setListener.
 */
package art.launcher.yenilauncherprime;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class NewInstalledAdapter extends RecyclerView.Adapter<NewInstalledAdapter.NewInstalledViewHolder> {
    /**
     * This is the same list object the constructor receives, so it and the caller's list change
     * together.
     */
    ArrayList<ContactContainer> containers;
    private NewInstalledListener listener;

    public interface NewInstalledListener {

        void onItemClick(ContactContainer contactContainer, View view);

        void onItemLongClick(ContactContainer contactContainer, View view, int position);
    }


    public NewInstalledAdapter(List<ContactContainer> contactContainers) {
        super();
        // Callers must pass an ArrayList, because any other List type makes this cast throw
        // ClassCastException.
        containers = (ArrayList<ContactContainer>) contactContainers;
        // Trailing "Add" entry shown after the contacts
        ContactContainer contactContainer = new ContactContainer("Add", null, null, false,null,null,null);
        // The Add entry has a null contact id, which is how onBindViewHolder tells it apart from
        // real contacts.
        contactContainers.add(contactContainers.size(), contactContainer);
    }

    @Override
    public void onBindViewHolder(final NewInstalledViewHolder holder, int position) {
        // For positions below getItemCount the modulo leaves the index unchanged.
        ContactContainer container = containers.get(position % containers.size());

        holder.label.setText(container.getName());
        ViewGroup.LayoutParams params;

        if (container.getContactId() != null) {
            if (container.getPhoto() != null) {
                RequestBuilder<Drawable> builder = Glide.with(holder.itemView.getContext()).load(container.getPhoto());
                builder.apply(RequestOptions.circleCropTransform());
                builder.into(holder.icon);

            } else {
                // The initial is taken from the first character of the name, so a contact without
                // a photo needs a non-empty name, or substring throws.
                d.a.a.a_2 drawable = d.a.a.a_2.a()
                        .a(String.valueOf(container.getName().substring(0, 1).toUpperCase()), d.a.a.b.a_2.c.b());
                holder.icon.setImageDrawable(drawable);
            }

            params = holder.icon.getLayoutParams();
            params.width = AppSettings.dpToPx(40);
            params.height = AppSettings.dpToPx(40);

        } else {
            holder.icon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.add_white_foreground));
            params = holder.icon.getLayoutParams();
            params.width = AppSettings.dpToPx(25);
            params.height = AppSettings.dpToPx(25);
        }

    }

    @Override
    public NewInstalledViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_installed, parent, false);

        return new NewInstalledViewHolder(itemView);
    }


    @Override
    public void onViewRecycled(NewInstalledViewHolder holder) {
        // Stops any running animation so that a reused view does not carry it into its next
        // binding.
        holder.itemView.clearAnimation();
        super.onViewRecycled(holder);
    }

    public class NewInstalledViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        public ImageView icon;
        public TextView label;

        public NewInstalledViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.setOnTouchListener(this);
            icon = view.findViewById(R.id.icon_new_install);
            label = view.findViewById(R.id.app_name_new_install);
        }

        @Override
        public void onClick(View view) {
            // setListener must be called before the first click, because listener is read here
            // without a null check.
            listener.onItemClick(containers.get(getAdapterPosition()), view);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so no click follows it.
            listener.onItemLongClick(containers.get(getAdapterPosition()), view, getAdapterPosition());
            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the event to the normal click and long-click handling.
            return false;
        }
    }

    public void setListener(NewInstalledListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the Add entry to the caller's list and then copies that list into containers,
     * without notifying observers.
     */
    public void replaceItems(List<ContactContainer> items){
        containers.clear();
        ContactContainer contactContainer = new ContactContainer("Add", null, null, false,null,null,null);
        items.add(items.size(), contactContainer);
        containers.addAll(items);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are reused only for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return containers.size();
    }
}
