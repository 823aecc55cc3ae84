package art.launcher.yenilauncherprime;

import android.graphics.Bitmap;

/**
 * Bitmap pool whose create step never allocates a bitmap.
 */
class BitmapPool extends ObjectPool<Bitmap> {

    @Override
    protected Bitmap create() {
        // The pool never creates bitmaps itself.
        return null;
    }
}
