/*
 * Builds the glow highlight in place. The bitmap's alpha becomes the shape, a blurred halo outside
 * that shape is drawn in glowColor, and the shape itself is drawn over it in outlineColor. The
 * padding leaves room around the drawing for the halo.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Turns a view's drawing into an outline with a soft glow, the highlight of a pressed or focused icon.
 */
public class OutlineHelper {
    /**
     * Room around the drawing for the glow, in pixels.
     */
    static final int padding = AppSettings.dpToPx(4);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OutlineHelper() {
        // The blur radius is half the padding, and OUTER draws only outside the shape, so the halo
        // stays within that room.
        blurPaint.setMaskFilter(new BlurMaskFilter(padding / 2f, BlurMaskFilter.Blur.OUTER));
    }

    /**
     * Replaces the bitmap, which canvas draws into, by the glow of its shape and the shape filled
     * with outlineColor.
     */
    void applyOutline(Bitmap bitmap, Canvas canvas, int glowColor, int outlineColor) {
        Bitmap shape = bitmap.extractAlpha();
        int[] offset = new int[2];
        // Given a paint, extractAlpha returns a larger bitmap and writes the position of its
        // corner relative to the shape into offset, usually negative; the draw below uses that
        // position.
        Bitmap glow = shape.extractAlpha(blurPaint, offset);
        // The source is erased only after both alpha copies exist, and canvas must draw into this
        // same bitmap for the result to replace it.
        bitmap.eraseColor(Color.TRANSPARENT);
        paint.setColor(glowColor);
        canvas.drawBitmap(glow, offset[0], offset[1], paint);
        paint.setColor(outlineColor);
        canvas.drawBitmap(shape, 0, 0, paint);
        // Recycling frees the two temporary bitmaps at once instead of waiting for collection.
        glow.recycle();
        shape.recycle();
    }
}
