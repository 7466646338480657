/*
 * Gives typed access to the twenty child views of the activity_card_edit layout, which include
 * three SimpleDraweeView image views. Both inflate overloads build the layout and hand its root to
 * bind. bind looks up each child by id in a fixed order, casts it, and returns an immutable holder
 * with the RelativeLayout root. There is no nested binding: the back button and title are looked
 * up directly, like every other child. The first null lookup stops bind with a
 * NullPointerException naming that id. A child of another type throws ClassCastException at its
 * cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import views.ViewFinder;

public final class CardEditBinding {

  /**
   * Returned by getRoot. bind casts the passed root to RelativeLayout, so the layout's root
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView blackImg;

  @NonNull
  public final LinearLayout blackLl;

  @NonNull
  public final RelativeLayout blackRl;

  @NonNull
  public final MediumBoldTextView blackTv;

  @NonNull
  public final SimpleDraweeView colorImg;

  @NonNull
  public final LinearLayout colorLl;

  @NonNull
  public final RelativeLayout colorRl;

  @NonNull
  public final MediumBoldTextView colorTv;

  @NonNull
  public final ImageView cutImg;

  @NonNull
  public final RelativeLayout cutRl;

  @NonNull
  public final MediumBoldTextView cutTv;

  @NonNull
  public final SimpleDraweeView editBigImg;

  @NonNull
  public final LinearLayout editBottomLl;

  @NonNull
  public final LinearLayout editSmallLl;

  /**
   * A plain RelativeLayout looked up by id; its children normalBackBtn and normalTitle are
   * separate fields, not a nested binding.
   */
  @NonNull
  public final RelativeLayout editTopBar;

  @NonNull
  public final ImageView normalBackBtn;

  @NonNull
  public final MediumBoldTextView normalTitle;

  @NonNull
  public final ImageView rotateImg;

  @NonNull
  public final RelativeLayout rotateRl;

  @NonNull
  public final MediumBoldTextView rotateTv;

  private CardEditBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView blackImg,
      @NonNull LinearLayout blackLl, @NonNull RelativeLayout blackRl,
      @NonNull MediumBoldTextView blackTv, @NonNull SimpleDraweeView colorImg,
      @NonNull LinearLayout colorLl, @NonNull RelativeLayout colorRl,
      @NonNull MediumBoldTextView colorTv, @NonNull ImageView cutImg,
      @NonNull RelativeLayout cutRl, @NonNull MediumBoldTextView cutTv,
      @NonNull SimpleDraweeView editBigImg, @NonNull LinearLayout editBottomLl,
      @NonNull LinearLayout editSmallLl, @NonNull RelativeLayout editTopBar,
      @NonNull ImageView normalBackBtn, @NonNull MediumBoldTextView normalTitle,
      @NonNull ImageView rotateImg, @NonNull RelativeLayout rotateRl,
      @NonNull MediumBoldTextView rotateTv) {
    // Only stores references and inspects no view, so every presence and type check lives in bind.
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
    this.normalBackBtn = normalBackBtn;
    this.normalTitle = normalTitle;
    this.rotateImg = rotateImg;
    this.rotateRl = rotateRl;
    this.rotateTv = rotateTv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are generated for the root, so its layout_ attributes
    // have no effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only to generate layout params; attachment is done by addView
    // below. attachToParent true with a null parent fails at addView. The root is added before
    // bind, so it stays in parent if bind throws.
    View root = inflater.inflate(R.layout.activity_card_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardEditBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.blackImg;
      // Ids mix camelCase and snake_case while the field names are all camelCase. For example,
      // blackRl comes from R.id.black_rl and cutImg from R.id.cut_img, so the field name alone
      // does not give the id to use.
      SimpleDraweeView blackImg = (SimpleDraweeView) ViewFinder.findChildViewById(rootView, id);
      if (blackImg == null) {
        break missingId;
      }

      id = R.id.blackLl;
      LinearLayout blackLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (blackLl == null) {
        break missingId;
      }

      id = R.id.black_rl;
      RelativeLayout blackRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (blackRl == null) {
        break missingId;
      }

      id = R.id.blackTv;
      MediumBoldTextView blackTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (blackTv == null) {
        break missingId;
      }

      id = R.id.colorImg;
      SimpleDraweeView colorImg = (SimpleDraweeView) ViewFinder.findChildViewById(rootView, id);
      if (colorImg == null) {
        break missingId;
      }

      id = R.id.colorLl;
      LinearLayout colorLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (colorLl == null) {
        break missingId;
      }

      id = R.id.color_rl;
      RelativeLayout colorRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (colorRl == null) {
        break missingId;
      }

      id = R.id.colorTv;
      MediumBoldTextView colorTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (colorTv == null) {
        break missingId;
      }

      id = R.id.cut_img;
      ImageView cutImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (cutImg == null) {
        break missingId;
      }

      id = R.id.cutRl;
      RelativeLayout cutRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (cutRl == null) {
        break missingId;
      }

      id = R.id.cut_tv;
      MediumBoldTextView cutTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (cutTv == null) {
        break missingId;
      }

      id = R.id.editBigImg;
      SimpleDraweeView editBigImg = (SimpleDraweeView) ViewFinder.findChildViewById(rootView, id);
      if (editBigImg == null) {
        break missingId;
      }

      id = R.id.edit_bottom_ll;
      LinearLayout editBottomLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (editBottomLl == null) {
        break missingId;
      }

      id = R.id.edit_small_ll;
      LinearLayout editSmallLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (editSmallLl == null) {
        break missingId;
      }

      id = R.id.editTopBar;
      RelativeLayout editTopBar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (editTopBar == null) {
        break missingId;
      }

      id = R.id.normalBackBtn;
      ImageView normalBackBtn = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (normalBackBtn == null) {
        break missingId;
      }

      id = R.id.normalTitle;
      MediumBoldTextView normalTitle = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (normalTitle == null) {
        break missingId;
      }

      id = R.id.rotate_img;
      ImageView rotateImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (rotateImg == null) {
        break missingId;
      }

      id = R.id.rotateRl;
      RelativeLayout rotateRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (rotateRl == null) {
        break missingId;
      }

      id = R.id.rotate_tv;
      MediumBoldTextView rotateTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (rotateTv == null) {
        break missingId;
      }

      // Arguments are positional and many share a type. blackImg, colorImg and editBigImg are all
      // SimpleDraweeView, and there are four LinearLayouts, five RelativeLayouts, three ImageViews
      // and five MediumBoldTextViews. Reordering same-typed arguments compiles but binds the wrong
      // views.
      return new CardEditBinding((RelativeLayout) rootView, blackImg, blackLl, blackRl, blackTv,
          colorImg, colorLl, colorRl, colorTv, cutImg, cutRl, cutTv, editBigImg, editBottomLl,
          editSmallLl, editTopBar, normalBackBtn, normalTitle, rotateImg, rotateRl, rotateTv);
    }
    // Example: if the first eight lookups succeed and R.id.cut_img returns null, id is
    // R.id.cut_img here. The message ends with package:id/cut_img, and the remaining eleven ids
    // are never looked up. getResourceName throws Resources.NotFoundException if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
