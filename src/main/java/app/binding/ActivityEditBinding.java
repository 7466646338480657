/*
 * Holds typed references to the views of the activity_edit layout, so callers reach them through
 * fields instead of repeated lookups. Either inflate overload creates the layout and hands its
 * root to bind. bind resolves 31 child views in a fixed order and builds the binding only when
 * every one of them is present. The fields are final and set once in the private constructor, so a
 * binding always describes the one view tree it was built from. A missing view ends binding with a
 * NullPointerException naming the first absent id, and no partly filled binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import views.ViewFinder;

/**
 * 编辑的activity_edit布局
 */

public final class ActivityEditBinding {
  /**
   * Root of the bound tree, cast from the view given to bind; it must be a RelativeLayout, or bind
   * throws ClassCastException at the constructor call.
   */
  private final RelativeLayout rootView;

  /**
   * The black-prefixed views come as a set of four (SimpleDraweeView, LinearLayout,
   * RelativeLayout, label), and the color, original and purify groups below follow the same
   * four-part shape.
   */
  public final SimpleDraweeView blackImg;

  public final LinearLayout blackLl;

  public final RelativeLayout blackRl;

  public final MediumBoldTextView blackTv;

  public final SimpleDraweeView colorImg;

  public final LinearLayout colorLl;

  public final RelativeLayout colorRl;

  public final MediumBoldTextView colorTv;

  /**
   * The cut, hand and rotate groups use a plain ImageView instead of a SimpleDraweeView and have
   * no LinearLayout, so each holds three views.
   */
  public final ImageView cutImg;

  public final RelativeLayout cutRl;

  public final MediumBoldTextView cutTv;

  public final SimpleDraweeView editBigImg;

  public final LinearLayout editBottomLl;

  public final LinearLayout editSmallLl;

  public final RelativeLayout editTopBar;

  public final ImageView handImg;

  public final RelativeLayout handRl;

  public final MediumBoldTextView handTv;

  public final ImageView normalBackBtn;

  public final MediumBoldTextView normalTitle;

  public final SimpleDraweeView originalImg;

  public final LinearLayout originalLl;

  public final RelativeLayout originalRl;

  public final MediumBoldTextView originalTv;

  public final SimpleDraweeView purifyImg;

  public final LinearLayout purifyLl;

  public final RelativeLayout purifyRl;

  public final MediumBoldTextView purifyTv;

  public final ImageView rotateImg;

  public final RelativeLayout rotateRl;

  public final MediumBoldTextView rotateTv;

