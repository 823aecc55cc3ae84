/*
 * Turns D-pad keys on an icon view into focus moves and clicks. The arrow keys map to a focus
 * direction and move focus only on key-down. Centre and enter click only on key-up. Both paths
 * return true to consume the event, while any other key returns false so the view's default
 * handling runs.
 */
package art.launcher.yenilauncherprime;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handling for app icons: the arrow keys move the focus, enter and centre start the icon.
 */
class KeyEventRouter {
    static boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The down event is consumed without action and the click waits for the up event,
                // so one press never clicks twice.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            default:
                return false;
        }
        // Focus moves on ACTION_DOWN only, so a held key moves once per repeat event and the final
        // up event is consumed without another move.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View next = view.focusSearch(direction);
            // focusSearch returns null when nothing focusable lies in that direction; focus then
            // stays where it is, but the key is still consumed.
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        return true;
    }
}
