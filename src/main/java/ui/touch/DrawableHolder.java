/*
 * Interface exposing a Drawable together with a Rect giving its bounds.
 */
package ui.touch;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Drawable getDrawable();

    Rect getBounds();
}
