package nl.joery.animatedbottombar.l

import android.content.Context
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator

// loads an interpolator resource, falling back to the given default
internal object c_2 {
    fun a(context: Context, resId: Int, defaultInterpolator: Interpolator):
            Interpolator {
        // Resource ids are positive, so 0 or a negative value means none was given and the default
        // is used.
        return if (resId > 0) {
            AnimationUtils.loadInterpolator(context, resId)
        } else {
            defaultInterpolator
        }
    }
}
