/*
 * prepare hands an implementation the badge's colour, size and padding so it can build whatever it
 * draws.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;

/**
 * What BadgeDrawer draws: a count, and whether it fits the small badge.
 */
public interface BadgeCounter {
    int getCount();

    boolean isSmall();

    void prepare(Context context, int backgroundColor, int badgeSize, int padding);
}
