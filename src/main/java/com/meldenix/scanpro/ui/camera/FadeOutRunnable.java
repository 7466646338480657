/*
 * Posted by FadeInListener after a 400 ms delay. It fades the shutter view's alpha from 1 to 0,
 * and FadeOutEndListener finishes the chain.
 */
package com.meldenix.scanpro.ui.camera;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

class FadeOutRunnable implements Runnable {
  final FadeInListener fadeIn;

  FadeOutRunnable(FadeInListener fadeInListener) {
    fadeIn = fadeInListener;
  }

  public void run() {
    ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(CameraActivity.getShutterView(fadeIn.shutter.activity), "alpha", new float[]{1.0F, 0.0F});
    fadeOutAnimator.setDuration(580L);
    fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
    // The listener is attached before start, so the end callback is not missed.
    fadeOutAnimator.addListener(new FadeOutEndListener(this));
    fadeOutAnimator.start();
  }
}
