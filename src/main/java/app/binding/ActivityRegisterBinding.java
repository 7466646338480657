/*
 * Gathers the views of the registration screen into one object with a final field per view. The
 * inflate methods create R.layout.activity_register and pass its root to bind, which looks up
 * fourteen children by id. The title bar is an included layout: bind finds its root view and wraps
 * it in a RegisterTitleBarBinding rather than exposing the raw view. The binding is created only
 * if every lookup returns a view, and the outer root must be a RelativeLayout.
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

public final class ActivityRegisterBinding {
    private final RelativeLayout rootView;

    public final LinearLayout changeKeyboardLl;

    public final MediumBoldTextView getCodeBtn;

    public final MediumBoldTextView hadAccountLoginBtn;

    /**
     * The account, code and password inputs are typed as NoHintEditText, so each found view must
     * be of that type or of a subclass.
     */
    public final NoHintEditText registerAccountEdt;

    public final MediumBoldTextView registerBtn;

    public final NoHintEditText registerCodeEdt;

    public final LinearLayout registerInputLl;

    public final NoHintEditText registerPasswordEdt;

    /**
     * Holds the nested binding of the included title bar, not the view itself; reach that view's
     * root through this object.
     */
    public final RegisterTitleBarBinding registerTopBar;

    public final TextView userPrivacyAgreeTv;

    public final ImageView userPrivacyImg;

    public final LinearLayout userPrivacyLl;

    public final TextView userPrivacyTv;

    public final TextView userTermsTv;

    private ActivityRegisterBinding(
            RelativeLayout rootView,
            LinearLayout changeKeyboardLl,
            MediumBoldTextView getCodeBtn,
            MediumBoldTextView hadAccountLoginBtn,
            NoHintEditText registerAccountEdt,
            MediumBoldTextView registerBtn,
            NoHintEditText registerCodeEdt,
            LinearLayout registerInputLl,
            NoHintEditText registerPasswordEdt,
            RegisterTitleBarBinding registerTopBar,
            TextView userPrivacyAgreeTv,
            ImageView userPrivacyImg,
            LinearLayout userPrivacyLl,
            TextView userPrivacyTv,
            TextView userTermsTv) {
        this.rootView = rootView;
        this.changeKeyboardLl = changeKeyboardLl;
        this.getCodeBtn = getCodeBtn;
        this.hadAccountLoginBtn = hadAccountLoginBtn;
        this.registerAccountEdt = registerAccountEdt;
        this.registerBtn = registerBtn;
        this.registerCodeEdt = registerCodeEdt;
        this.registerInputLl = registerInputLl;
        this.registerPasswordEdt = registerPasswordEdt;
        this.registerTopBar = registerTopBar;
        this.userPrivacyAgreeTv = userPrivacyAgreeTv;
        this.userPrivacyImg = userPrivacyImg;
        this.userPrivacyLl = userPrivacyLl;
        this.userPrivacyTv = userPrivacyTv;
        this.userTermsTv = userTermsTv;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        // Without a parent, the inflater leaves the root's layout parameters unset until a later
        // parent supplies them.
        return inflate(inflater, null, false);
    }

    public static ActivityRegisterBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to shape layout parameters; attaching is done by hand below. If
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRegisterBinding bind(View rootView) {
        // Any missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.change_keyboard_ll;
            LinearLayout changeKeyboardLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (changeKeyboardLl == null) {
                break missingId;
            }

            id = R.id.getCodeBtn;
            MediumBoldTextView getCodeBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (getCodeBtn == null) {
                break missingId;
            }

            id = R.id.had_account_login_btn;
            MediumBoldTextView hadAccountLoginBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (hadAccountLoginBtn == null) {
                break missingId;
            }

            id = R.id.register_account_edt;
            NoHintEditText registerAccountEdt = (NoHintEditText) ViewFinder.findChildViewById(rootView, id);
            if (registerAccountEdt == null) {
                break missingId;
            }

            id = R.id.register_btn;
            MediumBoldTextView registerBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (registerBtn == null) {
                break missingId;
            }

            id = R.id.register_code_edt;
            NoHintEditText registerCodeEdt = (NoHintEditText) ViewFinder.findChildViewById(rootView, id);
            if (registerCodeEdt == null) {
                break missingId;
            }

            id = R.id.register_input_ll;
            LinearLayout registerInputLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (registerInputLl == null) {
                break missingId;
            }

            id = R.id.register_password_edt;
            NoHintEditText registerPasswordEdt = (NoHintEditText) ViewFinder.findChildViewById(rootView, id);
            if (registerPasswordEdt == null) {
                break missingId;
            }

            id = R.id.register_top_bar;
            // Kept as a plain View with no cast, because its contents are handled by the nested
            // binding.
            View registerTopBar = ViewFinder.findChildViewById(rootView, id);
            if (registerTopBar == null) {
                break missingId;
            }
            // The nested binding is built as soon as the include is found, before the remaining
            // lookups run.
            RegisterTitleBarBinding binding_registerTopBar = RegisterTitleBarBinding.bind(registerTopBar);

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

            // Every lookup has succeeded, so each field, including the nested title bar binding,
            // is non-null. The root cast still requires a RelativeLayout.
            return new ActivityRegisterBinding((RelativeLayout) rootView, changeKeyboardLl,
                    getCodeBtn, hadAccountLoginBtn, registerAccountEdt, registerBtn,
                    registerCodeEdt, registerInputLl, registerPasswordEdt, binding_registerTopBar,
                    userPrivacyAgreeTv, userPrivacyImg, userPrivacyLl, userPrivacyTv, userTermsTv);
        }
        // Turns the first missing id into its resource name for the message of the thrown
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
