/*
 * Keeps one static registry of animators so every animation created through these helpers can be
 * cancelled at once. Each factory builds an animator and passes it to track, which adds it to
 * runningAnimators and attaches the shared listener that drops it again on end or cancel. The
 * view-based factories also construct an AnimatorViewHelper around the animator and its view. No
 * factory starts its animator: callers start it themselves or through startAfterDraw, which waits
 * for the view's next draw pass.
 */
package art.launcher.yenilauncherprime;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashSet;

public class AnimatorUtils {
    /**
     * Holds each tracked animator until it ends, is cancelled, or cancelAll finds it idle; being a
     * set, tracking the same animator twice keeps a single entry.
     */
    static HashSet<Animator> runningAnimators = new HashSet<>();
    /**
     * Shared by every tracked animator; only end and cancel matter, and removing an animator that
     * is already gone is harmless.
     */
    static Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            runningAnimators.remove(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            runningAnimators.remove(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public static void track(Animator animator) {
        runningAnimators.add(animator);
        animator.addListener(animatorListener);
    }

    public static AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        track(animatorSet);
        return animatorSet;
    }

    /**
     * Two values such as 0f and 1f animate the named property from 0 to 1, while a single value
     * animates from the property's current value to it.
     */
    public static ObjectAnimator animateProperty(View view, String property, float... values) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(view);
        objectAnimator.setPropertyName(property);
        objectAnimator.setFloatValues(values);
        track(objectAnimator);
        new AnimatorViewHelper(objectAnimator, view);
        return objectAnimator;
    }

    /**
     * Not bound to any target, so callers read the animated value through an update listener; no
     * AnimatorViewHelper is created here.
     */
    public static ValueAnimator animateFloat(View view, float... values) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(values);
        track(valueAnimator);
        return valueAnimator;
    }

    public static ObjectAnimator animateValues(View view, PropertyValuesHolder... values) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(view);
        objectAnimator.setValues(values);
        track(objectAnimator);
        new AnimatorViewHelper(objectAnimator, view);
        return objectAnimator;
    }

    /**
     * The property values are applied to target, which may differ from view; view only goes to the
     * AnimatorViewHelper.
     */
    public static ObjectAnimator animateTargetValues(Object target, View view, PropertyValuesHolder... values) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(target);
        objectAnimator.setValues(values);
        track(objectAnimator);
        new AnimatorViewHelper(objectAnimator, view);
        return objectAnimator;
    }

    public static void cancelAll() {
        // Iterates a copy because cancel fires onAnimationCancel, which removes the animator from
        // runningAnimators while the loop runs; idle animators get no such callback, so they are
        // removed directly.
        for (final Animator animator : new HashSet<>(runningAnimators)) {
            if (animator.isRunning()) {
                animator.cancel();
            } else {
                runningAnimators.remove(animator);
            }
        }
    }

    /**
     * Starts the given animator on the view's next draw pass; an animator with zero
     * duration is not started.
     */
    public static void startAfterDraw(final Animator animator, final View view) {
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            // Guards against a second onDraw arriving before the posted removal has run, so the
            // animator is started at most once.
            private boolean started = false;

            @Override
            public void onDraw() {
                if (started) {
                    return;
                }
                started = true;
                // A zero-duration animator is never started, but the listener is still removed.
                if (animator.getDuration() != 0) {
                    animator.start();
                }
                // Captured for the posted runnable, because ViewTreeObserver does not let a draw
                // listener remove itself while onDraw is running.
                final ViewTreeObserver.OnDrawListener listener = this;
                // Remove the listener after the current traversal
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.getViewTreeObserver().removeOnDrawListener(listener);
                    }
                });
            }
        });
    }
}
