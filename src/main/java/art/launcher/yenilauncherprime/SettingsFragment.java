/*
 * Shows the settings_pref screen with each non-checkbox preference's stored text as its summary,
 * set once when the screen is built and again on each shared-preference change. The listener is
 * registered in onCreate and removed in onDestroy, and every change to a key on this screen also
 * raises AppSettings.settingsChanged.
 */
package art.launcher.yenilauncherprime;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

public class SettingsFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.settings_pref);


        SharedPreferences settingsPrefs = getPreferenceScreen().getSharedPreferences();
        PreferenceGroup prefs = getPreferenceScreen();

        int preferenceItems = prefs.getPreferenceCount();
        // Only direct children of the screen are visited, so preferences inside a nested group get
        // no summary here. Values are read with getString, so each such key must hold a string or
        // be absent, which shows as empty.
        for (int x = 0; x < preferenceItems; x++) {
            Preference preference = prefs.getPreference(x);
            if (!(preference instanceof CheckBoxPreference)) {
                String key = preference.getKey();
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
        // Null for keys not on this screen, which are ignored, since the listener hears every
        // change in the shared preferences file.
        Preference preference = findPreference(key);

        if (preference != null) {
            // Lets the launcher re-read its settings.
            AppSettings.settingsChanged = true;
            if (!(preference instanceof CheckBoxPreference)) {
                String value = sharedPreferences.getString(preference.getKey(),
                        "");
                updatePreferenceSummary(preference, value);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already built the screen through onCreatePreferences, so
        // getPreferenceScreen is ready here.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }


    private void updatePreferenceSummary(Preference preference, String value) {
        if (preference instanceof ListPreference) {
            // A list shows the entry of its stored value; an unknown value is shown as it is.
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(value);
            // With entries Small, Large and values 1, 2, a stored 2 shows Large, while a stored 3
            // gives index -1 and shows 3.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : value);
        } else {
            preference.setSummary(value);
        }
    }

}
