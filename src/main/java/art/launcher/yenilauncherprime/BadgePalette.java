/*
 * Immutable set of badge colours built from one fill colour and a white or black text colour; both
 * filters carry the fill colour and differ only in Porter-Duff mode.
 */
package art.launcher.yenilauncherprime;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * The colours of a badge: its fill, its text, and the filters that tint the white circle.
 */
public class BadgePalette {
    public final int backgroundColor;
    public final int textColor;
    public final ColorFilter backgroundFilter;
    public final ColorFilter foregroundFilter;

    private BadgePalette(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // SRC_ATOP keeps the drawn shape's alpha and blends a translucent colour over its pixels,
        // while SRC_IN replaces their colour and keeps only their alpha; for an opaque colour the
        // two give the same result.
        backgroundFilter = new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        foregroundFilter = new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
    }

    public static BadgePalette fromColor(int color, boolean whiteText) {
        return new BadgePalette(color, whiteText ? Color.WHITE : Color.BLACK);
    }

    /**
     * The badge colour of the notification settings, or null when it is off and the icon's
     * colour is used.
     */
    public static BadgePalette fromResources(Resources res) {
        if (!LauncherPreferences.isNotificationColorEnabled()) {
            return null;
        }
        // The stored colour string is parsed on every call, and parseColor throws
        // IllegalArgumentException on a malformed value; the text colour here is always white.
        return fromColor(Color.parseColor(LauncherPreferences.getDotInnerColor()), true);
    }
}
