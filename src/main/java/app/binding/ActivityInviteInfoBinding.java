/*
 * Binds the invite information screen's layout, whose only required child is the title bar.
 * inflate creates the view tree and passes its root to bind. bind finds the title bar, wraps it in
 * a nested title bar binding, and returns a holder whose getRoot gives the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldenix.scanpro.R;

import views.ViewFinder;

public final class ActivityInviteInfoBinding {
  private final LinearLayout root;

  public final TitleBarNormalBinding registerTopBar;

  private ActivityInviteInfoBinding(LinearLayout root,
      TitleBarNormalBinding registerTopBar) {
    this.root = root;
    this.registerTopBar = registerTopBar;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityInviteInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInviteInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only supplies layout
    // parameters. addView attaches afterwards when asked, and needs a non-null parent for that.
    View root = inflater.inflate(R.layout.activity_invite_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInviteInfoBinding bind(View rootView) {
    // The title bar is the only required child view; a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.register_top_bar;
      View registerTopBar = ViewFinder.findViewById(rootView, id);
      if (registerTopBar == null) {
        break missingId;
      }
      TitleBarNormalBinding binding_registerTopBar = TitleBarNormalBinding.bind(registerTopBar);

      return new ActivityInviteInfoBinding((LinearLayout) rootView, binding_registerTopBar);
    }
    // Reached only through break, so id still holds the lookup that failed, which here can only be
    // the title bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
