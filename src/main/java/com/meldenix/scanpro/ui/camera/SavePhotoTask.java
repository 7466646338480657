package com.meldenix.scanpro.ui.camera;

import app.log.p_2;

/**
 * Saves the bytes in d on a worker. f and h are left empty, so nothing happens there.
 */
class SavePhotoTask extends p_2.f_2
{
  final PhotoCallback photoCallback;

  final byte[] photoBytes;

  SavePhotoTask(PhotoCallback photoCallback, byte[] photoBytes)
  {
    this.photoCallback = photoCallback;
    this.photoBytes = photoBytes;
  }

  @Override
  public void f()
  {
  }

  @Override
  public void h(Throwable throwable)
  {
  }

  /**
   * d always returns null, so result is always null here.
   */
  @Override
  public void i(Object result)
  {
    onSaveFinished((Void) result);
  }

  // saves the captured photo off the main thread
  @Override
  public Void d()
  {
    CameraActivity.savePhotoFromTask(photoCallback.activity, photoCallback.fileName, photoBytes);
    return null;
  }

  public void onSaveFinished(Void result)
  {
  }
}
