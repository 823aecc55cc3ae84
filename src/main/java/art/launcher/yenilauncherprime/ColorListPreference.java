/*
 * Converts values at the storage boundary: list entries stay strings, while the saved value is the
 * parsed int, which is turned back into an eight-digit hex string when read.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List of colours ("#AARRGGBB" values) stored as an int, the form LauncherPreferences' colour
 * loaders read.
 */
public class ColorListPreference extends ListPreference {

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Color.parseColor(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // Falls back to the default when nothing is stored, so getPersistedInt's 0 never reaches
        // the format.
        if (!shouldPersist() || !getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        // Opaque red, stored as -65536, reads back as "#FFFF0000"; entries must use this uppercase
        // eight-digit form to be matched as the current value.
        return String.format("#%08X", getPersistedInt(0));
    }
}
