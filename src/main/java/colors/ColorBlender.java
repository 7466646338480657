package colors;

import android.graphics.Color;

public abstract class ColorBlender {

    /** Linearly interpolates between two ARGB colors; the fraction is clamped to [0, 1]. */
    public static int blendColors(int i, int i2, float f) {
        if (f < 0.0f) {
            f = 0.0f;
        }
        if (f > 1.0f) {
            f = 1.0f;
        }
        int iAlpha = Color.alpha(i2) - Color.alpha(i);
        int iRed = Color.red(i2) - Color.red(i);
        int iGreen = Color.green(i2) - Color.green(i);
        int iBlue = Color.blue(i2) - Color.blue(i);
        // Each channel moves from the first color toward the second by f; e.g. red 0 to 255 at f =
        // 0.5 gives round(127.5) = 128.
        return Color.argb(Math.round(Color.alpha(i) + (iAlpha * f)), Math.round(Color.red(i) + (iRed * f)), Math.round(Color.green(i) + (iGreen * f)), Math.round(Color.blue(i) + (iBlue * f)));
    }
}
