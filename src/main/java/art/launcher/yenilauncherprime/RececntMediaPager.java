/*
 * A ViewPager whose swipe handling is gated by swipeLocked. The flag starts true and nothing here
 * changes it, so both touch methods return false and swipes never move the pages.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RececntMediaPager extends ViewPager {
    private Boolean swipeLocked = true;

    public RececntMediaPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onTouchEvent(ev);
    }

}
