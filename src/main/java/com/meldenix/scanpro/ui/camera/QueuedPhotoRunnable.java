/*
 * Posted by QueuedPhotoCallback to call processNextPhoto with the same activity and file name.
 */
package com.meldenix.scanpro.ui.camera;

class QueuedPhotoRunnable
  implements Runnable
{
  final QueuedPhotoCallback queued;

  QueuedPhotoRunnable(QueuedPhotoCallback queuedCallback)
  {
    queued = queuedCallback;
  }

  public void run()
  {
    CameraActivity.processNextPhoto(queued.activity, queued.fileName);
  }
}
