/*
 * Acts as the top-level frame of the home page and the place where a drag's picture and an open
 * Folder are added as children. On each touch down, it closes an open Folder when the touch falls
 * outside it. Otherwise it hands interception and touch handling to the launcher's DragController.
 * getDescendantScale maps any view into this layer's coordinates and is used by drag start, drop
 * targets and the folder hit test. animateView runs one ValueAnimator that moves, scales and fades
 * a DragView, and it tracks that view so DragController.endDrag leaves it alone.
 */
package art.launcher.yenilauncherprime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * The home page's top view: passes touches to the DragController while a drag runs, holds the
 * DragView and the open folder, and animates a dropped DragView to its place.
 */
public class DragLayer extends FrameLayout {
    /**
     * animateView's end style that takes the view away when the animation ends.
     */
    static final int ANIMATION_END_DISAPPEAR = 0;

    /**
     * Only the most recently animated view is tracked. A second animateView replaces it, and
     * isAnimating is then false for the first.
     */
    private DragView animatingView;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DragController getDragController() {
        return Launcher.getLauncher(getContext()).getDragController();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a touch down is checked. Returning true takes the whole gesture, so the touch that
        // closes the folder reaches nothing underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Folder folder = Folder.getOpenFolder(this);
            // a touch outside the open folder closes it
            if (folder != null && !isEventOverView(folder, ev)) {
                folder.close();
                return true;
            }
        }
        // When there is no folder, or the touch is inside it, interception depends on whether a
        // drag runs.
        return getDragController().onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return getDragController().onTouchEvent(ev);
    }

    private boolean isEventOverView(View view, MotionEvent ev) {
        Rect r = new Rect();
        getDescendantRect(view, r);
        return r.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * Puts the descendant's rect, in this layer's coordinates, in r and returns its total scale.
     */
    public float getDescendantScale(View descendant, Rect r) {
        // The loop walks from the descendant up to this layer. At each level it applies the view's
        // transform matrix, adds its left and top, and subtracts the parent's scroll. For example,
        // a view at left 20 inside a child at left 100 of an unscrolled layer ends at 120.
        float[] point = {0, 0};
        float scale = 1f;
        View view = descendant;
        while (view != this && view != null) {
            view.getMatrix().mapPoints(point);
            // Only the X scales are multiplied together. The product sizes both width and height
            // below.
            scale *= view.getScaleX();
            point[0] += view.getLeft();
            point[1] += view.getTop();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
            if (view != null) {
                point[0] -= view.getScrollX();
                point[1] -= view.getScrollY();
            }
        }
        // A null view means the walk passed the top of the hierarchy without meeting this layer.
        // The point is then relative to that top view, and subtracting this layer's place in the
        // window moves it into this layer's coordinates.
        if (view == null) {
            // a view outside this layer (a drawer icon): its place in the window less this layer's
            int[] loc = new int[2];
            getLocationInWindow(loc);
            point[0] -= loc[0];
            point[1] -= loc[1];
        }
        // The size comes from the measured width and height times the total scale, rounded to
        // whole pixels.
        r.set(Math.round(point[0]), Math.round(point[1]),
                Math.round(point[0] + descendant.getMeasuredWidth() * scale),
                Math.round(point[1] + descendant.getMeasuredHeight() * scale));
        return scale;
    }

    public void getDescendantRect(View descendant, Rect r) {
        getDescendantScale(descendant, r);
    }

    boolean isAnimating(DragView view) {
        return view == animatingView;
    }

    /**
     * Moves the view from one rect to the other while scaling it and fading it to finalAlpha;
     * then runs onComplete and, for ANIMATION_END_DISAPPEAR, removes the view.
     */
    public void animateView(final DragView view, final Rect from, final Rect to, final float finalAlpha,
                            final float initScaleX, final float initScaleY, final float finalScaleX,
                            final float finalScaleY, int duration, final Interpolator motionInterpolator,
                            final Interpolator alphaInterpolator, final Runnable onComplete,
                            final int animationEndStyle, View anchorView) {
        animatingView = view;
        // A pivot of 0,0 scales from the top-left corner, the same corner DragView.move positions,
        // so scaling does not shift the target spot.
        view.setPivotX(0);
        view.setPivotY(0);
        // The fade starts from the view's current alpha, not from 1.
        final float startAlpha = view.getAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float motion = motionInterpolator.getInterpolation(fraction);
                float alpha = alphaInterpolator.getInterpolation(fraction);
                // Position and scale follow the motion interpolator, and alpha follows its own.
                // For example, with from.left 0, to.left 200 and motion 0.5, the view is at 100.
                view.move(from.left + (to.left - from.left) * motion, from.top + (to.top - from.top) * motion);
                view.setScaleX(initScaleX + (finalScaleX - initScaleX) * motion);
                view.setScaleY(initScaleY + (finalScaleY - initScaleY) * motion);
                view.setAlpha(startAlpha + (finalAlpha - startAlpha) * alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onComplete != null) {
                    // onComplete runs before the view is removed, so it can still use the view.
                    onComplete.run();
                }
                if (animationEndStyle == ANIMATION_END_DISAPPEAR) {
                    removeView(view);
                }
                // The field is cleared only if no later animateView has replaced it.
                if (animatingView == view) {
                    animatingView = null;
                }
            }
        });
        animator.start();
    }
}
