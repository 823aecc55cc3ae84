/*
 * Splits each frame's animated fraction into a forward value and its complement and hands both to
 * subclasses.
 */
package art.launcher.yenilauncherprime;

import android.animation.ValueAnimator;

/**
 * An ValueAnimator.AnimatorUpdateListener to provide forward and reverse progress.
 */
abstract class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    abstract void onProgress(float backward, float forward);

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progressFraction = (float) animation.getAnimatedValue();
        // The animator must produce Float values; for example 0.25 yields backward 0.75 and
        // forward 0.25.
        onProgress(1 - progressFraction, progressFraction);
    }
}
