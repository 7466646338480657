/*
 * Callback receiving bytes written, total content length, and a completion flag.
 */
package com.meldenix.scanpro.network.callback;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
