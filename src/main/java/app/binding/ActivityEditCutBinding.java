/*
 * Binds the activity_edit_cut layout. inflate creates the tree and passes its root to bind, which
 * checks the cancel and commit labels, the CropImageView, the top-bar LinearLayout and the title,
 * in that order, before constructing the binding. The root is also stored as the container field,
 * and a missing child ends binding with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.meldenix.scanpro.ui.component.cropper.CropImageView;

import views.ViewFinder;

/**
 *
 *编辑状态下对图片裁切
 */

public final class ActivityEditCutBinding {
  private final RelativeLayout rootView;

  public final MediumBoldTextView cancelBtn;

  public final MediumBoldTextView commitBtn;

  public final CropImageView cropImageView;

  public final LinearLayout cutTopBar;

  /**
   * Not looked up by id: bind fills it with the root itself, so container and getRootView return
   * the same object.
   */
  public final RelativeLayout container;

  public final MediumBoldTextView userTitle;

  private ActivityEditCutBinding(RelativeLayout rootView, MediumBoldTextView cancelBtn,
      MediumBoldTextView commitBtn, CropImageView cropImageView, LinearLayout cutTopBar,
      RelativeLayout container, MediumBoldTextView userTitle) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.commitBtn = commitBtn;
    this.cropImageView = cropImageView;
    this.cutTopBar = cutTopBar;
    this.container = container;
    this.userTitle = userTitle;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  public static ActivityEditCutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, and the root is attached before bind can
   * fail.
   */
  public static ActivityEditCutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEditCutBinding bind(View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      MediumBoldTextView cancelBtn = ViewFinder.findRequiredView(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.commitBtn;
      MediumBoldTextView commitBtn = ViewFinder.findRequiredView(rootView, id);
      if (commitBtn == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewFinder.findRequiredView(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.cut_top_bar;
      LinearLayout cutTopBar = ViewFinder.findRequiredView(rootView, id);
      if (cutTopBar == null) {
        break missingId;
      }

      // The root is cast between the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException before userTitle is checked, even if userTitle is missing too.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.userTitle;
      MediumBoldTextView userTitle = ViewFinder.findRequiredView(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      return new ActivityEditCutBinding((RelativeLayout) rootView, cancelBtn, commitBtn,
          cropImageView, cutTopBar, container, userTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
