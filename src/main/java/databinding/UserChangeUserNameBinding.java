package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.binding.TitleBarNormalBinding;

import androidx.annotation.NonNull;

import com.meldenix.scanpro.R;

import views.ViewFinder;

/**
 * Binds R.layout.activity_reset_name: the title bar, the name field and the confirm button.
 */
public final class UserChangeUserNameBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TitleBarNormalBinding topBar;

  @NonNull
  public final EditText nicknameEdt;

  @NonNull
  public final TextView confirmBtn;

  private UserChangeUserNameBinding(@NonNull View rootView, @NonNull TitleBarNormalBinding topBar, @NonNull EditText nicknameEdt, @NonNull TextView confirmBtn) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.nicknameEdt = nicknameEdt;
    this.confirmBtn = confirmBtn;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChangeUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChangeUserNameBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reset_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in field order; the first missing one is named in the exception.
   */
  @NonNull
  public static UserChangeUserNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_bar;
      View topBar = ViewFinder.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TitleBarNormalBinding binding_topBar = TitleBarNormalBinding.bind(topBar);

      id = R.id.userNameEdt;
      EditText nicknameEdt = ViewFinder.findChildViewById(rootView, id);
      if (nicknameEdt == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewFinder.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      return new UserChangeUserNameBinding(rootView, binding_topBar, nicknameEdt, confirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
