// Stand-in for an unavailable letter-avatar drawable library: a coloured circle with a letter.
package d.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class a_2 extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private a_2(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // no size of its own (-1): it fills the bounds its ImageView gives it
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
    }

    /** Builder of round letter drawables. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {
        /** A round drawable showing text on the given colour. */
        public a_2 a(String text, int color) {
            return new a_2(text, color);
        }
    }
}
