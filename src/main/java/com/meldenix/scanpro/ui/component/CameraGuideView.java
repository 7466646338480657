/*
 * Plays a scripted camera-tips animation inside this ConstraintLayout, in a book or an edge
 * variant picked by showBookGuide or showEdgeGuide. Each step builds its own animators and starts
 * the next step from an end listener, so control always runs playAlertSequence, playFirstStep,
 * playSecondStep, playShakeStep, playPreviewStep and then playFourthStep. The sample image and its
 * preview border are added to the layout on first use and then reused, so their look depends on
 * edgeMode when they were first built. Only when the last step ends are the replay and next
 * buttons wired: replay reruns the chain through showWrongAlert, and next calls the stored
 * callback.
 */
package com.meldenix.scanpro.ui.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.meldenix.scanpro.R;

import app.binding.ViewCameraGuideBinding;

import kotlin.jvm.functions.Function0;

public final class CameraGuideView extends ConstraintLayout {
   /**
    * Set by inflateBinding from the constructor; every step reaches its views through it, so it
    * must exist before any guide method runs.
    */
   private ViewCameraGuideBinding binding;
   /**
    * Set only by the two public entry points; it picks the texts, the images, the sample size and
    * whether the sample is rocked. Replay does not touch it, so a replay keeps the last variant.
    */
   private boolean edgeMode;
   /**
    * Built lazily by playFirstStep and then kept; its id anchors the preview border, so it has to
    * exist before createPreviewBorderImage runs.
    */
   private ImageView sampleImage;
   private ImageView previewBorderImage;
   /**
    * Read only when the real next button is tapped, so it can be set or replaced at any time;
    * while it is null a tap does nothing.
    */
   private Function0 nextButtonListener;

