/*
 * Takes a colour at construction and a diameter through setSize, then build draws the circle
 * antialiased into a new transparent ARGB bitmap of the requested size.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a filled circle of one colour, centred in a bitmap.
 */
public class CircleBitmapBuilder {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Diameter in pixels; it stays 0 until setSize, so nothing is drawn, and a diameter larger
     * than the bitmap is clipped at its edges.
     */
    private int size;

    public CircleBitmapBuilder(int color) {
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Bitmap build(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawCircle(width / 2f, height / 2f, size / 2f, paint);
        return bitmap;
    }
}
