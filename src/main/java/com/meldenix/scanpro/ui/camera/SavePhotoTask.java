package com.meldenix.scanpro.ui.camera;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Saves the bytes in doInBackground on a worker. onCancel and onFail are left empty, so nothing happens there.
 */
class SavePhotoTask extends ThreadUtils.Task
{
  final PhotoCallback photoCallback;

  final byte[] photoBytes;

  SavePhotoTask(PhotoCallback photoCallback, byte[] photoBytes)
  {
    this.photoCallback = photoCallback;
    this.photoBytes = photoBytes;
  }

  @Override
  public void onCancel()
  {
  }

  @Override
  public void onFail(Throwable throwable)
  {
  }

  /**
   * doInBackground always returns null, so result is always null here.
   */
  @Override
  public void onSuccess(Object result)
  {
    onSaveFinished((Void) result);
  }

  // saves the captured photo off the main thread
  @Override
  public Void doInBackground()
  {
    CameraActivity.savePhotoFromTask(photoCallback.activity, photoCallback.fileName, photoBytes);
    return null;
  }

  public void onSaveFinished(Void result)
  {
  }
}
