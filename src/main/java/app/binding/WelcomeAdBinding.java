/*
 * Binds the activity_welcome_ad layout into fourteen typed child references plus its
 * RelativeLayout root. inflate builds the tree and passes its root to bind. bind looks up each
 * child in field order and constructs the binding only when none is missing. The children are the
 * hasAdRl and noAdRl RelativeLayouts, image and VideoView slots, four countdown labels and two
 * skip-button containers. The binding only holds references and decides nothing about which views
 * are shown. A missing id ends bind with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.meldenix.scanpro.R;

import views.ViewFinder;

public final class WelcomeAdBinding {
  private final RelativeLayout rootView;

  public final ImageView adClickIntentIv;

  public final ImageView adIv;

  /**
   * Stored like the other views; the binding starts no playback, so the holder of the binding owns
   * the VideoView's state.
   */
  public final VideoView adVv;

  public final TextView clickIntentTv;

  /**
   * Four countdown TextViews are bound separately, distinguished by their ids as down-skip, down,
   * top and up-skip, and bind requires all four.
   */
  public final TextView countdownDownSkipTv;

  public final TextView countdownDownTv;

  public final TextView countdownTopTv;

  public final TextView countdownUpSkipTv;

  public final RelativeLayout hasAdRl;

  public final ImageView logoIv;

  public final RelativeLayout noAdRl;

  /**
   * Two skip-button containers, one per id suffix RightDown and RightTop; bind requires both to
   * exist in the layout.
   */
  public final RelativeLayout skipBtnRightDownRl;

  public final RelativeLayout skipBtnRightTopRl;

  public final ImageView welcomeMainImg;

  private WelcomeAdBinding(RelativeLayout rootView, ImageView adClickIntentIv, ImageView adIv,
      VideoView adVv, TextView clickIntentTv, TextView countdownDownSkipTv,
      TextView countdownDownTv, TextView countdownTopTv, TextView countdownUpSkipTv,
      RelativeLayout hasAdRl, ImageView logoIv, RelativeLayout noAdRl,
      RelativeLayout skipBtnRightDownRl, RelativeLayout skipBtnRightTopRl,
      ImageView welcomeMainImg) {
    this.rootView = rootView;
    this.adClickIntentIv = adClickIntentIv;
    this.adIv = adIv;
    this.adVv = adVv;
    this.clickIntentTv = clickIntentTv;
    this.countdownDownSkipTv = countdownDownSkipTv;
    this.countdownDownTv = countdownDownTv;
    this.countdownTopTv = countdownTopTv;
    this.countdownUpSkipTv = countdownUpSkipTv;
    this.hasAdRl = hasAdRl;
    this.logoIv = logoIv;
    this.noAdRl = noAdRl;
    this.skipBtnRightDownRl = skipBtnRightDownRl;
    this.skipBtnRightTopRl = skipBtnRightTopRl;
    this.welcomeMainImg = welcomeMainImg;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * No-parent overload: the root gets no parent LayoutParams and is never attached.
   */
  public static WelcomeAdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WelcomeAdBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates activity_welcome_ad, so the ids checked in bind come from that layout file, whose
    // name differs from this class's name.
    View root = inflater.inflate(R.layout.activity_welcome_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WelcomeAdBinding bind(View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, so adClickIntentIv is reported first if several views are
      // absent; reordering changes which id a failure names.
      id = R.id.adClickIntentIv;
      ImageView adClickIntentIv = ViewFinder.findRequiredView(rootView, id);
      if (adClickIntentIv == null) {
        break missingId;
      }

      id = R.id.adIv;
      ImageView adIv = ViewFinder.findRequiredView(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.adVv;
      VideoView adVv = ViewFinder.findRequiredView(rootView, id);
      if (adVv == null) {
        break missingId;
      }

      id = R.id.clickIntentTv;
      TextView clickIntentTv = ViewFinder.findRequiredView(rootView, id);
      if (clickIntentTv == null) {
        break missingId;
      }

      id = R.id.countdownDownSkipTv;
      TextView countdownDownSkipTv = ViewFinder.findRequiredView(rootView, id);
      if (countdownDownSkipTv == null) {
        break missingId;
      }

      id = R.id.countdownDownTv;
      TextView countdownDownTv = ViewFinder.findRequiredView(rootView, id);
      if (countdownDownTv == null) {
        break missingId;
      }

      id = R.id.countdownTopTv;
      TextView countdownTopTv = ViewFinder.findRequiredView(rootView, id);
      if (countdownTopTv == null) {
        break missingId;
      }

      id = R.id.countdownUpSkipTv;
      TextView countdownUpSkipTv = ViewFinder.findRequiredView(rootView, id);
      if (countdownUpSkipTv == null) {
        break missingId;
      }

      id = R.id.hasAdRl;
      RelativeLayout hasAdRl = ViewFinder.findRequiredView(rootView, id);
      if (hasAdRl == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewFinder.findRequiredView(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.noAdRl;
      RelativeLayout noAdRl = ViewFinder.findRequiredView(rootView, id);
      if (noAdRl == null) {
        break missingId;
      }

      id = R.id.skipBtnRightDownRl;
      RelativeLayout skipBtnRightDownRl = ViewFinder.findRequiredView(rootView, id);
      if (skipBtnRightDownRl == null) {
        break missingId;
      }

      id = R.id.skipBtnRightTopRl;
      RelativeLayout skipBtnRightTopRl = ViewFinder.findRequiredView(rootView, id);
      if (skipBtnRightTopRl == null) {
        break missingId;
      }

      id = R.id.welcome_main_img;
      ImageView welcomeMainImg = ViewFinder.findRequiredView(rootView, id);
      if (welcomeMainImg == null) {
        break missingId;
      }

      // All fourteen lookups succeeded. The root cast happens last, so a non-RelativeLayout root
      // surfaces as ClassCastException only after every child is found.
      return new WelcomeAdBinding((RelativeLayout) rootView, adClickIntentIv, adIv, adVv,
          clickIntentTv, countdownDownSkipTv, countdownDownTv, countdownTopTv, countdownUpSkipTv,
          hasAdRl, logoIv, noAdRl, skipBtnRightDownRl, skipBtnRightTopRl, welcomeMainImg);
    }
    // getResourceName gives the entry name, for example <package>:id/logo_iv, which matches the
    // snake_case id in the layout rather than the field name logoIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
