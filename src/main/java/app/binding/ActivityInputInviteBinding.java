/*
 * Binds the invite-code entry screen's layout to typed view references. inflate builds the view
 * tree from its layout resource and hands the root to bind. bind looks up the code field, the
 * confirm button and the title bar, wraps the title bar in its own nested binding, and returns an
 * immutable holder. If a required view is missing, binding stops with a NullPointerException that
 * names that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.meldenix.scanpro.ui.component.NoHintEditText;

import views.ViewFinder;

public final class ActivityInputInviteBinding {
  /**
   * Private and returned by getRoot. bind casts the root to LinearLayout, so a layout with any
   * other root type fails with ClassCastException.
   */
  private final LinearLayout root;

  public final NoHintEditText codeEdt;

  public final MediumBoldTextView confirmBtn;

  /**
   * A nested binding built from the title bar view, so the title bar's children are reached
   * through it rather than directly from this class.
   */
  public final TitleBarNormalBinding registerTopBar;

  private ActivityInputInviteBinding(LinearLayout root, NoHintEditText codeEdt,
      MediumBoldTextView confirmBtn, TitleBarNormalBinding registerTopBar) {
    this.root = root;
    this.codeEdt = codeEdt;
    this.confirmBtn = confirmBtn;
    this.registerTopBar = registerTopBar;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityInputInviteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so a given parent only supplies layout parameters. addView
   * attaches afterwards when asked, which requires a non-null parent whenever attachToParent is
   * true.
   */
  public static ActivityInputInviteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInputInviteBinding bind(View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.codeEdt;
      NoHintEditText codeEdt = ViewFinder.findViewById(rootView, id);
      if (codeEdt == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      MediumBoldTextView confirmBtn = ViewFinder.findViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.register_top_bar;
      View registerTopBar = ViewFinder.findViewById(rootView, id);
      if (registerTopBar == null) {
        break missingId;
      }
      TitleBarNormalBinding binding_registerTopBar = TitleBarNormalBinding.bind(registerTopBar);

      return new ActivityInputInviteBinding((LinearLayout) rootView, codeEdt, confirmBtn,
          binding_registerTopBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
