/*
 * Wraps a ListAdapter and forwards each ListAdapter call to it unchanged, so a list using the
 * wrapper behaves as if it held the wrapped adapter. Every forwarder goes through
 * getWrappedAdapter rather than the field, so a subclass overriding that method redirects all of
 * them.
 */
package art.launcher.yenilauncherprime;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

class WrappedListAdapter implements WrapperListAdapter {
    /**
     * Never reassigned after construction; a null adapter makes every forwarded call throw
     * NullPointerException.
     */
    private ListAdapter wrappedAdapter;

    public WrappedListAdapter(ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return getWrappedAdapter().areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return getWrappedAdapter().isEnabled(position);
    }

    @Override
    public int getCount() {
        return getWrappedAdapter().getCount();
    }

    @Override
    public Object getItem(int position) {
        return getWrappedAdapter().getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return getWrappedAdapter().getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getWrappedAdapter().getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getWrappedAdapter().getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return getWrappedAdapter().getViewTypeCount();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public boolean hasStableIds() {
        return getWrappedAdapter().hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return getWrappedAdapter().isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the wrapped adapter itself, so its change notices reach them
        // with no relay here. Unregistering must pass the same observer.
        getWrappedAdapter().registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        getWrappedAdapter().unregisterDataSetObserver(observer);
    }
}
