/*
 * Routes every key event this view receives to KeyEventRouter.handleKeyEvent and returns whether
 * it was consumed.
 */
package art.launcher.yenilauncherprime;

import android.view.KeyEvent;
import android.view.View;

class ForwardingKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return KeyEventRouter.handleKeyEvent(v, keyCode, event);
    }
}
