/*
 * Hands each key event on the view to KeyEventRouter.handleKeyEvent, whose result tells Android
 * whether the event was consumed.
 */
package art.launcher.yenilauncherprime;

import android.view.KeyEvent;
import android.view.View;

class ForwardKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return KeyEventRouter.handleKeyEvent(view, keyCode, event);
    }
}
