package com.meldenix.scanpro.network.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * A ProgressRequestListener whose progress arrives on the main thread, through onUIRequestProgress.
 */
public abstract class UIProgressRequestListener implements ProgressRequestListener {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
        handler.post(() -> onUIRequestProgress(bytesWritten, contentLength, done));
    }

    public abstract void onUIRequestProgress(long bytesWritten, long contentLength, boolean done);
}
