/*
 * Draws a count badge at the top-right corner of an icon. The constructor derives every size from
 * the size passed in. drawBadge then picks the small or large padding from the counter and lets
 * the counter prepare its colours. It takes the white circle bitmap for the count's digit count
 * from the cache, building it on first use, and draws it tinted with the count centred on it.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Draws a circle badge with the counter's count centred in it on an icon. One circle bitmap is
 * cached for each digit count of the counter.
 */
public class BadgeDrawer {
    private final Context context;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final int badgeSize;
    private final int offsetX;
    private final int offsetY;
    private final int inset;

    private final int textHeight;

    private final BadgeCircle smallBadge;
    private final BadgeCircle largeBadge;

    private final SparseArray<Bitmap> bitmapCache;

    public BadgeDrawer(Context context, int badgeSize) {
        this.context = context;
        Resources res = context.getResources();

        // The parameter shadows the field. With 100 passed in, the badge is 38 px, the offsets 2
        // and 5, the inset 6 and the text 26 px. These fields are set before the BadgeCircle
        // objects below, which read the field.
        this.badgeSize = (int) (0.38f * badgeSize);
        this.offsetX = (int) (0.02f * badgeSize);
        this.offsetY = (int) (0.05f * badgeSize);
        this.inset = (int) (0.06f * badgeSize);

        textPaint.setTextSize(0.26f * badgeSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        smallBadge = new BadgeCircle(res.getDimensionPixelSize(R.dimen.badge_small_padding));
        largeBadge = new BadgeCircle(res.getDimensionPixelSize(R.dimen.badge_large_padding));

        Rect textBounds = new Rect();
        textPaint.getTextBounds("0", 0, 1, textBounds);
        // Height of a digit glyph, used to centre the count vertically in drawBadge.
        textHeight = textBounds.height();

        bitmapCache = new SparseArray<>(3);
    }

    public void drawBadge(Canvas canvas, BadgePalette colors, BadgeCounter counter,
                          Rect iconBounds, float scale, Point offset) {

        textPaint.setColor(colors.textColor);

        BadgeCircle badgeCircle = (counter != null && counter.isSmall())
                ? smallBadge : largeBadge;

        if (counter != null) {
            counter.prepare(context, colors.backgroundColor, badgeSize, badgeCircle.padding);
        }

        // Cache key: a count of 7 gives 1, 42 gives 2, and no counter gives 1.
        int digitCount = counter == null ? 1 : String.valueOf(counter.getCount()).length();

        int drawableSize = badgeSize;
        Bitmap circle = bitmapCache.get(digitCount);
        if (circle == null) {
            CircleBitmapBuilder builder = new CircleBitmapBuilder(Color.WHITE);
            builder.setSize(badgeSize);
            circle = builder.build(drawableSize, badgeSize);
            bitmapCache.put(digitCount, circle);
        }
        canvas.save();
        // Puts the origin at the badge centre. With a 38 px badge and icon bounds with right 200
        // and top 0, the centre is (181, 19) before the capped offset.
        int right = iconBounds.right - drawableSize / 2;
        int top = iconBounds.top + (badgeSize) / 2;
        // The badge is drawn at 60% of the caller's scale.
        scale = 0.6f * scale;
        // Each shift is capped at its own offset: with offsetX 2, offsetY 5 and offset (5, 1), it
        // moves 2 right and 1 up.
        canvas.translate(right + Math.min(offsetX, offset.x),
                top - Math.min(offsetY, offset.y));
        canvas.scale(scale, scale);
        bitmapPaint.setColorFilter(colors.backgroundFilter);
        int circleHeight = circle.getHeight();
        // A paint holds one colour filter, so the circle is drawn with the foreground filter.
        bitmapPaint.setColorFilter(colors.foregroundFilter);
        // Offsetting by half the bitmap height centres the square bitmap on the translated origin.
        canvas.drawBitmap(circle, -circleHeight / 2, -circleHeight / 2, bitmapPaint);
        if (counter != null) {
            // Centred on the origin: the baseline sits half the digit height below it.
            canvas.drawText(String.valueOf(counter.getCount()), 0, textHeight / 2f, textPaint);
        }
        // Undoes the translate and scale, so the caller's canvas is left as it was.
        canvas.restore();
    }

    private class BadgeCircle {
        private final Paint paint = new Paint(
                Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Bitmap bitmap;
        private final int padding;

        /**
         * Builds an alpha-only square of the badge size holding a circle shrunk by the padding. A
         * 38 px badge with padding 4 gives radius 15 around (19, 19). The padding also goes to the
         * counter's prepare call.
         */
        public BadgeCircle(int padding) {
            this.padding = padding;
            bitmap = Bitmap.createBitmap(badgeSize, badgeSize, Bitmap.Config.ALPHA_8);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            canvas.drawCircle(badgeSize / 2, badgeSize / 2, badgeSize / 2 - padding, paint);
        }
    }
}
