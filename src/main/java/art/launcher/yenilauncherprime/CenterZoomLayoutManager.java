package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager that shrinks each child by its distance from the middle of the container
 * while scrolling, so the centered item looks largest.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // for horizontal scrolling
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {

            // Container Center
            float FSScopedViewMidVerticalCenter = getWidth() / 2.0f;
            // Scaling Effect Limit
            float FSScopedViewMidVerticalLimit = 0.9f * FSScopedViewMidVerticalCenter;

            // Scaling runs after super so it uses the children's new positions.
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

            float midScale;

            // Scale falls linearly from 1.0 at the center to 0.4 at 90% of half the size and stays
            // 0.4 beyond that. For example, half-size 500, limit 450 and offset 225 give 1 − 0.6 ×
            // 0.5 = 0.7.
            for (int i = 0; i < getChildCount(); i++) {

                // Item View
                View FSScopedChild = getChildAt(i);

                // Current Item View Center
                float FSScopedCurItemViewMidVerticalCenter = (getDecoratedLeft(FSScopedChild) + getDecoratedRight(FSScopedChild)) / 2.0f;

                // Diff (Midpoint of View from center)
                float FSScopedCurItemMidViewDiff = Math.min(FSScopedViewMidVerticalLimit, Math.abs(FSScopedViewMidVerticalCenter - FSScopedCurItemViewMidVerticalCenter));

                // Calculating Zoom Effect on basis of CurItemMidViewDiff
                midScale = -0.6f * (FSScopedCurItemMidViewDiff - 0.0f) / (FSScopedViewMidVerticalLimit - 0.0f) + 1.0f;

                // View Scaling
                FSScopedChild.setScaleX(midScale);
                FSScopedChild.setScaleY(midScale);
            }
            return scrolled;

        } else {
            // When the orientation is not HORIZONTAL, super is never called and 0 is returned, so nothing
            // moves.
            return 0;
        }
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // for vertical scrolling
        if (getOrientation() == LinearLayoutManager.VERTICAL) {

            // Container Center
            float FSScopedViewMidVerticalCenter = getHeight() / 2.0f;
            // Scaling Effect Limit
            float FSScopedViewMidVerticalLimit = 0.9f * FSScopedViewMidVerticalCenter;

            // Scaling runs after super so it uses the children's new positions.
            int scrolled = super.scrollVerticallyBy(dy,recycler,state);
            float midScale;

            // Same formula as above, measured along the other axis against half of the height.
            for (int i=0; i < getChildCount(); i++) {

                // Item View
                View FSScopedChild = getChildAt(i);


                // Current Item View Center
                float FSScopedCurItemViewMidVerticalCenter = (getDecoratedTop(FSScopedChild) + getDecoratedBottom(FSScopedChild)) / 2.0f;

                // Diff (Midpoint of View from center)
                float FSScopedCurItemMidViewDiff = Math.min(FSScopedViewMidVerticalLimit, Math.abs(FSScopedViewMidVerticalCenter - FSScopedCurItemViewMidVerticalCenter));

                // Calculating Zoom Effect on basis of CurItemMidViewDiff
                midScale = -0.6f * (FSScopedCurItemMidViewDiff - 0.0f) / (FSScopedViewMidVerticalLimit - 0.0f) + 1.0f;

                // View Scaling
                FSScopedChild.setScaleX(midScale);
                FSScopedChild.setScaleY(midScale);
            }
            return scrolled;

        } else {
            // When the orientation is not VERTICAL, super is never called and 0 is returned.
            return 0;
        }
    }

    // Smooth Scroller
    public void smoothScrollToCenter(RecyclerView recyclerView,RecyclerView.State state,int center) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CenterZoomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 30 divided by the screen density, for example 0.0625 at 480 dpi, so the value
                // shrinks as density grows.
                float scale_ = 30f/displayMetrics.densityDpi;
                return scale_;
            }
        };
        smoothScroller.setTargetPosition(center);
        startSmoothScroll(smoothScroller);

    }

}
