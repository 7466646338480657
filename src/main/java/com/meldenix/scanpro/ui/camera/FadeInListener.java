/*
 * Listens to the captured-image fade-in started by ShutterFlashRunnable and schedules the next
 * step of the shutter animation chain.
 */
package com.meldenix.scanpro.ui.camera;

import android.animation.Animator;

class FadeInListener implements Animator.AnimatorListener {
  final ShutterFlashRunnable shutter;

  FadeInListener(ShutterFlashRunnable shutterRunnable) {
    shutter = shutterRunnable;
  }

  public void onAnimationCancel(Animator animator) {
  }

  public void onAnimationEnd(Animator animator) {
    // Waits 400 ms after the fade-in ends, then FadeOutRunnable fades the shutter view out.
    CameraActivity.getHandler(shutter.activity).postDelayed(new FadeOutRunnable(this), 400L);
  }

  public void onAnimationRepeat(Animator animator) {
  }

  public void onAnimationStart(Animator animator) {
    // As the fade-in begins, hides the capture layout and shows the snapshot bitmap in the
    // captured image view.
    CameraActivity.getCaptureLayout(shutter.activity).setVisibility(8);
    CameraActivity.getCapturedImageView(shutter.activity).setVisibility(0);
    CameraActivity.getCapturedImageView(shutter.activity).setImageBitmap(CameraActivity.getSnapshot(shutter.activity));
  }
}
