/*
 * Starts the shutter animation chain for one capture: the flash view fades out while the captured
 * image view fades in. FadeInListener, FadeOutRunnable and FadeOutEndListener carry the activity
 * and fileName through the later steps.
 */
package com.meldenix.scanpro.ui.camera;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

class ShutterFlashRunnable
  implements Runnable
{
  final CameraActivity activity;
  final String fileName;
  
  ShutterFlashRunnable(CameraActivity activity, String fileName)
  {
    this.activity = activity;
    this.fileName = fileName;
  }
  
  public void run()
  {
    ObjectAnimator flashAnimator = ObjectAnimator.ofFloat(CameraActivity.getFlashView(this.activity), "alpha", new float[] { 1.0F, 0.0F });
    flashAnimator.setDuration(350L);
    flashAnimator.start();
    // The fade-in lasts 600 ms, longer than the 350 ms flash, so FadeInListener's end callback
    // fires after the flash has finished.
    ObjectAnimator imageAnimator = ObjectAnimator.ofFloat(CameraActivity.getCapturedImageView(this.activity), "alpha", new float[] { 0.0F, 1.0F });
    imageAnimator.setDuration(600L);
    imageAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    imageAnimator.addListener(new FadeInListener(this));
    imageAnimator.start();
  }
}
