// Stand-in for 1993hzw Doodle: the board tells when it is ready for settings and when a save is drawn.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {

    /** The board has its size: unit size is known and pen settings can be applied. */
    void onReady(IDoodle doodle);

    /** A save finished: the page with every item drawn on it; callback refreshes the board. */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);
}
