/*
 * Calls finish in onCreate before any content is set, so each launch returns at once to whatever
 * was showing.
 */
package art.launcher.yenilauncherprime;

import android.app.Activity;
import android.os.Bundle;

/**
 * Helper HOME activity SetDefaultLauncher enables for a moment so the system offers the home
 * chooser; it shows nothing and closes.
 */
public class MainActivityOne extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
