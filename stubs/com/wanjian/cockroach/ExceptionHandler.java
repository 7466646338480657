// Stand-in for the Cockroach crash catcher: the callbacks an app gives Cockroach.install.
package com.wanjian.cockroach;

public abstract class ExceptionHandler {

    /** A crash was caught and the app keeps running (a worker thread died). */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /** The main thread crashed; what follows runs while the app is kept alive. */
    protected abstract void onEnterSafeMode();

    /** The main thread's crash may leave a blank screen; the app should hand it on or end. */
    protected abstract void onMayBeBlackScreen(Throwable throwable);

    /** Every uncaught exception, with its thread, first of all. */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);
}
