/*
 * Gives typed access to the views of the change-password screen: two password fields, a next-step
 * button, two containers and a nested title bar. Both inflate overloads build the layout and pass
 * its root to bind. bind looks up each required child by id and wraps the title-bar include in its
 * own NormalTitleBarBinding. If any child is absent, it throws a NullPointerException naming that
 * id. After construction every field keeps pointing at the same view, and getRoot returns the
 * top-level RelativeLayout to display or attach.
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

public final class ChangePasswordBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout changeKeyboardLl;

  @NonNull
  public final NoHintEditText newPswEdt;

  @NonNull
  public final MediumBoldTextView nextStepBtn;

  @NonNull
  public final NoHintEditText oldPswEdt;

  @NonNull
  public final LinearLayout registerInputLl;

  /**
   * Holds a binding rather than the raw include view, so callers reach the title bar's own
   * children through it.
   */
  @NonNull
  public final NormalTitleBarBinding registerTopBar;

  private ChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout changeKeyboardLl, @NonNull NoHintEditText newPswEdt,
      @NonNull MediumBoldTextView nextStepBtn, @NonNull NoHintEditText oldPswEdt,
      @NonNull LinearLayout registerInputLl, @NonNull NormalTitleBarBinding registerTopBar) {
    this.rootView = rootView;
    this.changeKeyboardLl = changeKeyboardLl;
    this.newPswEdt = newPswEdt;
    this.nextStepBtn = nextStepBtn;
    this.oldPswEdt = oldPswEdt;
    this.registerInputLl = registerInputLl;
    this.registerTopBar = registerTopBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root receives no layout parameters generated
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; when requested, the root is added afterwards with
    // addView. A non-null parent still lets the inflater generate the root's layout parameters. If
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each lookup sets id first, so after a break id still holds the id that failed. Lookups stop
    // at the first absent view, so when several are missing only the earliest in this order is
    // reported.
    missingId: {
      id = R.id.change_keyboard_ll;
      LinearLayout changeKeyboardLl = ViewFinder.findChildView(rootView, id);
      if (changeKeyboardLl == null) {
        break missingId;
      }

      id = R.id.newPswEdt;
      NoHintEditText newPswEdt = ViewFinder.findChildView(rootView, id);
      if (newPswEdt == null) {
        break missingId;
      }

      id = R.id.nextStepBtn;
      MediumBoldTextView nextStepBtn = ViewFinder.findChildView(rootView, id);
      if (nextStepBtn == null) {
        break missingId;
      }

      id = R.id.oldPswEdt;
      NoHintEditText oldPswEdt = ViewFinder.findChildView(rootView, id);
      if (oldPswEdt == null) {
        break missingId;
      }

      id = R.id.register_input_ll;
      LinearLayout registerInputLl = ViewFinder.findChildView(rootView, id);
      if (registerInputLl == null) {
        break missingId;
      }

      id = R.id.register_top_bar;
      View registerTopBar = ViewFinder.findChildView(rootView, id);
      if (registerTopBar == null) {
        break missingId;
      }
      // The nested binding is built only once the include has been found. Any views missing inside
      // it are reported by that binding's own bind.
      NormalTitleBarBinding binding_registerTopBar = NormalTitleBarBinding.bind(registerTopBar);

      // The cast runs only after every child is found. A root that is not a RelativeLayout ends in
      // a ClassCastException rather than the missing-view error.
      return new ChangePasswordBinding((RelativeLayout) rootView, changeKeyboardLl, newPswEdt,
          nextStepBtn, oldPswEdt, registerInputLl, binding_registerTopBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
