package util;

import android.graphics.Bitmap;

/**
 * Magnifier crops for the edge-adjust screens.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A size x size square of bitmap centred on (x, y), moved inside the bitmap at the edges
     * (smaller when the bitmap itself is smaller).
     */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int size) {
        int w = Math.min(size, bitmap.getWidth());
        int h = Math.min(size, bitmap.getHeight());
        int left = Math.max(0, Math.min(x - w / 2, bitmap.getWidth() - w));
        int top = Math.max(0, Math.min(y - h / 2, bitmap.getHeight() - h));
        return Bitmap.createBitmap(bitmap, left, top, w, h);
    }
}
