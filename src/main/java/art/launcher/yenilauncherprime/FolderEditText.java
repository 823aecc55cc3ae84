/*
 * EditText that, when Back arrives before the input method handles it, calls setEditing(true) on
 * its folder and then keeps the default handling.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {
    /**
     * Must be set through setFolder before a Back key reaches this view.
     */
    private Folder folder;

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            folder.setEditing(true);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }
}
