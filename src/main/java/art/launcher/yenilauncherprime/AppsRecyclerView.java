/*
 * A plain RecyclerView subclass that is created from code only, because it has no AttributeSet
 * constructor for XML inflation.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid of app icons on a drawer page.
 */
public class AppsRecyclerView extends RecyclerView {
    public AppsRecyclerView(Context context) {
        super(context);
    }
}
