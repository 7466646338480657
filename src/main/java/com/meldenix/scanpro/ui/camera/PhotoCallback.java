/*
 * Camera picture callback that starts the next queued capture if there is one and stops the
 * preview. It saves non-null bytes through SavePhotoTask on an IO thread, or restores the capture
 * UI and shows an error toast when the bytes are null.
 */
package com.meldenix.scanpro.ui.camera;

import android.hardware.Camera;

import com.meldenix.scanpro.R;

import com.blankj.utilcode.util.ThreadUtils;

class PhotoCallback implements Camera.PictureCallback {
  final CameraActivity activity;

  final String fileName;

  PhotoCallback(CameraActivity activity, String fileName) {
    this.activity = activity;
    this.fileName = fileName;
  }

  public void onPictureTaken(byte[] data, Camera camera) {
    // The queue head is removed and the next capture is posted to the activity handler instead of
    // being started inside this callback.
    if (CameraActivity.getPhotoQueue(activity).size() > 0) {
      CameraActivity.getPhotoQueue(activity).remove(0);
      CameraActivity.getHandler(activity).post(new PreviewRunnable(this));
    } else CameraActivity.getCapturingFlag(activity).set(false);
    camera.stopPreview();
    if (data != null) {
      CameraActivity.getCamera(activity).getCamera().cancelAutoFocus();
      CameraActivity.getAutoFocusLock(activity).set(false);
      ThreadUtils.executeByIo(new SavePhotoTask(this, data));
    } else {
      activity.hideProgressDialog();
      CameraActivity.updateCaptureUi(activity, true, true);
      activity.showSystemToastById(R.string.take_photo_error);
    }
    // The capturing flag ends false on every path.
    CameraActivity.getCapturingFlag(activity).set(false);
  }
}
