/*
 * Wraps a bitmap as a Drawable that stretches it to fill its bounds with a single Paint and
 * reports a size fixed at construction. It lazily derives a BadgePalette, either from the
 * configured icon colour or from the bitmap's dominant hue.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class BitmapIconDrawable extends Drawable {
    /**
     * Bitmap filtering smooths the stretch whenever the bounds differ from the bitmap's size;
     * setFilterBitmap can turn it off.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private BadgePalette palette;
    private int width;
    private int height;
    /**
     * Mirrors the paint's alpha so getAlpha can report it; starts fully opaque.
     */
    private int alpha = 0xFF;

    BitmapIconDrawable(Bitmap bitmap_) {
        bitmap = bitmap_;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = height = 0;
        }
    }

    /**
     * For a 100x80 bitmap, w = h = 0 yields 100x80, while w = 48, h = 0 keeps 48x0 because only
     * both being zero counts as unset; a null bitmap always gives 0x0.
     */
    BitmapIconDrawable(Bitmap bitmap_, int w, int h) {
        // No size given: use the bitmap's own size
        if ((w == 0) && (h == 0) && (bitmap_ != null)) {
            w = bitmap_.getWidth();
            h = bitmap_.getHeight();
        }
        bitmap = bitmap_;
        if (bitmap != null) {
            width = w;
            height = h;
        } else {
            width = height = 0;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Computed once and cached, so later preference changes do not alter it; with sampling area
     * 20, a 100x100 bitmap is sampled every 22 pixels, 25 points in all.
     */
    public BadgePalette getPalette(Context context) {
        if (palette == null) {
            int dominantColor;
            if (LauncherPreferences.isIconColorEnabled()) {
                // Color.parseColor throws IllegalArgumentException if the stored colour string
                // cannot be parsed.
                dominantColor = Color.parseColor(LauncherPreferences.getIconColor());
            } else {
                dominantColor = CategoryUtils.getDominantColor(bitmap, 20);
            }

            palette = BadgePalette.fromColor(dominantColor, true);
        }
        return palette;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int newAlpha) {
        alpha = newAlpha;
        paint.setAlpha(newAlpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A null source rect draws the whole bitmap scaled into the bounds, without keeping its
        // aspect ratio.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        paint.setFilterBitmap(filterBitmap);
    }
}
