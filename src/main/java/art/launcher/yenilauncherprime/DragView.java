/*
 * Draws a fixed bitmap snapshot of a dragged item. Its size always equals the bitmap, and it is
 * positioned by translation, so DragController and DragLayer can move it without a layout pass.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The picture of a dragged item that follows the touch in the DragLayer.
 */
public class DragView extends View {
    private final Bitmap bitmap;

    public DragView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always exactly the bitmap's size.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Places the view's top left at x, y of the drag layer.
     */
    void move(float x, float y) {
        // Translation moves the view from its layout spot. In the DragLayer's FrameLayout that
        // spot is the top-left, so x and y become layer coordinates.
        setTranslationX(x);
        setTranslationY(y);
    }
}
