/*
 * Holds typed references to the views of the activity_file_mark layout, built only through bind,
 * either directly or after inflate creates the tree. bind checks each child id in order and throws
 * a NullPointerException naming the first one it cannot find, so a returned binding has every
 * field filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import views.ViewFinder;

public final class ActivityFileMarkBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout bottomBarLl;

  @NonNull
  public final LinearLayout markerLl;

  @NonNull
  public final LinearLayout waterMarkLl;

  /**
   * Typed as a FrameLayout. Using a different view class means changing this field, the
   * constructor parameter and the lookup in bind together.
   */
  @NonNull
  public final FrameLayout photoView;

  @NonNull
  public final RelativeLayout topBarRl;

  @NonNull
  public final MediumBoldTextView tvCancel;

  @NonNull
  public final MediumBoldTextView tvFinish;

  @NonNull
  public final MediumBoldTextView tvTitle;

  private ActivityFileMarkBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout llBack,
      @NonNull LinearLayout bottomBarLl, @NonNull LinearLayout markerLl,
      @NonNull LinearLayout waterMarkLl, @NonNull FrameLayout photoView,
      @NonNull RelativeLayout topBarRl, @NonNull MediumBoldTextView tvCancel,
      @NonNull MediumBoldTextView tvFinish, @NonNull MediumBoldTextView tvTitle) {
    this.rootLayout = rootLayout;
    this.llBack = llBack;
    this.bottomBarLl = bottomBarLl;
    this.markerLl = markerLl;
    this.waterMarkLl = waterMarkLl;
    this.photoView = photoView;
    this.topBarRl = topBarRl;
    this.tvCancel = tvCancel;
    this.tvFinish = tvFinish;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityFileMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachment turned off and adds the root to parent by hand, so the inflater
   * returns the layout root rather than parent. parent must be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static ActivityFileMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_file_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileMarkBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block with the id of the first missing view.
    int id;
    // The root itself is not looked up. It is cast to RelativeLayout only in the return below,
    // after all child lookups, so a root of the wrong type surfaces as a ClassCastException only
    // once every child has been found.
    missingId: {
      id = R.id.llBack;
      LinearLayout llBack = ViewFinder.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      // Several ids differ from their field names, for example ll_bottom_bar for bottomBarLl and
      // rl_top_bar for topBarRl, so match views by the id used in these lookups.
      id = R.id.ll_bottom_bar;
      LinearLayout bottomBarLl = ViewFinder.findChildViewById(rootView, id);
      if (bottomBarLl == null) {
        break missingId;
      }

      id = R.id.llMarker;
      LinearLayout markerLl = ViewFinder.findChildViewById(rootView, id);
      if (markerLl == null) {
        break missingId;
      }

      id = R.id.llWaterMark;
      LinearLayout waterMarkLl = ViewFinder.findChildViewById(rootView, id);
      if (waterMarkLl == null) {
        break missingId;
      }

      id = R.id.photoView;
      FrameLayout photoView = ViewFinder.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout topBarRl = ViewFinder.findChildViewById(rootView, id);
      if (topBarRl == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      MediumBoldTextView tvCancel = ViewFinder.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvFinish;
      MediumBoldTextView tvFinish = ViewFinder.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MediumBoldTextView tvTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityFileMarkBinding((RelativeLayout) rootView, llBack, bottomBarLl, markerLl,
          waterMarkLl, photoView, topBarRl, tvCancel, tvFinish, tvTitle);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the name that goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
