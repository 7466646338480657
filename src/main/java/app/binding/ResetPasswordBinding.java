package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldenix.scanpro.R;

import views.ViewFinder;

/**
 * Binds R.layout.activity_reset_password: the new password field, the confirm button and the title bar.
 */
public final class ResetPasswordBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final RegisterTitleBarBinding topBar;

  private ResetPasswordBinding(@NonNull View rootView, @NonNull EditText passwordEdit, @NonNull TextView confirmButton, @NonNull RegisterTitleBarBinding topBar) {
    this.rootView = rootView;
    this.passwordEdit = passwordEdit;
    this.confirmButton = confirmButton;
    this.topBar = topBar;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in field order; the first missing one is named in the exception.
   */
  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstPswEdt;
      EditText passwordEdit = ViewFinder.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmButton = ViewFinder.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.register_top_bar;
      View topBar = ViewFinder.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      RegisterTitleBarBinding binding_topBar = RegisterTitleBarBinding.bind(topBar);

      return new ResetPasswordBinding(rootView, passwordEdit, confirmButton, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
