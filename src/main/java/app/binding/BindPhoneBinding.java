/*
 * Gives typed access to the views of the activity_bind_phone layout, using the same view ids and
 * types as the email variant. inflate builds the layout and passes its root to bind. bind resolves
 * seven children in a fixed order and casts each one. It wraps the register_top_bar view in a
 * nested NormalTitleBarBinding and returns an immutable holder with the RelativeLayout root. A
 * null lookup stops the search and becomes a NullPointerException naming the missing id. A child
 * of the wrong type throws ClassCastException at its cast.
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

public final class BindPhoneBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NoHintEditText accountEdt;

  @NonNull
  public final LinearLayout changeKeyboardLl;

  @NonNull
  public final NoHintEditText codeEdt;

  @NonNull
  public final MediumBoldTextView getCodePswBtn;

  @NonNull
  public final MediumBoldTextView nextStepBtn;

  @NonNull
  public final LinearLayout registerInputLl;

  /**
   * Holds a separate binding built over the register_top_bar view. Its children come from
   * NormalTitleBarBinding.bind rather than from this class's lookups.
   */
  @NonNull
  public final NormalTitleBarBinding topBar;

  private BindPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull NoHintEditText accountEdt, @NonNull LinearLayout changeKeyboardLl,
      @NonNull NoHintEditText codeEdt, @NonNull MediumBoldTextView getCodePswBtn,
      @NonNull MediumBoldTextView nextStepBtn, @NonNull LinearLayout registerInputLl,
      @NonNull NormalTitleBarBinding topBar) {
    this.rootView = rootView;
    this.accountEdt = accountEdt;
    this.changeKeyboardLl = changeKeyboardLl;
    this.codeEdt = codeEdt;
    this.getCodePswBtn = getCodePswBtn;
    this.nextStepBtn = nextStepBtn;
    this.registerInputLl = registerInputLl;
    this.topBar = topBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent means the root is inflated without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attachment happens only through addView below,
    // so a true flag needs a non-null parent. Because addView runs before bind, the root is
    // already in parent if bind throws.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindPhoneBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.accountEdt;
      NoHintEditText accountEdt = (NoHintEditText) ViewFinder.findChildViewById(rootView, id);
      if (accountEdt == null) {
        break missingId;
      }

      id = R.id.change_keyboard_ll;
      LinearLayout changeKeyboardLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (changeKeyboardLl == null) {
        break missingId;
      }

      id = R.id.codeEdt;
      NoHintEditText codeEdt = (NoHintEditText) ViewFinder.findChildViewById(rootView, id);
      if (codeEdt == null) {
        break missingId;
      }

      id = R.id.getCodePswBtn;
      MediumBoldTextView getCodePswBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (getCodePswBtn == null) {
        break missingId;
      }

      id = R.id.nextStepBtn;
      MediumBoldTextView nextStepBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (nextStepBtn == null) {
        break missingId;
      }

      id = R.id.register_input_ll;
      LinearLayout registerInputLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (registerInputLl == null) {
        break missingId;
      }

      id = R.id.register_top_bar;
      // Only checked for null and handed to the nested binding, so no cast is needed here.
      View topBar = ViewFinder.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Any exception from NormalTitleBarBinding.bind propagates unchanged, not as the missing-id error
      // below.
      NormalTitleBarBinding binding_topBar = NormalTitleBarBinding.bind(topBar);

      // Parameters are matched by position. accountEdt and codeEdt share a type, as do
      // getCodePswBtn and nextStepBtn, and changeKeyboardLl and registerInputLl. A swap compiles
      // silently and binds the wrong views.
      return new BindPhoneBinding((RelativeLayout) rootView, accountEdt, changeKeyboardLl,
          codeEdt, getCodePswBtn, nextStepBtn, registerInputLl, binding_topBar);
    }
    // Example: if all six earlier children are found but register_top_bar is not, id is
    // R.id.register_top_bar here. The message then ends with that name in
    // package:id/register_top_bar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
