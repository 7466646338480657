/*
 * Links a third-party sign-in to an account verified by a mobile number or an email plus a
 * one-time code, then logs that account in locally. Two text watchers classify the account input
 * and enable the next-step button. The get-code button sends a code and starts a 60-second
 * countdown. The next-step button calls a confirm endpoint; depending on the server's answer it
 * either opens the register screen with every intent value forwarded, or makes sure a channel is
 * stored and submits the bind. After a bind, a differing previous user can be wiped before the
 * returned user is saved, data is migrated and navigation follows bindType.
 */
package com.meldenix.scanpro.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.KeyboardUtils;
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
import com.meldenix.scanpro.ui.file.FilePreviewActivity;
import com.meldenix.scanpro.ui.home.FileActivity;
import com.meldenix.scanpro.ui.user.UserActivity;
import com.google.gson.Gson;
import com.mob.tools.utils.FileUtils;
import com.noober.background.drawable.DrawableCreator;

import app.dialog.ButtonType;
import app.dialog.CommonDialog;

import app.binding.ThirdBindBinding;

import app.event.EventType;
import app.event.HideEvent;

import app.helper.FileUtils2;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;

import app.prefs.ScanProPrefs;

import io.realm.Realm;

import java.io.File;

import com.facebook.drawee.backends.pipeline.Fresco;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;

import checker.AccountSwitchChecker;

/**
 * Implements View.OnClickListener so the back, get-code and next-step buttons all route through
 * the single onClick switch.
 */
