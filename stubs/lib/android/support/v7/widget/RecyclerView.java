// Stand-in for the old support-v7 RecyclerView type that SlidingUpPanel 3.4.0's ScrollableViewHelper
// checks its scrollable view against. This app's lists are androidx RecyclerViews, so no view is ever
// of this type; it only has to exist, with the members that helper calls.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract here, unlike the support library's concrete RecyclerView, so it is never created or
 * inflated.
 */
public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public abstract Adapter getAdapter();

    public abstract LayoutManager getLayoutManager();

    public abstract int getChildLayoutPosition(View child);

    public abstract static class Adapter {
        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {
        public abstract int getDecoratedTop(View child);

        public abstract int getDecoratedBottom(View child);

        public abstract int getDecoratedMeasuredHeight(View child);
    }
}
