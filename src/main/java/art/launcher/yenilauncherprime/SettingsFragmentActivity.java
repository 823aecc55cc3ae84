/*
 * Shows SettingsFragment as the activity's whole content view.
 */
package art.launcher.yenilauncherprime;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts SettingsFragment (the settings_pref screen); reached from a settings header.
 */
public class SettingsFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
