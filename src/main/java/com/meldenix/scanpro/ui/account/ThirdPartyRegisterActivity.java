/*
 * Completes a third-party sign-up by having the user choose a password and then registering that
 * third-party account with the passport service. Intent extras read at creation supply the tokens,
 * account, code and user id. Typing in the password field toggles the confirm button. Confirming
 * fetches a channel and endpoint first if none is stored, then sends the register request. A
 * successful response goes through checkAccountConflict, which may wipe the previous account's
 * local data before handleRegisterSuccess stores the new login, migrates data and navigates
 * according to the type extra. One Realm instance opened in initData serves these steps and is
 * closed in onDestroy.
 */
package com.meldenix.scanpro.ui.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import checker.AccountSwitchChecker;
import app.binding.ThirdRegisterBinding;
import com.facebook.drawee.backends.pipeline.Fresco;
import app.dialog.ButtonType;
import app.dialog.CommonDialog;
import app.event.EventType;
import app.event.HideEvent;
import app.helper.PasswordEncoder;
import app.prefs.ScanProPrefs;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;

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
import com.meldenix.scanpro.network.PassportServices;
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

import io.realm.Realm;

import java.io.File;
import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;

public final class ThirdPartyRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inflated lazily on the first getBinding call, so every view access goes through getBinding
     * and shares one binding instance.
     */
    private final Lazy binding = LazyKt.lazy(() -> ThirdRegisterBinding.inflate(getLayoutInflater()));

    private ScanProPrefs userStore;

    private String thirdPartyToken;

    private String thirdPartyOpenId;

    private String thirdPartyPlatName;

    private String thirdPartyRefreshToken;

    private String platName;

    /**
     * Chooses the return destination in navigateAfterRegister; it defaults to 0 when the extra is
     * absent.
     */
    private int type;

    private String account;

    private String code;

    private String userId;

    private HttpManager httpManager;

    /**
     * Kept so the positive-button handler can dismiss the same dialog it belongs to.
     */
    private CommonDialog confirmDialog;

    /**
     * Opened in initData and used for both the wipe and the migration after registration; it must
     * stay open until onDestroy.
     */
    private Realm realm;

    private long startTime;

    /**
     * Written only by setInputPresent from the text watcher and read by refreshConfirmButton to
     * pick the enabled or disabled look.
     */
    private boolean buttonEnabled;

    /**
     * Both text callbacks apply the same rule, so each edit refreshes the button twice. A
     * non-empty field enables it and clearing the last character disables it again. For example,
     * typing "a" enables the button and deleting it disables the button.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                setInputPresent(true);
            } else {
                setInputPresent(false);
            }
            refreshConfirmButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            if (s.length() > 0) {
                setInputPresent(true);
            } else {
                setInputPresent(false);
            }
            refreshConfirmButton();
        }
    };

    private MiaoHttpEntity pendingEntity;

    public static final void setPendingEntity(ThirdPartyRegisterActivity activity, MiaoHttpEntity entity) {
        activity.pendingEntity = entity;
    }

    /**
     * Static entry point that hands a register response to the private checkAccountConflict, so
     * code holding only the activity reference can continue the flow.
     */
    public static final void handleRegisterResponse(ThirdPartyRegisterActivity activity, MiaoHttpEntity entity) {
        activity.checkAccountConflict(entity);
    }

    private final ThirdRegisterBinding getBinding() {
        return (ThirdRegisterBinding) this.binding.getValue();
    }

    /**
     * Every extra is read once here, and a missing string extra stays null. The values are
     * forwarded unchanged to the register request and to the stored login in
     * handleRegisterSuccess.
     */
    private final void initData() {
        this.realm = Realm.getDefaultInstance();
        this.platName = getIntent().getStringExtra("platName");
        this.thirdPartyToken = getIntent().getStringExtra("thirdPartyToken");
        this.thirdPartyOpenId = getIntent().getStringExtra("thirdPartyOpenId");
        this.thirdPartyPlatName = getIntent().getStringExtra("thirdPartyPlatName");
        this.thirdPartyRefreshToken = getIntent().getStringExtra("thirdPartyRefreshToken");
        this.type = getIntent().getIntExtra("type", 0);
        this.account = getIntent().getStringExtra("account");
        this.code = getIntent().getStringExtra("code");
        this.userId = getIntent().getStringExtra("userId");
        com.blankj.utilcode.util.LogUtils.d("account:" + this.account + " /// code:" + this.code + " /// userId:" + this.userId);
        this.httpManager = HttpManager.getInstance();
        this.userStore = ScanProPrefs.getInstance(this);
        getBinding().topBar.normalTitle.setText(R.string.third_party_set_password);
    }

    private final void setupListeners() {
        getBinding().topBar.normalBackBtn.setOnClickListener(this);
        getBinding().confirmBtn.setOnClickListener(this);
        // Starts disabled so an empty password cannot be submitted before the watcher has run.
        getBinding().confirmBtn.setSelected(false);
        getBinding().confirmBtn.setClickable(false);
        getBinding().pswEdt.addTextChangedListener(this.textWatcher);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmBtn) {
            onConfirmClick();
        } else if (id == R.id.normalBackBtn) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.white);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_third_register);
        // The binding's root replaces the layout set on the line above; the views used by this
        // class all come from the binding.
        setContentView(getBinding().getRoot());
        // initData must run before setupListeners and before any click, because the handlers rely
        // on userStore, realm and the intent values it sets.
        initData();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.realm != null && !this.realm.isClosed()) {
            this.realm.close();
        }
    }

    private final void onConfirmClick() {
        String password = String.valueOf(getBinding().pswEdt.getText());
        // Requires at least six characters. For example, "abc12" has length 5 and is rejected with
        // a toast, while "abc123" goes on to the request.
        if (password.length() <= 5) {
            showSystemToastById(R.string.login_alert_pwd_length);
            return;
        }
        this.startTime = System.currentTimeMillis();
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this);
        // Without a stored channel, the channel request runs first and triggers the register call
        // from its response. Otherwise registration is sent directly.
        if (TextUtils.isEmpty(this.userStore.getChannel())) {
            requestChannel();
        } else {
            requestRegister(true);
        }
    }

    private final void requestChannel() {
        HttpManager.getInstance().request().channel(ChannelModel.class, new MiaoHttpManager.Callback() {
            @Override
            public void onError(Exception e) {
                // Every outcome hides the progress dialog that onStart opened, so a failure never
                // leaves it on screen.
                BaseActivity.setProgressDialogVisible$default(ThirdPartyRegisterActivity.this, false, 1, null);
                ThirdPartyRegisterActivity.this.showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                BaseActivity.setProgressDialogVisible$default(ThirdPartyRegisterActivity.this, false, 1, null);
                ThirdPartyRegisterActivity.this.showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                BaseActivity.setProgressDialogVisible$default(ThirdPartyRegisterActivity.this, false, 1, null);
                // Channel and endpoint are saved before requestRegister runs, because that method
                // reads both back from userStore.
                ThirdPartyRegisterActivity.this.userStore.setChannel(((ChannelModel) entity.getBody()).getChannel());
                ThirdPartyRegisterActivity.this.userStore.setEndPoint(((ChannelModel) entity.getBody()).getEndPoint());
                com.blankj.utilcode.util.LogUtils.d(entity.getBody());
                // Passes false here, where the channel request came first; the direct path in
                // onConfirmClick passes true.
                ThirdPartyRegisterActivity.this.requestRegister(false);
            }

            @Override
            public void onStart() {
                ThirdPartyRegisterActivity.this.showProgressDialog(false);
            }
        });
    }

    private final void requestRegister(boolean showProgress) {
        // The password is re-read from the field and encoded here, so the text at send time is
        // what gets registered.
        String pswMD5 = PasswordEncoder.encode(String.valueOf(getBinding().pswEdt.getText()));
        PassportServices services = HttpManager.getInstance().requestPassport();
        String mChannel = this.userStore.getChannel();
        String mEndPoint = this.userStore.getEndPoint();
        Class modelClass = RegisterModel.class;
        MiaoHttpManager.Callback callback = new RegisterCallback(showProgress, this);
        // Sends the stored channel, the device IMEI, a fixed client tag, the code, the encoded
        // password, the account and the user id, with RegisterModel as the expected response body.
        services.thirdPartyRegister(mChannel, this.userStore.getImei(), "scan_pro_android", this.code, pswMD5, this.account, this.userId, modelClass, callback);
    }

    private final void checkAccountConflict(MiaoHttpEntity entity) {
        RegisterModel registerModel = (RegisterModel) entity.getBody();
        com.blankj.utilcode.util.LogUtils.d(new Object[]{registerModel.getId(), this.userId});
        // Prompts only when the newly registered id differs from the last logged-in user id and a
        // local account still exists for that previous id; in every other case registration
        // completes at once.
        if (!ObjectUtils.equals(this.userStore.getLastUserId(), registerModel.getId())) {
            if (AccountSwitchChecker.hasLocalAccount(this.userStore.getLastUserId())) {
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON);
                builder.setTitle(getResources().getString(R.string.prompt));
                String string = getString(R.string.confirm_to_clear_account);
                Object[] objArr = new Object[1];
                objArr[0] = this.userStore.getUserName();
                // Fills the message placeholder with the current stored user name, so the prompt
                // names the account whose data would be removed.
                String str = String.format(string, Arrays.copyOf(objArr, objArr.length));
                builder.setMessage(str);
                ThirdPartyRegisterActivity activity = this;
                // Confirming starts the wipe, and handleRegisterSuccess runs only after it.
                // Cancelling finishes this screen without storing the new login.
                builder.setPositiveButton((dialog, which) -> onClearAccountConfirmed(activity, entity, dialog, which));
                builder.setNegativeButton((dialog, which) -> onClearAccountCancelled(activity, dialog, which));
                CommonDialog commonDialog = builder.create();
                this.confirmDialog = commonDialog;
                commonDialog.show();
                return;
            }
        }
        handleRegisterSuccess(entity);
    }

    private static final void onClearAccountConfirmed(ThirdPartyRegisterActivity activity, MiaoHttpEntity entity, DialogInterface dialog, int which) {
        Dialog shownDialog = activity.confirmDialog;
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
        activity.clearLocalData(entity);
    }

    private static final void onClearAccountCancelled(ThirdPartyRegisterActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        com.blankj.utilcode.util.ActivityUtils.finishActivity(activity);
    }

    /**
     * Deletes the previous user's file directory on an IO thread and then continues on the UI
     * thread through onLocalDataCleared. The completion step is posted from doInBackground itself,
     * which is why onSuccess is left empty.
     */
    private final void clearLocalData(MiaoHttpEntity entity) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public Void doInBackground() {
                com.blankj.utilcode.util.LogUtils.d("clean last user file and sp");
                // The directory path is built from getLastUserId before resetAll runs in
                // onLocalDataCleared, so the old id is still available here.
                String userDirPath = ThirdPartyRegisterActivity.this.getFilesDir().toString() + File.separator + ThirdPartyRegisterActivity.this.userStore.getLastUserId();
                FileUtils.deleteDir(new File(userDirPath));
                ThirdPartyRegisterActivity activity = ThirdPartyRegisterActivity.this;
                activity.runOnUiThread(() -> onLocalDataCleared(activity, entity));
                return null;
            }
        });
    }

    private static final void onLocalDataCleared(ThirdPartyRegisterActivity activity, MiaoHttpEntity entity) {
        // Order matters here. Preferences are reset and Realm, image caches and the pdf folder are
        // cleared before handleRegisterSuccess writes the new user's data, so the new login is not
        // erased.
        activity.userStore.resetAll();
        activity.realm.executeTransaction(transactionRealm -> clearRealmData(activity, transactionRealm));
        Fresco.getImagePipeline().clearCaches();
        com.blankj.utilcode.util.CleanUtils.cleanCustomDir(Utils.getApp().getFilesDir().toString() + File.separator + "pdf/");
        activity.handleRegisterSuccess(entity);
    }

    // Drops the records saved without a login and everything tied to the previous account
    private static final void clearRealmData(ThirdPartyRegisterActivity activity, Realm transactionRealm) {
        // Deletes Doc, Category and Tag records whose userID differs from "NoUser", so records
        // marked "NoUser" survive. The remaining types below are removed entirely.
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

    private final void handleRegisterSuccess(MiaoHttpEntity entity) {
        // The last user id is read only after setUserInfo has stored the response body. It then
        // becomes the baseline for the next checkAccountConflict.
        this.userStore.setUserInfo((RegisterModel) entity.getBody());
        this.userStore.setUserLogin(true);
        this.userStore.setLastUserId(this.userStore.getUserId());
        com.blankj.utilcode.util.LogUtils.d(new Gson().toJson(this.userStore.getUserInfo()));
        this.userStore.setThirdParty(true);
        this.userStore.setThirdOpenId(this.thirdPartyOpenId);
        this.userStore.setThirdToken(this.thirdPartyToken);
        this.userStore.setCloudRefreshToken(this.thirdPartyRefreshToken);
        this.userStore.setThirdPlatName(this.thirdPartyPlatName);
        this.userStore.setServicePlatName(this.platName);
        com.blankj.utilcode.util.LogUtils.d(new Object[]{this.userStore.isThirdParty(), this.userStore.getThirdOpenId(), this.userStore.getThirdPlatName(), this.userStore.getServicePlatName()});
        // Realm migration runs here on the UI thread. File migration runs in the background, with
        // the progress dialog shown until it ends, and navigation happens only after that.
        migrateRealmData(this.realm);
        showProgressDialog(false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public void onSuccess(Void result) {
                ThirdPartyRegisterActivity.setProgressDialogVisible$default(ThirdPartyRegisterActivity.this, false, 1, null);
                ThirdPartyRegisterActivity.this.navigateAfterRegister();
            }

            @Override
            public Void doInBackground() {
                ThirdPartyRegisterActivity.this.migrateLocalFiles();
                return null;
            }
        });
    }

    private final void navigateAfterRegister() {
        // Posts the success event before leaving, so listeners are told of the registration
        // whichever destination follows.
        requestUserInfo(null);
        showSystemToastById(R.string.register_success);
        EventBus.getDefault().post(new HideEvent(EventType.THIRD_PARTY_REGISTER_SUCCESS));
        // 1, 2 and 3 unwind to the file preview, index and file screens respectively. 0 returns to
        // the user screen, starting it if it is not in the stack. Any other value leaves the stack
        // as it is.
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                com.blankj.utilcode.util.ActivityUtils.finishToActivity(FilePreviewActivity.class, false);
            } else if (i == 2) {
                com.blankj.utilcode.util.ActivityUtils.finishToActivity(IndexActivity.class, false);
            } else if (i == 3) {
                com.blankj.utilcode.util.ActivityUtils.finishToActivity(FileActivity.class, false);
            }
        } else if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(UserActivity.class)) {
            com.blankj.utilcode.util.ActivityUtils.finishToActivity(UserActivity.class, false);
        } else {
            Intent intent = new Intent(this, UserActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            intent.setFlags(603979776);
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        }
    }

    private final void refreshConfirmButton() {
        if (this.buttonEnabled) {
            // Enabled look: a dark fill with a 36dp corner radius, red text, selected and
            // clickable. The branch below mirrors it with a grey fill, white text and no clicks.
            Drawable drawable = new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(36.0f)).setSolidColor(getResources().getColor(R.color.black_24)).build();
            getBinding().confirmBtn.setBackground(drawable);
            getBinding().confirmBtn.setSelected(true);
            getBinding().confirmBtn.setTextColor(getResources().getColor(R.color.red_de4d4d));
            getBinding().confirmBtn.setClickable(true);
            return;
        }
        Drawable drawable = new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(36.0f)).setSolidColor(getResources().getColor(R.color.gray_e4)).build();
        getBinding().confirmBtn.setBackground(drawable);
        getBinding().confirmBtn.setSelected(false);
        getBinding().confirmBtn.setTextColor(getResources().getColor(R.color.white));
        getBinding().confirmBtn.setClickable(false);
    }

    private final void setInputPresent(boolean z) {
        this.buttonEnabled = z;
    }

}
