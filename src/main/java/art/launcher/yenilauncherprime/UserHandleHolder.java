/*
 * Keeps a user handle only when it differs from this process's own user on API 17 or later;
 * getUser returns the process's handle otherwise.
 */
package art.launcher.yenilauncherprime;

import android.os.Build;
import android.os.UserHandle;

public class UserHandleHolder {
    private final Object user;

    public UserHandleHolder(long serialNumber, UserHandle up) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || (up != null &&
                android.os.Process.myUserHandle().equals(up))) {
            user = null;
        } else {
            user = up;
        }
    }

    public UserHandle getUser() {
        return user != null ? (UserHandle) user : android.os.Process.myUserHandle();
    }
}
