/*
 * Gives typed access to the views of the layout inflated by this class: a container, a code field,
 * a get-code button, a next-step button, an info label and a nested title bar wrapped in
 * TitleBarNormalBinding. The inflate overloads build the layout and pass its root to bind. bind
 * resolves every required child by id, in a fixed order, and throws a NullPointerException naming
 * the first id it cannot find. getRoot returns the top-level RelativeLayout for display or
 * attaching.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.meldenix.scanpro.ui.component.NoHintEditText;
import views.ViewFinder;

public final class UserChangeEmailBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout changePhoneLl;

  @NonNull
  public final NoHintEditText codeEdt;

  @NonNull
  public final MediumBoldTextView getCodePswBtn;

  @NonNull
  public final MediumBoldTextView nextStepBtn;

  @NonNull
  public final TitleBarNormalBinding topBar;

  @NonNull
  public final MediumBoldTextView userChangePhoneInfoTv;

  private UserChangeEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout changePhoneLl, @NonNull NoHintEditText codeEdt,
      @NonNull MediumBoldTextView getCodePswBtn, @NonNull MediumBoldTextView nextStepBtn,
      @NonNull TitleBarNormalBinding topBar, @NonNull MediumBoldTextView userChangePhoneInfoTv) {
    this.rootView = rootView;
    this.changePhoneLl = changePhoneLl;
    this.codeEdt = codeEdt;
    this.getCodePswBtn = getCodePswBtn;
    this.nextStepBtn = nextStepBtn;
    this.topBar = topBar;
    this.userChangePhoneInfoTv = userChangePhoneInfoTv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by addView afterwards. A
    // true value therefore needs a non-null parent, while a supplied parent always shapes the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.activity_user_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChangeEmailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Setting id just before each lookup keeps the failing id available after a break. Checks run
    // in this order, and the first missing view ends the search.
    missingId: {
      id = R.id.change_phone_ll;
      LinearLayout changePhoneLl = ViewFinder.findChildView(rootView, id);
      if (changePhoneLl == null) {
        break missingId;
      }

      id = R.id.codeEdt;
      NoHintEditText codeEdt = ViewFinder.findChildView(rootView, id);
      if (codeEdt == null) {
        break missingId;
      }

      id = R.id.getCodePswBtn;
      MediumBoldTextView getCodePswBtn = ViewFinder.findChildView(rootView, id);
      if (getCodePswBtn == null) {
        break missingId;
      }

      id = R.id.nextStepBtn;
      MediumBoldTextView nextStepBtn = ViewFinder.findChildView(rootView, id);
      if (nextStepBtn == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewFinder.findChildView(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // This nested binding is created before the info label is checked. If the label is then
      // missing, the binding is built and discarded.
      TitleBarNormalBinding binding_topBar = TitleBarNormalBinding.bind(topBar);

      id = R.id.userChangePhoneInfoTv;
      MediumBoldTextView userChangePhoneInfoTv = ViewFinder.findChildView(rootView, id);
      if (userChangePhoneInfoTv == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A non-RelativeLayout root fails with
      // ClassCastException.
      return new UserChangeEmailBinding((RelativeLayout) rootView, changePhoneLl, codeEdt,
          getCodePswBtn, nextStepBtn, binding_topBar, userChangePhoneInfoTv);
    }
    // Turns the int id into its package:type/entry resource name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
