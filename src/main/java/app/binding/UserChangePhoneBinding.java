/*
 * Gives typed access to the views of the change-phone screen: a container, a code field, a
 * get-code button, a next-step button, an info label and a title bar wrapped in
 * TitleBarNormalBinding. The inflate overloads build the layout and hand its root to bind. bind
 * looks up each child by id in a fixed order and throws a NullPointerException naming the first id
 * that is absent. getRoot returns the top-level RelativeLayout.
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

public final class UserChangePhoneBinding {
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

  private UserChangePhoneBinding(@NonNull RelativeLayout rootView,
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
  public static UserChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false; a requested attach is done by addView after inflation.
    // That call needs parent to be non-null, while any supplied parent still sets the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_user_change_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserChangePhoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // id is set before each lookup so that a break leaves it naming the failed view. Only the
    // first absence in this order is reported.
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
      // Built before the info label is checked. A missing label leads to this binding being
      // created and then dropped.
      TitleBarNormalBinding binding_topBar = TitleBarNormalBinding.bind(topBar);

      id = R.id.userChangePhoneInfoTv;
      MediumBoldTextView userChangePhoneInfoTv = ViewFinder.findChildView(rootView, id);
      if (userChangePhoneInfoTv == null) {
        break missingId;
      }

      // The cast comes after all lookups succeed. A root of another type throws ClassCastException
      // rather than the missing-view error.
      return new UserChangePhoneBinding((RelativeLayout) rootView, changePhoneLl, codeEdt,
          getCodePswBtn, nextStepBtn, binding_topBar, userChangePhoneInfoTv);
    }
    // getResourceName maps the int id to its resource name, giving a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
