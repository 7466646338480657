/*
 * When the animation it is attached to ends, grows the prompt layout from 0 to the activity's
 * target height over one second. HeightUpdateListener applies each value.
 */
package com.meldenix.scanpro.ui.camera;

import android.animation.Animator;
import android.animation.ValueAnimator;

class HeightAnimationListener implements Animator.AnimatorListener {
  final CameraActivity activity;
  final String fileName;

  HeightAnimationListener(CameraActivity activity, String fileName) {
    this.activity = activity;
    this.fileName = fileName;
  }

  public void onAnimationCancel(Animator animator) {
  }

  public void onAnimationEnd(Animator animator) {
    // The fileName kept here is passed through HeightUpdateListener to finishHeightAnimation.
    ValueAnimator heightAnimator = ValueAnimator.ofInt(0,CameraActivity.getTargetHeight(activity));
    heightAnimator.setDuration(1000L);
    heightAnimator.start();
    heightAnimator.addUpdateListener(new HeightUpdateListener(this));
  }

  public void onAnimationRepeat(Animator animator) {
  }

  public void onAnimationStart(Animator animator) {
  }
}
