/*
 * Posted by PhotoCallback to call processNextPhoto with the same activity and file name.
 */
package com.meldenix.scanpro.ui.camera;

class PreviewRunnable
  implements Runnable
{
  final PhotoCallback photoCallback;

  PreviewRunnable(PhotoCallback photoCallback)
  {
    this.photoCallback = photoCallback;
  }

  public void run()
  {
    CameraActivity.processNextPhoto(photoCallback.activity, photoCallback.fileName);
  }
}
