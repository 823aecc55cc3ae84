package d.c.a.a.a.m;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for an unavailable PIN-lock library: the lock. The PIN is kept as a SHA-256 hash in
 * SharedPreferences together with the class of the PIN screen that set it; the unlocked state
 * lasts until the locked screen is opened anew.
 */
public class a_2 {

    /** Values of the PIN screen's "type" extra. */
    public static final int ENABLE_PINLOCK = 0;
    public static final int UNLOCK_PIN = 4;

    private static final String PREFS = "pin_lock";
    private static final String KEY_PIN = "pin_hash";
    private static final String KEY_SCREEN = "pin_screen";

    private SharedPreferences prefs;
    private int logoId;
    private boolean unlocked;

    void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Sets the logo the PIN screen shows. */
    public void k(int logoId) {
        this.logoId = logoId;
    }

    public int getLogoId() {
        return logoId;
    }

    /** Whether a PIN has been set. */
    public boolean g() {
        return prefs.getString(KEY_PIN, null) != null;
    }

    /** Stores the PIN and the screen that asks for it later; the lock is open afterwards. */
    public void setPasscode(String pin, Class<?> pinScreen) {
        prefs.edit().putString(KEY_PIN, hash(pin)).putString(KEY_SCREEN, pinScreen.getName()).apply();
        unlocked = true;
    }

    /** Opens the lock when the PIN matches the stored one. */
    public boolean checkPasscode(String pin) {
        unlocked = hash(pin).equals(prefs.getString(KEY_PIN, null));
        return unlocked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void lock() {
        unlocked = false;
    }

    /** Class name of the PIN screen that set the PIN. */
    public String getPinScreen() {
        return prefs.getString(KEY_SCREEN, null);
    }

    private static String hash(String pin) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
