/*
 * Paints the CrossIconView and links it to a SearchView. setSearchView hands the search view to
 * the icon, makes a tap call finish, and makes closing the search view hide it and call reset.
 * Taps do nothing until setSearchView is called, because the click listener is set only there.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * Hosts the search page's CrossIconView: draws it, opens the search view on a tap (finish) and
 * turns back into the search icon when the search view is closed (reset).
 */
public class SearchIconView extends View {
    private final CrossIconView crossIcon = new CrossIconView();
    private final Paint paint = new Paint();

    public SearchIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        crossIcon.setView(this);
    }

    public void setSearchView(final SearchView searchView) {
        crossIcon.setSearchView(searchView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                crossIcon.finish();
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.setVisibility(GONE);
                crossIcon.reset();
                // Returning true consumes the close, so the SearchView skips its default close
                // handling and the hide and reset above take its place.
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon draws itself with this view's paint.
        crossIcon.draw(canvas, paint);
    }
}
