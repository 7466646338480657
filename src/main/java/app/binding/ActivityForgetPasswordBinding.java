/*
 * Wraps an inflated activity_forget_password view tree: the account and code fields, the get-code
 * and next-step buttons, two containers, and a nested title bar binding. inflate builds the tree
 * and hands it to bind. bind checks each child by ID, then binds the top bar through
 * RegisterTitleBarBinding.bind, so the bar's own children are resolved before this object is
 * built. Any missing view makes bind throw, so a returned binding has every field set.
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

/**
 * View binding for the activity_forget_password layout.
 */
public final class ActivityForgetPasswordBinding {
  @NonNull
  private final RelativeLayout rootView;

  public final NoHintEditText accountEdit;

  public final LinearLayout keyboardLayout;

  public final NoHintEditText codeEdit;

  public final MediumBoldTextView getCodeButton;

  public final MediumBoldTextView nextStepButton;

  public final LinearLayout inputLayout;

  /**
   * This holds a nested binding rather than a view; the bar's root is reached through
   * topBar.getRoot(), and its back button and title through its own fields.
   */
  public final RegisterTitleBarBinding topBar;

  private ActivityForgetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull NoHintEditText accountEdit, @NonNull LinearLayout keyboardLayout,
      @NonNull NoHintEditText codeEdit, @NonNull MediumBoldTextView getCodeButton,
      @NonNull MediumBoldTextView nextStepButton, @NonNull LinearLayout inputLayout,
      @NonNull RegisterTitleBarBinding topBar) {
    this.rootView = rootView;
    this.accountEdit = accountEdit;
    this.keyboardLayout = keyboardLayout;
    this.codeEdit = codeEdit;
    this.getCodeButton = getCodeButton;
    this.nextStepButton = nextStepButton;
    this.inputLayout = inputLayout;
    this.topBar = topBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment happens below, so the returned
    // view is the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each failed check leaves the block by break and reaches the exception below; a full set of
    // views exits through return instead.
    missingId: {
      id = R.id.accountEdt;
      NoHintEditText accountEdit = (NoHintEditText) ViewFinder.findChildView(rootView, id);
      if (accountEdit == null) {
        break missingId;
      }

      id = R.id.change_keyboard_ll;
      LinearLayout keyboardLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.codeEdt;
      NoHintEditText codeEdit = (NoHintEditText) ViewFinder.findChildView(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.getCodePswBtn;
      MediumBoldTextView getCodeButton = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.nextStepBtn;
      MediumBoldTextView nextStepButton = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (nextStepButton == null) {
        break missingId;
      }

      id = R.id.register_input_ll;
      LinearLayout inputLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // Here only the presence of register_top_bar is checked. The bar's backBtn and normalTitle
      // are checked by the nested bind, which throws its own exception naming whichever of those
      // two is missing.
      id = R.id.register_top_bar;
      View topBar = ViewFinder.findChildView(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The nested bind also casts the bar's root to RelativeLayout, so the included bar layout
      // must have that root type.
      RegisterTitleBarBinding topBinding = RegisterTitleBarBinding.bind(topBar);

      return new ActivityForgetPasswordBinding((RelativeLayout) rootView, accountEdit, keyboardLayout,
          codeEdit, getCodeButton, nextStepButton, inputLayout, topBinding);
    }
    // id holds the ID set just before the break, so with both codeEdt and nextStepBtn missing, the
    // message names codeEdt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
