/*
 * Binds the invite result screen's layout. inflate creates the view tree and hands its root to
 * bind. bind looks up the confirm button, the prompt and title texts, the list, the title bar and
 * the VIP days text in that order, then returns an immutable holder. The title bar is wrapped with
 * NormalTitleBarBinding, a different nested binding class from the one used by the other two
 * invite bindings. If any lookup yields null, binding stops at that point and a
 * NullPointerException names that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import views.ViewFinder;

public final class ActivityInviteResultBinding {
  private final LinearLayout root;

  public final MediumBoldTextView confirmBtn;

  public final MediumBoldTextView inviteResultPrompt;

  public final MediumBoldTextView inviteTitle;

  /**
   * Only the reference is held here. No adapter or layout manager is set by this class, so those
   * are left to the caller.
   */
  public final RecyclerView recyclerView;

  public final NormalTitleBarBinding registerTopBar;

  public final MediumBoldTextView vipDaysTv;

  private ActivityInviteResultBinding(LinearLayout root,
      MediumBoldTextView confirmBtn, MediumBoldTextView inviteResultPrompt,
      MediumBoldTextView inviteTitle, RecyclerView recyclerView,
      NormalTitleBarBinding registerTopBar, MediumBoldTextView vipDaysTv) {
    this.root = root;
    this.confirmBtn = confirmBtn;
    this.inviteResultPrompt = inviteResultPrompt;
    this.inviteTitle = inviteTitle;
    this.recyclerView = recyclerView;
    this.registerTopBar = registerTopBar;
    this.vipDaysTv = vipDaysTv;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityInviteResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInviteResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the optional parent only provides layout parameters.
    // addView then attaches when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInviteResultBinding bind(View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.confirmBtn;
      MediumBoldTextView confirmBtn = ViewFinder.findViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.inviteResultPrompt;
      MediumBoldTextView inviteResultPrompt = ViewFinder.findViewById(rootView, id);
      if (inviteResultPrompt == null) {
        break missingId;
      }

      id = R.id.inviteTitle;
      MediumBoldTextView inviteTitle = ViewFinder.findViewById(rootView, id);
      if (inviteTitle == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewFinder.findViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.register_top_bar;
      View registerTopBar = ViewFinder.findViewById(rootView, id);
      if (registerTopBar == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found and before the vipDaysTv lookup.
      // A missing vipDaysTv is therefore reported only after the nested title bar binding has
      // already run.
      NormalTitleBarBinding binding_registerTopBar = NormalTitleBarBinding.bind(registerTopBar);

      id = R.id.vipDaysTv;
      MediumBoldTextView vipDaysTv = ViewFinder.findViewById(rootView, id);
      if (vipDaysTv == null) {
        break missingId;
      }

      return new ActivityInviteResultBinding((LinearLayout) rootView, confirmBtn,
          inviteResultPrompt, inviteTitle, recyclerView, binding_registerTopBar, vipDaysTv);
    }
    // id holds the identifier of the lookup that broke out. For example, if only the inviteTitle
    // view is absent, id is R.id.inviteTitle and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
