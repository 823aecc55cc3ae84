/*
 * Lays out the item views of its parent CellLayout. During measure, each child's
 * CellLayout.LayoutParams gets pixel sizes from the parent's cell size. onLayout then places each
 * child at the x and y those params hold. The container itself takes the full size its measure
 * specs offer.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a CellLayout's item views and places each at the cells of its CellLayout.LayoutParams.
 */
public class PagedContainer extends ViewGroup {

    public PagedContainer(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureCell(getChildAt(i));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Sizes the child's LayoutParams to its cells and measures it at that size.
     */
    void measureCell(View child) {
        // This view must be a direct child of a CellLayout, and every child must carry
        // CellLayout.LayoutParams, or these casts fail.
        CellLayout layout = (CellLayout) getParent();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        lp.setup(layout.getCellWidth(), layout.getCellHeight());
        // EXACTLY forces the child to the size derived from its cells, whatever size it would
        // prefer.
        child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