  /**
   * Private so instances come only from bind, which has already checked each argument for null;
   * the constructor itself checks nothing and only stores the references.
   */
  private ActivityEditBinding(RelativeLayout rootView, SimpleDraweeView blackImg,
       LinearLayout blackLl, RelativeLayout blackRl, MediumBoldTextView blackTv,
       SimpleDraweeView colorImg, LinearLayout colorLl, RelativeLayout colorRl,
       MediumBoldTextView colorTv, ImageView cutImg, RelativeLayout cutRl,
       MediumBoldTextView cutTv, SimpleDraweeView editBigImg, LinearLayout editBottomLl,
       LinearLayout editSmallLl, RelativeLayout editTopBar, ImageView handImg,
       RelativeLayout handRl, MediumBoldTextView handTv, ImageView normalBackBtn,
       MediumBoldTextView normalTitle, SimpleDraweeView originalImg, LinearLayout originalLl,
       RelativeLayout originalRl, MediumBoldTextView originalTv, SimpleDraweeView purifyImg,
       LinearLayout purifyLl, RelativeLayout purifyRl, MediumBoldTextView purifyTv,
       ImageView rotateImg, RelativeLayout rotateRl, MediumBoldTextView rotateTv) {
    this.rootView = rootView;
    this.blackImg = blackImg;
    this.blackLl = blackLl;
    this.blackRl = blackRl;
    this.blackTv = blackTv;
    this.colorImg = colorImg;
    this.colorLl = colorLl;
    this.colorRl = colorRl;
    this.colorTv = colorTv;
    this.cutImg = cutImg;
    this.cutRl = cutRl;
    this.cutTv = cutTv;
    this.editBigImg = editBigImg;
    this.editBottomLl = editBottomLl;
    this.editSmallLl = editSmallLl;
    this.editTopBar = editTopBar;
    this.handImg = handImg;
    this.handRl = handRl;
    this.handTv = handTv;
    this.normalBackBtn = normalBackBtn;
    this.normalTitle = normalTitle;
    this.originalImg = originalImg;
    this.originalLl = originalLl;
    this.originalRl = originalRl;
    this.originalTv = originalTv;
    this.purifyImg = purifyImg;
    this.purifyLl = purifyLl;
    this.purifyRl = purifyRl;
    this.purifyTv = purifyTv;
    this.rotateImg = rotateImg;
    this.rotateRl = rotateRl;
    this.rotateTv = rotateTv;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * No-parent overload: with a null parent the inflater has nothing to build LayoutParams from, so
   * the root's layout_ attributes are not applied until it is added somewhere.
   */
  public static ActivityEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach, even when attachToParent is true. Passing parent still
    // lets it build matching LayoutParams. Attaching is done by hand below so that bind always
    // receives the layout's own root rather than the parent, which inflate would return if it
    // attached.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException. The root is added before bind runs, so a bind failure leaves it
    // already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a tree inflated elsewhere. Children are checked in the order below and
   * the first null stops the search, so with both colorTv and purifyTv absent the message names
   * only colorTv.
   */
  public static ActivityEditBinding bind(View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // Setting id before each lookup ties a failure to the view just searched; reordering these
      // pairs changes which id a failure reports.
      id = R.id.blackImg;
      SimpleDraweeView blackImg = ViewFinder.findRequiredView(rootView, id);
      if (blackImg == null) {
        break missingId;
      }

      id = R.id.blackLl;
      LinearLayout blackLl = ViewFinder.findRequiredView(rootView, id);
      if (blackLl == null) {
        break missingId;
      }

      // Ids mix styles, such as black_rl beside blackLl, and the error message shows the id as the
      // layout declares it, not the field name blackRl.
      id = R.id.black_rl;
      RelativeLayout blackRl = ViewFinder.findRequiredView(rootView, id);
      if (blackRl == null) {
        break missingId;
      }

      id = R.id.blackTv;
      MediumBoldTextView blackTv = ViewFinder.findRequiredView(rootView, id);
      if (blackTv == null) {
        break missingId;
      }

      id = R.id.colorImg;
      SimpleDraweeView colorImg = ViewFinder.findRequiredView(rootView, id);
      if (colorImg == null) {
        break missingId;
      }

      id = R.id.colorLl;
      LinearLayout colorLl = ViewFinder.findRequiredView(rootView, id);
      if (colorLl == null) {
        break missingId;
      }

      id = R.id.color_rl;
      RelativeLayout colorRl = ViewFinder.findRequiredView(rootView, id);
      if (colorRl == null) {
        break missingId;
      }

      id = R.id.colorTv;
      MediumBoldTextView colorTv = ViewFinder.findRequiredView(rootView, id);
      if (colorTv == null) {
        break missingId;
      }

      id = R.id.cut_img;
      ImageView cutImg = ViewFinder.findRequiredView(rootView, id);
      if (cutImg == null) {
        break missingId;
      }

      id = R.id.cutRl;
      RelativeLayout cutRl = ViewFinder.findRequiredView(rootView, id);
      if (cutRl == null) {
        break missingId;
      }

      id = R.id.cut_tv;
      MediumBoldTextView cutTv = ViewFinder.findRequiredView(rootView, id);
      if (cutTv == null) {
        break missingId;
      }

      id = R.id.editBigImg;
      SimpleDraweeView editBigImg = ViewFinder.findRequiredView(rootView, id);
      if (editBigImg == null) {
        break missingId;
      }

      id = R.id.edit_bottom_ll;
      LinearLayout editBottomLl = ViewFinder.findRequiredView(rootView, id);
      if (editBottomLl == null) {
        break missingId;
      }

      id = R.id.edit_small_ll;
      LinearLayout editSmallLl = ViewFinder.findRequiredView(rootView, id);
      if (editSmallLl == null) {
        break missingId;
      }

      id = R.id.editTopBar;
      RelativeLayout editTopBar = ViewFinder.findRequiredView(rootView, id);
      if (editTopBar == null) {
        break missingId;
      }

      id = R.id.handImg;
      ImageView handImg = ViewFinder.findRequiredView(rootView, id);
      if (handImg == null) {
        break missingId;
      }

      id = R.id.handRl;
      RelativeLayout handRl = ViewFinder.findRequiredView(rootView, id);
      if (handRl == null) {
        break missingId;
      }

      id = R.id.handTv;
      MediumBoldTextView handTv = ViewFinder.findRequiredView(rootView, id);
      if (handTv == null) {
        break missingId;
      }

      id = R.id.normalBackBtn;
      ImageView normalBackBtn = ViewFinder.findRequiredView(rootView, id);
      if (normalBackBtn == null) {
        break missingId;
      }

      id = R.id.normalTitle;
      MediumBoldTextView normalTitle = ViewFinder.findRequiredView(rootView, id);
      if (normalTitle == null) {
        break missingId;
      }

      id = R.id.originalImg;
      SimpleDraweeView originalImg = ViewFinder.findRequiredView(rootView, id);
      if (originalImg == null) {
        break missingId;
      }

      id = R.id.originalLl;
      LinearLayout originalLl = ViewFinder.findRequiredView(rootView, id);
      if (originalLl == null) {
        break missingId;
      }

      id = R.id.original_rl;
      RelativeLayout originalRl = ViewFinder.findRequiredView(rootView, id);
      if (originalRl == null) {
        break missingId;
      }

      id = R.id.originalTv;
      MediumBoldTextView originalTv = ViewFinder.findRequiredView(rootView, id);
      if (originalTv == null) {
        break missingId;
      }

      id = R.id.purifyImg;
      SimpleDraweeView purifyImg = ViewFinder.findRequiredView(rootView, id);
      if (purifyImg == null) {
        break missingId;
      }

      id = R.id.purifyLl;
      LinearLayout purifyLl = ViewFinder.findRequiredView(rootView, id);
      if (purifyLl == null) {
        break missingId;
      }

      id = R.id.purify_rl;
      RelativeLayout purifyRl = ViewFinder.findRequiredView(rootView, id);
      if (purifyRl == null) {
        break missingId;
      }

      id = R.id.purifyTv;
      MediumBoldTextView purifyTv = ViewFinder.findRequiredView(rootView, id);
      if (purifyTv == null) {
        break missingId;
      }

      id = R.id.rotate_img;
      ImageView rotateImg = ViewFinder.findRequiredView(rootView, id);
      if (rotateImg == null) {
        break missingId;
      }

      id = R.id.rotateRl;
      RelativeLayout rotateRl = ViewFinder.findRequiredView(rootView, id);
      if (rotateRl == null) {
        break missingId;
      }

      id = R.id.rotate_tv;
      MediumBoldTextView rotateTv = ViewFinder.findRequiredView(rootView, id);
      if (rotateTv == null) {
        break missingId;
      }

      // Reached only when no lookup returned null. The root is cast here, after the children, so a
      // root of the wrong type still has its children checked first.
      return new ActivityEditBinding((RelativeLayout) rootView, blackImg, blackLl, blackRl, blackTv,
          colorImg, colorLl, colorRl, colorTv, cutImg, cutRl, cutTv, editBigImg, editBottomLl,
          editSmallLl, editTopBar, handImg, handRl, handTv, normalBackBtn, normalTitle, originalImg,
          originalLl, originalRl, originalTv, purifyImg, purifyLl, purifyRl, purifyTv, rotateImg,
          rotateRl, rotateTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // "Missing required view with ID: <package>:id/blackImg" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind and therefore also from both inflate overloads; callers see
    // NullPointerException for any missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
