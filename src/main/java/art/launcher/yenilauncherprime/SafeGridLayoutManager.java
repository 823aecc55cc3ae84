/*
 * A GridLayoutManager that turns off predictive item animations. It stops an
 * IndexOutOfBoundsException thrown during child layout from propagating and logs it at debug level
 * instead.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class SafeGridLayoutManager extends GridLayoutManager {

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass used for predictive
        // animations.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e) {
            Log.d("Error", "IndexOutOfBoundsException in RecyclerView happens");
        }
    }

}