public final class ThirdPartyBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "type" extra with default 0. It picks the screen navigateAfterBind returns to
     * and is forwarded to the register screen.
     */
    private int bindType;
    /**
     * These four third-party values come only from intent extras. saveUserAndSync stores them in
     * prefs, and openRegisterPage forwards them unchanged.
     */
    private String thirdPartyToken;
    private String thirdPartyOpenId;
    private String thirdPartyPlatName;
    private String thirdPartyRefreshToken;
    /**
     * Sent to both confirm endpoints, inserted into the already-bound toasts and stored as the
     * service plat name after a bind.
     */
    private String platName;
    /**
     * account and code are snapshots taken by bindByEmail and bindByMobile; only openRegisterPage
     * reads them. submitThirdPartyBind shadows both with locals read fresh from the fields. userId
     * comes from the intent.
     */
    private String account, code, userId;
    /**
     * Set by codeWatcher on each change. It is one of the three conditions refreshButtonState
     * needs before the next-step button becomes clickable.
     */
    private boolean isCodeFilled;

    /**
     * Written only by updateAccountType, which never leaves both true. onClick uses them to choose
     * between the mobile and email confirm calls.
     */
    private boolean isEmailAccount, isMobileAccount;

    private long requestTime;

    /**
     * Holds the confirm-to-clear dialog so its positive handler can dismiss it through the field.
     */
    private CommonDialog dialog;
    /**
     * Set by the confirm callbacks and read by proceedAfterCheck. True means the server reported
     * no existing binding, so the bind is submitted; false means the register screen opens.
     */
    private boolean needClearAccount;

    private CodeCountDownTimer countDownTimer;
    /**
     * DB
     */
    private Realm realm;
    /**
     * net
     */
    private HttpManager httpManager;
    /**
     * SP
     */
    private ScanProPrefs userPrefs;

    /**
     * Both onTextChanged and afterTextChanged recompute the flag from the current length, so it
     * follows the field after every edit, including deletions.
     */
    private final TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Unused.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isCodeFilled = s.length() > 0;
            refreshButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            isCodeFilled = s.length() > 0;
            refreshButtonState();
        }
    };

    /**
     * Re-classifies the account text on every change so the mobile/email flags and the button
     * state always match what is typed.
     */
    private final TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Unused.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateAccountType(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateAccountType(s);
        }
    };

    /**
     * Drives the get-code button while the user waits before asking for another code. Each tick
     * and the finish rebuild the button's background from scratch.
     */
    public final class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish the button gets its red rounded background back and the "gain" label, and
            // becomes clickable and selected again.
            Drawable gd2 = new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(23)).setSolidColor(getResources().getColor(R.color.red_de4d4d)).build();
            getBinding().getCodeBtn.setBackground(gd2);
            getBinding().getCodeBtn.setText(R.string.gain);
            getBinding().getCodeBtn.setClickable(true);
            getBinding().getCodeBtn.setSelected(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick greys out the button, disables it and shows the remaining whole seconds by
            // integer division; for example, 59 400 ms left shows "59 s".
            Drawable gd1 = new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(23)).setSolidColor(getResources().getColor(R.color.gray_e1)).build();
            getBinding().getCodeBtn.setBackground(gd1);
            getBinding().getCodeBtn.setClickable(false);
            getBinding().getCodeBtn.setText(millisUntilFinished / 1000 + " s");
            getBinding().getCodeBtn.setSelected(false);
        }
    }

    private void startCountdown() {
        // 60 000 ms total with a 1 000 ms step. A running countdown is cancelled before the
        // field is replaced, so onDestroy cancels the only one left.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CodeCountDownTimer(1000 * 60, 1000);
        countDownTimer.start();
    }

    /**
     * Validates the typed account before sending a code. An empty account and one matching neither
     * pattern each show their own toast. The mobile pattern is tested first, so text matching it
     * always gets an SMS code.
     */
    private void requestCode() {
        String account = String.valueOf(getBinding().accountEdt.getText());
        if (AccountSwitchChecker.isEmpty(account)) {
            showSystemToastById(R.string.account_empty);
        } else if (RegexUtils.isMobileExact(account)) {
            sendMobileCode(account);
        } else if (RegexUtils.isEmail(account)) {
            sendEmailCode(account);
        } else {
            showSystemToastById(R.string.account_format_error);
        }
    }

    /**
     * Asks the server whether this email can take the third-party binding. A plain success clears
     * needClearAccount and leads to the register screen. The not-bound status instead sets it and
     * leads to the bind. Every other outcome only shows a toast and stays on this screen.
     */
    private void bindByEmail() {
        requestTime = System.currentTimeMillis();
        KeyboardUtils.hideSoftInput(this);
        account = String.valueOf(getBinding().accountEdt.getText());
        code = String.valueOf(getBinding().codeEdt.getText());
        httpManager
                .requestPassport().confirmThirdPartyByEmail(userPrefs.getChannel(), userPrefs.getImei(), "scan_pro_android", account, platName, code, String.class, new MiaoHttpManager.Callback() {
                    @Override
                    public void onStart() {
                        showProgressDialog(false);
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity entity) {
                        // Each terminal callback dismisses the progress dialog before branching,
                        // so no path leaves it showing.
                        dismissProgressDialog();
                        needClearAccount = false;
                        proceedAfterCheck();
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissProgressDialog();
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity entity) {
                        dismissProgressDialog();
                        switch (entity.getCode()) {
                            case MiaoHttpManager.STATUS_INVALID_EMAIL:
                                showSystemToastById(R.string.invalid_email);
                                break;
                            case MiaoHttpManager.STATUS_INVALID_CODE:
                                showSystemToastById(R.string.toast_code_error);
                                break;
                            case MiaoHttpManager.STATUS_HAS_BINDED_THIRD_PARTY_BY_EMAIL:
                                // The format string receives platName so the message names the
                                // platform that is already bound.
                                showSystemToast(String.format(getString(R.string.email_has_binded), platName));
                                break;
                            case MiaoHttpManager.STATUS_FAIL:
                                showSystemToastById(R.string.toast_internal_error);
                                break;
                            case MiaoHttpManager.STATUS_HAS_NOT_BINDED_THIRD_PARTY_BY_EMAIL:
                                // This failure status is the route to binding an existing user: it
                                // flips the flag so proceedAfterCheck submits the bind instead of
                                // opening registration.
                                needClearAccount = true;
                                proceedAfterCheck();
                                break;
                            default:
                                showSystemToastById(R.string.request_failed_alert);
                                break;
                        }
                    }
                });
    }

    /**
     * Mirrors bindByEmail with the mobile endpoint and mobile-specific status codes. The success
     * and not-bound outcomes decide the next step in the same way.
     */
    private void bindByMobile() {
        requestTime = System.currentTimeMillis();
        KeyboardUtils.hideSoftInput(this);
        account = String.valueOf(getBinding().accountEdt.getText());
        code = String.valueOf(getBinding().codeEdt.getText());
        httpManager
                .requestPassport().confirmThirdPartyByMobile(userPrefs.getChannel(), userPrefs.getImei(), "scan_pro_android", account, platName, code, String.class, new MiaoHttpManager.Callback() {
                    @Override
                    public void onStart() {
                        showProgressDialog(false);
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity entity) {
                        dismissProgressDialog();
                        needClearAccount = false;
                        proceedAfterCheck();
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissProgressDialog();
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity entity) {
                        dismissProgressDialog();
                        switch (entity.getCode()) {
                            case MiaoHttpManager.STATUS_INVALID_MOBILE:
                                showSystemToastById(R.string.invalid_mobile);
                                break;
                            case MiaoHttpManager.STATUS_INVALID_CODE:
                                showSystemToastById(R.string.toast_code_error);
                                break;
                            case MiaoHttpManager.STATUS_HAS_BINDED_THIRD_PARTY_BY_MOBILE:
                                showSystemToast(String.format(getString(R.string.mobile_has_binded), platName));
                                break;
                            case MiaoHttpManager.STATUS_FAIL:
                                showSystemToastById(R.string.toast_internal_error);
                                break;
                            case MiaoHttpManager.STATUS_HAS_NOT_BINDED_THIRD_PARTY_BY_MOBILE:
                                needClearAccount = true;
                                proceedAfterCheck();
                                break;
                            default:
                                showSystemToastById(R.string.request_failed_alert);
                                break;
                        }
                    }
                });
    }


    /**
     * Requests an email code in the device locale, converted through FileUtils2.toLocaleTag. The
     * countdown starts only on success, so after a failure the button stays clickable. The
     * rate-limit statuses each map to their own toast.
     */
    private void sendEmailCode(String email) {
        String locale = getResources().getConfiguration().locale.toString();
        HttpManager.getInstance().requestPassport().mailCode(email, FileUtils2.toLocaleTag(locale), String.class, new MiaoHttpManager.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                LogUtils.dTag("send mail code", new Gson().toJson(entity));
                startCountdown();
                showSystemToastById(R.string.toast_code_send);
            }

            @Override
            public void onError(Exception e) {
                showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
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
     * SMS variant of sendEmailCode. It sends no locale but has the same countdown-on-success and
     * rate-limit toast handling.
     */
    private void sendMobileCode(String mobile) {
        httpManager
                .requestPassport().mobileCode(mobile, String.class, new MiaoHttpManager.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(MiaoHttpEntity entity) {
                        LogUtils.dTag("send mobile code", new Gson().toJson(entity));
                        startCountdown();
                        showSystemToastById(R.string.toast_code_send);
                    }

                    @Override
                    public void onError(Exception e) {
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity entity) {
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
     * thirdPartyBind sends the stored channel, so an empty one is fetched first; fetchChannel
     * continues into submitThirdPartyBind itself.
     */
    private void checkChannelThenBind() {
        if (TextUtils.isEmpty(userPrefs.getChannel())) {
            fetchChannel();
        } else {
            submitThirdPartyBind();
        }
    }

    private void fetchChannel() {
        HttpManager.getInstance().request().channel(ChannelModel.class, new MiaoHttpManager.Callback() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                dismissProgressDialog();
                // Both channel and endpoint from the ChannelModel body are persisted before the
                // bind is submitted. On error or failure the bind is never sent.
                userPrefs.setChannel(((ChannelModel) entity.getBody()).getChannel());
                userPrefs.setEndpoint(((ChannelModel) entity.getBody()).getEndPoint());
                LogUtils.d(entity.getBody());
                submitThirdPartyBind();
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                dismissProgressDialog();
                showSystemToastById(R.string.request_failed_alert);
            }
        });
    }

    /**
     * Sends the intent's userId with the account and code currently in the fields. A success
     * carries a RegisterModel body, which checkAccountConflict and saveUserAndSync cast and read.
     */
    private void submitThirdPartyBind() {
        String account = String.valueOf(getBinding().accountEdt.getText());
        String code = String.valueOf(getBinding().codeEdt.getText());
        LogUtils.d("userId///" + userId + "account///" + account + "code///" + code);
        HttpManager.getInstance()
                .requestPassport().thirdPartyBind(userPrefs.getChannel(), userPrefs.getImei(), "scan_pro_android", userId, account, code, RegisterModel.class, new MiaoHttpManager.Callback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity entity) {
                        dismissProgressDialog();
                        checkAccountConflict(entity);
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.e(e);
                        dismissProgressDialog();
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity entity) {
                        dismissProgressDialog();
                        switch (entity.getCode()) {
                            case MiaoHttpManager.STATUS_INVALID_CODE:
                                showSystemToastById(R.string.toast_code_error);
                                break;
                            case MiaoHttpManager.STATUS_INVALID_THIRD_PARTY:
                                showSystemToastById(R.string.toast_error_third_party_user);
                                break;
                            case MiaoHttpManager.STATUS_NOT_USER:
                                showSystemToastById(R.string.toast_user_no_exist);
                                break;
                            case MiaoHttpManager.STATUS_ERROR:
                                showSystemToastById(R.string.toast_internal_error);
                                break;
                            default:
                                showSystemToastById(R.string.request_failed_alert);
                                break;
                        }
                    }
                });
    }

    /**
     * A conflict exists only when a last user id is stored and differs from the returned id. For
     * example, stored "A" and returned "B" opens the dialog, while stored "B" or nothing stored
     * saves straight away.
     */
    private void checkAccountConflict(MiaoHttpEntity entity) {
        LogUtils.d(((RegisterModel) entity.getBody()).getId(), userId);
        boolean isExpireAccount = AccountSwitchChecker.isFilled(userPrefs.getLastUserId()) && !ObjectUtils.equals(userPrefs.getLastUserId(), ((RegisterModel) entity.getBody()).getId());
        if (isExpireAccount) {
            // The negative handler closes the dialog and finishes the activity without saving, so
            // declining leaves the previous user's data untouched.
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON);
            builder.setTitle(getResources().getString(R.string.prompt));
            String format = String.format(getString(R.string.confirm_to_clear_account), userPrefs.getUserName());
            builder.setMessage(format);
            // Dismisses through the stored field before starting the wipe, which then saves the
            // new user itself.
            builder.setPositiveButton((dialog, which) -> {
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                clearUserDataAndSync(entity);
            });

            builder.setNegativeButton((dialog, which) -> {
                dialog.dismiss();
                ActivityUtils.finishActivity(this);
            });
            dialog = builder.create();
            dialog.show();
        } else {
            saveUserAndSync(entity);
        }
    }

    /**
     * Deletes the previous user's directory on an IO thread, then does everything else on the UI
     * thread. Realm instances are confined to the thread that opened them, and this one was opened
     * in initData on the main thread.
     */
    private void clearUserDataAndSync(MiaoHttpEntity entity) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                /**
                 * 删除上一用户目录的文件夹以及SP存储的数据
                 */
                LogUtils.d("clean last user file and sp");
                // The directory is filesDir plus the last user id. That id is read here, before
                // resetAll runs on the UI thread.
                String doc = getFilesDir().toString() + File.separator + userPrefs.getLastUserId();
                FileUtils.deleteDir(new File(doc));
                runOnUiThread(() -> {
                    // Prefs are reset before saveUserAndSync writes the new user, so no stale
                    // value from the previous account survives.
                    userPrefs.resetAll();

                    realm.executeTransaction(it -> {
                        // Doc, category and tag rows whose userID equals "NoUser" are kept; every
                        // row of the other listed entity types is deleted.
                        realm.where(DocEntity.class).notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm();
                        realm.where(CategoryEntity.class).notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm();
                        realm.where(TagEntity.class).notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm();
                        realm.where(PdfEntity.class).findAll().deleteAllFromRealm();
                        realm.where(OcrModeEntity.class).findAll().deleteAllFromRealm();
                        realm.where(SyncTagEntity.class).findAll().deleteAllFromRealm();
                        realm.where(SyncDocEntity.class).findAll().deleteAllFromRealm();
                        realm.where(SyncCategoryEntity.class).findAll().deleteAllFromRealm();
                        realm.where(DownloadEntity.class).findAll().deleteAllFromRealm();
                    });
                    // Fresco's image caches and the app's pdf directory are cleared so images and
                    // files from the previous user are not shown.
                    Fresco.getImagePipeline().clearCaches();
                    CleanUtils.cleanCustomDir(Utils.getApp().getFilesDir().toString() + File.separator + "pdf/");

                    // Runs last inside the runnable, so saving begins only after the wipe has
                    // finished.
                    saveUserAndSync(entity);
                });
                return null;
            }

            // Nothing happens here because the flow continues from the runnable posted to the UI
            // thread.
            @Override
            public void onSuccess(Void result) {

            }
        });
    }

    /**
     * Saves the RegisterModel body as the logged-in user, marks the login as third-party and
     * stores its credentials and plat names. It then runs the Realm migration on the calling
     * thread and the file migration on an IO thread, and navigates once the file step returns.
     */
    private void saveUserAndSync(MiaoHttpEntity entity) {
        userPrefs.setUserInfo(((RegisterModel) entity.getBody()));
        userPrefs.setUserLogin(true);
        // This value is what checkAccountConflict compares the returned id against on the next
        // bind.
        userPrefs.setLastUserId(userPrefs.getId2());
        LogUtils.d(new Gson().toJson(userPrefs.getUserInfo()));
        userPrefs.setIsThirdParty(true);
        userPrefs.setThirdOpenId(thirdPartyOpenId);
        userPrefs.setThirdToken(thirdPartyToken);
        userPrefs.setThirdPlatName(thirdPartyPlatName);
        userPrefs.setCloudRefreshToken(thirdPartyRefreshToken);
        userPrefs.setServicePlatName(platName);
        LogUtils.d(userPrefs.isThirdParty(),
                userPrefs.getThirdOpenId(),
                userPrefs.getThirdPlatName(),
                userPrefs.getServicePlatName());

        // The Realm step uses this activity's instance on the current thread. Only the file step
        // moves to a background thread, with the progress dialog covering it.
        migrateRealmData(realm);
        showProgressDialog(false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                migrateLocalFiles();
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                dismissProgressDialog();
                // Navigation waits for migrateLocalFiles so the destination screen opens after
                // local files are in place.
                navigateAfterBind();
            }
        });
    }

    /**
     * Refreshes user info and posts a HideEvent for subscribers, then leaves according to
     * bindType. With 0 it goes to UserActivity; with 1, 2 or 3 it finishes down to the preview,
     * index or file screen, keeping that screen; any other value stays here.
     */
    private void navigateAfterBind() {
        requestUserInfo(null);
        EventBus.getDefault().post(new HideEvent(EventType.THIRD_PARTY_BIND_ACCOUNT_SUCCESS));
        switch (bindType) {
            case 0:
                // If UserActivity is already in the stack, the activities above it are finished.
                // Otherwise a new UserActivity is started with clear-top and single-top flags.
                if (ActivityUtils.isActivityExistsInStack(UserActivity.class)) {
                    ActivityUtils.finishToActivity(UserActivity.class, false);
                } else {
                    Intent intent = new Intent(this, UserActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ActivityUtils.startActivity(intent);
                }
                break;
            case 1:
                //跳到文档预览
                ActivityUtils.finishToActivity(FilePreviewActivity.class, false);
                break;
            case 2:
                //跳到首页
                ActivityUtils.finishToActivity(IndexActivity.class, false);
                break;
            case 3:
                //跳到文件页面
                ActivityUtils.finishToActivity(FileActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * Opens registration with the snapshots and third-party values. This activity is not finished,
     * so back returns here.
     */
    private void openRegisterPage() {
        Intent intent = new Intent(this, ThirdPartyRegisterActivity.class);
        intent.putExtra("type", bindType);
        intent.putExtra("account", account);
        intent.putExtra("code", code);
        intent.putExtra("userId", userId);
        intent.putExtra("thirdPartyOpenId", thirdPartyOpenId);
        intent.putExtra("thirdPartyToken", thirdPartyToken);
        intent.putExtra("thirdPartyPlatName", thirdPartyPlatName);
        intent.putExtra("platName", platName);
        intent.putExtra("thirdPartyRefreshToken", thirdPartyRefreshToken);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Decides the next step from the flag the confirm callback just set. It is reached only from
     * the success and not-bound branches.
     */
    private void proceedAfterCheck() {
        if (needClearAccount) {
            checkChannelThenBind();
        } else {
            openRegisterPage();
        }
    }

    /**
     * The next-step button is enabled only when both fields are non-empty and isCodeFilled is set:
     * black background, red text, clickable. Anything else gives grey, white text and an
     * unclickable button. The account format is checked later, in onClick.
     */
    private void refreshButtonState() {
        boolean accountFilled = AccountSwitchChecker.isFilled(String.valueOf(getBinding().accountEdt.getText()));
        boolean codeFilled = AccountSwitchChecker.isFilled(String.valueOf(getBinding().codeEdt.getText()));

        if (accountFilled && codeFilled && isCodeFilled) {
            Drawable gd2 = new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(36)).setSolidColor(getResources().getColor(R.color.black_24)).build();
            getBinding().nextStepBtn.setBackground(gd2);
            getBinding().nextStepBtn.setSelected(true);
            getBinding().nextStepBtn.setTextColor(getResources().getColor(R.color.red_de4d4d));
            getBinding().nextStepBtn.setClickable(true);
        } else {
            Drawable gd1 = new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(36)).setSolidColor(getResources().getColor(R.color.gray_e4)).build();
            getBinding().nextStepBtn.setBackground(gd1);
            getBinding().nextStepBtn.setSelected(false);
            getBinding().nextStepBtn.setTextColor(getResources().getColor(R.color.white));
            getBinding().nextStepBtn.setClickable(false);
        }
    }

    /**
     * Opens the Realm instance that onDestroy closes and loads every intent extra. It must run
     * before any click, because the handlers use userPrefs, httpManager and these fields.
     */
    private void initData(){
        realm = Realm.getDefaultInstance();
        //获取网络实例
        httpManager = HttpManager.getInstance();
        //获取用户设置文件实例
        userPrefs = ScanProPrefs.getInstance(this);

        // A missing "type" extra falls back to 0, which routes to UserActivity after binding.
        bindType = getIntent().getIntExtra("type", 0);
        thirdPartyToken = getIntent().getStringExtra("thirdPartyToken");
        thirdPartyOpenId = getIntent().getStringExtra("thirdPartyOpenId");
        thirdPartyPlatName = getIntent().getStringExtra("thirdPartyPlatName");
        thirdPartyRefreshToken = getIntent().getStringExtra("thirdPartyRefreshToken");
        platName = getIntent().getStringExtra("platName");
        userId = getIntent().getStringExtra("userId");
        LogUtils.d(userId + "///userId");

        getBinding().topBar.normalTitle.setText(R.string.bind_third_party_account);
    }

    /**
     * Sets the starting state: get-code selected, next-step disabled. The watchers are attached
     * last and enable next-step once input qualifies.
     */
    private void initListeners(){
        getBinding().topBar.normalBackBtn.setOnClickListener(this);
        getBinding().getCodeBtn.setOnClickListener(this);
        getBinding().getCodeBtn.setSelected(true);
        getBinding().nextStepBtn.setOnClickListener(this);
        getBinding().nextStepBtn.setSelected(false);
        getBinding().nextStepBtn.setClickable(false);
        getBinding().accountEdt.addTextChangedListener(accountWatcher);
        getBinding().codeEdt.addTextChangedListener(codeWatcher);
    }

    /**
     * Mobile is tested before email, and each branch sets both flags, so at most one is true. The
     * button state is refreshed after each classification.
     */
    private void updateAccountType(CharSequence editable) {
        if (RegexUtils.isMobileExact(editable)) {
            isMobileAccount = true;
            isEmailAccount = false;
        } else if (RegexUtils.isEmail(editable)) {
            isEmailAccount = true;
            isMobileAccount = false;
        } else {
            isMobileAccount = false;
            isEmailAccount = false;
        }
        refreshButtonState();
    }


    /**
     * Dispatches by view id; each branch runs only its own action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normalBackBtn) {
                ActivityUtils.finishActivity(this);
        } else if (v.getId() == R.id.getCodeBtn) {
                requestCode();
        } else if (v.getId() == R.id.nextStepBtn) {
                // Relies on the flags set by accountWatcher rather than re-validating, so the
                // confirm call matches the last classification of the typed text.
                if (isMobileAccount) {
                    bindByMobile();
                } else if (isEmailAccount) {
                    bindByEmail();
                } else {
                    showSystemToastById(R.string.account_format_error);
                }
        }
    }

    //----------------------ActivityOverrides----------------------//

    private final Lazy binding = LazyKt.lazy(() -> ThirdBindBinding.inflate(getLayoutInflater()));

    /**
     * The lazy delegate inflates ThirdBindBinding on first access and returns the same instance
     * afterwards, so all views refer to one layout.
     */
    private ThirdBindBinding getBinding() {
        return (ThirdBindBinding) binding.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_third_bind);

        // The binding's root becomes the content view, so the views reached through getBinding are
        // the ones on screen.
        setContentView(getBinding().getRoot());

        // Data is loaded before listeners attach, so no watcher or click can run before the fields
        // it reads are set.
        initData();
        initListeners();
    }

    /**
     * Cancels any running countdown so no tick touches views after destruction, and closes the
     * Realm instance opened in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (AccountSwitchChecker.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
        }
        if (realm != null) {
            realm.close();
        }
    }
}
