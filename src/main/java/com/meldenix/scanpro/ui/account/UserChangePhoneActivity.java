/*
 * Runs the first step of changing the account's phone number: the screen shows the stored mobile
 * number, sends an SMS code to it, and submits the code the user types. A successful submit stores
 * the returned body as the change-mobile key in the shared prefs and opens UserBindPhoneActivity
 * with "changePhone" set. onCreate must call initView before any click, because both requests read
 * httpManager and userInfo, which start out null. The text watcher drives the next-step button
 * through hasPhoneInput and updateNextButton. The SendCodeTimer held in codeTimer locks the
 * get-code button during its countdown.
 */
package com.meldenix.scanpro.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;

import java.util.Arrays;
import java.util.Objects;

import app.binding.UserChangePhoneBinding;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;
import app.prefs.ScanProPrefs;

import kotlin.Lazy;
import kotlin.LazyKt;

import checker.AccountSwitchChecker;

public final class UserChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds a lazy UserChangePhoneBinding, so the layout is inflated by the first getBinding call
     * and that same instance is reused afterwards.
     */
    private final Lazy binding;
    /**
     * True while the code field is non-empty; only the text watcher sets it, and updateNextButton
     * reads it.
     */
    private boolean hasPhoneInput;
    private ScanProPrefs userInfo;
    private HttpManager httpManager;
    private SendCodeTimer codeTimer;

    public UserChangePhoneActivity() {
        binding = LazyKt.lazy(new kotlin.jvm.functions.Function0() {
            @Override
            public final UserChangePhoneBinding invoke() {
                UserChangePhoneBinding inflate = UserChangePhoneBinding.inflate(getLayoutInflater());
                return inflate;
            }
        });
    }

    /**
     * Switches the next-step button between two looks. A dark rounded background with red text
     * means it is clickable, and a grey background with white text means it is not. Because
     * clickability is turned off in the empty state, submitCode can only run from a click after at
     * least one character has been typed.
     */
    private void updateNextButton() {
        if (this.hasPhoneInput) {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0f))
                    .setSolidColor(getResources().getColor(R.color.black_24))
                    .build();
            getBinding().nextStepBtn.setBackground(drawable);
            getBinding().nextStepBtn.setSelected(true);
            getBinding().nextStepBtn.setTextColor(getResources().getColor(R.color.red_de4d4d));
            getBinding().nextStepBtn.setClickable(true);
            return;
        }
        Drawable disabledDrawable = new DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(36.0f))
                .setSolidColor(getResources().getColor(R.color.gray_e4))
                .build();
        getBinding().nextStepBtn.setBackground(disabledDrawable);
        getBinding().nextStepBtn.setSelected(false);
        getBinding().nextStepBtn.setTextColor(getResources().getColor(R.color.white));
        getBinding().nextStepBtn.setClickable(false);
    }


    /**
     * Asks the server to send a code to the given number. Only onResponse starts the 60-second
     * countdown, so an error or a refusal leaves the get-code button active and lets the user
     * retry at once.
     */
    private final void requestMobileCode(String phone) {
        HttpManager manager = this.httpManager;
        Objects.requireNonNull(manager);
        manager.requestPassport().mobileCode(phone, String.class, new MiaoHttpManager.Callback() {
            @Override
            public void onError(Exception e) {
                showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                // Maps the server's rate-limit codes to specific toasts, and any other failure
                // code to the generic request-failed toast.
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

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                LogUtils.dTag("send mobile code", new Gson().toJson(entity));
                startCountDown();
                showSystemToastById(R.string.toast_code_send);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Formats the current mobile number into the tip string and colours characters 20 up to 31
     * red. The range is fixed rather than found in the text. If the formatted string is shorter
     * than 31 characters, setSpan throws.
     */
    private final void showPhoneTip() {
        String string = getString(R.string.user_change_phone_first_text);
        Object[] formatArgs = {userInfo.getUserMobile()};
        String format = String.format(string, Arrays.copyOf(formatArgs, formatArgs.length));
        SpannableString spannableString = new SpannableString(format);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_de4d4d)), 20, 31, 33);
        getBinding().userChangePhoneInfoTv.setText(spannableString);
    }

    private final UserChangePhoneBinding getBinding() {
        return (UserChangePhoneBinding) this.binding.getValue();
    }


    /**
     * userInfo has to be assigned before showPhoneTip runs, because showPhoneTip reads the stored
     * mobile from it.
     */
    private final void initView() {
        getBinding().topBar.titleTv.setText(R.string.user_change_phone);
        httpManager = HttpManager.getInstance();
        userInfo = ScanProPrefs.getInstance(this);
        showPhoneTip();
    }

    private final void bindListeners() {
        getBinding().getCodePswBtn.setOnClickListener(this);
        getBinding().topBar.backBtn.setOnClickListener(this);
        getBinding().nextStepBtn.setOnClickListener(this);
        // Starts the next-step button as not selected and not clickable, although its background
        // stays as laid out until the first text change calls updateNextButton.
        getBinding().nextStepBtn.setSelected(false);
        getBinding().nextStepBtn.setClickable(false);
        // Watches the verification-code field, not a phone field, so the next-step button depends
        // only on whether a code has been typed.
        getBinding().codeEdt.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * Runs for 60000 ms in total with 1000 ms ticks. Each call cancels a running timer and builds
     * a new one, which stays in codeTimer for onDestroy to cancel.
     */
    private void startCountDown() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        codeTimer = new SendCodeTimer(60000, 1000);
        Objects.requireNonNull(codeTimer);
        codeTimer.start();
    }

    /**
     * Rejects codes of five characters or fewer, so "12345" gets the length toast and makes no
     * request, while "123456" is sent. After that it posts the update-mobile request using the
     * stored imei, channel, user id and token.
     */
    private final void submitCode() {
        AppCompatEditText appCompatEditText = getBinding().codeEdt;
        Objects.requireNonNull(appCompatEditText);
        String inputMobileCode = String.valueOf(appCompatEditText.getText());
        if (inputMobileCode.length() <= 5) {
            showSystemToastById(R.string.edit_text_code_length);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        HttpManager manager = this.httpManager;
        Objects.requireNonNull(manager);
        PassportServices requestPassport = manager.requestPassport();
        ScanProPrefs udidPrefs = userInfo;
        Objects.requireNonNull(udidPrefs);
        String udid = udidPrefs.getUdid();
        ScanProPrefs imeiPrefs = userInfo;
        Objects.requireNonNull(imeiPrefs);
        String imei = imeiPrefs.getImei();
        ScanProPrefs userIdPrefs = userInfo;
        Objects.requireNonNull(userIdPrefs);
        String userId = userIdPrefs.getUserId();
        ScanProPrefs tokenPrefs = userInfo;
        Objects.requireNonNull(tokenPrefs);
        String token = tokenPrefs.getToken();
        ScanProPrefs idParamPrefs = userInfo;
        Objects.requireNonNull(idParamPrefs);
        // The user id is passed twice, once as the caller's identity and once as the account being
        // changed. The progress dialog opened in onStart is closed in every outcome callback.
        requestPassport.updateMobileFirst(imei, "scan_pro_android", userInfo.getChannel(), userId, token, idParamPrefs.getUserId(), inputMobileCode, String.class, new MiaoHttpManager.Callback() {
            @Override
            public void onError(Exception e) {
                BaseActivity.hideProgressDialog$default(UserChangePhoneActivity.this, false, 1, null);
                showSystemToastById(R.string.mail_toast_testing_fail);
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                BaseActivity.hideProgressDialog$default(UserChangePhoneActivity.this, false, 1, null);
                // An expired code gets its own toast; every other failure code shares the generic
                // testing-failed message.
                if (entity.getCode() == MiaoHttpManager.STATUS_CODE_EXPIRED) {
                    showSystemToastById(R.string.mail_code_expired);
                } else {
                    showSystemToastById(R.string.mail_toast_testing_fail);
                }
            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                LogUtils.d(new Gson().toJson(entity));
                BaseActivity.hideProgressDialog$default(UserChangePhoneActivity.this, false, 1, null);
                ScanProPrefs prefs = userInfo;
                Objects.requireNonNull(prefs);
                // Stores the response body as the change-mobile key for the next screen to use.
                // This activity stays on the back stack under UserBindPhoneActivity.
                prefs.setChangeMobileKey((String) entity.getBody());
                Intent intent = new Intent(UserChangePhoneActivity.this, UserBindPhoneActivity.class);
                intent.putExtra("changePhone", true);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void onStart() {
                showProgressDialog(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The top bar's back button is matched by the id normalBackBtn and closes the screen
        // without sending anything.
        if (id == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.getCodePswBtn) {
            ScanProPrefs scanProPrefs = userInfo;
            Objects.requireNonNull(scanProPrefs);
            // The code is always sent to the number already stored for the user, never to anything
            // typed on this screen.
            String mobile = scanProPrefs.getUserMobile();
            requestMobileCode(mobile);
        } else if (id == R.id.nextStepBtn) {
            submitCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightMode(this, true);
        // The second setContentView replaces this layout with the binding's root. The binding's
        // root is the view tree that the listeners are attached to, so it has to be the last
        // content set.
        setContentView(R.layout.activity_user_change_phone);
        setContentView(getBinding().getRoot());
        initView();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from updating the button after the activity is
        // destroyed.
        if (AccountSwitchChecker.isNotNull(codeTimer)) {
            Objects.requireNonNull(codeTimer);
            codeTimer.cancel();
        }
    }

    /**
     * Countdown that locks the get-code button. Each tick shows the whole seconds left, truncated,
     * so 59500 ms remaining reads "59 s". onFinish makes the button red, clickable and labelled
     * again.
     */
    public final class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            UserChangePhoneActivity userChangePhoneActivity = UserChangePhoneActivity.this;
            Drawable build = new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(23.0f)).setSolidColor(userChangePhoneActivity.getResources().getColor(R.color.gray_e1)).build();
            UserChangePhoneActivity.this.getBinding().getCodePswBtn.setBackground(build);
            UserChangePhoneActivity.this.getBinding().getCodePswBtn.setClickable(false);
            UserChangePhoneActivity.this.getBinding().getCodePswBtn.setText((millisUntilFinished / 1000) + " s");
            UserChangePhoneActivity.this.getBinding().getCodePswBtn.setSelected(false);
        }

        @Override
        public void onFinish() {
            UserChangePhoneActivity userChangePhoneActivity = UserChangePhoneActivity.this;
            Drawable build = new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(23.0f)).setSolidColor(userChangePhoneActivity.getResources().getColor(R.color.red_de4d4d)).build();
            UserChangePhoneActivity.this.getBinding().getCodePswBtn.setBackground(build);
            UserChangePhoneActivity.this.getBinding().getCodePswBtn.setText(R.string.gain);
            UserChangePhoneActivity.this.getBinding().getCodePswBtn.setClickable(true);
            UserChangePhoneActivity.this.getBinding().getCodePswBtn.setSelected(true);
        }
    }

    // Enables the next-step button only while a code has been entered
    private final class PhoneTextWatcher implements TextWatcher {
        PhoneTextWatcher() {
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Both this callback and onTextChanged recompute the flag from the current length, so
            // the button follows the field after every edit, including clearing it.
            UserChangePhoneActivity.this.hasPhoneInput = s.length() > 0;
            UserChangePhoneActivity.this.updateNextButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            UserChangePhoneActivity.this.hasPhoneInput = s.length() > 0;
            UserChangePhoneActivity.this.updateNextButton();
        }
    }

    /**
     * Shares one watcher instance, created along with the activity, so bindListeners can attach it
     * in onCreate.
     */
    private final TextWatcher phoneTextWatcher = new PhoneTextWatcher();
}
