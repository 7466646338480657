/*
 * Picture callback for queued captures. While the photo queue has entries it drops the head and
 * posts QueuedPhotoRunnable for the next capture. Only when the queue is empty does it stop the
 * preview and then save or reject the bytes.
 */
package com.meldenix.scanpro.ui.camera;

import android.hardware.Camera;

import com.meldenix.scanpro.R;

class QueuedPhotoCallback implements Camera.PictureCallback {
    final CameraActivity activity;
    final String fileName;

    QueuedPhotoCallback(CameraActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    public void onPictureTaken(byte[] data, Camera camera) {

        // On this branch the preview keeps running and the bytes received here are not saved.
        if (CameraActivity.getPhotoQueue(activity).size() > 0) {
            CameraActivity.getPhotoQueue(activity).remove(0);
            CameraActivity.getHandler(activity).post(new QueuedPhotoRunnable(this));
        } else {
            CameraActivity.getCapturingFlag(activity).set(false);
            camera.stopPreview();
            if (data != null) {
                CameraActivity.getAutoFocusLock(activity).set(false);
                CameraActivity.getCamera(activity).getCamera().cancelAutoFocus();
                // Passes the bytes straight to savePhotoBytes inside this callback, unlike
                // PhotoCallback, which hands them to an IO task.
                CameraActivity.savePhotoBytes(activity, fileName, data);
            } else {
                CameraActivity.updateCaptureUi(activity, true, true);
                activity.showSystemToastById(R.string.take_photo_error);
            }
        }
    }
}
