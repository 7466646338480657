// Stand-in for the Cockroach crash catcher: installs a default uncaught-exception handler that calls the app's callbacks.
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

public final class Cockroach {

    private static ExceptionHandler handler;
    private static Thread.UncaughtExceptionHandler previous;
    private static boolean installed;

    private Cockroach() {
    }

    /**
     * From now on an uncaught exception first goes to onUncaughtExceptionHappened. One on a worker
     * thread is then reported as bandaged (the thread ends, the app runs on); one on the main
     * thread enters safe mode and is reported as a possible black screen.
     */
    public static synchronized void install(Context context, ExceptionHandler exceptionHandler) {
        handler = exceptionHandler;
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            ExceptionHandler current = handler;
            if (current == null) {
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
                return;
            }
            call(() -> current.onUncaughtExceptionHappened(thread, throwable));
            if (thread == Looper.getMainLooper().getThread()) {
                call(current::onEnterSafeMode);
                call(() -> current.onMayBeBlackScreen(throwable));
            } else {
                call(() -> current.onBandageExceptionHappened(throwable));
            }
        });
    }

    /** A callback that throws must not set off the handler again. */
    private static void call(Runnable callback) {
        try {
            callback.run();
        } catch (Throwable t) {
            Log.e("Cockroach", "crash callback failed", t);
        }
    }
}
