/*
 * Controller interface that receives MotionEvents, can be shown or dismissed, and holds a
 * replaceable DrawableHolder.
 */
package ui.touch;

import android.view.MotionEvent;

public interface TouchController {
    boolean onTouch(MotionEvent ev);

    void show();

    DrawableHolder getHolder();

    void dismiss();

    void setHolder(DrawableHolder holder);
}
