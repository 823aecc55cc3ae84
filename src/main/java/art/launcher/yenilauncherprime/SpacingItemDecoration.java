/*
 * Gives every RecyclerView item the same vertical padding, read from a dimension resource or
 * passed in pixels.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(Context context, int spacingResId) {
        this(context.getResources().getDimensionPixelSize(spacingResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // There is no side inset. With a spacing of 8, adjacent items end up 16 px apart, 8 below
        // one and 8 above the next.
        outRect.set(0, spacing, 0, spacing);
    }
}
