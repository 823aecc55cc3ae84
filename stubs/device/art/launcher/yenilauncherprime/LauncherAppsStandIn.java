// Device stand-in: Robolectric's LauncherApps has no resolveActivity and lists activities in no set
// order; this one answers resolveActivity from the installed activities and lists them in install order.
package art.launcher.yenilauncherprime;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Implements(LauncherApps.class)
public class LauncherAppsStandIn extends ShadowLauncherApps {
    private final List<ComponentName> installOrder = new ArrayList<>();

    @Override
    public void addActivity(UserHandle user, LauncherActivityInfo info) {
        installOrder.add(info.getComponentName());
        super.addActivity(user, info);
    }

    @Implementation
    @Override
    protected List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
        List<LauncherActivityInfo> list = new ArrayList<>(super.getActivityList(packageName, user));
        // Unlike LauncherApps, which lists activities in no set order, this returns them in the
        // order addActivity saw them; an activity never passed to addActivity gets index -1 and
        // sorts first.
        list.sort(Comparator.comparingInt(info -> installOrder.indexOf(info.getComponentName())));
        return list;
    }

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
