/*
 * Turns an app icon into a bitmap drawable in a named shape. For an adaptive icon on API 26 and
 * later, createIcon flattens the background and foreground layers into one bitmap and uses it as a
 * shader, so drawShape fills the shape with the icon itself. Any other icon is drawn with padding
 * on top of a shape filled with one colour, and with no icon only a grey shape is drawn. drawShape
 * sizes every shape from the canvas and draws nothing for a name it does not know.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.graphics.PathParser;

public class IconShapes {
    /**
     * Draws the icon on a bitmap in the given shape.
     */
    public static Drawable createIcon(Context context, Drawable icon, String shapeName) {
        Bitmap bitmap = null;
        Canvas canvas = null;
        Paint paint = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && icon instanceof AdaptiveIconDrawable) {
            AdaptiveIconDrawable adaptiveIcon = (AdaptiveIconDrawable) icon;
            Drawable foregroundDrawable = adaptiveIcon.getForeground();
            Drawable backgroundDrawable = adaptiveIcon.getBackground();

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Adaptive layers are 108 dp with only the middle part meant to be seen.
            // getExtraInsetFraction is 0.25, so pixels is 108 / 1.5 = 72 dp and difference is 18
            // dp; at density 1 the layers get bounds -18..90 on a 72 px bitmap, which crops 18 px
            // from every side.
            int adpativeIconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, metrics));
            int pixels = Math.round(adpativeIconSize / (2 * AdaptiveIconDrawable.getExtraInsetFraction() + 1));
            int difference = (adpativeIconSize - pixels) / 2;

            Bitmap bitmapImage = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmapImage);

            if (backgroundDrawable != null) {
                backgroundDrawable.setBounds(0 - difference, 0 - difference, pixels + difference, pixels + difference);
                backgroundDrawable.draw(canvas);
            } else {
                // With no background layer the square is filled opaque black, so the foreground
                // has something behind it.
                Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                blackPaint.setARGB(0xFF, 0x00, 0x00, 0x00);
                canvas.drawPaint(blackPaint);
            }

            if (foregroundDrawable != null) {
                foregroundDrawable.setBounds(0 - difference, 0 - difference, pixels + difference, pixels + difference);
                foregroundDrawable.draw(canvas);
            }
            bitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Shader shader = new BitmapShader(bitmapImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);

            // The shape, filled through the shader, becomes the final icon; the layers are never
            // drawn onto this second bitmap directly.
            drawShape(canvas, paint, shapeName);
        } else if (icon != null) {
            // Both sides come from the intrinsic height: a 48 px icon gives a 72 px square with 12
            // px padding, leaving the icon 48 px wide in the middle.
            int width = Math.round(icon.getIntrinsicHeight() * 1.5f);
            int padding = Math.round(icon.getIntrinsicHeight() * .25f);

            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The backing colour is either the user's colour string, parsed by Color.parseColor,
            // or a colour taken from the icon's own pixels.
            if (LauncherPreferences.isIconColorEnabled()) {
                paint.setColor(Color.parseColor(LauncherPreferences.getIconColor()));
            } else {
                Bitmap iconBitmap = AppSettings.drawableToBitmap(icon);
                paint.setColor(CategoryUtils.getDominantColor(iconBitmap, 20));
            }

            icon.setBounds(padding, padding, width - padding, width - padding);
            drawShape(canvas, paint, shapeName);
            icon.draw(canvas);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // With no icon there is nothing to shade or sample, so only a 48 dp shape in the grey
            // font colour is drawn.
            int adpativeIconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics));

            bitmap = Bitmap.createBitmap(adpativeIconSize, adpativeIconSize, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(context.getResources().getColor(R.color.grey_font));
            drawShape(canvas, paint, shapeName);
        }

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Case-insensitive, like the checks in drawShape, which draws nothing for any other name.
     */
    public static boolean isShapeName(String name) {
        return name.equalsIgnoreCase("squircle") || name.equalsIgnoreCase("square") || name.equalsIgnoreCase("circle") || name.equalsIgnoreCase("Lemon") || name.equalsIgnoreCase("Star") || name.equalsIgnoreCase("Heart") || name.equalsIgnoreCase("Hexagon") || name.equalsIgnoreCase("Octagon") || name.equalsIgnoreCase("teardrop");
    }

    /**
     * Draw a shape based on the shape name
     */
    public static void drawShape(Canvas canvas, Paint paint, String shapeName) {
        int size = canvas.getHeight();
        Path path = null;
        // Heart, Star, Hexagon and Octagon set a CornerPathEffect on the paint, so it is cleared
        // first to keep a reused paint from rounding other shapes.
        paint.setPathEffect(null);

        if (shapeName.equalsIgnoreCase("squircle")) {
            // draw squircle
            final int RADIUS = size / 2; // half the canvas size
            final double CRADIUS = RADIUS * RADIUS * RADIUS; // cube of the radius
            path = new Path();

            // Points satisfy |x|^3 + |y|^3 = r^3 around the origin: the upper half runs left to
            // right, the lower half right to left, and the path is then shifted by r to fill the
            // canvas. For r = 50 and x = 25, y = cbrt(125000 - 15625) ≈ 47.8.
            path.moveTo(-RADIUS, 0);
            for (int x = -RADIUS; x <= RADIUS; x++) { // x, y move from -radius to
                // +radius
                float y = (float) Math.cbrt(CRADIUS - Math.abs(x * x * x));
                path.lineTo(x, y);
            }
            for (int x = RADIUS; x >= -RADIUS; x--) { // x, y move from +radius to
                // -radius
                float y = (float) -Math.cbrt(CRADIUS - Math.abs(x * x * x));
                path.lineTo(x, y);
            }
            path.close();
            Matrix matrix = new Matrix();
            matrix.postTranslate(RADIUS, RADIUS);
            path.transform(matrix);
        } else if (shapeName.equalsIgnoreCase("square")) {
            // Corner radii differ across and down: a 96 px canvas gets 12 px by 8 px corners.
            canvas.drawRoundRect(0, 0, size, size, size / 8, size / 12, paint);
            return;
        } else if (shapeName.equalsIgnoreCase("circle")) {
            canvas.drawCircle(size / 2, size / 2, size / 2, paint);
            return;
        } else if (shapeName.equalsIgnoreCase("teardrop")) {
            path = new Path();
            // Android measures angles clockwise from the right, so this arc runs from the bottom
            // through the left and the top round to the right edge, leaving the bottom-right
            // quarter square.
            path.addArc(0f, 0f, (float) size, (float) size, 90f, 270f);
            path.lineTo(size, size * 0.7f);
            // That corner is rounded by a quarter arc in the oval from 0.7 to 1 of the size,
            // running from (size, 0.85 size) to (0.85 size, size); close then joins back to the
            // bottom centre.
            path.arcTo(size * 0.7f, size * 0.7f, (float) size, (float) size, 0f, 90f, false);
            path.close();
        } else if (shapeName.equalsIgnoreCase("Lemon")) {
            Path p = new Path();
            // The parsed vector path is scaled and centred into the canvas with its aspect ratio
            // kept.
            p.set(PathParser.createPathFromPathData("M1.2501,0C0.5576,0 0,0.5576 0,1.2501L0,6.6146A6.6146,6.6146 135,0 0,6.6146 13.2292L11.9791,13.2292C12.6716,13.2292 13.2292,12.6716 13.2292,11.9791L13.2292,6.6146A6.6146,6.6146 45,0 0,6.6146 0L1.2501,0z"));
            p.close();

            RectF dst = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            Path path2 = new Path(p);
            RectF src = new RectF();
            path2.computeBounds(src, true);
            Matrix mat = new Matrix();
            mat.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            path2.transform(mat);
            canvas.drawPath(path2, paint);
            return;
        } else if (shapeName.equalsIgnoreCase("Heart")) {
            paint.setPathEffect(new CornerPathEffect(20));

            Path path2 = new Path();
            float width = canvas.getWidth();
            float height = canvas.getHeight();
            // Four cubic curves start at the notch a fifth of the way down the middle, swing
            // through the left lobe to the point at the bottom centre, and return through the
            // right lobe.
            path2.moveTo(width / 2f, height / 5f);
            path2.cubicTo(5 * width / 14, 0, 0, height / 15f, width / 28f, 2 * height / 5f);
            path2.cubicTo(width / 14f, 2 * height / 3f, 3 * width / 7f, 5 * height / 6f, width / 2f, height);
            path2.cubicTo(4 * width / 7f, 5 * height / 6f, 13 * width / 14f, 2 * height / 3f, 27 * width / 28f, 2 * height / 5f);
            path2.cubicTo(width, height / 15f, 9 * width / 14f, 0, width / 2f, height / 5f);
            path2.close();
            // The curves' real bounds are fitted, centred, into a square of the canvas height, so
            // the heart fills the icon.
            RectF dst = new RectF(0, 0, canvas.getHeight(), canvas.getHeight());
            Path path3 = new Path(path2);
            RectF src = new RectF();
            path3.computeBounds(src, true);
            Matrix mat = new Matrix();
            mat.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            path3.transform(mat);
            canvas.drawPath(path3, paint);
            return;
        } else if (shapeName.equalsIgnoreCase("Star")) {
            paint.setPathEffect(new CornerPathEffect(20));
            // Center and outer radius, inner radius of the points
            float axis = canvas.getWidth() / 2f;
            float dimension = axis;
            float pin = dimension / 1.5f;

            int step = 72;

            // Each 72 degree step adds an outer vertex and then an inner vertex 36 degrees further
            // on, until the angle reaches a full turn; the result is fitted to the canvas like the
            // heart.
            float distanceBetweenPoints = (float) Math.toRadians(step);
            double arcRadian = 0;
            float offset = distanceBetweenPoints / 2;
            Path shape = new Path();
            shape.moveTo(canvas.getWidth(), axis);
            while (arcRadian < 6.2831855f) {
                float x = (float) (axis + Math.cos(arcRadian) * dimension);
                float y = (float) (Math.sin(arcRadian) * dimension + axis);

                float x2 = (float) (axis + Math.cos(offset + arcRadian) * pin);
                float y2 = (float) (axis + pin * Math.sin(offset + arcRadian));
                shape.lineTo(x, y);
                shape.lineTo(x2, y2);

                arcRadian += distanceBetweenPoints;
            }
            shape.close();
            RectF dst = new RectF(0, 0, canvas.getHeight(), canvas.getHeight());
            Path path21 = new Path(shape);
            RectF src = new RectF();
            path21.computeBounds(src, true);
            Matrix mat = new Matrix();
            mat.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            path21.transform(mat);
            canvas.drawPath(path21, paint);
            return;
        } else if (shapeName.equalsIgnoreCase("Hexagon")) {
            paint.setPathEffect(new CornerPathEffect(20));
            float w = canvas.getWidth();
            float h = canvas.getHeight();

            float centerX = w / 2F;
            float centerY = h / 2F;

            // Vertices lie on a circle 10 px inside the smaller half-size. side = radius / 2 and
            // offsetX = √3 · side put each slanted vertex at distance radius, giving a regular
            // hexagon pointing up and down; a 100 px canvas gives radius 40, side 20, offsetX ≈
            // 34.6.
            float radius = Math.min(centerX, centerY) - 10F;
            float side = radius / 2F;

            float offsetX = (float) (Math.sqrt(3d) * side);

            Path path2 = new Path();

            path2.reset();
            path2.moveTo(centerX, centerY + radius);
            path2.lineTo(centerX - offsetX, centerY + side);
            path2.lineTo(centerX - offsetX, centerY - side);
            path2.lineTo(centerX, centerY - radius);
            path2.lineTo(centerX + offsetX, centerY - side);
            path2.lineTo(centerX + offsetX, centerY + side);
            path2.close();

            canvas.drawPath(path2, paint);
            return;
        } else if (shapeName.equalsIgnoreCase("OCTAGON")) {
            paint.setPathEffect(new CornerPathEffect(20));

            path = new Path();

            // Eight corners, 45 degrees apart, slightly scaled outwards
            for (int i = 22; i < 360; i += 45) {
                // i + 0.5 gives angles 22.5, 67.5 … 337.5 degrees, so the edges lie flat against
                // all four sides. On a 100 px canvas the first vertex, (96.2, 69.1) on the circle,
                // scales to (100, 70.7).
                double angle = i + 0.5;
                float x = ((float) Math.cos(Math.toRadians(angle)) * 0.5F + 0.5F) * size;
                float y = ((float) Math.sin(Math.toRadians(angle)) * 0.5F + 0.5F) * size;
                // Scaled about the centre by 1 / cos(22.5) so the flat edges reach the canvas edges.
                float pointX = x * 1.0824F - size / 2F * 0.0824F;
                float pointY = 1.0824F * y - size / 2F * 0.0824F;

                if (i == 22) {
                    path.moveTo(pointX, pointY);
                } else {
                    path.lineTo(pointX, pointY);
                }
            }
            path.close();
        } else {
            // An unknown name draws nothing; the adaptive path then returns a transparent bitmap,
            // and a plain icon is drawn with no backing.
            return;
        }

        canvas.drawPath(path, paint);
    }

}
