/*
 * Static helpers for launcher icons and views: rendering drawables into square icon bitmaps,
 * picking an icon's dominant colour, fading views, reading the display size and mapping package
 * names to category indices. Icon rendering shares static state. The first createIcon or
 * toIconSize call runs initPaints, which fills the size fields from the app_icon_size dimension.
 * Every later render draws through one shared Canvas and Rect while holding the lock on
 * tempCanvas. cropCenter reads those size fields too, but does not initialise them.
 */
package art.launcher.yenilauncherprime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

final class CategoryUtils {

    /**
     * A value of -1 in iconWidth marks the sizes as not yet read; initPaints sets all four to the
     * same icon size.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    private static int bitmapWidth = -1;
    private static int bitmapHeight = -1;
    private static int screenWidth;
    private static int screenHeight;

    private static final Paint blurPaint = new Paint();
    private static final Paint badgePaint = new Paint();
    private static final Paint badgeBackgroundPaint = new Paint();
    private static final Paint grayscalePaint = new Paint();

    /**
     * Scratch objects reused by createIcon; any use must hold the lock on tempCanvas, because
     * their state changes during each call.
     */
    private static final Rect tempBounds = new Rect();
    private static final Canvas tempCanvas = new Canvas();

    static {
        // Enable bitmap filtering. These attributes do not
        // change between invocations.
        tempCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Expects bitmapWidth and bitmapHeight to have been set by an earlier createIcon or toIconSize
     * call. With a 96x96 target, a 120x100 bitmap is cut at x = 12, y = 2 to 96x96. A bitmap not
     * larger in both dimensions is redrawn by createIcon, unless it already matches exactly.
     */
    static Bitmap cropCenter(Bitmap bitmap, Context context) { // Crops larger bitmaps around the center, redraws others at icon size
        int w = bitmapWidth;
        int h = bitmapHeight;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > w && height > h) {
            bitmap = Bitmap.createBitmap(bitmap, (width - w) / 2, (height - h) / 2, w, h);
        } else if (width != w || height != h) {
            final Resources resources = context.getResources();
            bitmap = createIcon(new BitmapDrawable(resources, bitmap), context);
        }

        return bitmap;
    }

