/*
 * Base class for drawings driven by a linear ValueAnimator. Subclasses draw from progress, and
 * from position when a PathMeasure is given, and each frame invalidates the attached view so that
 * its drawing runs again. The view and the search view are held only through weak references, so a
 * running animation does not keep them alive, and each access checks for null. When an animation
 * ends with a targetState other than 2, the search view is shown and expanded.
 */
package art.launcher.yenilauncherprime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;

public abstract class PathAnimator {
    private WeakReference<View> viewRef;
    private WeakReference<SearchView> searchViewRef;

    /**
     * -1 until the first animate call; after that, the latest animated value between from and to.
     */
    protected float progress = -1;
    /**
     * The x and y of the current point on the path, written in place by getPosTan; animations
     * without a path leave it unchanged.
     */
    protected float position[] = new float[2];
    protected int state = 0;

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Returns 0 once the view is unset or has been collected, as getWidth2 does.
     */
    public int getHeight2() {
        return getView() != null ? getView().getHeight() : 0;
    }

    public View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public int getWidth2() {
        return getView() != null ? getView().getWidth() : 0;
    }

    public abstract void reset();

    public void setView(View view) {
        viewRef = new WeakReference<View>(view);
    }

    public void setSearchView(SearchView view) {
        searchViewRef = new WeakReference<SearchView>(view);
    }

    public abstract void finish();

    public ValueAnimator animate(float from, float to, long duration, int targetState) {
        return animate(from, to, duration, null, targetState);
    }

    /**
     * Runs linearly from `from` to `to`. With a path, each value is a distance along it and
     * `position` receives that point. Every frame invalidates the view. At the end, unless
     * targetState is 2, the search view is shown and expanded.
     */
    public ValueAnimator animate(float from, float to, long duration, final PathMeasure path, final int targetState) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                if (path != null) {
                    path.getPosTan(progress, position, null);
                }
                if (getView() != null) {
                    getView().invalidate();
                }
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (targetState != 2 && searchViewRef != null && searchViewRef.get() != null) {
                    searchViewRef.get().setVisibility(View.VISIBLE);
                    // setIconified(false) and onActionViewExpanded open the search field for
                    // typing instead of leaving it collapsed to an icon.
                    if (searchViewRef != null && searchViewRef.get().getVisibility() == View.VISIBLE) {
                        searchViewRef.get().setIconified(false);
                        searchViewRef.get().onActionViewExpanded();
                    }
                }
            }
        });


        if (!valueAnimator.isRunning()) {
            valueAnimator.start();
            Log.e("llll", "value anim start: ");
        }
        // progress reads 0 when animate returns, whatever from is, until the next frame update
        // overwrites it.
        progress = 0;
        return valueAnimator;
    }

    /**
     * A 300 ms run from 0 to 1 with no path, so only progress changes.
     */
    public ValueAnimator animateIn(int targetState) {
        return animate(0, 1.f, 300, targetState);
    }
}
