/*
 * Lets the user enter a phone number and an SMS code, then either bind that number to the account
 * or replace the current one, depending on the boolean intent extra "changePhone". onCreate sets
 * the binding's view tree as content, then readIntentAndInit loads the extra, the HTTP manager and
 * the preference store, and bindListeners wires three views to the shared onClick. The get-code
 * button validates the number, asks the passport service to send a code and, on success, starts a
 * 60-second SendCodeTimer that locks the button. The next button is enabled by the code-field
 * watcher. It validates both fields, calls updateMobileSecond or notBindUpdateMobile, and on
 * success stores the number, posts an event and returns to UserInfoActivity.
 */
package com.meldenix.scanpro.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.PassportServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.user.UserInfoActivity;
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import app.binding.BindPhoneBinding;
import checker.AccountSwitchChecker;
import app.event.EventType;
import app.event.OpenEvent;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.prefs.ScanProPrefs;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;

public final class UserBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily on the first getBinding call and then reused, so setContentView, the
     * listeners and every later lookup work on the same inflated view tree.
     */
    private final Lazy binding;
    /**
     * Assigned in readIntentAndInit. It supplies device, channel, id, token and current-mobile
     * values to both request methods, and it receives the new number after a success.
     */
    private ScanProPrefs userStore;
    /**
     * Read from the intent with a default of false; onNextStep uses it to choose between
     * updateMobile (true) and bindPhone (false).
     */
    private boolean changePhone;
    /**
     * Stays null until the first code is sent successfully. startCountDown replaces it each time,
     * and onDestroy cancels it.
     */
    private SendCodeTimer timer;
    /**
     * True while the code field holds at least one character; updateNextButton combines it with
     * the account field being non-empty.
     */
    private boolean hasInput;
    private HttpManager httpManager;

    public UserBindPhoneActivity() {
        this.binding = LazyKt.lazy(new Function0<BindPhoneBinding>() {
            @Override
            public final BindPhoneBinding invoke() {
                BindPhoneBinding binding = BindPhoneBinding.inflate(getLayoutInflater());
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                return binding;
            }
        });
    }

    /**
     * Inner class, so its callbacks can reach the activity's binding and resources. onTick keeps
     * the get-code button grey and unclickable with a seconds label, and onFinish restores the
     * red, clickable "gain" state.
     */
    public final class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(23.0F))
                    .setSolidColor(getResources().getColor(R.color.gray_e1))
                    .build();
            getBinding().getCodePswBtn.setBackground(drawable);
            getBinding().getCodePswBtn.setClickable(false);
            // Integer division truncates, so a tick with 42,700 ms left shows "42 s".
            getBinding().getCodePswBtn.setText(millisUntilFinished / 1000 + " s");
            getBinding().getCodePswBtn.setSelected(false);
        }

        @Override
        public void onFinish() {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(23.0F))
                    .setSolidColor(getResources().getColor(R.color.red_de4d4d))
                    .build();
            getBinding().getCodePswBtn.setBackground(drawable);
            // The button becomes clickable again only here, which lets the user request another
            // code once the countdown ends.
            getBinding().getCodePswBtn.setText(R.string.gain);
            getBinding().getCodePswBtn.setClickable(true);
            getBinding().getCodePswBtn.setSelected(true);
        }
    }

    /**
     * Attached only to the code field in bindListeners. The account field has no watcher, so the
     * next button's state is recomputed only when the code text changes.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged and afterTextChanged compute the same flag, so updateNextButton runs
            // twice per edit with the same result.
            hasInput = s.length() > 0;
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
            hasInput = s.length() > 0;
            updateNextButton();
        }
    };

    /**
     * Next button is enabled (dark background, red text, clickable) only when the account text is
     * non-empty and hasInput is true; otherwise it is grey with white text and unclickable.
     */
    private void updateNextButton() {
        if (AccountSwitchChecker.isNotEmpty(String.valueOf(getBinding().accountEdt.getText())) && hasInput) {
            Drawable accountBtnBg = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0F))
                    .setSolidColor(getResources().getColor(R.color.black_24))
                    .build();
            getBinding().nextStepBtn.setBackground(accountBtnBg);
            getBinding().nextStepBtn.setSelected(true);
            getBinding().nextStepBtn.setTextColor(getResources().getColor(R.color.red_de4d4d));
            getBinding().nextStepBtn.setClickable(true);
        } else {
            Drawable accountBtnBg = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0F))
                    .setSolidColor(getResources().getColor(R.color.gray_e4))
                    .build();
            getBinding().nextStepBtn.setBackground(accountBtnBg);
            getBinding().nextStepBtn.setSelected(false);
            getBinding().nextStepBtn.setTextColor(getResources().getColor(R.color.white));
            getBinding().nextStepBtn.setClickable(false);
        }
    }


    /**
     * Field checks are not repeated here; each branch does its own validation before any request.
     */
    private void onNextStep() {
        if (changePhone) {
            updateMobile();
        } else {
            bindPhone();
        }
    }

    /**
     * Checks emptiness first, then the exact mobile-number pattern, so an empty field and a
     * malformed number get different toasts. Only a number passing both checks is sent.
     */
    private void onGetCodeClick() {
        if (AccountSwitchChecker.isNotEmpty(String.valueOf(getBinding().accountEdt.getText()))) {
            if (RegexUtils.isMobileExact(String.valueOf(getBinding().accountEdt.getText()))) {
                requestMobileCode(String.valueOf(getBinding().accountEdt.getText()));
            } else {
                showSystemToastById(R.string.toast_mobile_format_wrong);
            }
        } else {
            showSystemToastById(R.string.login_alert_phone_empty);
        }
    }

    private BindPhoneBinding getBinding() {
        return (BindPhoneBinding) binding.getValue();
    }

    /**
     * Asks the passport service to send a verification code to the given number. Success starts
     * the countdown, and known failure codes map to specific rate-limit toasts.
     */
    private void requestMobileCode(String mobile) {
        httpManager.requestPassport().mobileCode(mobile, String.class, new MiaoHttpManager.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {
                showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                BaseActivity.hideProgressDialog$default(UserBindPhoneActivity.this, false, 1, null);
                LogUtils.dTag("send mobile code", new Gson().toJson(entity));
                // The countdown starts only after the server accepts the request, so a failed or
                // errored request leaves the button clickable for an immediate retry.
                startCountDown();
                showSystemToastById(R.string.toast_code_send);
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                // Three server status codes get their own messages (one-minute limit, five-minute
                // limit, daily limit); any other code falls back to the generic failure toast.
                if (entity.getCode() == MiaoHttpManager.STATUS_CODE_1_MIN) {
                    showSystemToastById(R.string.toast_code_1_min);
                } else if (entity.getCode() == MiaoHttpManager.STATUS_5_MIN_4_TIME) {
                    showSystemToastById(R.string.toast_5_min_4_time);
                } else if (entity.getCode() == MiaoHttpManager.STATUS_5_TIME_IN_ONE_DAY) {
                    showSystemToastById(R.string.toast_5_time_in_one_day);
                } else {
                    showSystemToastById(R.string.request_failed_alert);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees exactly one
     * toast. The order is empty number, bad format, code too short, then a number equal to the
     * stored one.
     */
    private void updateMobile() {
        String mobile = String.valueOf(getBinding().accountEdt.getText());
        String code = String.valueOf(getBinding().codeEdt.getText());
        if (mobile.length() == 0) {
            showSystemToastById(R.string.login_alert_phone_empty);
            return;
        }
        if (!RegexUtils.isMobileExact(mobile)) {
            showSystemToastById(R.string.toast_mobile_format_wrong);
            return;
        }
        // Codes need at least six characters: "12345" is rejected, "123456" passes.
        if (code.length() <= 5) {
            showSystemToastById(R.string.edit_text_code_length);
            return;
        }
        // Entering the number already stored as the current mobile is rejected before any request
        // is made.
        if (Intrinsics.areEqual(mobile, userStore.getMobile2())) {
            showSystemToastById(R.string.mobile_toast_put_new_mobile_number);
            return;
        }
        Activity mActivity = this;
        KeyboardUtils.hideSoftInput(mActivity);
        PassportServices services = HttpManager.getInstance().requestPassport();
        // Arguments in order: device id, fixed client string "scan_pro_android", channel, id,
        // token, id again, new mobile, user key, code.
        services.updateMobileSecond(userStore.getImei(),
                "scan_pro_android", userStore.getChannel(), userStore.getId2(), userStore.getToken2(), userStore.getId2(),
                mobile, userStore.getUKey(), code, String.class, new MiaoHttpManager.Callback() {
                    @Override
                    public void onStart() {
                        showProgressDialog(false);
                    }

                    @Override
                    public void onError(Exception exception) {
                        BaseActivity.hideProgressDialog$default(UserBindPhoneActivity.this, false, 1, null);
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity entity) {
                        BaseActivity.hideProgressDialog$default(UserBindPhoneActivity.this, false, 1, null);
                        // The locally stored mobile changes only after the server confirms the
                        // update.
                        userStore.setMobile(mobile);

                        // Listeners get a CHANGE_PHONE event, then every activity above
                        // UserInfoActivity is finished. The false argument keeps UserInfoActivity
                        // itself open.
                        EventBus.getDefault().post(new OpenEvent(EventType.CHANGE_PHONE));
                        ActivityUtils.finishToActivity(UserInfoActivity.class, false);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity entity) {
                        BaseActivity.hideProgressDialog$default(UserBindPhoneActivity.this, false, 1, null);
                        // The number-already-bound, invalid-number and expired-code statuses get
                        // dedicated toasts; anything else shows the generic failure message.
                        if (entity.getCode() == MiaoHttpManager.STATUS_MOBILE_BIND_OTHER_USER) {
                            showSystemToastById(R.string.mobile_toast_bind_other_user);
                        } else if (entity.getCode() == MiaoHttpManager.STATUS_INVALID_MOBILE) {
                            showSystemToastById(R.string.invalid_mobile);
                        } else if (entity.getCode() == MiaoHttpManager.STATUS_CODE_EXPIRED) {
                            showSystemToastById(R.string.mail_code_expired);
                        } else {
                            showSystemToastById(R.string.request_failed_alert);
                        }
                    }
                });

    }

    /**
     * Must run before any click is handled, because both request paths dereference httpManager and
     * userStore.
     */
    private void readIntentAndInit() {
        Intent intent = getIntent();
        changePhone = intent.getBooleanExtra("changePhone", false);
        httpManager = HttpManager.getInstance();
        userStore = ScanProPrefs.getInstance(this);
        // The title is set to the change-phone string in both modes.
        getBinding().topBar.normalTitle.setText(R.string.user_change_phone);
    }

    /**
     * Uses the same validation chain as updateMobile but a different endpoint, which receives no
     * user key. On success it also clears the code field and posts BIND_PHONE instead of
     * CHANGE_PHONE.
     */
    private void bindPhone() {
        String mobile = String.valueOf(getBinding().accountEdt.getText());
        AppCompatEditText code = getBinding().codeEdt;
        // Throws a NullPointerException here if the binding has no code field, before any
        // validation runs.
        Intrinsics.checkNotNull(code);
        String codeValue = String.valueOf(code.getText());
        if (mobile.length() == 0) {
            showSystemToastById(R.string.login_alert_phone_empty);
            return;
        }
        if (!RegexUtils.isMobileExact(mobile)) {
            showSystemToastById(R.string.toast_mobile_format_wrong);
            return;
        }
        if (codeValue.length() <= 5) {
            showSystemToastById(R.string.edit_text_code_length);
            return;
        }

        if (Intrinsics.areEqual(mobile, userStore.getMobile2())) {
            showSystemToastById(R.string.mobile_toast_put_new_mobile_number);
            return;
        }

        Activity mActivity = this;
        KeyboardUtils.hideSoftInput(mActivity);
        httpManager.requestPassport().notBindUpdateMobile(userStore.getImei(),
                "scan_pro_android", userStore.getChannel(), userStore.getId2(),
                userStore.getToken2(), userStore.getId2(),
                mobile, codeValue, String.class, new MiaoHttpManager.Callback() {
                    @Override
                    public void onStart() {
                        showProgressDialog(false);
                    }

                    @Override
                    public void onError(@NotNull Exception e) {
                        BaseActivity.hideProgressDialog$default(UserBindPhoneActivity.this, false, 1, null);
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onResponse(@NotNull MiaoHttpEntity entity) {
                        BaseActivity.hideProgressDialog$default(UserBindPhoneActivity.this, false, 1, null);
                        // Clearing the code triggers the watcher, which turns the next button back
                        // to its disabled state.
                        getBinding().codeEdt.setText("");
                        userStore.setMobile(mobile);

                        EventBus.getDefault().post(new OpenEvent(EventType.BIND_PHONE));
                        ActivityUtils.finishToActivity(UserInfoActivity.class, false);
                    }

                    @Override
                    public void onFailure(@NotNull MiaoHttpEntity entity) {
                        BaseActivity.hideProgressDialog$default(UserBindPhoneActivity.this, false, 1, null);
                        if (entity.getCode() == MiaoHttpManager.STATUS_MOBILE_BIND_OTHER_USER) {
                            showSystemToastById(R.string.mobile_toast_bind_other_user);
                        } else if (entity.getCode() == MiaoHttpManager.STATUS_CODE_EXPIRED) {
                            showSystemToastById(R.string.mail_code_expired);
                        } else if (entity.getCode() == MiaoHttpManager.STATUS_INVALID_MOBILE) {
                            showSystemToastById(R.string.invalid_mobile);
                        } else {
                            showSystemToastById(R.string.request_failed_alert);
                        }

                    }
                });
    }

    /**
     * All three views share this activity's onClick, which dispatches on view id. The next button
     * starts unselected and unclickable until the watcher enables it.
     */
    private void bindListeners() {
        getBinding().getCodePswBtn.setOnClickListener(this);
        getBinding().topBar.normalBackBtn.setOnClickListener(this);
        getBinding().nextStepBtn.setOnClickListener(this);
        getBinding().nextStepBtn.setSelected(false);
        getBinding().nextStepBtn.setClickable(false);
        getBinding().codeEdt.addTextChangedListener(textWatcher);
    }

    /**
     * Cancelling the previous timer first keeps two timers from writing to the same button. The
     * new one runs 60,000 ms with 1,000 ms ticks, about sixty label updates.
     */
    private void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new SendCodeTimer(60_000, 1_000);
        Intrinsics.checkNotNull(timer);
        timer.start();
    }

    @Override
    public void onClick(@NotNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.getCodePswBtn) {
            onGetCodeClick();
        } else if (id == R.id.nextStepBtn) {
            onNextStep();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        setContentView(R.layout.activity_bind_phone);
        // This second call replaces the layout set just above with the binding's root, so the
        // views the listeners and timer touch are the ones on screen.
        setContentView(getBinding().getRoot());
        StatusBarUtils.setLightMode(this, true);
        // Runs after the binding is attached, since it writes the title into it, and before
        // bindListeners, so the fields exist before any click arrives.
        readIntentAndInit();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from touching the binding after the activity is destroyed; nothing
        // is cancelled if no code was ever sent.
        if (AccountSwitchChecker.isNotNull(timer)) {
            Intrinsics.checkNotNull(timer);
            timer.cancel();
        }
    }
}
