/*
 * Final link of the shutter animation chain. It reaches the activity and file name back through
 * FadeOutRunnable, FadeInListener and ShutterFlashRunnable.
 */
package com.meldenix.scanpro.ui.camera;

import android.animation.Animator;

class FadeOutEndListener implements Animator.AnimatorListener {
  final FadeOutRunnable fadeOut;

  FadeOutEndListener(FadeOutRunnable fadeOutRunnable) {
    fadeOut = fadeOutRunnable;
  }

  public void onAnimationCancel(Animator animator) {
  }

  public void onAnimationEnd(Animator animator) {
    // When the fade-out ends, the shot is handed on, the capture UI is updated with both flags
    // false, and capturePending is cleared.
    CameraActivity.afterShutterAnimation(fadeOut.fadeIn.shutter.activity, fadeOut.fadeIn.shutter.fileName);
    CameraActivity.updateCaptureUi(fadeOut.fadeIn.shutter.activity, false, false);
    CameraActivity.getCapturePending(fadeOut.fadeIn.shutter.activity).set(false);
    // Only scan mode 1 sets the auto-focus request again.
    if (CameraActivity.getScanMode(fadeOut.fadeIn.shutter.activity) == 1)
      CameraActivity.getAutoFocusRequested(fadeOut.fadeIn.shutter.activity).set(true);
  }

  public void onAnimationRepeat(Animator animator) {
  }

  public void onAnimationStart(Animator animator) {
  }
}
