/*
 * Starts a workspace load when a broadcast arrives, resolving the optional workspace name extra to
 * an XML resource ID. Without a LauncherProvider, the broadcast is ignored.
 */
package art.launcher.yenilauncherprime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PreloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        LauncherProvider provider = ((LauncherApplication) context.getApplicationContext()).getLauncherProvider();

        if (provider != null) {
            String workspaceName = data.getStringExtra("art.amt.yenilauncherprime.action.EXTRA_WORKSPACE_NAME");
            int xmlRes = 0;

            // An empty name, or one that getIdentifier cannot find, leaves the ID at 0.
            if (!TextUtils.isEmpty(workspaceName))
                xmlRes = context.getResources().getIdentifier(workspaceName, "xml", "art.amt.yenilauncherprime");

            boolean override = data.getBooleanExtra("art.amt.yenilauncherprime.action.EXTRA_OVERRIDE_PREVIOUS", false);
            // Copied into an effectively final local so the Runnable can capture it. Loading then
            // runs on its own thread, off the main thread that runs onReceive.
            int workspaceXmlRes = xmlRes;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    provider.loadWorkspace(workspaceXmlRes, override);
                }
            }).start();
        }
    }
}
