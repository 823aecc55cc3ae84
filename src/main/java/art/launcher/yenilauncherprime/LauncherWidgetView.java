/*
 * Hosts an app widget and watches the touches that pass down to it. A press starts the
 * LongPressHelper timer and a release or cancel stops it. Once the long click has fired, the next
 * event is intercepted, so the widget's own views stop receiving the gesture.
 */
package art.launcher.yenilauncherprime;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/**
 * A widget on the home page; a long press on it reaches its long-click listener, which drags it.
 */
public class LauncherWidgetView extends AppWidgetHostView {
    private final LongPressHelper longPressHelper = new LongPressHelper(this);

    public LauncherWidgetView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // after a long press the rest of the touch no longer reaches the widget's own views
        if (longPressHelper.hasPerformedLongPress()) {
            // After this one event is claimed, the rest of the gesture goes to this view's
            // onTouchEvent, so resetting the flag here cannot intercept twice.
            longPressHelper.cancelLongPress();
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressHelper.postCheckForLongPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHelper.cancelLongPress();
                break;
        }
        return false;
    }

    /**
     * Also removes the pending check, so a cancel from the framework or a parent keeps the long
     * click from firing later.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        longPressHelper.cancelLongPress();
    }
}
