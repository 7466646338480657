/*
 * Drives the second step of cancelling an account. The user retypes the phone number stored in
 * preferences, requests an SMS code, enters it and confirms in a dialog, and the code is then sent
 * to the passport service. Text watchers on both fields decide whether the cancel button is
 * enabled, and a sixty-second countdown locks the get-code button after each successful send. The
 * submit time is kept in startTime, and both the success and failure paths wait on worker threads
 * until a second has passed since then before posting back to the UI thread. On success, sync
 * events are posted, sync services are stopped, the user is logged out and navigation returns to
 * UserActivity.
 */
package com.meldenix.scanpro.ui.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import checker.AccountSwitchChecker;

import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.PassportServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.meldenix.scanpro.ui.component.NoHintEditText;
import com.meldenix.scanpro.ui.sync.AutoSyncTimeCountService;
import com.meldenix.scanpro.ui.sync.SyncService;
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;

import app.dialog.ButtonType;
import app.dialog.CommonDialog;

import app.event.DeleteEvent;
import app.event.EventType;
import app.event.UpdateEvent;

import io.realm.Realm;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import app.prefs.ScanProPrefs;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ServiceUtils;
import app.log.StatusBarUtils;

/**
 * @Description 注销帐号页面
 */
public final class UserRemoveAccountTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set just before the cancellation request is sent, and read by the delayed worker threads to
     * stretch response feedback to at least one second.
     */
    private long startTime;
    private ScanProPrefs userPreferences;
    private HttpManager httpManager;
    private Realm realm;
    /**
     * Keeps the running countdown so that a new send can cancel the old one and onDestroy can stop
     * its ticks.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * True when the code field, not the account field, holds text. Only codeWatcher writes it, and
     * refreshCancelButtonState reads it.
     */
    private boolean hasAccountInput;
    private String currentAccount;
    private String currentUserId;
    private int requestType;
    private TextView normalTitle;
    private ImageView backBtn;
    private MediumBoldTextView cancel_account_btn;
    private MediumBoldTextView getCodeBtn;
    private NoHintEditText register_account_edt;
    private NoHintEditText register_code_edt;

    /**
     * Both afterTextChanged and onTextChanged recompute the flag from the current text, so running
     * twice per edit gives the same result.
     */
    private final TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            hasAccountInput = s.length() > 0;
            refreshCancelButtonState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hasAccountInput = s.length() > 0;
            refreshCancelButtonState();
        }
    };

    /**
     * Changes to the account field only trigger a button refresh; the account text is read again
     * from the view each time.
     */
    private final TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            onAccountInputChanged(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onAccountInputChanged(s);
        }
    };

    /**
     * Back finishes this screen, and the other two buttons route to the code request and the
     * cancellation checks.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(this);
        } else if (id == R.id.getCodeBtn) {
            onGetCodeClick();
        } else if (id == R.id.cancel_account_btn) {
            confirmCancellation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarColor(R.color.white);
        StatusBarUtils.setStatusBarLightMode(this, true);
        this.setContentView(R.layout.activity_remove_account_two);
        // initViews must run before initData, which writes to the title view, and listeners are
        // bound last so no watcher fires while the fields are still unset.
        this.initViews();
        this.initData();
        this.bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick from touching views after the screen is gone, and the
        // Realm opened in initData is closed here to match it.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.realm.close();
    }

    private void initViews() {
        this.normalTitle = (TextView) this.findViewById(R.id.normalTitle);
        this.backBtn = (ImageView) this.findViewById(R.id.backBtn);
        this.cancel_account_btn = (MediumBoldTextView) this.findViewById(R.id.cancel_account_btn);
        this.getCodeBtn = (MediumBoldTextView) this.findViewById(R.id.getCodeBtn);
        this.register_account_edt = (NoHintEditText) this.findViewById(R.id.register_account_edt);
        this.register_code_edt = (NoHintEditText) this.findViewById(R.id.register_code_edt);
    }

    private void bindListeners() {
        this.backBtn.setOnClickListener(this);
        this.cancel_account_btn.setOnClickListener(this);
        this.getCodeBtn.setOnClickListener(this);
        this.register_account_edt.addTextChangedListener(this.accountWatcher);
        this.register_code_edt.addTextChangedListener(this.codeWatcher);
    }

    private void initData() {
        this.normalTitle.setText(this.getString(R.string.user_remove_account));
        this.userPreferences = ScanProPrefs.getInstance(this);
        this.httpManager = HttpManager.getInstance();
        this.realm = Realm.getDefaultInstance();
        // Defaults to 0 when the intent has no type extra.
        this.requestType = this.getIntent().getIntExtra("type", 0);
        this.currentAccount = this.userPreferences.getId2();
        this.currentUserId = this.userPreferences.getChannel();
    }

    /**
     * The checks run in order: the field is non-empty, it equals the mobile stored in preferences,
     * and it has an exact mobile format. Only a number that passes all three gets a code request,
     * and each failure shows its own toast.
     */
    private void onGetCodeClick() {
        String phone = String.valueOf(this.register_account_edt.getText());
        if (AccountSwitchChecker.isEmpty(phone)) {
            this.showSystemToastById(R.string.user_input_phone);
        } else if (!Objects.equals(phone, this.userPreferences.getMobile2())) {
            this.showSystemToastById(R.string.user_input_current_account_info);
        } else if (RegexUtils.isMobileExact(phone)) {
            this.requestSmsCode(phone);
        } else {
            this.showSystemToastById(R.string.toast_mobile_format_wrong);
        }
    }

    private void requestSmsCode(String phone) {
        // On success the entity is logged as JSON and the 60-second countdown starts. Failure
        // codes for the daily limit, the one-minute wait and the five-minutes-four-times limit map
        // to their own toasts, and any other failure or exception maps to a generic one.
        this.httpManager.requestPassport().mobileCode(phone, String.class, new MiaoHttpManager.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                LogUtils.i(new Gson().toJson(entity));
                startCodeCountdown();
                showSystemToastById(R.string.toast_code_send);
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                switch (entity.getCode()) {
                    case MiaoHttpManager.STATUS_5_TIME_IN_ONE_DAY:
                        showSystemToastById(R.string.toast_5_time_in_one_day);
                        break;
                    case MiaoHttpManager.STATUS_CODE_1_MIN:
                        showSystemToastById(R.string.toast_code_1_min);
                        break;
                    case MiaoHttpManager.STATUS_5_MIN_4_TIME:
                        showSystemToastById(R.string.toast_5_min_4_time);
                        break;
                    default:
                        showSystemToastById(R.string.request_failed_alert);
                }
            }

            @Override
            public void onError(Exception e) {
                showSystemToastById(R.string.request_failed_alert);
            }
        });
    }

    /**
     * The argument is ignored, because the button state is derived from the views themselves.
     */
    private void onAccountInputChanged(CharSequence it) {
        refreshCancelButtonState();
    }

    // The cancel button is active only when an account is entered and the code field is not empty
    private void refreshCancelButtonState() {
        // Both conditions are read fresh, so the result is the same whichever watcher called. For
        // example, a typed account with an empty code field leaves the button gray, with white
        // text and not clickable.
        if (AccountSwitchChecker.isNotEmpty(String.valueOf(this.register_account_edt.getText())) && hasAccountInput) {
            Drawable enableDrawable = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0F))
                    .setSolidColor(this.getResources().getColor(R.color.black_24))
                    .build();
            this.cancel_account_btn.setBackground(enableDrawable);
            this.cancel_account_btn.setSelected(true);
            this.cancel_account_btn.setTextColor(this.getResources().getColor(R.color.red_de4d4d));
            this.cancel_account_btn.setClickable(true);
        } else {
            Drawable disableDrawable = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0F))
                    .setSolidColor(this.getResources().getColor(R.color.gray_e4))
                    .build();
            this.cancel_account_btn.setBackground(disableDrawable);
            this.cancel_account_btn.setSelected(false);
            this.cancel_account_btn.setTextColor(this.getResources().getColor(R.color.white));
            this.cancel_account_btn.setClickable(false);
        }
    }

    /**
     * Validation runs in order: phone non-empty, exact mobile format, code non-empty, code longer
     * than five characters, and phone equal to the stored mobile. The first failure shows a toast
     * and stops. For example, a five-character code gets the length toast, while a six-character
     * code passes that check.
     */
    private void confirmCancellation() {
        String phoneInput = String.valueOf(this.register_account_edt.getText());
        String codeInput = String.valueOf(this.register_code_edt.getText());
        if (phoneInput.length() == 0) {
            this.showSystemToastById(R.string.login_alert_phone_empty);
        } else if (!RegexUtils.isMobileExact(phoneInput)) {
            this.showSystemToastById(R.string.toast_mobile_format_wrong);
        } else if (codeInput.length() == 0) {
            this.showSystemToastById(R.string.login_alert_mail_code);
        } else if (codeInput.length() <= 5) {
            this.showSystemToastById(R.string.edit_text_code_length);
        } else if (!Objects.equals(phoneInput, this.userPreferences.getMobile2())) {
            this.showSystemToastById(R.string.user_input_current_account_info);
        } else {
            // Only the positive button submits, and it starts the request before dismissing the
            // dialog.
            new CommonDialog.CommonDialogBuilder(this, ButtonType.CANCEL_ACCOUNT_BUTTON)
                    .setTitle(this.getString(R.string.prompt))
                    .setMessage(this.getString(R.string.user_remove_account_alert))
                    .setPositiveButton((dialog, which) -> {
                        submitCancellation();
                        dialog.dismiss();
                    })
                    .setNegativeButton((dialog, which) -> dialog.dismiss())
                    .create()
                    .show();
        }
    }

    /**
     * Cancels any earlier timer first so that two countdowns never write the button text at once.
     * The countdown runs for 60000 ms with a 1000 ms tick.
     */
    private void startCodeCountdown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new CodeCountDownTimer(60000L, 1000L);
        this.countDownTimer.start();
    }

    /**
     * The wait runs on a new thread so the sleep never blocks the UI thread.
     */
    private void scheduleSuccessAction() {
        final Thread thread = new Thread(() -> sleepThenRunSuccess(this));
        thread.start();
    }

    private void onAccountRemoved() {
        // Sync is told to stop through events before the services are stopped directly, and each
        // service is stopped only if it is running.
        EventBus.getDefault().post(new UpdateEvent(EventType.STOP_SYNC));
        EventBus.getDefault().post(new DeleteEvent(EventType.STOP_SYNC_TIME_COUNT));
        if (ServiceUtils.isServiceRunning(SyncService.class)) {
            ServiceUtils.stopService(SyncService.class);
        }
        if (ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
            ServiceUtils.stopService(AutoSyncTimeCountService.class);
        }
        logout();
        showSystemToastById(R.string.user_remove_account_success);
        Class<? extends android.app.Activity> userClass = UserActivity.class;
        // If UserActivity is already in the stack, the activities above it are finished and it is
        // kept, since false excludes it. Otherwise it is started with CLEAR_TOP and SINGLE_TOP so
        // that an existing instance would be reused.
        if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(userClass)) {
            com.blankj.utilcode.util.ActivityUtils.finishToActivity(UserActivity.class, false);
        } else {
            final Intent userIntent = new Intent(this, userClass);
            userIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            com.blankj.utilcode.util.ActivityUtils.startActivity(userIntent);
        }
    }

    private void submitCancellation() {
        // The request carries the fixed client name, the IMEI, channel and id from preferences,
        // and the typed code; the typed phone number is not sent.
        PassportServices services = this.httpManager.requestPassport();
        String imei = this.userPreferences.getImei();
        String channel = this.userPreferences.getChannel();
        String id = this.userPreferences.getId2();
        String code = String.valueOf(this.register_code_edt.getText());
        // Recorded right before sending, so the delay the worker threads compute is measured from
        // submission.
        this.startTime = System.currentTimeMillis();
        services.cancellationSubmit("scan_pro_android", imei, channel, id, code, String.class, new MiaoHttpManager.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                scheduleSuccessAction();
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                // A null entity or an unmatched code falls through to the generic failure toast.
                // The three known codes get specific messages, and all of them are shown after the
                // same minimum delay.
                Integer code;
                if (entity != null) {
                    code = entity.getCode();
                } else {
                    code = null;
                }

                if (code != null && code == MiaoHttpManager.STATUS_INVALID_CODE) {
                    showErrorDelayed(R.string.user_remove_account_code_fail);
                } else if (code != null && code == MiaoHttpManager.STATUS_NOT_USER) {
                    showErrorDelayed(R.string.toast_user_no_exist);
                } else if (code != null && code == MiaoHttpManager.STATUS_FAIL) {
                    showErrorDelayed(R.string.toast_internal_error);
                } else {
                    showErrorDelayed(R.string.request_failed_alert);
                }
            }

            @Override
            public void onError(Exception e) {
                showErrorDelayed(R.string.request_failed_alert);
            }
        });
    }

    // Waits until at least one second has passed since startTime, then finishes on the UI thread
    private static void sleepThenRunSuccess(UserRemoveAccountTwoActivity thisInstance) {
        try {
            long time;
            // For example, a response 300 ms after submit sleeps 1000 - 300 = 700 ms, while one at
            // 1500 ms sleeps only 1 ms. The clock is read a second time, so the sleep can be
            // slightly shorter than the first difference suggests.
            if (System.currentTimeMillis() - thisInstance.startTime < 1000L) {
                time = 1000L - (System.currentTimeMillis() - thisInstance.startTime);
            } else {
                time = 1L;
            }
            LogUtils.d("success sleep time: " + time);
            Thread.sleep(time);
            // onAccountRemoved touches views and starts activities, so it is posted back to the UI
            // thread.
            thisInstance.runOnUiThread(() -> runSuccessOnUi(thisInstance));
        } catch (InterruptedException e) {
            // If the thread is interrupted, the UI action is skipped and only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }

    private static void runSuccessOnUi(UserRemoveAccountTwoActivity thisInstance) {
        thisInstance.onAccountRemoved();
    }

    private void showErrorDelayed(int res) {
        final Thread thread = new Thread(() -> sleepThenShowError(this, res));
        thread.start();
    }

    /**
     * Uses the same padding rule as sleepThenRunSuccess, but the UI action is a toast with the
     * given string resource.
     */
    private static void sleepThenShowError(UserRemoveAccountTwoActivity thisInstance, int res) {
        try {
            long time;
            if (System.currentTimeMillis() - thisInstance.startTime < 1000L) {
                time = 1000L - (System.currentTimeMillis() - thisInstance.startTime);
            } else {
                time = 1L;
            }
            LogUtils.d("failed sleep time: " + time);
            Thread.sleep(time);
            thisInstance.runOnUiThread(() -> thisInstance.showSystemToastById(res));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so each tick can reach getCodeBtn. During the countdown the button is gray
     * and not clickable, and on finish it turns red again, becomes clickable and shows the gain
     * label.
     */
    public final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(23.0F))
                    .setSolidColor(UserRemoveAccountTwoActivity.this.getResources().getColor(R.color.gray_e1))
                    .build();
            getCodeBtn.setBackground(drawable);
            getCodeBtn.setClickable(false);
            // Integer division truncates, so 59400 ms left shows "59 s".
            getCodeBtn.setText(millisUntilFinished / 1000 + " s");
            getCodeBtn.setSelected(false);
        }

        @Override
        public void onFinish() {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(23.0F))
                    .setSolidColor(UserRemoveAccountTwoActivity.this.getResources().getColor(R.color.red_de4d4d))
                    .build();
            getCodeBtn.setBackground(drawable);
            getCodeBtn.setText(R.string.gain);
            getCodeBtn.setClickable(true);
            getCodeBtn.setSelected(true);
        }
    }
}
