/*
 * Ties a view's redraw to an animator: the constructor registers this helper as an update
 * listener, so every animation frame invalidates the view and its next draw reads the animator's
 * current value.
 */
package art.launcher.yenilauncherprime;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Redraws the animated view on every frame of the animator it is attached to.
 */
class AnimatorViewHelper implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    AnimatorViewHelper(ValueAnimator animator, View view) {
        this.view = view;
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
