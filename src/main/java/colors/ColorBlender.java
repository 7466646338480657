package colors;

import android.graphics.Color;

public abstract class ColorBlender {

    /** Linearly interpolates between two ARGB colors; the fraction is clamped to [0, 1]. */
    public static int blendColors(int fromColor, int toColor, float fraction) {
        if (fraction < 0.0f) {
            fraction = 0.0f;
        }
        if (fraction > 1.0f) {
            fraction = 1.0f;
        }
        int iAlpha = Color.alpha(toColor) - Color.alpha(fromColor);
        int iRed = Color.red(toColor) - Color.red(fromColor);
        int iGreen = Color.green(toColor) - Color.green(fromColor);
        int iBlue = Color.blue(toColor) - Color.blue(fromColor);
        // Each channel moves from the first color toward the second by fraction; e.g. red 0 to 255 at
        // fraction = 0.5 gives round(127.5) = 128.
        return Color.argb(Math.round(Color.alpha(fromColor) + (iAlpha * fraction)), Math.round(Color.red(fromColor) + (iRed * fraction)), Math.round(Color.green(fromColor) + (iGreen * fraction)), Math.round(Color.blue(fromColor) + (iBlue * fraction)));
    }
}
