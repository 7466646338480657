/*
 * Logs upload progress: bytes written, total length, a whole-number percentage when the length is
 * known, and the done flag.
 */
package com.meldenix.scanpro.ui.file;

import android.util.Log;

import com.meldenix.scanpro.network.callback.UIProgressRequestListener;

public final class UploadProgressLogger extends UIProgressRequestListener {
    UploadProgressLogger() {
    }

    @Override
    public void onUIRequestProgress(long bytesWritten, long contentLength, boolean done) {
        Log.i("acmexx", "bytesWrite:" + bytesWritten);
        Log.i("acmexx", "contentLength" + contentLength);
        // Whole percent, e.g. 512 of 2048 bytes logs 25; skipped when contentLength is zero.
        if (contentLength != 0) {
            // Multiplying before dividing in long keeps the percentage from truncating to zero for
            // partial uploads.
            Log.i("acmexx", (bytesWritten * 100) / contentLength + " % done ");
        }
        Log.i("acmexx", "done:" + done);
        Log.i("acmexx", "================================");
    }
}
