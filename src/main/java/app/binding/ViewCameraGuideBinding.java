/*
 * Binds the camera guide overlay's layout to typed references. inflate builds the tree from
 * view_camera_guide and passes its root to bind. bind checks fourteen child views by id in a fixed
 * order and returns an immutable holder. Unlike the other bindings here, it has no getRoot and no
 * single-argument inflate, so callers always pass a parent and an attach flag and reach the root
 * through rootLayout. A missing child ends binding with a NullPointerException naming its
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import views.ViewFinder;

public final class ViewCameraGuideBinding {
  /**
   * Private with no accessor. The same object is public as rootLayout, which is the way callers
   * reach the root.
   */
  private final ConstraintLayout root;

  public final LinearLayout alertBg;

  public final ImageView alertIcon;

  public final MediumBoldTextView alertText;

  public final MediumBoldTextView firstAlertText;

  /**
   * The root itself, obtained in bind by casting rootView rather than by an id lookup.
   */
  public final ConstraintLayout rootLayout;

  /**
   * nextBtn and realNextBtn, like replayBtn and realReplayBtn, are bound under separate ids.
   * realNextBtn and realReplayBtn are typed as plain View, so any view class fits them.
   */
  public final View nextBtn;

  public final ImageView nextBtnIcon;

  public final LinearLayout nextBtnInsideBody;

  public final View realNextBtn;

  public final View realReplayBtn;

  public final MediumBoldTextView replayBtn;

  /**
   * rightBg and whiteBg are plain Views, while wrongBg is an ImageView. Only wrongBg offers image
   * methods without a cast.
   */
  public final View rightBg;

  public final MediumBoldTextView secondAlertText;

  public final View whiteBg;

  public final ImageView wrongBg;

  /**
   * The parameter order must match the argument list in bind exactly. Several neighbours share a
   * type (View, MediumBoldTextView), so a swap would compile and misassign fields without any
   * error.
   */
  private ViewCameraGuideBinding(ConstraintLayout root, LinearLayout alertBg,
      ImageView alertIcon, MediumBoldTextView alertText,
      MediumBoldTextView firstAlertText, ConstraintLayout rootLayout,
      View nextBtn, ImageView nextBtnIcon,
      LinearLayout nextBtnInsideBody, View realNextBtn,
      View realReplayBtn, MediumBoldTextView replayBtn, View rightBg,
      MediumBoldTextView secondAlertText, View whiteBg,
      ImageView wrongBg) {
    this.root = root;
    this.alertBg = alertBg;
    this.alertIcon = alertIcon;
    this.alertText = alertText;
    this.firstAlertText = firstAlertText;
    this.rootLayout = rootLayout;
    this.nextBtn = nextBtn;
    this.nextBtnIcon = nextBtnIcon;
    this.nextBtnInsideBody = nextBtnInsideBody;
    this.realNextBtn = realNextBtn;
    this.realReplayBtn = realReplayBtn;
    this.replayBtn = replayBtn;
    this.rightBg = rightBg;
    this.secondAlertText = secondAlertText;
    this.whiteBg = whiteBg;
    this.wrongBg = wrongBg;
  }

  /**
   * The only inflate variant here. The inflater does not attach, the parent only shapes layout
   * parameters, and addView attaches afterwards, which needs a non-null parent when attachToParent
   * is true.
   */
  public static ViewCameraGuideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_camera_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewCameraGuideBinding bind(View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.alertBg;
      LinearLayout alertBg = ViewFinder.findViewById(rootView, id);
      if (alertBg == null) {
        break missingId;
      }

      id = R.id.alertIcon;
      ImageView alertIcon = ViewFinder.findViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.alertText;
      MediumBoldTextView alertText = ViewFinder.findViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.firstAlertText;
      MediumBoldTextView firstAlertText = ViewFinder.findViewById(rootView, id);
      if (firstAlertText == null) {
        break missingId;
      }

      // This cast needs no lookup and leaves id unchanged. A root that is not a ConstraintLayout
      // throws ClassCastException here, before nextBtn and the later views are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.nextBtn;
      View nextBtn = ViewFinder.findViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.nextBtnIcon;
      ImageView nextBtnIcon = ViewFinder.findViewById(rootView, id);
      if (nextBtnIcon == null) {
        break missingId;
      }

      id = R.id.nextBtnInsideBody;
      LinearLayout nextBtnInsideBody = ViewFinder.findViewById(rootView, id);
      if (nextBtnInsideBody == null) {
        break missingId;
      }

      id = R.id.realNextBtn;
      // realNextBtn is required separately from nextBtn; a layout that has only one of the two
      // fails binding.
      View realNextBtn = ViewFinder.findViewById(rootView, id);
      if (realNextBtn == null) {
        break missingId;
      }

      id = R.id.realReplayBtn;
      View realReplayBtn = ViewFinder.findViewById(rootView, id);
      if (realReplayBtn == null) {
        break missingId;
      }

      id = R.id.replayBtn;
      MediumBoldTextView replayBtn = ViewFinder.findViewById(rootView, id);
      if (replayBtn == null) {
        break missingId;
      }

      id = R.id.rightBg;
      View rightBg = ViewFinder.findViewById(rootView, id);
      if (rightBg == null) {
        break missingId;
      }

      id = R.id.secondAlertText;
      MediumBoldTextView secondAlertText = ViewFinder.findViewById(rootView, id);
      if (secondAlertText == null) {
        break missingId;
      }

      id = R.id.whiteBg;
      View whiteBg = ViewFinder.findViewById(rootView, id);
      if (whiteBg == null) {
        break missingId;
      }

      id = R.id.wrongBg;
      // The last lookup. Once it passes, all fourteen children exist and the holder is always
      // built.
      ImageView wrongBg = ViewFinder.findViewById(rootView, id);
      if (wrongBg == null) {
        break missingId;
      }

      // rootView is cast again for root. rootLayout from the earlier cast is the same object, so
      // the two fields never differ.
      return new ViewCameraGuideBinding((ConstraintLayout) rootView, alertBg, alertIcon, alertText,
          firstAlertText, rootLayout, nextBtn, nextBtnIcon, nextBtnInsideBody, realNextBtn,
          realReplayBtn, replayBtn, rightBg, secondAlertText, whiteBg, wrongBg);
    }
    // id still holds the identifier set just before the failed check. For example, if
    // realReplayBtn is the first view absent, the message names the realReplayBtn resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
