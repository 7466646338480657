/*
 * Runs the phone-number registration screen: the user enters a phone number, password and SMS
 * code, ticks the privacy box, and submits. Text watchers and the privacy toggle recompute whether
 * the register button is enabled, and a 60-second timer locks the get-code button after each code
 * is sent. Submitting validates the input, fetches a channel first if none is stored, then sends
 * the register request, whose RegisterCallback hands success back through delegateRegisterResult.
 * If a different account was used on this device before, a dialog offers to wipe its local files,
 * Realm rows and prefs before the new login is saved; declining closes the screen without saving.
 * After saving, the screen routes back according to its "type" extra.
 */
package com.meldenix.scanpro.ui.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import checker.AccountSwitchChecker;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.ChannelModel;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.DownloadEntity;
import com.meldenix.scanpro.entity.realm.OcrModeEntity;
import com.meldenix.scanpro.entity.realm.PdfEntity;
import com.meldenix.scanpro.entity.realm.SyncCategoryEntity;
import com.meldenix.scanpro.entity.realm.SyncDocEntity;
import com.meldenix.scanpro.entity.realm.SyncTagEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.base.IndexActivity;
import com.meldenix.scanpro.ui.base.WebViewActivity;
import com.meldenix.scanpro.ui.file.FilePreviewActivity;
import com.meldenix.scanpro.ui.home.FileActivity;
import com.meldenix.scanpro.ui.user.UserActivity;
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;

import app.helper.PasswordEncoder;
import app.binding.ActivityRegisterBinding;
import app.dialog.ButtonType;
import app.dialog.CommonDialog;
import app.event.EventType;
import app.event.HideEvent;

import io.realm.Realm;

import java.io.File;
import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import app.prefs.ScanProPrefs;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;

