/*
 * Turns the login screen layout into a typed holder whose public fields reach its named child
 * views directly. Either inflate overload builds the view tree from R.layout.activity_login and
 * passes the root to bind. bind looks up each required child by id and throws, naming the id, at
 * the first one not found. When all are found, it hands them with the root to the private
 * constructor. The holder keeps no other state, so a fresh view tree needs a fresh inflate or bind
 * call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.meldenix.scanpro.ui.component.NoHintEditText;

import views.ViewFinder;

/**
 * Instances come only from bind, the sole caller of the private constructor, so every instance
 * other code sees has all view fields non-null.
 */
public final class LoginActivityBinding {
    /**
     * This is the same object passed to bind, narrowed to RelativeLayout; a layout whose top
     * element has another type fails with ClassCastException inside bind.
     */
    private final RelativeLayout rootView;

    /**
     * Each public field is assigned once and holds the child found under the id looked up for it
     * in bind, so callers need no further findViewById calls.
     */
    public final LinearLayout changeKeyboardLl;

    public final LinearLayout llOtherLogin;

    public final ImageView loginBackBtn;

    public final RelativeLayout loginBtn;

    public final ImageView loginBtnImg;

    public final MediumBoldTextView loginBtnTv;

    public final MediumBoldTextView loginForgetPasswordBtn;

    public final LinearLayout loginInputLl;

    public final MediumBoldTextView loginNewUserRegisterBtn;

    public final RelativeLayout loginUserHeadRl;

    public final NoHintEditText loginUserNameEdt;

    public final NoHintEditText loginUserPasswordEdt;

    public final LinearLayout qqAccount;

    public final TextView socialAccountLoginBtn;

    public final TextView userPrivacyAgreeTv;

    public final ImageView userPrivacyImg;

    public final LinearLayout userPrivacyLl;

    public final TextView userPrivacyTv;

    public final TextView userTermsTv;

    public final LinearLayout weiboAccount;

    public final LinearLayout weixinAccount;

    /**
     * Stores references without checks, because bind rejects nulls first. Many parameters share a
     * type, such as LinearLayout, so swapping two arguments in bind's call would still compile but
     * wire the wrong views.
     */
    private LoginActivityBinding(RelativeLayout rootView, LinearLayout changeKeyboardLl,
            LinearLayout llOtherLogin, ImageView loginBackBtn, RelativeLayout loginBtn,
            ImageView loginBtnImg, MediumBoldTextView loginBtnTv,
            MediumBoldTextView loginForgetPasswordBtn, LinearLayout loginInputLl,
            MediumBoldTextView loginNewUserRegisterBtn, RelativeLayout loginUserHeadRl,
            NoHintEditText loginUserNameEdt, NoHintEditText loginUserPasswordEdt,
            LinearLayout qqAccount, TextView socialAccountLoginBtn, TextView userPrivacyAgreeTv,
            ImageView userPrivacyImg, LinearLayout userPrivacyLl, TextView userPrivacyTv,
            TextView userTermsTv, LinearLayout weiboAccount, LinearLayout weixinAccount) {
        this.rootView = rootView;
        this.changeKeyboardLl = changeKeyboardLl;
        this.llOtherLogin = llOtherLogin;
        this.loginBackBtn = loginBackBtn;
        this.loginBtn = loginBtn;
        this.loginBtnImg = loginBtnImg;
        this.loginBtnTv = loginBtnTv;
        this.loginForgetPasswordBtn = loginForgetPasswordBtn;
        this.loginInputLl = loginInputLl;
        this.loginNewUserRegisterBtn = loginNewUserRegisterBtn;
        this.loginUserHeadRl = loginUserHeadRl;
        this.loginUserNameEdt = loginUserNameEdt;
        this.loginUserPasswordEdt = loginUserPasswordEdt;
        this.qqAccount = qqAccount;
        this.socialAccountLoginBtn = socialAccountLoginBtn;
        this.userPrivacyAgreeTv = userPrivacyAgreeTv;
        this.userPrivacyImg = userPrivacyImg;
        this.userPrivacyLl = userPrivacyLl;
        this.userPrivacyTv = userPrivacyTv;
        this.userTermsTv = userTermsTv;
        this.weiboAccount = weiboAccount;
        this.weixinAccount = weixinAccount;
    }

