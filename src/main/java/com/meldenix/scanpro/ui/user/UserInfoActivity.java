/*
 * Shows the signed-in user's profile (avatar, name, phone, email) and sends each tapped row to the
 * screen that edits it, plus a logout flow. onCreate builds the view binding, then initData loads
 * the preferences store, paints the views from the values stored there and asks the server for the
 * full account record. The server response is written back into the same preferences and the views
 * are repainted from them. The views are also repainted when an EventBus account or sync event
 * arrives. The phone and email bound flags set during painting decide which edit screen a tap
 * opens, so a tap reflects the most recent repaint.
 */
package com.meldenix.scanpro.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.binding.UserInfoBinding;
import app.dialog.ButtonType;
import app.dialog.CommonDialog;
import app.event.DeleteEvent;
import app.event.Event;
import app.event.EventType;
import app.event.UpdateEvent;
import app.helper.ConfirmDialogHelper;
import com.blankj.utilcode.util.ServiceUtils;
import app.log.StatusBarUtils;
import app.prefs.ScanProPrefs;

import com.blankj.utilcode.util.PermissionUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.UserAllInfoModel;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.HttpServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.account.UserBindEmailActivity;
import com.meldenix.scanpro.ui.account.UserBindPhoneActivity;
import com.meldenix.scanpro.ui.account.UserChangeEmailActivity;
import com.meldenix.scanpro.ui.account.UserChangePasswordActivity;
import com.meldenix.scanpro.ui.account.UserChangePhoneActivity;
import com.meldenix.scanpro.ui.account.UserChangeUserNameActivity;
import com.meldenix.scanpro.ui.album.SelectAlbumPhotoActivity2;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.sync.AutoSyncTimeCountService;
import com.meldenix.scanpro.ui.sync.SyncService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import checker.AccountSwitchChecker;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One OnClickListener serves every tappable row. onClick tells the rows apart by view id, so a new
 * row needs both a setOnClickListener call in bindClickListeners and a branch in onClick.
 */
