package art.launcher.yenilauncherprime;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

/**
 * Summary handling for the settings_pref screen. CheckBoxPreferences are skipped everywhere
 * because their stored values are booleans.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        z1(R.xml.settings_pref);


        SharedPreferences settingsPrefs = D1().H();
        PreferenceGroup prefs = D1();

        int preferenceItems = prefs.Q0();
        // Only the direct children of the root are visited; nested groups are treated as single
        // items.
        for (int x = 0; x < preferenceItems; x++) {
            Preference preference = prefs.P0(x);
            if (!(preference instanceof CheckBoxPreference)) {
                String key = preference.v();
                // getString throws ClassCastException on a non-String value, which is why check
                // boxes are excluded. A missing key yields "".
                String value = settingsPrefs.getString(key, "");
                updatePreferenceSummary(preference, value);
            }
        }


    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        Preference preference = b(key);

        if (preference != null) {
            // Same exclusion as above; a boolean value would make getString throw.
            if (!(preference instanceof CheckBoxPreference)) {
                String value = sharedPreferences.getString(preference.v(),
                        "");
                updatePreferenceSummary(preference, value);
            }

        }
    }

    @Override
    public void h0(Bundle savedInstanceState) {
        super.h0(savedInstanceState);

        D1().H()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void m0() {
        super.m0();

        D1().H().unregisterOnSharedPreferenceChangeListener(this);
    }


    private void updatePreferenceSummary(Preference preference, String value) {
    }

}
