/*
 * A ShapeDrawable whose paint is filled with a colour parsed from a hex string. An unparseable
 * string makes Color.parseColor throw IllegalArgumentException.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class ColoredShapeDrawable extends ShapeDrawable {

    public ColoredShapeDrawable(Shape s, String colorHex) {
        super(s);
        getPaint().setColor(Color.parseColor(colorHex));
    }
}