public final class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The binding is built lazily on the first getBinding call. That happens in onCreate, after
     * the activity has a layout inflater, so nothing may touch it from the constructor.
     */
    private final Lazy binding;

    /**
     * Assigned in initData. Every reader checks for null and throws Kotlin's
     * uninitialized-property exception, so any method using it must run after initData.
     */
    private ScanProPrefs userPreferences;
    /**
     * Set by updateUserInfoViews from whether a mobile number is stored. onClick reads it to
     * choose between the change-phone screen and the bind-phone screen.
     */
    private boolean isPhoneBound;
    /**
     * The email counterpart of isPhoneBound. It chooses between the change-email screen and the
     * bind-email screen.
     */
    private boolean isEmailBound;
    /**
     * Boxed flag. It starts as FALSE here and is set back to FALSE at the end of performLogout.
     */
    private Boolean isLoggingOut;

    public UserInfoActivity() {
        Lazy lazy;
        // LazyKt.lazy with one argument uses synchronized initialization, so the inflate runs once
        // even if two threads race. Later calls return that same binding.
        lazy = LazyKt.lazy(new Function0() {
            @Override
            public final UserInfoBinding invoke() {
                UserInfoBinding inflated = UserInfoBinding.inflate(UserInfoActivity.this.getLayoutInflater());
                Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
                return inflated;
            }
        });
        this.binding = lazy;
        this.isLoggingOut = Boolean.FALSE;
    }

    /**
     * Each call returns the same inflated binding, so views taken from it stay the ones shown on
     * screen.
     */
    private final UserInfoBinding getBinding() {
        return (UserInfoBinding) this.binding.getValue();
    }

    /**
     * The preferences must be assigned before the two calls below, because both of them read
     * userPreferences.
     */
    private final void initData() {
        ScanProPrefs prefs = ScanProPrefs.getInstance(this);
        Intrinsics.checkNotNullExpressionValue(prefs, "getInstance(...)");
        this.userPreferences = prefs;
        getBinding().userTopBar.titleTv.setText(this.getString(R.string.user_info));
        updateUserInfoViews();
        // The fetch is started after the first paint. Until the server answers, the screen shows
        // whatever the preferences already held.
        fetchUserAllInfo();
    }

    /**
     * Fills the views only when the preferences say a user is signed in. When no one is signed in,
     * nothing here runs: the views keep their current contents and both bound flags keep their
     * last values.
     */
    private final void updateUserInfoViews() {
        ScanProPrefs prefs = this.userPreferences;
        ScanProPrefs prefs1 = null;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
            prefs = null;
        }
        if (prefs.isUserLogin()) {
            ScanProPrefs prefs3 = this.userPreferences;
            if (prefs3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                prefs3 = null;
            }
            CharSequence photo = prefs3.getPhoto2();
            // A null or empty photo value falls back to the bundled login icon rather than loading
            // an empty URI into the drawee view.
            if (photo != null && photo.length() != 0) {
                SimpleDraweeView headImage = this.getBinding().userInfoHeadImg;
                ScanProPrefs prefs4 = this.userPreferences;
                if (prefs4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs4 = null;
                }
                headImage.setImageURI(prefs4.getPhoto2());
            } else {
                this.getBinding().userInfoHeadImg.setImageResource(R.mipmap.user_login_icon);
            }
            TextView nameView = this.getBinding().nameTv;
            ScanProPrefs prefs4 = this.userPreferences;
            if (prefs4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                prefs4 = null;
            }
            nameView.setText(prefs4.getName2());
            ScanProPrefs prefs5 = this.userPreferences;
            if (prefs5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                prefs5 = null;
            }
            // With a stored mobile number, the number is shown and the row counts as bound.
            // Otherwise the text reads not bound. For example, with an empty mobile number
            // isPhoneBound becomes false, and a tap on the phone row then opens
            // UserBindPhoneActivity.
            if (AccountSwitchChecker.isNotEmpty(prefs5.getMobile2())) {
                TextView phoneView = this.getBinding().phoneTv;
                ScanProPrefs prefs6 = this.userPreferences;
                if (prefs6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs6 = null;
                }
                phoneView.setText(prefs6.getMobile2());
                this.isPhoneBound = true;
            } else {
                this.getBinding().phoneTv.setText(R.string.not_bind);
                this.isPhoneBound = false;
            }
            ScanProPrefs prefs6 = this.userPreferences;
            if (prefs6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                prefs6 = null;
            }
            // This branch returns early after marking the email as bound. The not-bound lines
            // below run only when the stored email is empty.
            if (AccountSwitchChecker.isNotEmpty(prefs6.getEmail2())) {
                TextView emailView = this.getBinding().emailTv;
                ScanProPrefs prefs7 = this.userPreferences;
                if (prefs7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                } else {
                    prefs1 = prefs7;
                }
                emailView.setText(prefs1.getEmail2());
                this.isEmailBound = true;
                return;
            }
            this.getBinding().emailTv.setText(R.string.not_bind);
            this.isEmailBound = false;
        }
    }

    /**
     * Callback for the storage-permission dialog. It opens the album picker whenever it is given a
     * non-null view and does not check the permissions again.
     */
    private static final void openAlbumPicker(View it) {
        if (it != null) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(SelectAlbumPhotoActivity2.class);
        }
    }

    /**
     * Requests the full account record for the stored user id and asks for the body to be parsed
     * as UserAllInfoModel. The request runs asynchronously, and the results reach the screen only
     * through the preferences and the repaint at the end of onResponse.
     */
    private final void fetchUserAllInfo() {
        HttpServices httpServices = HttpManager.getInstance().request();
        ScanProPrefs prefs = this.userPreferences;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
            prefs = null;
        }
        httpServices.userAllInfo(prefs.getId2(), UserAllInfoModel.class, new MiaoHttpManager.CallbackNetwork() {
            @Override
            public void onError(Exception e) {
                Intrinsics.checkNotNullParameter(e, "e");
                UserInfoActivity.this.showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                Intrinsics.checkNotNullParameter(entity, "entity");
                UserInfoActivity.this.showSystemToastById(R.string.request_failed_alert);
            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                Intrinsics.checkNotNullParameter(entity, "entity");
                // Hides any progress dialog, using the method's default argument, before the body
                // is handled.
                BaseActivity.hideProgressDialog$default(UserInfoActivity.this, false, 1, null);
                // Logs the whole parsed body as JSON through Gson.
                com.blankj.utilcode.util.LogUtils.d(new Gson().toJson(entity.getBody()));
                ScanProPrefs prefs = UserInfoActivity.this.userPreferences;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs = null;
                }
                // Each field is copied from the body into the preferences one at a time. The cast
                // works because UserAllInfoModel.class was passed as the response type.
                prefs.setUsages(((UserAllInfoModel) entity.getBody()).getUsages());
                ScanProPrefs prefs2 = UserInfoActivity.this.userPreferences;
                if (prefs2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs2 = null;
                }
                prefs2.setUsagesLimit(((UserAllInfoModel) entity.getBody()).getUsagesLimit());
                ScanProPrefs prefs3 = UserInfoActivity.this.userPreferences;
                if (prefs3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs3 = null;
                }
                prefs3.setPhotoOssKey(((UserAllInfoModel) entity.getBody()).getPhotoOssKey());
                ScanProPrefs prefs4 = UserInfoActivity.this.userPreferences;
                if (prefs4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs4 = null;
                }
                prefs4.setInvited(((UserAllInfoModel) entity.getBody()).isIsInvitate());
                ScanProPrefs prefs5 = UserInfoActivity.this.userPreferences;
                if (prefs5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs5 = null;
                }
                prefs5.setVip(((UserAllInfoModel) entity.getBody()).isIsVip());
                ScanProPrefs prefs6 = UserInfoActivity.this.userPreferences;
                if (prefs6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs6 = null;
                }
                prefs6.setUserType(((UserAllInfoModel) entity.getBody()).getUserType());
                ScanProPrefs prefs7 = UserInfoActivity.this.userPreferences;
                if (prefs7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs7 = null;
                }
                prefs7.setVipEnd(((UserAllInfoModel) entity.getBody()).getVipEndOn());
                ScanProPrefs prefs8 = UserInfoActivity.this.userPreferences;
                if (prefs8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs8 = null;
                }
                prefs8.setSvipEnd(((UserAllInfoModel) entity.getBody()).getSvipEndOn());
                ScanProPrefs prefs9 = UserInfoActivity.this.userPreferences;
                if (prefs9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs9 = null;
                }
                prefs9.setGoInviteCode(((UserAllInfoModel) entity.getBody()).getInvitationCode());
                ScanProPrefs prefs10 = UserInfoActivity.this.userPreferences;
                if (prefs10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs10 = null;
                }
                prefs10.setInviteCount(((UserAllInfoModel) entity.getBody()).getInvitationCount());
                ScanProPrefs prefs11 = UserInfoActivity.this.userPreferences;
                if (prefs11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs11 = null;
                }
                prefs11.setRemainCor(((UserAllInfoModel) entity.getBody()).getRemainingOcr());
                ScanProPrefs prefs12 = UserInfoActivity.this.userPreferences;
                if (prefs12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs12 = null;
                }
                prefs12.setRemainVip(((UserAllInfoModel) entity.getBody()).getRemainingVip());
                ScanProPrefs prefs13 = UserInfoActivity.this.userPreferences;
                if (prefs13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs13 = null;
                }
                prefs13.setRemainCard(((UserAllInfoModel) entity.getBody()).getRemainingCertificate());
                ScanProPrefs prefs14 = UserInfoActivity.this.userPreferences;
                if (prefs14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs14 = null;
                }
                prefs14.setRemainPdf(((UserAllInfoModel) entity.getBody()).getRemainingPdf());
                ScanProPrefs prefs15 = UserInfoActivity.this.userPreferences;
                if (prefs15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs15 = null;
                }
                // This check runs after setVip has saved the server's flag, so it branches on that
                // fresh value. A VIP user gets remainingCloudocrVip and remainingHandwriting. Any
                // other user gets remainingCloudocrNormal and remainingHandwritingNormal.
                if (prefs15.isVip()) {
                    ScanProPrefs prefs16 = UserInfoActivity.this.userPreferences;
                    if (prefs16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                        prefs16 = null;
                    }
                    prefs16.setRemainCloud(((UserAllInfoModel) entity.getBody()).getRemainingCloudocrVip());
                    ScanProPrefs prefs17 = UserInfoActivity.this.userPreferences;
                    if (prefs17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                        prefs17 = null;
                    }
                    prefs17.setRemainHandwriting(((UserAllInfoModel) entity.getBody()).getRemainingHandwriting());
                } else {
                    ScanProPrefs prefs18 = UserInfoActivity.this.userPreferences;
                    if (prefs18 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                        prefs18 = null;
                    }
                    prefs18.setRemainCloud(((UserAllInfoModel) entity.getBody()).getRemainingCloudocrNormal());
                    ScanProPrefs prefs19 = UserInfoActivity.this.userPreferences;
                    if (prefs19 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                        prefs19 = null;
                    }
                    prefs19.setRemainHandwriting(((UserAllInfoModel) entity.getBody()).getRemainingHandwritingNormal());
                }
                // Repaints from the preferences just written, which also refreshes the phone and
                // email bound flags.
                UserInfoActivity.refreshUserInfo(UserInfoActivity.this);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Static entry point that the response callback uses to repaint the given activity's profile
     * views.
     */
    public static final void refreshUserInfo(UserInfoActivity this$0) {
        this$0.updateUserInfoViews();
    }

    /**
     * Builds a confirm dialog. Its positive button runs performLogout and its negative button only
     * dismisses the dialog. Nothing is torn down until the user confirms.
     */
    private final void showLogoutDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON);
        String title = this.getResources().getString(R.string.prompt);
        builder.setTitle(title);
        String message = this.getResources().getString(R.string.confirm_esc);
        builder.setMessage(message);

        UserInfoActivity activity = this;
        builder.setPositiveButton((dialogInterface, i) -> {
            performLogout(activity, dialogInterface, i);
        });
        builder.setNegativeButton((dialogInterface, i) -> {
            dismissLogoutDialog(dialogInterface, i);
        });

        builder.create().show();
    }

    /**
     * Tears down sync before signing out. It first posts the stop-sync and stop-timer events, then
     * stops both services if they are running, and only then shows the toast and calls the base
     * logout.
     */
    private static final void performLogout(UserInfoActivity this$0, DialogInterface dialog, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        EventBus.getDefault().post(new UpdateEvent(EventType.STOP_SYNC));
        EventBus.getDefault().post(new DeleteEvent(EventType.STOP_SYNC_TIME_COUNT));

        // Each service is stopped only if ServiceUtils reports it running, so a user who never
        // synced goes straight to the toast and logout.
        if (ServiceUtils.isServiceRunning(SyncService.class)) {
            ServiceUtils.stopService(SyncService.class);
        }
        if (ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
            ServiceUtils.stopService(AutoSyncTimeCountService.class);
        }
        this$0.showSystemToastById(R.string.logout_success);
        this$0.logout();
        dialog.dismiss();
        this$0.isLoggingOut = Boolean.FALSE;
    }

    private static final void dismissLogoutDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    /**
     * Also registers this activity with EventBus, and onDestroy unregisters it. Because greenrobot
     * EventBus throws when the same subscriber registers twice, this must run only once per
     * activity, as it does from onCreate.
     */
    private final void bindClickListeners() {
        EventBus.getDefault().register(this);
        this.getBinding().userInfoHeadImg.setOnClickListener(this);
        this.getBinding().userPswRl.setOnClickListener(this);
        this.getBinding().userInfoHeadRl.setOnClickListener(this);
        this.getBinding().userTopBar.backBtn.setOnClickListener(this);
        this.getBinding().userPhoneRl.setOnClickListener(this);
        this.getBinding().userEmailRl.setOnClickListener(this);
        this.getBinding().userNameRl.setOnClickListener(this);
        this.getBinding().btnLogout.setOnClickListener(this);
        this.getBinding().userPrivacyRl.setOnClickListener(this);
        this.getBinding().userAboutRl.setOnClickListener(this);
        this.getBinding().userFeedbackRl.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id. The phone and email rows branch on the bound flags from
     * the last repaint. The avatar image and its row share one branch. Logout only opens the
     * confirm dialog.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int viewId = v.getId();
        if (viewId == R.id.userPrivacyRl) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(new Intent(this, UserPrivacyActivity.class));
        } else if (viewId == R.id.userAboutRl) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(AboutActivity.class);
        } else if (viewId == R.id.userFeedbackRl) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(UserFeedbackActivity.class);
        } else if (viewId == R.id.backBtn) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(this);
        } else if (viewId == R.id.userPhoneRl) {
            if (this.isPhoneBound) {
                com.blankj.utilcode.util.ActivityUtils.startActivity(UserChangePhoneActivity.class);
            } else {
                com.blankj.utilcode.util.ActivityUtils.startActivity(UserBindPhoneActivity.class);
            }
        } else if (viewId == R.id.userPswRl) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(UserChangePasswordActivity.class);
        } else if (viewId == R.id.userEmailRl) {
            if (this.isEmailBound) {
                com.blankj.utilcode.util.ActivityUtils.startActivity(UserChangeEmailActivity.class);
            } else {
                com.blankj.utilcode.util.ActivityUtils.startActivity(UserBindEmailActivity.class);
            }
        } else if (viewId == R.id.userInfoHeadImg || viewId == R.id.userInfoHeadRl) {
            // The permission list is copied into a new array and passed to the varargs isGranted.
            // If every permission is granted, the album picker opens at once.
            String[] ss = ConfirmDialogHelper.getStoragePermissions();
            if (PermissionUtils.isGranted(Arrays.copyOf(ss, ss.length))) {
                com.blankj.utilcode.util.ActivityUtils.startActivity(SelectAlbumPhotoActivity2.class);
            } else {
                String title = this.getString(R.string.dialog_tips);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                String content = this.getString(R.string.user_photo_setting_power_tips);
                Intrinsics.checkNotNullExpressionValue(content, "getString(...)");
                String confirmText = this.getString(R.string.dialog_setting);
                Intrinsics.checkNotNullExpressionValue(confirmText, "getString(...)");
                String cancelText = this.getString(R.string.dialog_cancel);
                Intrinsics.checkNotNullExpressionValue(cancelText, "getString(...)");
                // Without the storage permissions, a confirm dialog is shown instead. Its confirm
                // callback passes the clicked view to openAlbumPicker.
                ConfirmDialogHelper.showConfirmDialog(this, title, content, confirmText, cancelText, view -> openAlbumPicker(view));
            }
        } else if (viewId == R.id.userNameRl) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(UserChangeUserNameActivity.class);
        } else if (viewId == R.id.btnLogout) {
            this.showLogoutDialog();
        }
    }

    /**
     * Order matters here: initData must run before bindClickListeners, because the click handlers
     * read state that initData sets up. The second setContentView replaces the first, so the
     * binding's root is the hierarchy that getBinding's views belong to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.gray_fa);
        StatusBarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_user_info);
        setContentView(getBinding().getRoot());
        initData();
        bindClickListeners();

        // Re-shows the stored mobile number once the base activity calls back
        class PhoneRefreshTask extends Lambda implements Function0 {
            /**
             * Arity zero matches Function0, the callback type requestUserInfo receives.
             */
            PhoneRefreshTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Returns Unit, as every Kotlin Function0 callback used here must.
                refreshPhone();
                return Unit.INSTANCE;
            }

            /**
             * Writes the stored mobile number straight into the phone field. It neither updates
             * isPhoneBound nor substitutes the not-bound text, so an empty number leaves the field
             * blank.
             */
            public final void refreshPhone() {
                TextView phoneView = UserInfoActivity.this.getBinding().phoneTv;
                ScanProPrefs prefs = UserInfoActivity.this.userPreferences;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
                    prefs = null;
                }
                phoneView.setText(prefs.getMobile2());
            }
        }

        // The base activity's requestUserInfo receives this task and invokes it later to refresh
        // the phone field.
        this.requestUserInfo(new PhoneRefreshTask());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Event event) {
        EventType type;
        Intrinsics.checkNotNullParameter(event, "event");
        type = event.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case LOG_IN:
            case THIRD_PARTY_LOGIN_IN:
            case REGISTER_SUCCESS:
            case THIRD_PARTY_REGISTER_SUCCESS:
            case THIRD_PARTY_BIND_ACCOUNT_SUCCESS:
            case CHANGE_PASSWORD:
            case BIND_PHONE:
            case INPUT_INVITE_CODE:
            case CHANGE_PHONE:
            case BIND_EMAIL:
            case CHANGE_EMAIL:
            case EDIT_USER_IMAGE:
            case USER_EDIT_NAME:
            case LOG_OUT:
            case SYNC_IS_FINISH:
            case SYNC_IS_STOP:
            case UPDATE_CACHE:
            case BECAME_VIP:
            case PAY_SUCCESS:
                UserInfoActivity.this.updateUserInfoViews();
                return;
            default:
                return;
        }
    }
}
