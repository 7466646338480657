package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import views.ViewFinder;

/**
 * View binding for the normal title bar with a back button and a title.
 */
public final class TitleBarNormalBinding {
  @NonNull
  private final RelativeLayout rootView;

  public final ImageView backBtn;

  public final MediumBoldTextView titleTv;

  private TitleBarNormalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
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
   * Needs a RelativeLayout root containing normalBackBtn and normalTitle. Unlike the other title
   * bars, the back button ID here is normalBackBtn.
   */
  @NonNull
  public static TitleBarNormalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out skips the return and falls to the throw, with id naming the failed lookup.
    missingId: {
      id = R.id.normalBackBtn;
      ImageView backBtn = (ImageView) ViewFinder.findChildView(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.normalTitle;
      MediumBoldTextView titleTv = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new TitleBarNormalBinding((RelativeLayout) rootView, backBtn, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
