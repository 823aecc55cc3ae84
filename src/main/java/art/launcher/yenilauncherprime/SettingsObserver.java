/*
 * Groups observers of system settings. Secure turns changes in one or more Settings.Secure entries
 * into a single boolean callback on the main thread.
 */
package art.launcher.yenilauncherprime;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Observers of system settings.
 */
public class SettingsObserver {

    /**
     * Watches secure settings. onSettingChanged gets whether the first registered setting is on
     * (on when unset), once at register time and again whenever any watched setting changes.
     */
    public abstract static class Secure extends ContentObserver {
        private final ContentResolver resolver;
        /**
         * Set by register. onChange reads it, so register must run before any change can be
         * reported.
         */
        private String keySetting;

        public Secure(ContentResolver resolver) {
            // A main-looper handler makes every onChange, and so onSettingChanged, run on the UI
            // thread.
            super(new Handler(Looper.getMainLooper()));
            this.resolver = resolver;
        }

        public void register(String settingName, String... extraSettings) {
            keySetting = settingName;
            // With notifyForDescendants false, only this exact setting URI is watched.
            resolver.registerContentObserver(Settings.Secure.getUriFor(settingName), false, this);
            for (String setting : extraSettings) {
                resolver.registerContentObserver(Settings.Secure.getUriFor(setting), false, this);
            }
            // Reports the current value at once, so the subscriber need not wait for a first
            // change.
            onChange(true);
        }

        public void unregister() {
            // One call drops every URI that register attached to this observer.
            resolver.unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Unset counts as 1, so enabled. Any other stored value, 0 or 2 alike, counts as off.
            // Changes to the extra settings only trigger this re-read of the key setting.
            onSettingChanged(Settings.Secure.getInt(resolver, keySetting, 1) == 1);
        }

        public abstract void onSettingChanged(boolean keySettingEnabled);
    }
}
