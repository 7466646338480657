/*
 * Logs upload progress for the OCR request under the "ocrupload" tag.
 */
package com.meldenix.scanpro.ui.file;

import android.util.Log;

import com.meldenix.scanpro.network.callback.UIProgressRequestListener;

/**
 * 上传进度监听器.
 */
public final class UploadProgressListener extends UIProgressRequestListener {
    UploadProgressListener() {
    }

    @Override
    public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
        Log.i("ocrupload", "bytesWrite:" + bytesWrite);
        Log.i("ocrupload", "contentLength" + contentLength);
        // Integer percentage: 512 bytes of 2048 gives 51200 / 2048 = 25.
        Log.i("ocrupload", (100 * bytesWrite) / contentLength + " % done ");
        Log.i("ocrupload", "done:" + done);
        Log.i("ocrupload", "================================");
    }
}
