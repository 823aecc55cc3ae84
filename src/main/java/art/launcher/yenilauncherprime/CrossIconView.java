/*
 * Draws a search icon, a circle with a diagonal handle, and animates it away and back. The
 * inherited state picks what draw renders: 0 draws the still icon and computes the shared radius,
 * centre and bounds, 1 plays the open animation, and 2 the close animation, both driven by the
 * inherited progress. finish and reset switch state and call the inherited animateIn, but only
 * once the still icon has been drawn, because the animations reuse its geometry.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

public class CrossIconView extends PathAnimator {
    private int strokeInset = 12;
    private RectF bounds = new RectF();
    private int iconRadius;
    private int centerX;
    private int centerY;
    private String backgroundColor = "#00000000";
    boolean drawn = false;

    private void drawSearchIcon(Paint paint, Canvas canvas) {
        // A getWidth2() of 960 gives radius 20, so the circle is 40 pixels wide and the handle
        // reaches from 20 to 40 pixels out from the centre.
        iconRadius = getWidth2() / 48;
        centerX = getWidth2() / 2;
        centerY = getHeight2() / 2;
        bounds.left = centerX - iconRadius;
        bounds.right = centerX + iconRadius;
        bounds.top = centerY - iconRadius;
        bounds.bottom = centerY + iconRadius;
        Log.e("llll", "drawNormalView: " + iconRadius);
        canvas.save();
        // The animation methods set no paint attributes of their own, so the stroke set here is
        // what they draw with when the same paint is passed.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ff9e9e9e"));
        int strokewidth = 4;
        paint.setStrokeWidth(strokewidth);
        paint.setStyle(Paint.Style.STROKE);
        // Rotating 45 degrees clockwise about the centre turns the horizontal line into a handle
        // pointing to the bottom right.
        canvas.rotate(45, centerX, centerY);
        canvas.drawLine(centerX + iconRadius, centerY, centerX + iconRadius * 2, centerY, paint);
        canvas.drawArc(bounds, 0, 360, false, paint);
        canvas.restore();
        drawn = true;
    }

    private void drawOpenAnimation(Paint paint, Canvas canvas) {
        canvas.save();
        float sweepProgress = progress;
        if (sweepProgress == -1) {
            sweepProgress = 1;
        }
        float distanceInLine = (iconRadius * progress);
        if (progress <= 0.5f) {
            // The arc sweep is -(360 - 720p): a full circle at progress 0, half at 0.25 and none
            // at 0.5, so the circle unwinds during the first half.
            canvas.drawArc(bounds, 45, -(360 - (sweepProgress * 720)), false, paint);
            canvas.drawLine(bounds.right - strokeInset, bounds.bottom - strokeInset, bounds.right + iconRadius - strokeInset, bounds.bottom + iconRadius - strokeInset, paint);
        } else {
            // In the second half, the handle's start slides toward its fixed end by iconRadius *
            // progress.
            canvas.drawLine(bounds.right - strokeInset + distanceInLine, bounds.bottom - strokeInset + distanceInLine, bounds.right + iconRadius - strokeInset, bounds.bottom + iconRadius - strokeInset, paint);
        }
        // A base line ends at the handle's tip and starts at (1 - 0.8p) of that x, so it grows
        // leftward until, at progress 1, it starts at a fifth of it.
        canvas.drawLine((bounds.right + iconRadius - strokeInset) * (1 - progress * 0.8f), bounds.bottom + iconRadius - strokeInset, bounds.right + iconRadius - strokeInset, bounds.bottom + iconRadius - strokeInset, paint);
        canvas.restore();
        // Bounds move right by 240 * progress after drawing, so the next frame's arc is placed by
        // this frame's progress.
        bounds.left = centerX - iconRadius + progress * 240;
        bounds.right = centerX + iconRadius + progress * 240;
        bounds.top = centerY - iconRadius;
        bounds.bottom = centerY + iconRadius;
    }

    private void drawCloseAnimation(Paint paint, Canvas canvas) {
        canvas.save();
        float distanceInLine = (iconRadius + bounds.right - strokeInset);
        // The base line shrinks back: its start is the tip's x times progress, held at no less
        // than 0.2.
        canvas.drawLine(distanceInLine * (progress >= 0.2f ? progress : 0.2f), bounds.bottom + iconRadius - strokeInset, (bounds.right + iconRadius - strokeInset), bounds.bottom + iconRadius - strokeInset, paint);
        if (progress > 0.5f) {
            // In the second half, the sweep grows from 0 at progress 0.5 to a full -360 at
            // progress 1, redrawing the circle.
            canvas.drawArc(bounds, 45, -((progress - 0.5f) * 360 * 2.0f), false, paint);
            canvas.drawLine(bounds.right - strokeInset, bounds.bottom - strokeInset, bounds.right + iconRadius - strokeInset, bounds.bottom + iconRadius - strokeInset, paint);
        } else {
            canvas.drawLine(bounds.right - strokeInset + iconRadius * (1 - progress), bounds.bottom - strokeInset + iconRadius * (1 - progress), bounds.right + iconRadius - strokeInset, bounds.bottom + iconRadius - strokeInset, paint);
        }
        canvas.restore();
        // Bounds slide back by 240 * (1 - progress), reaching the centre again at progress 1.
        bounds.left = centerX - iconRadius + 240 * (1 - progress);
        bounds.right = centerX + iconRadius+240  * (1 - progress);
        bounds.top = centerY - iconRadius;
        bounds.bottom = centerY + iconRadius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawColor(Color.parseColor(backgroundColor));
        Log.e("llll", "drawNormalView: " + state);
        switch (state) {
            case 0: {
                drawSearchIcon(paint, canvas);
            }
            break;
            case 1: {
                drawOpenAnimation(paint, canvas);
            }
            break;
            case 2: {
                drawCloseAnimation(paint, canvas);
            }
            break;
        }
    }

    @Override
    public void reset() {
        // State 2 is entered only once per switch, and only after the search icon has been drawn.
        if (state != 2 && drawn) {
            state = 2;
            animateIn(2);
        }
    }

    @Override
    public void finish() {
        if (state != 1 && drawn) {
            state = 1;
            animateIn(1);
        }
    }
}
