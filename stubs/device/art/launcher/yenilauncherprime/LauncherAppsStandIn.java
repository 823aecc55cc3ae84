// Device stand-in: Robolectric's LauncherApps has no resolveActivity; this one answers it from the
// activities the device stand-in installed.
package art.launcher.yenilauncherprime;

import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

@Implements(LauncherApps.class)
public class LauncherAppsStandIn extends ShadowLauncherApps {
    @Implementation
    protected LauncherActivityInfo resolveActivity(Intent intent, UserHandle user) {
        for (LauncherActivityInfo info : getActivityList(intent.getComponent().getPackageName(), user)) {
            if (info.getComponentName().equals(intent.getComponent())) {
                return info;
            }
        }
        return null;
    }
}
