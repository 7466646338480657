/*
 * Gives typed access to the views of the activity_third_register layout. inflate builds the layout
 * and passes its root to bind. bind fetches four children by id in a fixed order, casts them, and
 * wraps the register_top_bar view in a nested NormalTitleBarBinding. It returns an immutable
 * holder with the RelativeLayout root. A missing child ends bind with a NullPointerException
 * naming the id; a child of the wrong type throws ClassCastException.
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

public final class ThirdRegisterBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout changeKeyboardLl;

  @NonNull
  public final MediumBoldTextView confirmBtn;

  @NonNull
  public final NoHintEditText pswEdt;

  @NonNull
  public final LinearLayout registerInputLl;

  /**
   * A nested binding over the register_top_bar view; its own child lookups are done by
   * NormalTitleBarBinding.bind.
   */
  @NonNull
  public final NormalTitleBarBinding topBar;

  private ThirdRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout changeKeyboardLl, @NonNull MediumBoldTextView confirmBtn,
      @NonNull NoHintEditText pswEdt, @NonNull LinearLayout registerInputLl,
      @NonNull NormalTitleBarBinding topBar) {
    this.rootView = rootView;
    this.changeKeyboardLl = changeKeyboardLl;
    this.confirmBtn = confirmBtn;
    this.pswEdt = pswEdt;
    this.registerInputLl = registerInputLl;
    this.topBar = topBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are generated from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThirdRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params, because attachment is left to addView below.
    // A true flag needs a non-null parent. The root is added before bind runs, so if bind throws
    // it is already in parent.
    View root = inflater.inflate(R.layout.activity_third_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdRegisterBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.change_keyboard_ll;
      LinearLayout changeKeyboardLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (changeKeyboardLl == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      MediumBoldTextView confirmBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.pswEdt;
      NoHintEditText pswEdt = (NoHintEditText) ViewFinder.findChildViewById(rootView, id);
      if (pswEdt == null) {
        break missingId;
      }

      id = R.id.register_input_ll;
      LinearLayout registerInputLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (registerInputLl == null) {
        break missingId;
      }

      id = R.id.register_top_bar;
      // Not cast, because it is only passed to the nested binding.
      View topBar = ViewFinder.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Any exception from NormalTitleBarBinding.bind propagates unchanged, not as the missing-id error
      // below.
      NormalTitleBarBinding binding_topBar = NormalTitleBarBinding.bind(topBar);

      // changeKeyboardLl and registerInputLl are both LinearLayout, so swapping them here compiles
      // but binds the wrong views.
      return new ThirdRegisterBinding((RelativeLayout) rootView, changeKeyboardLl, confirmBtn,
          pswEdt, registerInputLl, binding_topBar);
    }
    // Example: if change_keyboard_ll is found but confirmBtn is not, id is R.id.confirmBtn here.
    // The message ends with package:id/confirmBtn, and pswEdt is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
