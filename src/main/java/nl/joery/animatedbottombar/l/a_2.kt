/*
 * Small helpers for unit conversion, theme attribute lookup and animator setup. The dp and sp
 * conversions use the system display metrics rather than a context's, while the attribute helpers
 * resolve against the context's theme.
 */
@file:JvmName("a_2")

package nl.joery.animatedbottombar.l

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import kotlin.math.roundToInt

// converts dp to px
internal fun c(dp: Int): Int {
    // For example, 16 dp at density 2.625 gives 42.0, which rounds to 42 px.
    return (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}

// converts sp to px
internal fun e(sp: Int): Int {
    return (sp * Resources.getSystem().displayMetrics.scaledDensity).roundToInt()
}

internal fun Context.getResourceId(attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    val res = typedValue.resourceId
    // A literal value such as a color has no resource id, so resourceId is 0 and the raw data is
    // returned instead.
    return if (res == 0) typedValue.data else res
}

internal fun Context.getTextColor(attr: Int): Int {
    val colorAttrs = TypedValue()
    theme.resolveAttribute(attr, colorAttrs, true)

    val typedArray = obtainStyledAttributes(colorAttrs.data, intArrayOf(attr))
    val color = typedArray.getColor(0, Color.WHITE)
    typedArray.recycle()

    return color
}

internal fun ValueAnimator.fixDurationScale() {
    try {
        // Any failure of the reflective lookup or call is swallowed, which leaves the animator
        // unchanged.
        ValueAnimator::class.java.getMethod(
            "setDurationScale", Float::class.javaPrimitiveType
        ).invoke(this, 1f)
    } catch (ignore: Throwable) {}
}

@ColorInt
fun Context.getColorResCompat(@AttrRes id: Int): Int {
    return ContextCompat.getColor(this, getResourceId(id))
}
