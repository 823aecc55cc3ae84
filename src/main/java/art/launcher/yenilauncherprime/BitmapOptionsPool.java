/*
 * Gives the ObjectPool base a new, default BitmapFactory.Options each time it calls create.
 */
package art.launcher.yenilauncherprime;

import android.graphics.BitmapFactory;

class BitmapOptionsPool extends ObjectPool<BitmapFactory.Options> {

    @Override
    protected BitmapFactory.Options create() {
        return new BitmapFactory.Options();
    }

}
