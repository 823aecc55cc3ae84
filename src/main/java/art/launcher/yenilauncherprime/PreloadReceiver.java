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
            String extra = data.getStringExtra("art.amt.yenilauncherprime.action.EXTRA_WORKSPACE_NAME");
            int res = 0;

            if (!TextUtils.isEmpty(extra))
                res = context.getResources().getIdentifier(extra, "xml", "art.amt.yenilauncherprime");

            boolean override = data.getBooleanExtra("art.amt.yenilauncherprime.action.EXTRA_OVERRIDE_PREVIOUS", false);
            int newres = res;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    provider.loadWorkspace(newres, override);
                }
            }).start();
        }
    }
}
