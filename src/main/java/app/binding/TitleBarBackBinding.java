package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import views.ViewFinder;

/**
 * View binding for a title bar with a back button and a title.
 */
public final class TitleBarBackBinding {
  @NonNull
  private final RelativeLayout rootView;

  public final ImageView backBtn;

  public final MediumBoldTextView titleTv;

  private TitleBarBackBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull MediumBoldTextView titleTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.titleTv = titleTv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This class has no inflate, so it binds an existing view. That root must be a RelativeLayout
   * holding backBtn and normalTitle.
   */
  @NonNull
  public static TitleBarBackBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the return and reaches the throw, with id set to the lookup that came back
    // null.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = (ImageView) ViewFinder.findChildView(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.normalTitle;
      MediumBoldTextView titleTv = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout.
      return new TitleBarBackBinding((RelativeLayout) rootView, backBtn, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
