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
            float containerCenter = getWidth() / 2.0f;
            // Scaling Effect Limit
            float scaleLimit = 0.9f * containerCenter;

            // Scaling runs after super so it uses the children's new positions.
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

            float midScale;

            // Scale falls linearly from 1.0 at the center to 0.4 at 90% of half the size and stays
            // 0.4 beyond that. For example, half-size 500, limit 450 and offset 225 give 1 − 0.6 ×
            // 0.5 = 0.7.
            for (int i = 0; i < getChildCount(); i++) {

                // Item View
                View child = getChildAt(i);

                // Current Item View Center
                float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;

                // Diff (Midpoint of View from center)
                float distance = Math.min(scaleLimit, Math.abs(containerCenter - childCenter));

                // Calculating Zoom Effect on basis of distance
                midScale = -0.6f * (distance - 0.0f) / (scaleLimit - 0.0f) + 1.0f;

                // View Scaling
                child.setScaleX(midScale);
                child.setScaleY(midScale);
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
            float containerCenter = getHeight() / 2.0f;
            // Scaling Effect Limit
            float scaleLimit = 0.9f * containerCenter;

            // Scaling runs after super so it uses the children's new positions.
            int scrolled = super.scrollVerticallyBy(dy,recycler,state);
            float midScale;

            // Same formula as above, measured along the other axis against half of the height.
            for (int i=0; i < getChildCount(); i++) {

                // Item View
                View child = getChildAt(i);


                // Current Item View Center
                float childCenter = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;

                // Diff (Midpoint of View from center)
                float distance = Math.min(scaleLimit, Math.abs(containerCenter - childCenter));

                // Calculating Zoom Effect on basis of distance
                midScale = -0.6f * (distance - 0.0f) / (scaleLimit - 0.0f) + 1.0f;

                // View Scaling
                child.setScaleX(midScale);
                child.setScaleY(midScale);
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
                float speedPerPixel = 30f/displayMetrics.densityDpi;
                return speedPerPixel;
            }
        };
        smoothScroller.setTargetPosition(center);
        startSmoothScroll(smoothScroller);

    }

}
