/*
 * Value key made of package name plus user; equals and hashCode use both fields, so two matchers
 * built separately for the same app find the same badge entry in a hash map.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;

import java.util.Objects;

/**
 * Identifies an app by package and user, the key notification badges are kept under.
 */
public class AppMatcher {
    private String packageName;
    private UserHandle user;

    public AppMatcher(String packageName, UserHandle user) {
        this.packageName = packageName;
        this.user = user;
    }

    /**
     * Points this matcher at the app; false when the app has no package.
     */
    public boolean loadFrom(ApplicationInfo app, Context context) {
        // Reloading changes the hash, so a matcher must not be reloaded while it is a key in a
        // map.
        packageName = app.getPackageName();
        // An app without a user counts as the current process's user, so it matches entries keyed
        // by Process.myUserHandle().
        user = app.user != null ? app.user : Process.myUserHandle();
        return packageName != null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppMatcher)) {
            return false;
        }
        AppMatcher other = (AppMatcher) o;
        return Objects.equals(packageName, other.packageName) && Objects.equals(user, other.user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, user);
    }
}