   public CameraGuideView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.inflateBinding();
   }

   /**
    * Replay handler: it first detaches both real button listeners so taps do nothing while the
    * guide replays, then fades out the final state over 250 ms and restarts at playAlertSequence.
    */
   private final void showWrongAlert() {
      this.binding.alertIcon.setImageResource(R.mipmap.camera_guide_alert_icon_wrong);
      this.binding.realReplayBtn.setOnClickListener(null);
      this.binding.realNextBtn.setOnClickListener(null);
      // Unlike the other layers this one is not animated here; playFirstStep later fades it in
      // from zero.
      this.binding.wrongBg.setAlpha(0.0F);
      AnimatorSet set = new AnimatorSet();
      ObjectAnimator replayFade = ObjectAnimator.ofFloat(this.binding.replayBtn, "alpha", new float[]{1.0F, 0.0F});
      ObjectAnimator nextFade = ObjectAnimator.ofFloat(this.binding.nextBtn, "alpha", new float[]{1.0F, 0.0F});
      ObjectAnimator nextInsideFade = ObjectAnimator.ofFloat(this.binding.nextBtnInsideBody, "alpha", new float[]{1.0F, 0.0F});
      ObjectAnimator secondTextFade = ObjectAnimator.ofFloat(this.binding.secondAlertText, "alpha", new float[]{1.0F, 0.0F});
      ObjectAnimator rightBgFade = ObjectAnimator.ofFloat(this.binding.rightBg, "alpha", new float[]{1.0F, 0.0F});
      // All eight fades share the 250 ms duration set below; whiteBg is the only layer faded in,
      // which matches the state playFirstStep expects when it fades whiteBg back out.
      set.playTogether(replayFade, nextFade, nextInsideFade, secondTextFade, rightBgFade,
              ObjectAnimator.ofFloat(this.binding.whiteBg, "alpha", new float[]{0.0F, 1.0F}),
              ObjectAnimator.ofFloat(this.sampleImage, "alpha", new float[]{1.0F, 0.0F}),
              ObjectAnimator.ofFloat(this.previewBorderImage, "alpha", new float[]{1.0F, 0.0F}));
      set.setDuration(250L);
      set.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            // Restarting here reruns applyGuideTexts, which restores the second text that the
            // preview and fourth steps overwrote.
            CameraGuideView.this.playAlertSequence();
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      });
      set.start();
   }

   /**
    * Shows the first hint text, then hands over to playFirstStep. fadeIn waits 1000 ms and runs
    * 250 ms; fadeOut, ordered after it, waits 1500 ms and runs 250 ms, so the next step starts
    * about 3000 ms after the call.
    */
   private final void playAlertSequence() {
      // This runs on every cycle because later steps write other strings into secondAlertText.
      this.applyGuideTexts();
      ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this.binding.firstAlertText, "alpha", new float[]{0.0F, 1.0F});
      fadeIn.setStartDelay(1000L);
      fadeIn.setDuration(250L);
      ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.binding.firstAlertText, "alpha", new float[]{1.0F, 0.0F});
      // The listener sits on fadeOut rather than on the set; fadeOut is the last animator, so it
      // fires when the whole sequence is done.
      fadeOut.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            CameraGuideView.this.playFirstStep();
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      });
      fadeOut.setStartDelay(1500L);
      fadeOut.setDuration(250L);
      AnimatorSet set = new AnimatorSet();
      set.play(fadeIn).before(fadeOut);
      set.start();
   }

   /**
    * Shows the sample against the wrong background with its alert, then hides both. showSet runs
    * from 0 to 250 ms, hideSet waits its 1500 ms delay and runs from 1750 to 2000 ms, and then
    * playSecondStep begins.
    */
   private final void playFirstStep() {
      // The image is built on the first run and reused on replays.
      if (this.sampleImage == null) {
         this.sampleImage = this.createSampleImage();
      }

      AnimatorSet showSet = new AnimatorSet();
      ObjectAnimator whiteBgFade = ObjectAnimator.ofFloat(this.binding.whiteBg, "alpha", new float[]{1.0F, 0.0F});
      ObjectAnimator wrongBgShow = ObjectAnimator.ofFloat(this.binding.wrongBg, "alpha", new float[]{0.0F, 1.0F});
      showSet.playTogether(whiteBgFade, wrongBgShow, ObjectAnimator.ofFloat(this.binding.alertBg, "alpha", new float[]{0.0F, 1.0F}));
      showSet.setDuration(250L);
      AnimatorSet hideSet = new AnimatorSet();
      ObjectAnimator sampleFade = ObjectAnimator.ofFloat(this.sampleImage, "alpha", new float[]{1.0F, 0.0F});
      hideSet.playTogether(sampleFade, ObjectAnimator.ofFloat(this.binding.alertBg, "alpha", new float[]{1.0F, 0.0F}));
      hideSet.setDuration(250L);
      hideSet.setStartDelay(1500L);
      AnimatorSet sequence = new AnimatorSet();
      sequence.play(showSet).before(hideSet);
      sequence.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            CameraGuideView.this.playSecondStep();
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      });
      sequence.start();
      // Started apart from sequence, this 700 ms fade-in overlaps showSet and ends at about 700
      // ms, well before hideSet fades the image out at 1750 ms.
      ObjectAnimator sampleShow = ObjectAnimator.ofFloat(this.sampleImage, "alpha", new float[]{0.0F, 1.0F});
      sampleShow.setDuration(700L);
      sampleShow.start();
   }

   /**
    * Swaps the wrong background for the right one, then shows the sample and alert again. The
    * builder makes swapSet run first, showSet second and alertFade last, so alertFade starts at
    * 500 ms, waits 1500 ms and ends near 2250 ms.
    */
   private final void playSecondStep() {
      this.binding.alertIcon.setImageResource(R.mipmap.camera_guide_alert_icon_right);
      View alertBg = this.binding.alertBg;
      // keep the alert above the "right" background
      alertBg.setZ(this.binding.rightBg.getZ() + 1);
      AnimatorSet swapSet = new AnimatorSet();
      ObjectAnimator wrongBgFade = ObjectAnimator.ofFloat(this.binding.wrongBg, "alpha", new float[]{1.0F, 0.0F});
      swapSet.playTogether(wrongBgFade, ObjectAnimator.ofFloat(this.binding.rightBg, "alpha", new float[]{0.0F, 1.0F}));
      swapSet.setDuration(250L);
      AnimatorSet showSet = new AnimatorSet();
      ObjectAnimator sampleShow = ObjectAnimator.ofFloat(this.sampleImage, "alpha", new float[]{0.0F, 1.0F});
      showSet.playTogether(sampleShow, ObjectAnimator.ofFloat(this.binding.alertBg, "alpha", new float[]{0.0F, 1.0F}));
      showSet.setDuration(250L);
      ObjectAnimator alertFade = ObjectAnimator.ofFloat(this.binding.alertBg, "alpha", new float[]{1.0F, 0.0F});
      alertFade.setDuration(250L);
      alertFade.setStartDelay(1500L);
      // alertFade is the last animator of the sequence, so its end is where the chain advances to
      // playShakeStep.
      alertFade.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            CameraGuideView.this.playShakeStep();
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      });
      AnimatorSet sequence = new AnimatorSet();
      sequence.play(showSet).before(alertFade).after(swapSet);
      sequence.start();
   }

   /**
    * Shows and hides the second hint; in edge mode it also rocks the sample image while the text
    * is visible, and either way playPreviewStep follows.
    */
   private final void playShakeStep() {
      ObjectAnimator textShow = ObjectAnimator.ofFloat(this.binding.secondAlertText, "alpha", new float[]{0.0F, 1.0F});
      textShow.setDuration(250L);
      ObjectAnimator textFade = ObjectAnimator.ofFloat(this.binding.secondAlertText, "alpha", new float[]{1.0F, 0.0F});
      textFade.setDuration(250L);
      AnimatorSet set = new AnimatorSet();
      if (this.edgeMode) {
         // rock the sample image left and right
         ObjectAnimator tiltRight = ObjectAnimator.ofFloat(this.sampleImage, "rotation", new float[]{0.0F, 5.0F});
         tiltRight.setDuration(200L);
         tiltRight.setStartDelay(200L);
         ObjectAnimator tiltLeft = ObjectAnimator.ofFloat(this.sampleImage, "rotation", new float[]{5.0F, -5.0F});
         tiltLeft.setDuration(600L);
         ObjectAnimator tiltBack = ObjectAnimator.ofFloat(this.sampleImage, "rotation", new float[]{-5.0F, 0.0F});
         tiltBack.setDuration(400L);
         AnimatorSet shakeSet = new AnimatorSet();
         // With this builder tiltRight plays first, then tiltLeft, then tiltBack: a 200 ms delay
         // plus 200, 600 and 400 ms, about 1400 ms of motion that ends back at 0 degrees.
         shakeSet.play(tiltLeft).before(tiltBack).after(tiltRight);
         shakeSet.start();
         // textShow runs alongside the shake, and textFade is ordered after shakeSet, the anchor
         // of this builder.
         set.play(shakeSet).with(textShow).before(textFade);
      } else {
         // Without a shake, this delay keeps the text up from 250 to 1650 ms, close to how long
         // the edge-mode rocking lasts.
         textFade.setStartDelay(1400L);
         set.play(textShow).before(textFade);
      }

      set.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            CameraGuideView.this.playPreviewStep();
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      });
      set.start();
   }

   /**
    * Swaps in the third hint, shrinks the preview border onto the sample, blinks it twice and
    * finally moves to playFourthStep.
    */
   private final void playPreviewStep() {
      if (this.previewBorderImage == null) {
         this.previewBorderImage = this.createPreviewBorderImage();
      }

      this.binding.secondAlertText.setText(this.getContext().getString(R.string.camera_guide_third_alert_text));
      ObjectAnimator textShow = ObjectAnimator.ofFloat(this.binding.secondAlertText, "alpha", new float[]{0.0F, 1.0F});
      textShow.setDuration(250L);
      textShow.start();
      View border = this.previewBorderImage;
      // Starting at 1.2 and scaling to 0.83 gives a final factor of about 1.2 × 0.83 ≈ 0.996, so
      // the border ends almost exactly over the sample image it is pinned to.
      border.setScaleX(1.2F);
      border = this.previewBorderImage;
      border.setScaleY(1.2F);
      border.setAlpha(1.0F);
      // Pivot type 1 with 0.5 puts the pivot at the centre of the view itself, so the border
      // shrinks evenly toward its middle.
      Animation animation = new ScaleAnimation(1.0F, 0.83F, 1.0F, 0.83F, 1, 0.5F, 1, 0.5F);
      animation.setDuration(600L);
      // Without fill-after the border would snap back to the 1.2 scale once the 600 ms run ends.
      animation.setFillAfter(true);
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation animation) {
         }

         @Override
         public void onAnimationEnd(Animation animation) {
            // A Handler made with no arguments posts to the looper of the thread delivering this
            // callback, so the blink steps run there in order.
            Handler handler = new Handler();
            // blink the preview border twice, then fade the hint text out
            handler.postDelayed(() -> {
               previewBorderImage.setAlpha(0.0F);
               handler.postDelayed(() -> {
                  previewBorderImage.setAlpha(1.0F);
                  handler.postDelayed(() -> {
                     previewBorderImage.setAlpha(0.0F);
                     handler.postDelayed(() -> {
                        previewBorderImage.setAlpha(1.0F);
                        ObjectAnimator textFade = ObjectAnimator.ofFloat(binding.secondAlertText, "alpha", new float[]{1.0F, 0.0F});
                        textFade.setDuration(250L);
                        textFade.setStartDelay(1000L);
                        textFade.addListener(new Animator.AnimatorListener() {
                           @Override
                           public void onAnimationCancel(Animator animation) {
                           }

                           @Override
                           public void onAnimationEnd(Animator animation) {
                              CameraGuideView.this.playFourthStep();
                           }

                           @Override
                           public void onAnimationRepeat(Animator animation) {
                           }

                           @Override
                           public void onAnimationStart(Animator animation) {
                           }
                        });
                        textFade.start();
                     }, 500L);
                  }, 500L);
               }, 500L);
            }, 1000L);
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
         }
      });
      border = this.previewBorderImage;
      border.startAnimation(animation);
   }

   /**
    * Shows the final hint, then the three button layers, and only after both finish wires the real
    * buttons, so taps during these fades do nothing.
    */
   private final void playFourthStep() {
      this.binding.secondAlertText.setText(this.getContext().getString(R.string.camera_guide_fourth_alert_text));
      ObjectAnimator textShow = ObjectAnimator.ofFloat(this.binding.secondAlertText, "alpha", new float[]{0.0F, 1.0F});
      textShow.setDuration(250L);
      AnimatorSet buttonSet = new AnimatorSet();
      ObjectAnimator replayShow = ObjectAnimator.ofFloat(this.binding.replayBtn, "alpha", new float[]{0.0F, 1.0F});
      ObjectAnimator nextShow = ObjectAnimator.ofFloat(this.binding.nextBtn, "alpha", new float[]{0.0F, 1.0F});
      buttonSet.playTogether(replayShow, nextShow, ObjectAnimator.ofFloat(this.binding.nextBtnInsideBody, "alpha", new float[]{0.0F, 1.0F}));
      buttonSet.setDuration(250L);
      AnimatorSet sequence = new AnimatorSet();
      sequence.play(textShow).before(buttonSet);
      sequence.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationCancel(Animator animation) {
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            // The real buttons stay inert from the start of showWrongAlert until this point on
            // each replayed cycle.
            View replayButton = CameraGuideView.this.binding.realReplayBtn;
            replayButton.setOnClickListener(view -> CameraGuideView.this.showWrongAlert());
            View nextButton = CameraGuideView.this.binding.realNextBtn;
            nextButton.setOnClickListener(view -> CameraGuideView.this.invokeNextListener());
         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationStart(Animator animation) {
         }
      });
      sequence.start();
   }

   /**
    * Picks the three hint strings for the current edgeMode; the first text and the alert text keep
    * these values for the whole cycle, while secondAlertText is replaced by later steps.
    */
   private final void applyGuideTexts() {
      if (this.edgeMode) {
         this.binding.firstAlertText.setText(this.getContext().getString(R.string.camera_guide_first_alert_text_edge));
         this.binding.alertText.setText(this.getContext().getString(R.string.camera_guide_check_bg_alert_text_edge));
         this.binding.secondAlertText.setText(this.getContext().getString(R.string.camera_guide_second_alert_text_edge));
      } else {
         this.binding.firstAlertText.setText(this.getContext().getString(R.string.camera_guide_first_alert_text_book));
         this.binding.alertText.setText(this.getContext().getString(R.string.camera_guide_check_bg_alert_text_book));
         this.binding.secondAlertText.setText(this.getContext().getString(R.string.camera_guide_second_alert_text_book));
      }
   }

   /**
    * Builds the border overlay and sizes it to the sample image, so sampleImage must already
    * exist; playFirstStep runs earlier in every cycle and creates it.
    */
   private final ImageView createPreviewBorderImage() {
      ImageView image = new ImageView(this.getContext());
      image.setId(R.id.CameraGuidePreviewBorderImage);
      image.setImageResource(this.edgeMode ? R.mipmap.camera_guide_preview_border_edge : R.mipmap.camera_guide_preview_border_book);
      image.setAlpha(0.0F);
      this.binding.rootLayout.addView(image);
      // pin all four sides to the sample image
      ConstraintSet constraints = new ConstraintSet();
      View sample = this.sampleImage;
      // Sides 6, 3, 7 and 4 are the ConstraintSet START, TOP, END and BOTTOM anchors.
      constraints.connect(image.getId(), 6, sample.getId(), 6);
      sample = this.sampleImage;
      constraints.connect(image.getId(), 3, sample.getId(), 3);
      sample = this.sampleImage;
      constraints.connect(image.getId(), 7, sample.getId(), 7);
      sample = this.sampleImage;
      constraints.connect(image.getId(), 4, sample.getId(), 4);
      // A size of 0 means match-constraint, so the border stretches between the four anchors and
      // takes the sample image's bounds.
      constraints.constrainWidth(image.getId(), 0);
      constraints.constrainHeight(image.getId(), 0);
      constraints.applyTo(this.binding.rootLayout);
      return image;
   }

   /**
    * Adds the sample image to the root layout with a fixed pixel size taken from the screen width,
    * anchored to wrongBg.
    */
   private final ImageView createSampleImage() {
      ImageView image = new ImageView(this.getContext());
      image.setId(R.id.CameraGuideSampleImage);
      image.setImageResource(this.edgeMode ? R.mipmap.camera_guide_sample_image_edge : R.mipmap.camera_guide_sample_image_book);
      image.setAlpha(0.0F);
      this.binding.rootLayout.addView(image);
      // share of the screen width and width/height ratio of the sample image
      float widthFactor;
      float aspectRatio;
      if (this.edgeMode) {
         widthFactor = 0.6F;
         aspectRatio = 0.74013156F;
      } else {
         widthFactor = 0.92F;
         aspectRatio = 0.8550186F;
      }

      // Example on a 1080 px wide screen: book gives 1080 × 0.92 = 993.6 wide and 993.6 /
      // 0.8550186 ≈ 1162.1 high, cast to 993 × 1162; edge gives 648 wide and about 875.5 high,
      // cast to 648 × 875.
      float width = this.getResources().getDisplayMetrics().widthPixels * widthFactor;
      float height = width / aspectRatio;
      ConstraintSet constraints = new ConstraintSet();
      constraints.connect(image.getId(), 6, R.id.wrongBg, 6);
      constraints.connect(image.getId(), 3, R.id.wrongBg, 3);
      // Book mode anchors only start and top, so the image sits at the top-start corner of
      // wrongBg; edge mode anchors all four sides, which centres the fixed-size image within
      // wrongBg.
      if (this.edgeMode) {
         constraints.connect(image.getId(), 7, R.id.wrongBg, 7);
         constraints.connect(image.getId(), 4, R.id.wrongBg, 4);
      }

      constraints.constrainWidth(image.getId(), (int) width);
      constraints.constrainHeight(image.getId(), (int) height);
      constraints.applyTo(this.binding.rootLayout);
      return image;
   }

   /**
    * Called from the real next button once playFourthStep has wired it; with no callback stored
    * the tap is a no-op.
    */
   private final void invokeNextListener() {
      Function0 listener = this.nextButtonListener;
      if (listener != null) {
         listener.invoke();
      }
   }

   /**
    * Entry point for the book variant; images built by an earlier run are reused, keeping the
    * resources and size chosen when they were created.
    */
   public final void showBookGuide() {
      this.edgeMode = false;
      this.playAlertSequence();
   }

   /**
    * Entry point for the edge variant, under the same reuse rule as showBookGuide.
    */
   public final void showEdgeGuide() {
      this.edgeMode = true;
      this.playAlertSequence();
   }

   public final void setOnCameraGuideViewNextBtnOnClickListener(Function0 onCameraGuideViewNextBtnOnClickListener) {
      this.nextButtonListener = onCameraGuideViewNextBtnOnClickListener;
   }

   /**
    * Passing true attaches the inflated layout as a child of this view; the constructor calls this
    * once before any guide can start.
    */
   public final void inflateBinding() {
      this.binding = ViewCameraGuideBinding.inflate(LayoutInflater.from(this.getContext()), this, true);
   }
}
