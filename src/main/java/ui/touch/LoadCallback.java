/*
 * Callback for loading a Drawable that reports progress, frames and outcomes and also serves as a
 * DrawableHolder.
 */
package ui.touch;

import android.graphics.drawable.Drawable;

public interface LoadCallback extends DrawableHolder {

    void onProgress(float progress, boolean total);

    void onSuccess(Drawable result);

    void onFrame(Drawable frame, float progress, boolean done);

    void onError(Throwable e);

    void onFailure(Throwable e);

    void reset();
}
