// Stand-in for an unavailable letter-avatar library's colour generator.
package d.a.a.b;

import java.util.Random;

public class a_2 {
    /** Generator over a small material palette. */
    public static final a_2 c = new a_2(new int[]{0xffe57373, 0xfff06292, 0xffba68c8, 0xff7986cb,
            0xff4fc3f7, 0xff4db6ac, 0xffaed581, 0xffffb74d});

    private final int[] colors;
    private final Random random = new Random();

    private a_2(int[] colors) {
        this.colors = colors;
    }

    /** A random colour of the palette. */
    public int b() {
        return colors[random.nextInt(colors.length)];
    }
}
