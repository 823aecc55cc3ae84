/*
 * Long-press detection for any view. postCheckForLongPress schedules a check on the view's message
 * queue and cancelLongPress removes it. The check fires the view's long click only if the view is
 * still attached and its window has focus.
 */
package art.launcher.yenilauncherprime;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Performs a view's long click when a touch stays down for the long-press timeout.
 */
public class LongPressHelper {
    private final View view;
    private boolean hasPerformedLongPress;
    private final Runnable checkForLongPress = new Runnable() {
        @Override
        public void run() {
            // performLongClick decides the outcome: if no listener consumes it, the flag stays
            // false and the pressed state is kept.
            if (view.getParent() != null && view.hasWindowFocus() && !hasPerformedLongPress
                    && view.performLongClick()) {
                view.setPressed(false);
                hasPerformedLongPress = true;
            }
        }
    };

    public LongPressHelper(View view) {
        this.view = view;
    }

    public void postCheckForLongPress() {
        // Each new press clears the flag first, so an earlier long press does not count again.
        hasPerformedLongPress = false;
        view.postDelayed(checkForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelLongPress() {
        hasPerformedLongPress = false;
        view.removeCallbacks(checkForLongPress);
    }

    public boolean hasPerformedLongPress() {
        return hasPerformedLongPress;
    }
}
