package task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the main thread (post / postDelayed of a main-looper Handler).
 */
public class DelayedTaskRunner extends Handler {

    public DelayedTaskRunner() {
        super(Looper.getMainLooper());
    }
}
