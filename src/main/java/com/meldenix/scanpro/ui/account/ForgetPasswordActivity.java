/*
 * Runs the first step of password recovery: the user types an account (a phone number or an email
 * address), asks for a verification code, types the code, and moves on to the reset screen.
 * Watchers on both text fields update two flags and restyle the next-step button, which is active
 * only while both fields hold text. Tapping the code button checks the account format and asks the
 * passport service to send a code. On success, a 60-second CodeCountDownTimer locks that button.
 * Tapping next step sends the account and code to the service, and the reply body is handed to
 * ResetPasswordActivity as the reset code.
 */
package com.meldenix.scanpro.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import app.helper.FileUtils2;
import app.binding.ActivityForgetPasswordBinding;
import app.prefs.ScanProPrefs;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;

import checker.AccountSwitchChecker;

import kotlin.jvm.internal.Intrinsics;

public final class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Supplies the IMEI and channel values passed with both passport requests.
     */
    private ScanProPrefs sessionManager = ScanProPrefs.getInstance(this);
    private ActivityForgetPasswordBinding binding;
    /**
     * Set by the watchers. Together with a direct check of each field's text, these flags gate the
     * next-step button in applyNextButtonStyle.
     */
    private boolean codeFilled;
    private boolean accountFilled;
    /**
     * Holds the running code countdown so that a new send can cancel the old one and onDestroy can
     * stop it. It stays null until the first code is sent.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Gives the dark, clickable style only when AccountSwitchChecker reads both fields as filled
     * and both watcher flags are true. Any other state gives the grey, unclickable style. It is
     * called after every text change, so the style follows the fields as they are edited.
     */
    private void applyNextButtonStyle() {
        boolean accountHasText = AccountSwitchChecker.isFilled(String.valueOf(binding.accountEdit.getText()));
        boolean codeHasText = AccountSwitchChecker.isFilled(String.valueOf(binding.codeEdit.getText()));

        if (accountHasText && codeHasText && codeFilled && accountFilled) {
            Drawable btnBg = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0F))
                    .setSolidColor(this.getResources().getColor(R.color.black_24))
                    .build();
            binding.nextStepButton.setBackground(btnBg);
            binding.nextStepButton.setSelected(true);
            binding.nextStepButton.setTextColor(this.getResources().getColor(R.color.red_de4d4d));
            binding.nextStepButton.setClickable(true);
        } else {
            Drawable btnBg = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0F))
                    .setSolidColor(this.getResources().getColor(R.color.gray_e4))
                    .build();
            binding.nextStepButton.setBackground(btnBg);
            binding.nextStepButton.setSelected(false);
            binding.nextStepButton.setTextColor(this.getResources().getColor(R.color.white));
            binding.nextStepButton.setClickable(false);
        }
    }

    /**
     * Sends the account and code exactly as typed to the passport service, after hiding the soft
     * keyboard. On success the reply body is read as a String, since String.class is the declared
     * type, and becomes the reset code for the next screen.
     */
    private void requestNextStep() {
        KeyboardUtils.hideSoftInput(this);
        HttpManager.getInstance().requestPassport().findPwdNext("scan_pro_android",
                sessionManager.getImei(),
                sessionManager.getChannel(),
                String.valueOf(binding.accountEdit.getText()),
                String.valueOf(binding.codeEdit.getText()),
                String.class,
                new MiaoHttpManager.Callback() {
                    @Override
                    public void onStart() {
                        showProgressDialog(false);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Each outcome first dismisses the progress dialog opened in onStart, then
                        // shows its message.
                        BaseActivity.hideProgressDialog(ForgetPasswordActivity.this, false, 1, null);
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity entity) {
                        BaseActivity.hideProgressDialog(ForgetPasswordActivity.this, false, 1, null);
                        // Maps the service's status codes to messages: a wrong code, an unknown
                        // user, or a server failure. Any other code gets the generic failure
                        // message.
                        if (entity.getCode() == MiaoHttpManager.STATUS_INVALID_CODE) {
                            showSystemToastById(R.string.toast_code_error);
                        } else if (entity.getCode() == MiaoHttpManager.STATUS_NOT_USER) {
                            showSystemToastById(R.string.toast_user_no_exist);
                        } else if (entity.getCode() == MiaoHttpManager.STATUS_FAIL) {
                            showSystemToastById(R.string.toast_internal_error);
                        } else
                            showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity entity) {
                        BaseActivity.hideProgressDialog(ForgetPasswordActivity.this, false, 1, null);
                        // The account is passed along with the code. ResetPasswordActivity reads
                        // both back under these same keys, so renaming a key on one side breaks
                        // the hand-off.
                        Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
                        intent.putExtra("account", String.valueOf(binding.accountEdit.getText()));
                        intent.putExtra("resetCode", (String) entity.getBody());
                        ActivityUtils.startActivity(intent);
                    }
                });
    }

    /**
     * Asks the service to send a code to the account, along with the current locale converted by
     * FileUtils2.toLocaleTag. No progress dialog is shown. On success the countdown starts, so the
     * button cannot be pressed again for 60 seconds.
     */
    private void sendVerificationCode() {
        String locale = this.getResources().getConfiguration().locale.toString();
        HttpManager.getInstance().requestPassport().findPwdSendCode("scan_pro_android",
                sessionManager.getImei(),
                sessionManager.getChannel(),
                String.valueOf(binding.accountEdit.getText()),
                FileUtils2.toLocaleTag(locale), String.class,
                new MiaoHttpManager.Callback() {
                    // Left empty, so the screen stays usable while the send request is in flight.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Exception e) {
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity entity) {
                        // Rate-limit codes get their own messages, and the two codes grouped with
                        // STATUS_CODE_1_MIN share one message. Unlisted codes get the generic
                        // failure message.
                        switch (entity.getCode()) {
                            case MiaoHttpManager.STATUS_5_TIME_IN_ONE_DAY:
                                showSystemToastById(R.string.toast_5_time_in_one_day);
                                break;
                            case MiaoHttpManager.STATUS_CODE_1_MIN:
                            case MiaoHttpManager.STATUS_COND_1_MAIL:
                                showSystemToastById(R.string.toast_code_1_min);
                                break;
                            case MiaoHttpManager.STATUS_ERROR:
                                showSystemToastById(R.string.toast_internal_error);
                                break;
                            case MiaoHttpManager.STATUS_NOT_USER:
                                showSystemToastById(R.string.toast_user_no_exist);
                                break;
                            case MiaoHttpManager.STATUS_5_MIN_4_TIME:
                                showSystemToastById(R.string.toast_5_min_4_time);
                                break;
                            default:
                                showSystemToastById(R.string.request_failed_alert);
                                break;
                        }
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity entity) {
                        // Logs the whole reply as JSON under a debug tag, then starts the
                        // countdown.
                        LogUtils.dTag("send find password code", new Gson().toJson(entity));
                        beginCountdown();
                        showSystemToastById(R.string.toast_code_send);
                    }
                });
    }

    /**
     * Tracks whether the code field has text. Both onTextChanged and afterTextChanged set the flag
     * and restyle, so each edit updates the button twice with the same result.
     */
    private final TextWatcher codeWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(s, "s");
            // A cleared field (length 0) drops the flag, which greys the button on the following
            // style update.
            if (s.length() > 0) codeFilled = true; else codeFilled = false;
            applyNextButtonStyle();
        }

        public void afterTextChanged(Editable s) {
            Intrinsics.checkNotNullParameter(s, "s");
            if (s.length() > 0) codeFilled = true; else codeFilled = false;
            applyNextButtonStyle();
        }
    };

    /**
     * Uses the same scheme as codeWatcher, applied to the account field.
     */
    private final TextWatcher accountWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(s, "s");
            if (s.length() > 0) accountFilled = true; else accountFilled = false;
            applyNextButtonStyle();
        }

        public void afterTextChanged(Editable s) {
            Intrinsics.checkNotNullParameter(s, "s");
            if (s.length() > 0) accountFilled = true; else accountFilled = false;
            applyNextButtonStyle();
        }
    };

    /**
     * The watchers are attached here, so the button style starts following the fields only once
     * onCreate has run this.
     */
    private void initInputs() {
        binding.topBar.titleTv.setText(this.getString(R.string.forget_password));
        binding.accountEdit.addTextChangedListener(accountWatcher);
        binding.codeEdit.addTextChangedListener(codeWatcher);
    }

    private void bindClickListeners() {
        binding.topBar.backBtn.setOnClickListener(this);
        binding.nextStepButton.setOnClickListener(this);
        binding.getCodeButton.setOnClickListener(this);
    }

    /**
     * Cancels any running timer before starting a new one, so two timers never write to the code
     * button at once. The timer runs for 60000 ms and ticks every 1000 ms.
     */
    private void beginCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    /**
     * Checks the account before any request is made. An empty account gets one message. An exact
     * mobile number or an email address goes on to sendVerificationCode. Anything else, such as
     * "abc", fails both regex checks and gets a format-error message.
     */
    private void validateAndSendCode() {
        String account = String.valueOf(binding.accountEdit.getText());
        if (AccountSwitchChecker.isEmpty(account)) {
            showSystemToastById(R.string.account_empty);
        } else if (RegexUtils.isMobileExact(account)) {
            sendVerificationCode();
        } else if (RegexUtils.isEmail(account)) {
            sendVerificationCode();
        } else {
            showSystemToastById(R.string.account_format_error);
        }
    }

    @Override
    public void onClick(View view) {
        // Throws if the view is null, as Kotlin parameter checks do.
        Intrinsics.checkNotNullParameter(view, "v");
        int id = view.getId();
        // Dispatches on the view id: back closes this screen, the code button goes through the
        // account check, and the next button sends the verification request.
        if (id == R.id.backBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.getCodePswBtn) {
            validateAndSendCode();
        } else if (id == R.id.nextStepBtn) {
            requestNextStep();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_forget_password);
        // The binding is inflated here, and its root replaces the layout set just above, so the
        // views used elsewhere belong to the binding.
        binding = ActivityForgetPasswordBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        setContentView(binding.getRoot());

        // Both setup calls use the binding, so they must run after it is set above.
        initInputs();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no further ticks touch the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Inner timer that restyles the code button through the enclosing activity's binding. Each
     * tick locks the button grey and shows the remaining whole seconds. Finishing restores the
     * red, clickable button with the gain label.
     */
    public final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            Drawable verificationCodeBG = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(23.0F))
                    .setSolidColor(getResources().getColor(R.color.gray_e1))
                    .build();
            binding.getCodeButton.setBackground(verificationCodeBG);
            binding.getCodeButton.setClickable(false);
            // Integer division truncates, so 42500 ms remaining shows "42 s".
            binding.getCodeButton.setText((l / 1000) + " s");
            binding.getCodeButton.setSelected(false);
        }

        @Override
        public void onFinish() {
            Drawable verificationCodeBG = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(23.0F))
                    .setSolidColor(getResources().getColor(R.color.red_de4d4d))
                    .build();
            binding.getCodeButton.setBackground(verificationCodeBG);
            binding.getCodeButton.setText(R.string.gain);
            // Makes the button clickable again, so the user can request another code.
            binding.getCodeButton.setClickable(true);
            binding.getCodeButton.setSelected(true);
        }
    }
}