    public static void fadeIn(final View view, int duration) {
        view.setVisibility(View.VISIBLE);
        // Starts from fully transparent even if the view was already showing, so the fade is
        // always visible.
        view.setAlpha(0);
        // view.animate() returns the view's single ViewPropertyAnimator, and setListener replaces
        // whatever listener an earlier fade set on it.
        view.animate().alpha(1).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Leaves alpha at 0 after hiding, so showing the view again needs its alpha restored, as
     * fadeIn does.
     */
    public static void fadeOut(final View view, int duration) {
        view.animate().alpha(0).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void fadeTo(final View view, int duration, final float alpha) {
        view.animate().alpha(alpha).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setAlpha(alpha);
            }
        });
    }

    /**
     * Draws the drawable centred on a new transparent ARGB bitmap of the icon size. A source
     * larger than the icon in either dimension is shrunk keeping its aspect ratio: with a 96-pixel
     * icon, 192x128 gives ratio 1.5 and a 96x64 drawing at left 0, top 16. A source smaller in
     * both dimensions keeps its size, so 48x48 is drawn at 24,24. A larger square source fills the
     * icon, and one without a positive intrinsic size is stretched to it.
     */
    static Bitmap createIcon(Drawable d, Context context) {
        synchronized (tempCanvas) {
            if (iconWidth == -1) {
                initPaints(context);
            }

            int width = iconWidth;
            int height = iconHeight;

            if (d instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) d;
                // Giving the PaintDrawable the icon size as its intrinsic size makes it fill the
                // icon below.
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (d instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = d.getIntrinsicWidth();
            int sourceHeight = d.getIntrinsicHeight();
            if (sourceWidth > 0 && sourceHeight > 0) {
                // There are intrinsic sizes.
                if (width < sourceWidth || height < sourceHeight) {
                    // It's too big, scale it down.
                    final float ratio = (float) sourceWidth / sourceHeight;
                    if (sourceWidth > sourceHeight) {
                        height = (int) (width / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        width = (int) (height * ratio);
                    }
                } else if (sourceWidth < width && sourceHeight < height) {
                    // It's small, use the size they gave us.
                    width = sourceWidth;
                    height = sourceHeight;
                }
            }

            int textureWidth = bitmapWidth;
            int textureHeight = bitmapHeight;

            final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = tempCanvas;
            canvas.setBitmap(bitmap);

            int left = (textureWidth - width) / 2;
            int top = (textureHeight - height) / 2;

            // The caller's bounds are saved and restored, so drawing here leaves the drawable as
            // it was.
            tempBounds.set(d.getBounds());
            d.setBounds(left, top, left + width, top + height);
            d.draw(canvas);
            d.setBounds(tempBounds);
            // Detaching the bitmap keeps the shared canvas from holding the returned bitmap into
            // the next call.
            canvas.setBitmap(null);

            return bitmap;
        }
    }

    /**
     * Returns the index of the first list holding the package name, ignoring case, in the order
     * communication 0, tools 1, entertainment 2, personlization 3, games 4. A name found in two
     * lists gets the lower index, and null categories or no match give -1. Every list must be
     * non-null.
     */
    static int getCategoryIndex(String packageName, SerializableCategories categories) {
        if (categories != null) {
            ArrayList<String> games = categories.games;
            ArrayList<String> tools = categories.tools;
            ArrayList<String> entertainment = categories.entertainment;
            ArrayList<String> personlization = categories.personlization;

            ArrayList<String> communication = categories.communication;
            for (String com : communication) {
                if (packageName.equalsIgnoreCase(com)) {
                    return 0;
                }
            }
            for (String com : tools) {
                if (packageName.equalsIgnoreCase(com)) {
                    return 1;
                }
            }
            for (String com : entertainment) {
                if (packageName.equalsIgnoreCase(com)) {
                    return 2;
                }
            }
            for (String com : personlization) {
                if (packageName.equalsIgnoreCase(com)) {
                    return 3;
                }
            }
            for (String com : games) {
                if (packageName.equalsIgnoreCase(com)) {
                    return 4;
                }
            }
        }
        return -1;
    }

    public static int getDominantColor(Bitmap bitmap, int samplingArea) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        // Samples a grid of about samplingArea points: for 100x100 and 20, 10000 / 20 = 500, whose
        // square root 22.36 gives step 22, so rows and columns 0, 22, 44, 66 and 88 yield 25
        // pixels. A bitmap with fewer than samplingArea pixels gives step 0, which is raised to 1.
        int step = (int) Math.sqrt(h * w / samplingArea);
        if (step < 1) step = 1;

        float[] hsv = new float[3];

        // The first pass finds the whole-degree hue with the greatest summed weight, skipping
        // pixels whose alpha is below 128.
        float highestWeight = -1;
        int bestHue = -1;
        float[] weightedHues = new float[360];
        for (int i = 0; i < h; i += step) {
            for (int j = 0; j < w; j += step) {
                int c = bitmap.getPixel(j, i);
                if (((c >> 24) & 0xff) < 128) {
                    //ignore transparency
                    continue;
                }
                c = 0xff000000 | c;
                Color.colorToHSV(c, hsv);
                int index = (int) hsv[0];
                if (index < 0 || index >= 360) {
                    continue;
                }
                // Saturation times value, so pure red weighs 1 and any grey, black or white pixel
                // weighs 0; vivid colours decide the hue.
                float weight = hsv[1] * hsv[2];
                weightedHues[index] += weight;
                // The strict comparison keeps the hue that first reached the top total on ties. If
                // no pixel qualifies, bestHue stays -1, no pixel matches in the second pass, and
                // black is returned.
                if (weightedHues[index] > highestWeight) {
                    highestWeight = weightedHues[index];
                    bestHue = index;
                }
            }
        }

        SparseArray<Float> weightedColors = new SparseArray<>();

        highestWeight = -1;
        int bestColor = Color.BLACK;

        for (int i = 0; i < h; i += step) {
            for (int j = 0; j < w; j += step) {
                int c = bitmap.getPixel(j, i);
                c = (0xff << 24) | c; //add alpha channel
                Color.colorToHSV(c, hsv);

                if ((int) hsv[0] != bestHue) {
                    continue;
                }

                // Saturation in hundredths plus value in ten-thousandths: s = 0.5, v = 0.8 gives
                // key 50 + 8000 = 8050. Pixels sharing a key add up their weight.
                int key = (int) (hsv[1] * 100) + (int) (hsv[2] * 10000);
                float weight = hsv[1] * hsv[2];
                Float colorSum;
                if ((colorSum = weightedColors.get(key)) != null) {
                    weight += colorSum.floatValue();
                }

                weightedColors.put(key, weight);
                if (weight > highestWeight) {
                    highestWeight = weight;
                    // The result is the actual pixel, forced opaque, that pushed its bucket past
                    // the previous maximum, not an average of the bucket.
                    bestColor = c;
                }
            }
        }
        return bestColor;
    }

    /**
     * Queries the default display on each call; the static field only keeps the last answer.
     */
    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
        return screenHeight;
    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        return screenWidth;
    }

    /**
     * Reads app_icon_size in pixels, truncated to an int, as a square icon and bitmap size, then
     * configures the static paints.
     */
    private static void initPaints(Context context) {
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().density;
        iconHeight = (int) res.getDimension(R.dimen.app_icon_size);
        iconWidth = iconHeight;
        bitmapWidth = iconWidth;
        bitmapHeight = iconHeight;

        blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));
        badgePaint.setColor(0xffFFC300);
        badgeBackgroundPaint.setColor(0xffFF8E00);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0.2 keeps a fifth of the colour, and alpha 0x88 is 136 of 255, about 53%
        // opacity.
        matrix.setSaturation(.2f);
        grayscalePaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        grayscalePaint.setAlpha(0x88);
    }

    /**
     * Keeps alpha and multiplies each colour channel, rounding and capping at 255. For 0xFF804020
     * and 1.5, red 128 becomes 192, green 96 and blue 48; a factor of 3 caps red at 255.
     */
    public static int scaleColor(int color, float factor) {
        int alpha = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(alpha,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    /**
     * Returns the same bitmap when it already has the icon size, otherwise a new one from
     * createIcon; the nested lock on tempCanvas is reentrant, so the inner call does not block.
     */
    static Bitmap toIconSize(Bitmap bitmap, Context context) {
        synchronized (tempCanvas) {
            if (iconWidth == -1) {
                initPaints(context);
            }

            if (bitmap.getWidth() != iconWidth || bitmap.getHeight() != iconHeight) {
                final Resources resources = context.getResources();
                bitmap = createIcon(new BitmapDrawable(resources, bitmap), context);
            }

            return bitmap;
        }
    }

    public static void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.lay_anim_vertical);
        recyclerView.setLayoutAnimation(controller);
        // Rebinding every item triggers a fresh layout, on which the scheduled layout animation
        // then plays.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
    }
}
