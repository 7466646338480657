/*
 * Runs the second step of password recovery: the user enters a new password, which is encoded and
 * sent together with the reset code received from ForgetPasswordActivity. The view binding is
 * created lazily through BindingInflater and is reached only via getBinding(). A watcher on the
 * password field restyles the confirm button. A successful reset returns to LoginActivity by
 * closing the screens above it.
 */
package com.meldenix.scanpro.ui.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;

import checker.AccountSwitchChecker;
import app.binding.ResetPasswordBinding;
import app.helper.PasswordEncoder;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;
import app.prefs.ScanProPrefs;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inflated on the first getBinding() call, which happens in onCreate, and reused after that.
     */
    private final Lazy binding = LazyKt.lazy(new BindingInflater());
    private final ScanProPrefs sessionManager = ScanProPrefs.getInstance(this);
    /**
     * Both values are read from the launching intent in readIntentExtras. resetCode is the reply
     * body from the previous step's request.
     */
    private String resetCode;
    private String account;
    private boolean passwordFilled;

    /**
     * Follows the same rule as the first step's button: active only when AccountSwitchChecker sees
     * text in the field and the watcher flag is set.
     */
    private void updateConfirmButton() {
        boolean passwordHasText = AccountSwitchChecker.isFilled(String.valueOf(getBinding().passwordEdit.getText()));
        if (passwordHasText && passwordFilled) {
            Drawable btnBg = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0F))
                    .setSolidColor(this.getResources().getColor(R.color.black_24))
                    .build();
            getBinding().confirmButton.setBackground(btnBg);
            getBinding().confirmButton.setSelected(true);
            getBinding().confirmButton.setTextColor(this.getResources().getColor(R.color.red_de4d4d));
            getBinding().confirmButton.setClickable(true);
        } else {
            Drawable btnBg = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0F))
                    .setSolidColor(this.getResources().getColor(R.color.gray_e4))
                    .build();
            getBinding().confirmButton.setBackground(btnBg);
            getBinding().confirmButton.setSelected(false);
            getBinding().confirmButton.setTextColor(this.getResources().getColor(R.color.white));
            getBinding().confirmButton.setClickable(false);
        }
    }

    /**
     * Rejects passwords of five characters or fewer, so "abc12" shows the length message while
     * "abc123" is sent. The password is passed through PasswordEncoder.encode and sent with the
     * reset code. The account is not part of this request.
     */
    private void submitNewPassword() {
        String password = String.valueOf(getBinding().passwordEdit.getText());
        if (password.length() <= 5) {
            showSystemToastById(R.string.login_alert_pwd_length);
        } else {
            KeyboardUtils.hideSoftInput(this);
            HttpManager.getInstance().requestPassport().againPwd("scan_pro_android",
                    sessionManager.getImei(),
                    sessionManager.getChannel(),
                    resetCode, PasswordEncoder.encode(password),
                    String.class,
                    new MiaoHttpManager.Callback() {
                        @Override
                        public void onStart() {
                            showProgressDialog(false);
                        }

                        @Override
                        public void onError(Exception e) {
                            BaseActivity.hideProgressDialog(ResetPasswordActivity.this, false, 1, null);
                            showSystemToastById(R.string.request_failed_alert);
                        }

                        @Override
                        public void onFailure(MiaoHttpEntity entity) {
                            BaseActivity.hideProgressDialog(ResetPasswordActivity.this, false, 1, null);
                            // A timeout status gets its own message. Every other failure code
                            // falls back to the generic message.
                            if (entity.getCode() == MiaoHttpManager.STATUS_TIME_OUT) {
                                showSystemToastById(R.string.toast_operate_time_out);
                            } else
                                showSystemToastById(R.string.request_failed_alert);
                        }

                        @Override
                        public void onResponse(MiaoHttpEntity entity) {
                            BaseActivity.hideProgressDialog(ResetPasswordActivity.this, false, 1, null);
                            LogUtils.dTag("set new password success", new Gson().toJson(entity));
                            showSystemToastById(R.string.toast_pwd_success);
                            // finishToActivity closes the activities stacked above LoginActivity.
                            // Passing false keeps LoginActivity itself open.
                            ActivityUtils.finishToActivity(LoginActivity.class, false);
                        }
                    });
        }
    }

    /**
     * Casts the lazy value to the binding type. Since the value is lazy, each call returns the
     * same instance.
     */
    private final ResetPasswordBinding getBinding() {
        return (ResetPasswordBinding) binding.getValue();
    }

    /**
     * Keeps passwordFilled in step with the field and restyles the confirm button on each edit,
     * from both onTextChanged and afterTextChanged.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(s, "s");
            if (s.length() > 0) passwordFilled = true; else passwordFilled = false;
            updateConfirmButton();
        }

        public void afterTextChanged(Editable s) {
            Intrinsics.checkNotNullParameter(s, "s");
            if (s.length() > 0) passwordFilled = true; else passwordFilled = false;
            updateConfirmButton();
        }
    };

    /**
     * Reads the extras under the keys that ForgetPasswordActivity writes. A missing key leaves the
     * matching field null. This method also attaches the password watcher.
     */
    private void readIntentExtras() {
        account = getIntent().getStringExtra("account");
        resetCode = getIntent().getStringExtra("resetCode");
        getBinding().passwordEdit.addTextChangedListener(passwordWatcher);
    }

    private void bindClickListeners() {
        getBinding().topBar.backBtn.setOnClickListener(this);
        getBinding().confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        int id = view.getId();
        // Back closes only this screen, which returns the user to the code step.
        if (id == R.id.backBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.confirmBtn) {
            submitNewPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_reset_password);
        // This call is what first creates the binding, and its root replaces the layout set just
        // above.
        setContentView(getBinding().getRoot());

        readIntentExtras();
        bindClickListeners();
    }

    /**
     * The Function0 passed to LazyKt.lazy. Its invoke method inflates the binding with the
     * activity's layout inflater the first time the binding is needed.
     */
    private final class BindingInflater extends Lambda implements Function0 {
        BindingInflater() {
            super(0);
        }

        public final ResetPasswordBinding invoke() {
            ResetPasswordBinding binding = ResetPasswordBinding.inflate(ResetPasswordActivity.this.getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return binding;
        }
    }
}