    /**
     * Returns the very view inflated or passed to bind, not a copy, so it is the view to display
     * or add to a container.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent, so the inflater has no container to build the root's layout params from
     * and nothing is attached.
     */
    public static LoginActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false stops the inflater from attaching by itself, while a non-null parent still
        // lets it build layout params for the root; any attaching is done on the next step.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the attach, so if a child is missing, this throws while the root
        // already sits inside parent.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds these ids, not only one made by inflate; a null from
     * ViewFinder.findChildViewById is treated as a missing view.
     */
    public static LoginActivityBinding bind(View rootView) {
        // Declared outside the labeled block so that the code after the block can read which
        // lookup failed.
        int id;
        // Each null check breaks out of this block, skipping the return, and the checks run in the
        // order written, so only the first missing id is reported when several are absent.
        missingId: {
            id = R.id.change_keyboard_ll;
            LinearLayout changeKeyboardLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (changeKeyboardLl == null) {
                break missingId;
            }

            id = R.id.ll_other_login;
            LinearLayout llOtherLogin = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (llOtherLogin == null) {
                break missingId;
            }

            id = R.id.login_back_btn;
            ImageView loginBackBtn = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (loginBackBtn == null) {
                break missingId;
            }

            id = R.id.login_btn;
            RelativeLayout loginBtn = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }

            id = R.id.login_btn_img;
            ImageView loginBtnImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (loginBtnImg == null) {
                break missingId;
            }

            id = R.id.login_btn_tv;
            MediumBoldTextView loginBtnTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (loginBtnTv == null) {
                break missingId;
            }

            id = R.id.login_forget_password_btn;
            MediumBoldTextView loginForgetPasswordBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (loginForgetPasswordBtn == null) {
                break missingId;
            }

            id = R.id.login_input_ll;
            LinearLayout loginInputLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (loginInputLl == null) {
                break missingId;
            }

            id = R.id.login_new_user_register_btn;
            MediumBoldTextView loginNewUserRegisterBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (loginNewUserRegisterBtn == null) {
                break missingId;
            }

            id = R.id.login_user_head_rl;
            RelativeLayout loginUserHeadRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (loginUserHeadRl == null) {
                break missingId;
            }

            id = R.id.loginUserNameEdt;
            NoHintEditText loginUserNameEdt = (NoHintEditText) ViewFinder.findChildViewById(rootView, id);
            if (loginUserNameEdt == null) {
                break missingId;
            }

            id = R.id.loginUserPasswordEdt;
            NoHintEditText loginUserPasswordEdt = (NoHintEditText) ViewFinder.findChildViewById(rootView, id);
            if (loginUserPasswordEdt == null) {
                break missingId;
            }

            id = R.id.qq_account;
            LinearLayout qqAccount = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (qqAccount == null) {
                break missingId;
            }

            id = R.id.social_account_login_btn;
            TextView socialAccountLoginBtn = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (socialAccountLoginBtn == null) {
                break missingId;
            }

            id = R.id.user_privacy_agree_tv;
            TextView userPrivacyAgreeTv = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (userPrivacyAgreeTv == null) {
                break missingId;
            }

            id = R.id.user_privacy_img;
            ImageView userPrivacyImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (userPrivacyImg == null) {
                break missingId;
            }

            id = R.id.user_privacy_ll;
            LinearLayout userPrivacyLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (userPrivacyLl == null) {
                break missingId;
            }

            id = R.id.user_privacy_tv;
            TextView userPrivacyTv = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (userPrivacyTv == null) {
                break missingId;
            }

            id = R.id.user_terms_tv;
            TextView userTermsTv = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (userTermsTv == null) {
                break missingId;
            }

            id = R.id.weibo_account;
            LinearLayout weiboAccount = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (weiboAccount == null) {
                break missingId;
            }

            id = R.id.weixin_account;
            LinearLayout weixinAccount = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (weixinAccount == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups found a view; a root that is not a
            // RelativeLayout fails with ClassCastException here, after the children were found.
            return new LoginActivityBinding((RelativeLayout) rootView, changeKeyboardLl,
                    llOtherLogin, loginBackBtn, loginBtn, loginBtnImg, loginBtnTv,
                    loginForgetPasswordBtn, loginInputLl, loginNewUserRegisterBtn,
                    loginUserHeadRl, loginUserNameEdt, loginUserPasswordEdt, qqAccount,
                    socialAccountLoginBtn, userPrivacyAgreeTv, userPrivacyImg, userPrivacyLl,
                    userPrivacyTv, userTermsTv, weiboAccount, weixinAccount);
        }
        // For example, if login_btn_img is absent, id still holds R.id.login_btn_img when the
        // break fires, and getResourceName gives its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
