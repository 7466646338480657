package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import views.ViewFinder;

/**
 * View binding for the register title bar with a back button and a title.
 */
public final class RegisterTitleBarBinding {
  @NonNull
  private final RelativeLayout rootView;

  public final ImageView backBtn;

  public final MediumBoldTextView titleTv;

  private RegisterTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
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
   * Also used for register_top_bar on the forget-password screen. The root must be a
   * RelativeLayout holding backBtn and normalTitle.
   */
  @NonNull
  public static RegisterTitleBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break lands on the throw, with id still set to the lookup that returned null.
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

      return new RegisterTitleBarBinding((RelativeLayout) rootView, backBtn, titleTv);
    }
    // When the title is missing, the message reads "Missing required view with ID:
    // <package>:id/normalTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
