/*
 * Applies each animated height to the prompt layout's LayoutParams and calls finishHeightAnimation
 * once the value equals the target height.
 */
package com.meldenix.scanpro.ui.camera;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
  final HeightAnimationListener heightAnimation;

  HeightUpdateListener(HeightAnimationListener heightAnimationListener)
  {
    heightAnimation = heightAnimationListener;
  }

	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		int value = ((Integer) valueAnimator.getAnimatedValue()).intValue();
		ViewGroup.LayoutParams layoutParams = CameraActivity.getPromptLayout(heightAnimation.activity).getLayoutParams();
		layoutParams.height = value;
		// setLayoutParams is called again after changing the height, so the new size is requested
		// for layout.
		CameraActivity.getPromptLayout(heightAnimation.activity).setLayoutParams(layoutParams);
		if (value == CameraActivity.getTargetHeight(heightAnimation.activity)) {
			CameraActivity.finishHeightAnimation(heightAnimation.activity, heightAnimation.fileName);
		}
	}
}
