/*
 * Gives typed access to the views of the activity_adjust_guide layout. Both inflate overloads
 * build the layout and hand its root to bind. bind fetches the image, text and button children by
 * id, casts each to its declared type, and returns an immutable holder that also keeps the
 * ConstraintLayout root. bind can also wrap a view tree inflated elsewhere. It fails with a
 * NullPointerException naming the first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import views.ViewFinder;

public final class AdjustGuideBinding {

  /**
   * Exposed only through getRoot. bind casts the given root to ConstraintLayout, so a layout whose
   * root has another type fails there with ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adjustGuideImg;

  @NonNull
  public final MediumBoldTextView adjustGuideTv;

  @NonNull
  public final MediumBoldTextView knownBtn;

  private AdjustGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adjustGuideImg, @NonNull MediumBoldTextView adjustGuideTv,
      @NonNull MediumBoldTextView knownBtn) {
    this.rootView = rootView;
    this.adjustGuideImg = adjustGuideImg;
    this.adjustGuideTv = adjustGuideTv;
    this.knownBtn = knownBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjustGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdjustGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand below still lets a non-null parent supply layout
    // params. attachToParent true with a null parent fails at addView. The root is added before
    // bind runs, so if bind throws, the root stays inside parent.
    View root = inflater.inflate(R.layout.activity_adjust_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdjustGuideBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.adjustGuideImg;
      ImageView adjustGuideImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (adjustGuideImg == null) {
        break missingId;
      }

      id = R.id.adjustGuideTv;
      MediumBoldTextView adjustGuideTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (adjustGuideTv == null) {
        break missingId;
      }

      id = R.id.knownBtn;
      MediumBoldTextView knownBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (knownBtn == null) {
        break missingId;
      }

      return new AdjustGuideBinding((ConstraintLayout) rootView, adjustGuideImg, adjustGuideTv,
          knownBtn);
    }
    // Example: if adjustGuideImg is found but adjustGuideTv is not, id still holds
    // R.id.adjustGuideTv when control arrives here. The message then ends with its full name in
    // package:id/adjustGuideTv form, and knownBtn is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
