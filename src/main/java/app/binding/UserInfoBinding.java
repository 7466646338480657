/*
 * Gives typed access to the views of the user-info screen: a logout container, three text labels,
 * a head image, eight row containers, a spacer view and a title bar wrapped in
 * TitleBarBackBinding. The inflate overloads build the layout and pass its root to bind. bind
 * resolves all fifteen children by id in a fixed order and stops with a NullPointerException
 * naming the first id it cannot find. Unlike the other screen bindings, the root here is a
 * LinearLayout, which getRoot returns for display or attaching.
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
import com.facebook.drawee.view.SimpleDraweeView;
import views.ViewFinder;

public final class UserInfoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLogout;

  @NonNull
  public final MediumBoldTextView emailTv;

  @NonNull
  public final MediumBoldTextView nameTv;

  @NonNull
  public final MediumBoldTextView phoneTv;

  @NonNull
  public final RelativeLayout userAboutRl;

  @NonNull
  public final RelativeLayout userEmailRl;

  @NonNull
  public final RelativeLayout userFeedbackRl;

  /**
   * A SimpleDraweeView from the Fresco library, so images are set on it through that library's
   * API.
   */
  @NonNull
  public final SimpleDraweeView userInfoHeadImg;

  @NonNull
  public final RelativeLayout userInfoHeadRl;

  @NonNull
  public final RelativeLayout userNameRl;

  @NonNull
  public final RelativeLayout userPhoneRl;

  @NonNull
  public final RelativeLayout userPrivacyRl;

  @NonNull
  public final RelativeLayout userPswRl;

  /**
   * Holds the include's binding, giving access to the title bar's children without further
   * lookups.
   */
  @NonNull
  public final TitleBarBackBinding userTopBar;

  /**
   * Typed as a plain View because only its presence by id is required, not any subclass behaviour.
   */
  @NonNull
  public final View vipEmptyView;

  private UserInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnLogout,
      @NonNull MediumBoldTextView emailTv, @NonNull MediumBoldTextView nameTv,
      @NonNull MediumBoldTextView phoneTv, @NonNull RelativeLayout userAboutRl,
      @NonNull RelativeLayout userEmailRl, @NonNull RelativeLayout userFeedbackRl,
      @NonNull SimpleDraweeView userInfoHeadImg, @NonNull RelativeLayout userInfoHeadRl,
      @NonNull RelativeLayout userNameRl, @NonNull RelativeLayout userPhoneRl,
      @NonNull RelativeLayout userPrivacyRl, @NonNull RelativeLayout userPswRl,
      @NonNull TitleBarBackBinding userTopBar, @NonNull View vipEmptyView) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.emailTv = emailTv;
    this.nameTv = nameTv;
    this.phoneTv = phoneTv;
    this.userAboutRl = userAboutRl;
    this.userEmailRl = userEmailRl;
    this.userFeedbackRl = userFeedbackRl;
    this.userInfoHeadImg = userInfoHeadImg;
    this.userInfoHeadRl = userInfoHeadRl;
    this.userNameRl = userNameRl;
    this.userPhoneRl = userPhoneRl;
    this.userPrivacyRl = userPrivacyRl;
    this.userPswRl = userPswRl;
    this.userTopBar = userTopBar;
    this.vipEmptyView = vipEmptyView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root receives no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root with addView afterwards.
    // That call requires a non-null parent. When a parent is given, it still lets the inflater
    // build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that was not found.
    // With several views missing, only the earliest in this order is named.
    missingId: {
      id = R.id.btnLogout;
      LinearLayout btnLogout = ViewFinder.findChildView(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.emailTv;
      MediumBoldTextView emailTv = ViewFinder.findChildView(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      MediumBoldTextView nameTv = ViewFinder.findChildView(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.phoneTv;
      MediumBoldTextView phoneTv = ViewFinder.findChildView(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.userAboutRl;
      RelativeLayout userAboutRl = ViewFinder.findChildView(rootView, id);
      if (userAboutRl == null) {
        break missingId;
      }

      id = R.id.userEmailRl;
      RelativeLayout userEmailRl = ViewFinder.findChildView(rootView, id);
      if (userEmailRl == null) {
        break missingId;
      }

      id = R.id.userFeedbackRl;
      RelativeLayout userFeedbackRl = ViewFinder.findChildView(rootView, id);
      if (userFeedbackRl == null) {
        break missingId;
      }

      id = R.id.userInfoHeadImg;
      // Looked up like the other children; no image is loaded here, since bind only resolves the
      // view.
      SimpleDraweeView userInfoHeadImg = ViewFinder.findChildView(rootView, id);
      if (userInfoHeadImg == null) {
        break missingId;
      }

      id = R.id.userInfoHeadRl;
      RelativeLayout userInfoHeadRl = ViewFinder.findChildView(rootView, id);
      if (userInfoHeadRl == null) {
        break missingId;
      }

      id = R.id.userNameRl;
      RelativeLayout userNameRl = ViewFinder.findChildView(rootView, id);
      if (userNameRl == null) {
        break missingId;
      }

      id = R.id.userPhoneRl;
      RelativeLayout userPhoneRl = ViewFinder.findChildView(rootView, id);
      if (userPhoneRl == null) {
        break missingId;
      }

      id = R.id.userPrivacyRl;
      RelativeLayout userPrivacyRl = ViewFinder.findChildView(rootView, id);
      if (userPrivacyRl == null) {
        break missingId;
      }

      id = R.id.userPswRl;
      RelativeLayout userPswRl = ViewFinder.findChildView(rootView, id);
      if (userPswRl == null) {
        break missingId;
      }

      id = R.id.user_top_bar;
      View userTopBar = ViewFinder.findChildView(rootView, id);
      if (userTopBar == null) {
        break missingId;
      }
      // The title bar binding is built before the spacer view is checked. If the spacer is
      // missing, this binding is created and then discarded.
      TitleBarBackBinding binding_userTopBar = TitleBarBackBinding.bind(userTopBar);

      id = R.id.vip_empty_view;
      View vipEmptyView = ViewFinder.findChildView(rootView, id);
      if (vipEmptyView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all fifteen lookups succeed. A root of another type
      // throws ClassCastException instead of the missing-view error.
      return new UserInfoBinding((LinearLayout) rootView, btnLogout, emailTv, nameTv, phoneTv,
          userAboutRl, userEmailRl, userFeedbackRl, userInfoHeadImg, userInfoHeadRl, userNameRl,
          userPhoneRl, userPrivacyRl, userPswRl, binding_userTopBar, vipEmptyView);
    }
    // Converts the failing int id into its package:type/entry resource name so the exception
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
