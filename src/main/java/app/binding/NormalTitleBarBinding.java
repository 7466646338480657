/*
 * Wraps an already built title bar: bind looks up the back button and the title by id under a
 * RelativeLayout root and throws a NullPointerException naming the first missing id. There is no
 * inflate method, so the caller must supply the view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import views.ViewFinder;

public final class NormalTitleBarBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView normalBackBtn;

  @NonNull
  public final MediumBoldTextView normalTitle;

  private NormalTitleBarBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView normalBackBtn, @NonNull MediumBoldTextView normalTitle) {
    this.rootLayout = rootLayout;
    this.normalBackBtn = normalBackBtn;
    this.normalTitle = normalTitle;
  }

  @NonNull
  public static NormalTitleBarBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.normalBackBtn;
      ImageView normalBackBtn = ViewFinder.findChildViewById(rootView, id);
      if (normalBackBtn == null) {
        break missingId;
      }

      id = R.id.normalTitle;
      MediumBoldTextView normalTitle = ViewFinder.findChildViewById(rootView, id);
      if (normalTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after both lookups have succeeded.
      return new NormalTitleBarBinding((RelativeLayout) rootView, normalBackBtn, normalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