public final class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Defers inflating the binding to the first getBinding() call, so getLayoutInflater() is not
     * used while the activity is still being constructed.
     */
    private final Lazy binding$delegate;
    /**
     * Default Realm opened in initData on the main thread and closed in onDestroy. The wipe
     * transaction and updateRealmUser both use this instance, so they must run on that thread.
     */
    private Realm realm;
    private ScanProPrefs userPreferences;
    /**
     * Null until the first code is sent. startCountDown replaces it, and onDestroy cancels it.
     */
    private CodeCountDownTimer countDownTimer;
    private HttpManager httpManager;
    /**
     * Entry-point code from the "type" intent extra, defaulting to 0. navigateAfterRegister uses
     * it to pick which screen to return to, and handles values 0 to 3.
     */
    private int type;
    /**
     * Set by codeWatcher to whether the code field holds any text. updateRegisterButton reads this
     * flag instead of the field.
     */
    private boolean codeFilled;
    /**
     * Starts false and is flipped by taps on the privacy image, so no text change alone can enable
     * the register button until the box is tapped.
     */
    private boolean privacyAgreed;
    /**
     * User id captured when the screen opens. It is only logged; the account comparison reads the
     * stored last user id instead.
     */
    private String lastUserId;
    /**
     * Read once in initData. When it is empty, submitRegister fetches a channel first. The field
     * is not refreshed after that fetch, but registerWithPhone reads the channel from prefs, so it
     * sees the new value.
     */
    private String channel;

    public RegisterActivity() {
        class BindingInitializer extends Lambda implements Function0 {
            BindingInitializer() {
                super(0);
            }

            @Override
            public final ActivityRegisterBinding invoke() {
                ActivityRegisterBinding inflated = ActivityRegisterBinding.inflate(getLayoutInflater());
                return inflated;
            }
        }
        this.binding$delegate = LazyKt.lazy(new BindingInitializer());
    }

    private ActivityRegisterBinding getBinding() {
        return (ActivityRegisterBinding) binding$delegate.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setStatusBarLightMode(this, true);
        // The layout is set from its resource id and then replaced by the binding's root; the
        // binding's views are the ones the rest of the class uses.
        setContentView(R.layout.activity_register);
        setContentView(getBinding().getRootView());
        // Binding, prefs, Realm and intent extras are set up before listeners are bound, because
        // every watcher callback ends in updateRegisterButton, which goes through the binding.
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick or onFinish calls from touching the code button after
        // the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Closes the instance opened in initData; the isClosed check avoids closing it twice.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    private void initData() {
        getBinding().registerTopBar.titleTv.setText(getString(R.string.register_text));
        userPreferences = ScanProPrefs.getInstance(this);
        httpManager = HttpManager.getInstance();
        realm = Realm.getDefaultInstance();
        type = getIntent().getIntExtra("type", 0);
        lastUserId = userPreferences.getUserId();
        channel = userPreferences.getChannel();
    }

    private void onPhoneChanged(CharSequence sequence) {
        updateRegisterButton();
    }

    /**
     * Validates in a fixed order and shows the toast for the first rule that fails. Password and
     * code each need at least 6 characters: "12345" has length 5, hits the <= 5 branch and is
     * refused, while "123456" passes.
     */
    private final void submitRegister() {
        String phone = String.valueOf(getBinding().registerAccountEdt.getText());
        String password = String.valueOf(getBinding().registerPasswordEdt.getText());
        String code = String.valueOf(getBinding().registerCodeEdt.getText());
        if (phone.length() == 0) {
            showSystemToastById(R.string.login_alert_phone_empty);
        } else if (!RegexUtils.isMobileExact(phone)) {
            showSystemToastById(R.string.toast_mobile_format_wrong);
        } else if (password.length() == 0) {
            showSystemToastById(R.string.login_alert_password_empty);
        } else if (password.length() <= 5) {
            showSystemToastById(R.string.login_alert_pwd_length);
        } else if (code.length() == 0) {
            showSystemToastById(R.string.login_alert_mail_code);
        } else if (code.length() <= 5) {
            showSystemToastById(R.string.edit_text_code_length);
        } else {
            // The keyboard is hidden only once every check has passed.
            KeyboardUtils.hideSoftInput(this);
            if (TextUtils.isEmpty(channel)) {
                httpManager.request().channel(ChannelModel.class, new MiaoHttpManager.Callback() {
                    @Override
                    public void onStart() {
                        showProgressDialog(false);
                    }

                    @Override
                    public void onError(Exception e) {
                        BaseActivity.toggleProgressDialog(RegisterActivity.this, false, 1, null);
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity miaoHttpEntity) {
                        BaseActivity.toggleProgressDialog(RegisterActivity.this, false, 1, null);
                        LogUtils.dTag("CHANNEL", new Gson().toJson(miaoHttpEntity));
                        // Channel and endpoint go into prefs before registration starts, because
                        // registerWithPhone takes the channel from prefs rather than from the
                        // field.
                        userPreferences.setChannel(((ChannelModel) miaoHttpEntity.getBody()).getChannel());
                        userPreferences.setEndpoint(((ChannelModel) miaoHttpEntity.getBody()).getEndPoint());
                        RegisterActivity.this.registerWithPhone(phone, password, code, false);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity miaoHttpEntity) {
                        BaseActivity.toggleProgressDialog(RegisterActivity.this, false, 1, null);
                        showSystemToastById(R.string.request_failed_alert);
                    }
                });
            } else {
                LogUtils.d("has Channel");
                // With a channel already stored, the register request shows its own progress
                // dialog, so true is passed.
                registerWithPhone(phone, password, code, true);
            }
        }
    }

    private void registerWithPhone(String phone, String password, String code, boolean showProgress) {
        // Only the encoded password is sent to the server. The raw password travels on in
        // RegisterCallback and is stored in prefs by saveRegisterResult.
        String encodedPassword = PasswordEncoder.encode(password);
        HttpManager.getInstance().requestPassport().mobileRegister(
                "scan_pro_android",
                userPreferences.getImei(),
                userPreferences.getChannel(),
                phone,
                encodedPassword,
                code,
                RegisterModel.class,
                new RegisterCallback(showProgress, this, phone, password));
    }

    /**
     * All buttons share this activity's onClick, which dispatches by view id.
     */
    private void bindListeners() {
        getBinding().registerTopBar.backBtn.setOnClickListener(this);
        getBinding().hadAccountLoginBtn.setOnClickListener(this);
        getBinding().registerBtn.setOnClickListener(this);
        getBinding().getCodeBtn.setOnClickListener(this);
        getBinding().registerAccountEdt.addTextChangedListener(phoneWatcher);
        getBinding().registerPasswordEdt.addTextChangedListener(passwordWatcher);
        getBinding().registerCodeEdt.addTextChangedListener(codeWatcher);
        getBinding().userPrivacyImg.setOnClickListener(this);
        getBinding().userTermsTv.setOnClickListener(this);
        getBinding().userPrivacyTv.setOnClickListener(this);
    }

    /**
     * Stores the new account, then records its user id as the last user id so the next
     * registration compares against it. The progress dialog stays up while migrateLocalFiles runs
     * on an IO thread. Navigation happens only in onSuccess, back on the main thread, after that
     * work finishes.
     */
    private void saveRegisterResult(MiaoHttpEntity entity, String phone, String password) {
        userPreferences.setUserInfo((RegisterModel) entity.getBody());
        userPreferences.setLastUserId(userPreferences.getUserId());
        userPreferences.setUserLogin(true);
        userPreferences.setLoginUserName(phone);
        userPreferences.setLoginPassword(password);
        LogUtils.d(new Gson().toJson(userPreferences.getUserInfo()));
        // Passes the activity's Realm, so this call has to stay on the main thread where that
        // instance was opened.
        updateRealmUser(realm);
        showProgressDialog(false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                migrateLocalFiles();
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                BaseActivity.toggleProgressDialog(RegisterActivity.this, false, 1, null);
                navigateAfterRegister();
            }
        });
    }

    /**
     * Shows the success toast, calls requestUserInfo, and posts a REGISTER_SUCCESS HideEvent on
     * the default EventBus, then routes by type. For types 1 to 3, every activity above the target
     * is finished and the target is kept. A type outside 0 to 3 matches no case, so no navigation
     * happens.
     */
    private void navigateAfterRegister() {
        showSystemToastById(R.string.register_success);
        requestUserInfo(null);
        EventBus.getDefault().post(new HideEvent(EventType.REGISTER_SUCCESS));
        switch (type) {
            case 0:
                // Type 0 returns to UserActivity if it is already on the stack; otherwise a new
                // one is started.
                if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(UserActivity.class)) {
                    com.blankj.utilcode.util.ActivityUtils.finishToActivity(UserActivity.class, false);
                } else {
                    Intent toUserIntent = new Intent(RegisterActivity.this, UserActivity.class);
                    toUserIntent.setFlags(603979776);
                    com.blankj.utilcode.util.ActivityUtils.startActivity(toUserIntent);
                }
                break;
            case 1:
                com.blankj.utilcode.util.ActivityUtils.finishToActivity(FilePreviewActivity.class, false);
                break;
            case 2:
                com.blankj.utilcode.util.ActivityUtils.finishToActivity(IndexActivity.class, false);
                break;
            case 3:
                com.blankj.utilcode.util.ActivityUtils.finishToActivity(FileActivity.class, false);
                break;
        }
    }

    /**
     * Any running timer is cancelled first, so two timers never write to the code button at once.
     * 60000 ms in 1000 ms steps gives roughly one tick per second for a minute.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();
    }

    /**
     * Checks for emptiness, then the exact mobile format, before asking the server for a code. The
     * countdown starts only after the server accepts the request.
     */
    private void requestCode() {
        String phone = String.valueOf(getBinding().registerAccountEdt.getText());
        if (AccountSwitchChecker.isEmpty(phone)) {
            showSystemToastById(R.string.user_input_phone);
        } else if (RegexUtils.isMobileExact(phone)) {
            requestMobileCode(phone);
        } else {
            showSystemToastById(R.string.toast_mobile_format_wrong);
        }
    }

    /**
     * Recomputes the button from the current state on every call, so callers only change an input
     * and call this. Only presence is checked here; format and length rules wait for
     * submitRegister. When enabled, the button gets a dark rounded background and is made
     * clickable. Otherwise it gets a gray background and setClickable(false), so taps do not reach
     * submitRegister.
     */
    private void updateRegisterButton() {
        boolean phoneValid = AccountSwitchChecker.isNotEmpty(String.valueOf(getBinding().registerAccountEdt.getText()));
        boolean passwordValid = AccountSwitchChecker.isNotEmpty(String.valueOf(getBinding().registerPasswordEdt.getText()));
        if (phoneValid && passwordValid && codeFilled && privacyAgreed) {
            Drawable rect = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0f))
                    .setSolidColor(getResources().getColor(R.color.black_24))
                    .build();
            getBinding().registerBtn.setBackground(rect);
            getBinding().registerBtn.setSelected(true);
            getBinding().registerBtn.setTextColor(getResources().getColor(R.color.red_de4d4d));
            getBinding().registerBtn.setClickable(true);
        } else {
            Drawable rect = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(36.0f))
                    .setSolidColor(getResources().getColor(R.color.gray_e4))
                    .build();
            getBinding().registerBtn.setBackground(rect);
            getBinding().registerBtn.setSelected(false);
            getBinding().registerBtn.setTextColor(getResources().getColor(R.color.white));
            getBinding().registerBtn.setClickable(false);
        }
    }

    /**
     * Deletes the previous user's folder under the app files dir on an IO thread, reading the last
     * user id there before anything resets the prefs. The rest of the work is posted to the main
     * thread because it uses the activity's Realm, which is bound to the thread that opened it.
     */
    private void clearLocalUserData(MiaoHttpEntity entity, String phone, String password) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                LogUtils.d("clean last user file and sp");
                String userPath = getFilesDir().toString() + File.separator + userPreferences.getLastUserId();
                FileUtils.delete(new File(userPath));
                // onSuccess is empty, so this posted runnable is the only continuation of the
                // wipe.
                runOnUiThread(() -> clearUserRealmAndPrefs(RegisterActivity.this, entity, phone, password));
                return null;
            }

            @Override
            public void onSuccess(Void result) {
            }

            // Order matters here: prefs are reset and old data removed before saveRegisterResult
            // writes the new account. In the opposite order, resetAll would erase the fresh login.
            private void clearUserRealmAndPrefs(
                    RegisterActivity activity,
                    MiaoHttpEntity entity,
                    String phone,
                    String password) {
                activity.userPreferences.resetAll();
                activity.realm.executeTransaction(db -> deleteOtherUsersData(activity, db));
                // Drops decoded images held in memory, so previews of deleted files are not served
                // from the cache.
                Fresco.getImagePipeline().clearMemoryCaches();
                // Empties the pdf folder under the app files dir.
                String pdfDir = Utils.getApp().getFilesDir().toString() + File.separator + "pdf/";
                CleanUtils.cleanCustomDir(pdfDir);
                activity.saveRegisterResult(entity, phone, password);
            }

            // Removes guest ("NoUser") records and all cached sync, PDF, OCR and download data
            private void deleteOtherUsersData(RegisterActivity activity, Realm db) {
                // Doc, category and tag rows are deleted only where userID differs from "NoUser";
                // rows whose userID is "NoUser" are kept. The other six tables are emptied
                // completely.
                activity.realm.where(DocEntity.class).notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm();
                activity.realm.where(CategoryEntity.class).notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm();
                activity.realm.where(TagEntity.class).notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm();
                activity.realm.where(PdfEntity.class).findAll().deleteAllFromRealm();
                activity.realm.where(OcrModeEntity.class).findAll().deleteAllFromRealm();
                activity.realm.where(SyncTagEntity.class).findAll().deleteAllFromRealm();
                activity.realm.where(SyncDocEntity.class).findAll().deleteAllFromRealm();
                activity.realm.where(SyncCategoryEntity.class).findAll().deleteAllFromRealm();
                activity.realm.where(DownloadEntity.class).findAll().deleteAllFromRealm();
            }
        });
    }

    /**
     * Compares the stored last user id with the id in the response. The dialog appears only when a
     * last user id exists and differs. With none stored, or with the same id, the result is saved
     * directly and the screen finishes.
     */
    private void checkAccountAndSave(MiaoHttpEntity entity, String phone, String password) {
        LogUtils.d(((RegisterModel) entity.getBody()).getId(), lastUserId);
        // A different account was used on this device before: ask before wiping its local data
        if (!ObjectUtils.equals(userPreferences.getLastUserId(), ((RegisterModel) entity.getBody()).getId())
                && AccountSwitchChecker.isNotEmpty(userPreferences.getLastUserId())) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON);
            builder.setTitle(getResources().getString(R.string.prompt));
            String string = getString(R.string.confirm_to_clear_account);
            // The message is formatted with the user name still in prefs. At this point that name
            // belongs to the previous account, since nothing new has been saved yet.
            String message = String.format(string, Arrays.copyOf(new Object[]{userPreferences.getUserName()}, 1));
            builder.setMessage(message);
            // Confirming wipes the old data and then saves the new account. Cancelling closes the
            // screen without saving anything.
            builder.setPositiveButton((dialog, which) -> onClearAccountConfirmed(this, entity, phone, password, dialog, which));
            builder.setNegativeButton((dialog, which) -> onClearAccountCancelled(this, dialog, which));
            Dialog commonDialog = builder.create();
            if (BaseActivity.Companion.canShowDialog()) {
                commonDialog.show();
            }
        } else {
            saveRegisterResult(entity, phone, password);
            com.blankj.utilcode.util.ActivityUtils.finishActivity(this);
        }
    }

    /**
     * Static bridge that RegisterCallback uses to reach the private checkAccountAndSave.
     */
    public static final void delegateRegisterResult(
            RegisterActivity activity,
            MiaoHttpEntity entity,
            String phone,
            String password) {
        activity.checkAccountAndSave(entity, phone, password);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids without a branch are ignored.
        int id = v.getId();
        if (id == R.id.user_privacy_img) {
            // Each tap flips agreement and swaps the icon and tint to match, then re-evaluates the
            // register button.
            privacyAgreed = !privacyAgreed;
            if (privacyAgreed) {
                getBinding().userPrivacyImg.setImageResource(R.mipmap.sitting_select);
                getBinding().userPrivacyImg.setImageTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.identifying_code))
                );
            } else {
                getBinding().userPrivacyImg.setImageResource(R.mipmap.sitting_no_select);
                getBinding().userPrivacyImg.setImageTintList(
                        ColorStateList.valueOf(getResources().getColor(R.color.gray_99))
                );
            }
            updateRegisterButton();
        } else if (id == R.id.user_privacy_tv) {
            Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.privacy_policy1));
            intent.putExtra("url", "https://legal.example/privacy");
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        } else if (id == R.id.user_terms_tv) {
            Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.privacy_terms));
            intent.putExtra("url", "https://legal.example/terms");
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        } else if (id == R.id.backBtn) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(RegisterActivity.this);
        } else if (id == R.id.had_account_login_btn) {
            // Opens the login screen without finishing this one.
            com.blankj.utilcode.util.ActivityUtils.startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        } else if (id == R.id.getCodeBtn) {
            requestCode();
        } else if (id == R.id.register_btn) {
            submitRegister();
        }
    }

    /**
     * The screen is finished right after clearLocalUserData is started, without waiting for the
     * wipe to complete.
     */
    private static final void onClearAccountConfirmed(
            RegisterActivity activity,
            MiaoHttpEntity entity,
            String phone,
            String password,
            DialogInterface dialog,
            int which) {
        dialog.dismiss();
        activity.clearLocalUserData(entity, phone, password);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(activity);
    }

    /**
     * Leaves the previous account's data and the stored login untouched.
     */
    private static final void onClearAccountCancelled(
            RegisterActivity activity,
            DialogInterface dialog,
            int which) {
        dialog.dismiss();
        com.blankj.utilcode.util.ActivityUtils.finishActivity(activity);
    }

    /**
     * No progress dialog is shown for this request. On success, the 60 s countdown starts and a
     * code-sent toast appears. On failure, three server codes get their own toasts; any other
     * code, like an onError exception, gets the generic failure toast.
     */
    private void requestMobileCode(String phone) {
        httpManager.requestPassport().mobileCode(phone, String.class, new MiaoHttpManager.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {
                showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onResponse(MiaoHttpEntity miaoHttpEntity) {
                LogUtils.i(new Gson().toJson(miaoHttpEntity));
                startCountDown();
                showSystemToastById(R.string.toast_code_send);
            }

            @Override
            public void onFailure(MiaoHttpEntity miaoHttpEntity) {
                switch (miaoHttpEntity.getCode()) {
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
                        break;
                }
            }
        });
    }

    /**
     * Inner class so it can reach the binding; it drives only the get-code button.
     */
    public final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Drawable rect = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(23.0f))
                    .setSolidColor(getResources().getColor(R.color.gray_e1))
                    .build();
            getBinding().getCodeBtn.setBackground(rect);
            // The button stays unclickable until onFinish, so no second code request can start
            // during the minute.
            getBinding().getCodeBtn.setClickable(false);
            // Integer division truncates, so 42300 ms left shows "42 s".
            getBinding().getCodeBtn.setText((millisUntilFinished / 1000) + " s");
            getBinding().getCodeBtn.setSelected(false);
        }

        @Override
        public void onFinish() {
            Drawable rect = new DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(23.0f))
                    .setSolidColor(getResources().getColor(R.color.red_de4d4d))
                    .build();
            getBinding().getCodeBtn.setBackground(rect);
            // Once the minute ends, restores the label, the red background and clickability.
            getBinding().getCodeBtn.setText(R.string.gain);
            getBinding().getCodeBtn.setClickable(true);
            getBinding().getCodeBtn.setSelected(true);
        }
    }

    /**
     * Both onTextChanged and afterTextChanged set codeFilled from the current length, so clearing
     * the field to length 0 disables the register button at once.
     */
    private final TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            codeFilled = charSequence.length() > 0;
            updateRegisterButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            codeFilled = editable.length() > 0;
            updateRegisterButton();
        }
    };

    /**
     * updateRegisterButton reads password presence straight from the field, so this watcher only
     * triggers a re-check.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateRegisterButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateRegisterButton();
        }
    };

    /**
     * Routes through onPhoneChanged, which ignores the text and only re-checks the button.
     */
    private final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            onPhoneChanged(charSequence);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            onPhoneChanged(editable);
        }
    };
}
