/*
 * Shared base for the app's screens. It scopes files and records to the current user id, which is
 * the literal "NoUser" when logged out. It runs one reference-counted loading dialog fragment,
 * drops touch-downs that come too fast, and starts the sync services when the app returns from
 * background. A static isForeground flag is cleared in onStop when the whole app is hidden and set
 * again in onResume; it is shared by all instances and gates both the resume-time sync and the
 * confirm dialogs. After login, migrateRealmData and migrateLocalFiles move "NoUser" records and
 * files under the real user id.
 */
package com.meldenix.scanpro.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.ButtonType;
import app.dialog.CountWarnDialog;
import app.event.DeleteEvent;
import app.event.EventType;
import app.event.SaveEvent;
import app.event.StartEvent;
import app.ui.ActionListener;
import app.prefs.ScanProPrefs;
import com.blankj.utilcode.util.ServiceUtils;
import app.log.StatusBarUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.UserAllInfoModel;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.HttpServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.component.LoadingDialogFragment;
import com.meldenix.scanpro.ui.sync.AutoSyncTimeCountService;
import com.meldenix.scanpro.ui.sync.SyncService;
import com.google.gson.Gson;
import com.noober.background.BackgroundLibrary;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract, so it is used only through subclasses. Every field below belongs to one activity
 * instance, except isForeground and lastFastClickTime, which are static and shared.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Single holder for the static helpers, reachable as BaseActivity.Companion.
     */
    public static final Companion Companion = new Companion();
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Starts true, so the first onResume after process start is not treated as a return from
     * background and does not start a sync.
     */
    private static boolean isForeground = true;
    /**
     * Time of the last touch-down seen by isDoubleClick, in epoch milliseconds. It is 0 at first,
     * so the first touch always passes.
     */
    private long lastClickTime;
    /**
     * Number of outstanding show calls. The dialog fragment is added when this is 0. It is removed
     * when hides bring the count to 0 or below, or on a forced hide.
     */
    private int progressDialogCount = 0;

    private final int CLICK_INTERVAL_MS = 200;

    private boolean isDestroyed;

    /**
     * Builds "<filesDir>/<user id>/" with a trailing separator, so callers can append a file name
     * directly. With no login the folder is "NoUser".
     */
    public final String getUserDataPath() {
        return getFilesDir().getAbsolutePath() + File.separator + getCurrentUserId() + File.separator;
    }

    protected final ScanProPrefs getUserPrefs() {
        ScanProPrefs scanProPrefs = ScanProPrefs.getInstance(this);
        return scanProPrefs;
    }

    public final String currentUserId() {
        return getCurrentUserId();
    }

    /**
     * Falls back to "NoUser" whenever the login flag is off. updateRealmUserIds and
     * migrateLocalFiles later rewrite this same key.
     */
    public final String getCurrentUserId() {
        return getUserPrefs().isLoggedIn() ? getUserPrefs().getUserId() : "NoUser";
    }

    /**
     * Releases one hold on the dialog. The actual removal is posted; see
     * hideProgressDialogDelayed.
     */
    public final void hideProgressDialog() {
        hideProgressDialogDelayed(false);
    }

    // Other forms of the progress dialog calls, as the screens write them.
    public final void hideProgressDialog(boolean force) {
        hideProgressDialogDelayed(force);
    }

    /**
     * Only hides, passing force through.
     */
    public final void toggleProgressDialog(boolean force) {
        hideProgressDialogDelayed(force);
    }

    public final void dismissProgressDialog() {
        hideProgressDialog();
    }

    public final void showProgressDialog() {
        showProgressDialog(false);
    }

    /**
     * Cancelable, opaque window, no tag, no dimming.
     */
    public final void showProgressDialogFull() {
        showProgressDialogFull(true, false, null, false);
    }

    public final void showLoadingDialog() {
        showProgressDialog(false);
    }

    /**
     * status becomes the dialog's dimBackground flag.
     */
    public final void showLoadingDialog(boolean status) {
        showProgressDialog(status);
    }

    public final void showLoading(boolean status) {
        showProgressDialog(status);
    }

    public final void showProgress(boolean status) {
        showProgressDialog(status);
    }

    /**
     * The static forms with a default mask: bit 1 sets force to false (hide) or, for
     * showProgressDialog, bits 1, 2, 4 and 8 set cancelable true, transparentWindow false, tag null
     * and dimBackground false. A non-null last argument is not supported.
     */
    public static void hideProgressDialog(BaseActivity activity, boolean force, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hideProgressDialog");
        }
        // Example: (activity, true, 1, null) drops the passed true and releases a single hold.
        // With mask 0, the same true forces a full dismissal.
        activity.hideProgressDialogDelayed((mask & 1) != 0 ? false : force);
    }

    /**
     * This method and the static forms up to dismissProgressDialog$default all route to the hide
     * form above, with the same mask rule.
     */
    public static void hideProgressDialog$default(BaseActivity activity, boolean force, int mask, Object obj) {
        hideProgressDialog(activity, force, mask, obj);
    }

    public static void toggleProgressDialog(BaseActivity activity, boolean force, int mask, Object obj) {
        hideProgressDialog(activity, force, mask, obj);
    }

    /**
     * Hides rather than shows, because it goes through the static hide form.
     */
    public static void showProgressDialogDefault(BaseActivity activity, boolean force, int mask, Object obj) {
        hideProgressDialog(activity, force, mask, obj);
    }

    public static void setProgressDialogVisible$default(BaseActivity activity, boolean force, int mask, Object obj) {
        hideProgressDialog(activity, force, mask, obj);
    }

    public static void hideProgressDialogDelayedDefaults$default(BaseActivity activity, boolean force, int mask, Object obj) {
        hideProgressDialog(activity, force, mask, obj);
    }

    public static void hideProgressWithDefaults(BaseActivity activity, boolean force, int mask, Object obj) {
        hideProgressDialog(activity, force, mask, obj);
    }

    public static void dismissProgressDialog$default(BaseActivity activity, boolean force, int mask, Object obj) {
        hideProgressDialog(activity, force, mask, obj);
    }

    public static void showProgressDialog(BaseActivity activity, boolean cancelable, boolean transparentWindow, String tag, boolean dimBackground, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showProgressDialog");
        }
        // Example: mask 15 gives (true, false, null, false), the same as showProgressDialogFull().
        // Mask 6 keeps the passed cancelable and dimBackground but resets transparentWindow to
        // false and tag to null.
        activity.showProgressDialogFull((mask & 1) != 0 ? true : cancelable, (mask & 2) != 0 ? false : transparentWindow, (mask & 4) != 0 ? null : tag, (mask & 8) != 0 ? false : dimBackground);
    }

    /**
     * Ignores data, mask and obj and just finishes the activity.
     */
    public static void finishActivityDefault(BaseActivity activity, Object data, int mask, Object obj) {
        activity.finish();
    }

    /**
     * Posts the decrement to a Handler on the calling thread's Looper, so removal happens after
     * the current message finishes. A show followed by a hide in the same method therefore adds
     * the fragment first and removes it afterwards. The calling thread must have a Looper.
     */
    public final void hideProgressDialogDelayed(final boolean force) {
        BaseActivity baseActivity = this;
        new Handler().post(() -> hideProgressDialogInternal(baseActivity, force));
    }

    // True when a touch arrives within CLICK_INTERVAL_MS of the previous one.
    public boolean isDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isDoubleClick = currentTimeMillis - this.lastClickTime < ((long) this.CLICK_INTERVAL_MS);
        // The time is recorded even when the touch counts as a double click. Taps 150 ms apart
        // therefore keep being rejected after the first: 1000 passes, 1150 and 1300 both fail.
        this.lastClickTime = currentTimeMillis;
        return isDoubleClick;
    }

    public final boolean isLoggedIn() {
        return ScanProPrefs.getInstance(this).isLoggedIn();
    }

    /**
     * Order matters here. The login flag is cleared and user data wiped before the default tags
     * are written, so insertDefaultTags stamps them with whatever getCurrentUserId returns once
     * the flag is cleared.
     */
    protected final void logout() {
        getUserPrefs().setUserLogin(false);
        getUserPrefs().clearUserData();
        EventBus.getDefault().post(new StartEvent(EventType.LOG_OUT));

        Realm realm = Realm.getDefaultInstance();
        insertDefaultTagsAsync(realm);
        // The transaction has already committed at this point, so the instance opened above can be
        // closed.
        realm.close();
        // Finishes this activity only after the LOG_OUT event has been posted and the tags
        // written.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(this);
    }

    /**
     * Asynchronous fetch of the account data into prefs. callback may be null. It runs after a
     * response, a failure or an error, but not after onNoNetwork.
     */
    public final void requestUserInfo(final Function0 callback) {
        ScanProPrefs prefs = ScanProPrefs.getInstance(this);
        HttpServices request = HttpManager.getInstance().request();

        request.userAllInfo(prefs.getUserId(), UserAllInfoModel.class, new MiaoHttpManager.CallbackNetwork() {
            @Override
            public void onError(Exception e) {
                // Shows a failure toast and still runs callback, so the caller can go on.
                BaseActivity.this.showSystemToastById(R.string.request_failed_alert);
                Function0 function0 = callback;
                if (function0 != null) {
                    function0.invoke();
                }
            }

            @Override
            public void onFailure(MiaoHttpEntity maioHttpEntity) {
                BaseActivity.this.showSystemToastById(R.string.request_failed_alert);
                Function0 function0 = callback;
                if (function0 != null) {
                    function0.invoke();
                }
            }

            @Override
            public void onNoNetwork() {
                // Only releases one progress hold. This path shows no toast and does not run
                // callback.
                BaseActivity.this.hideProgressDialogDelayed(false);
            }

            @Override
            public void onResponse(MiaoHttpEntity maioHttpEntity) {
                BaseActivity.this.hideProgressDialogDelayed(false);
                // The body is turned back into JSON only for the debug log.
                String json = new Gson().toJson(((MiaoHttpEntity<?>) maioHttpEntity).getBody());
                LogUtils.d(json);
                prefs.setUsages(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getUsages());
                prefs.setUsagesLimit(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getUsagesLimit());
                prefs.setPhotoOssKey(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getPhotoOssKey());
                // The VIP flag is stored here before isVip() is read below, so the cloud and
                // handwriting quotas come from this response. If isIsVip is true, the VIP counts
                // are stored; otherwise the normal ones.
                prefs.setVip(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).isIsVip());
                prefs.setUserType(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getUserType());
                prefs.setInvited(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).isIsInvitate());
                prefs.setMobile(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getMobile());
                prefs.setInviteCount(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getInvitationCount());
                prefs.setVipEnd(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getVipEndOn());
                prefs.setSvipEnd(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getSvipEndOn());
                prefs.setGoInviteCode(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getInvitationCode());

                prefs.setRemainCor(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingOcr());
                prefs.setRemainVip(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingVip());
                prefs.setRemainCard(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingCertificate());
                prefs.setRemainPdf(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingPdf());
                if (prefs.isVip()) {
                    prefs.setRemainCloud(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingCloudocrVip());
                    prefs.setRemainHandwriting(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingHandwriting());
                } else {
                    prefs.setRemainCloud(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingCloudocrNormal());
                    prefs.setRemainHandwriting(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingHandwritingNormal());
                }
                Function0 function0 = callback;
                if (function0 != null) {
                    function0.invoke();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Blocking variant: the result is returned directly rather than through a callback. Prefs are
     * written only when the response code is 1000. Any exception is logged and leaves prefs as
     * they were. It writes the same fields as requestUserInfo except mobile.
     */
    public final void syncUserInfo() {
        ScanProPrefs prefs = ScanProPrefs.getInstance(this);
        try {

            MiaoHttpEntity<UserAllInfoModel> maioHttpEntity = HttpManager.getInstance().request().userAllInfoSync(getUserPrefs().getUserId(), UserAllInfoModel.class);
            if (maioHttpEntity.getCode() == 1000) {
                prefs.setUsages(maioHttpEntity.getBody().getUsages());
                prefs.setUsagesLimit(maioHttpEntity.getBody().getUsagesLimit());
                prefs.setPhotoOssKey(maioHttpEntity.getBody().getPhotoOssKey());
                prefs.setVip(maioHttpEntity.getBody().isIsVip());
                prefs.setUserType(maioHttpEntity.getBody().getUserType());
                prefs.setInvited(maioHttpEntity.getBody().isIsInvitate());
                prefs.setInviteCount(maioHttpEntity.getBody().getInvitationCount());
                prefs.setVipEnd(maioHttpEntity.getBody().getVipEndOn());
                prefs.setSvipEnd(maioHttpEntity.getBody().getSvipEndOn());
                prefs.setGoInviteCode(maioHttpEntity.getBody().getInvitationCode());
                prefs.setRemainCor(maioHttpEntity.getBody().getRemainingOcr());
                prefs.setRemainVip(maioHttpEntity.getBody().getRemainingVip());
                prefs.setRemainCard(maioHttpEntity.getBody().getRemainingCertificate());
                prefs.setRemainPdf(maioHttpEntity.getBody().getRemainingPdf());
                // Reads the VIP flag stored a few lines above.
                if (prefs.isVip()) {
                    prefs.setRemainCloud(maioHttpEntity.getBody().getRemainingCloudocrVip());
                    prefs.setRemainHandwriting(maioHttpEntity.getBody().getRemainingHandwriting());
                } else {
                    prefs.setRemainCloud(maioHttpEntity.getBody().getRemainingCloudocrNormal());
                    prefs.setRemainHandwriting(maioHttpEntity.getBody().getRemainingHandwritingNormal());
                }
            }
        } catch (java.lang.Exception errorMsg) {
            LogUtils.e(errorMsg);
            errorMsg.printStackTrace();
        }
    }

    // Ignores the system font size so layouts always use a scale of 1.0.
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();

        // updateConfiguration changes the Resources in place. The check skips redoing it once the
        // scale is already 1.0.
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate, so its inflater hook is in place before the activity's views
        // are inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(bundle);
        LogUtils.d("life-onCreate" + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        String str = TAG;
        String format = String.format("%s.onDestroy()", Arrays.copyOf(new Object[]{getClass().getSimpleName()}, 1));
        Log.i(str, format);
        // Compacts the default Realm file each time any subclass is destroyed. This is skipped
        // when no default configuration has been set.
        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        if (configuration != null) {
            Realm.compactRealm(configuration);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String str = TAG;
        String format = String.format("%s.onNewIntent()", Arrays.copyOf(new Object[]{getClass().getSimpleName()}, 1));
        Log.i(str, format);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume to track the screen session.
        MobclickAgent.onPause(this);

        String str = TAG;
        String format = String.format("%s.onPause()", Arrays.copyOf(new Object[]{getClass().getSimpleName()}, 1));
        Log.i(str, format);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        String str = TAG;
        String format = String.format("%s.onRestoreInstanceState()", Arrays.copyOf(new Object[]{getClass().getSimpleName()}, 1));
        Log.i(str, format);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtils.d("life-onResume" + getClass().getSimpleName());
        String str = TAG;
        String format = String.format("%s.onResume()", Arrays.copyOf(new Object[]{getClass().getSimpleName()}, 1));
        Log.i(str, format);

        // Runs once per return from background. onStop cleared the shared flag, and setting it
        // back here keeps later resumes from repeating the sync.
        if (!isForeground) {
            isForeground = true;
            if (ScanProPrefs.getInstance(this).isLoggedIn()) {
                startSyncIfNeeded();
            }
            LogUtils.d(getClass().getSimpleName(), "程序从后台唤醒");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        String str = TAG;
        String format = String.format("%s.onSaveInstanceState()", Arrays.copyOf(new Object[]{getClass().getSimpleName()}, 1));
        Log.i(str, format);
    }

    @Override
    protected void onStart() {
        super.onStart();

        String str = TAG;
        String format = String.format("%s.onStart()", Arrays.copyOf(new Object[]{getClass().getSimpleName()}, 1));
        Log.i(str, format);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Checked after super.onStop. While another activity of the app is still visible, the flag
        // stays true.
        if (!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
            isForeground = false;
            LogUtils.d(getClass().getSimpleName(), "程序进入后台");
        }

        String str = TAG;
        String format = String.format("%s.onStop()", Arrays.copyOf(new Object[]{getClass().getSimpleName()}, 1));
        Log.i(str, format);
    }

    /**
     * Fire-and-forget refresh: UserInfoCallback writes prefs on success and ignores every other
     * outcome. No dialog or toast is involved.
     */
    public final void refreshUserInfo() {
        ScanProPrefs prefs = ScanProPrefs.getInstance(this);
        HttpManager.getInstance().request().userAllInfo(prefs.getUserId(), UserAllInfoModel.class, new UserInfoCallback(prefs));
    }

    public final void setStatusBarColor(int colorRes) {
        setStatusBarColor2(colorRes);
    }

    protected final void setStatusBarColor2(int colorRes) {
        // Only positive resource ids are applied. 0 leaves the current status bar color.
        if (colorRes > 0) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    protected final void initStatusBar(Activity activity, boolean lightMode) {
        // Colors this activity's status bar but sets light mode on the passed activity's window.
        // The two are the same when called with this.
        StatusBarUtils.setColor(this, getResources().getColor(R.color.transparent));
        StatusBarUtils.setLightMode(activity.getWindow(), lightMode);
    }

    /**
     * Runs insertDefaultTags inside executeTransaction, which commits before returning. The passed
     * Realm must stay open until then and is not closed here.
     */
    protected final void insertDefaultTagsAsync(final Realm realmDatabase) {
        realmDatabase.executeTransaction(transactionRealm -> insertDefaultTags(realmDatabase, this, transactionRealm));
    }

    protected final void showConfirmDialog(final Context context, final CountWarnDialog.CountType countType) {
        // Reads the shared foreground flag, so no dialog is shown while the app is in the
        // background.
        if (isForeground) {
            CountWarnDialog.Builder builder = new CountWarnDialog.Builder(context, ButtonType.CONFIRM_ONE_BUTTON);
            builder.setType(countType);
            builder.create().show();
        }
    }

    public final void showToastById(int resId) {
        ToastUtils.showShort(resId);
    }

    public final void showToastByUtils(final String text) {
        ToastUtils.showShort(text);
    }

    public final void showSystemToastById(int resId) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, getString(resId), 0).show();
    }

    public final void showSystemToast(final String text) {
        Toast.makeText(this, text, 0).show();
    }

    public final void showToast(int resId) {
        showSystemToastById(resId);
    }

    public final void showToast(final String text) {
        showSystemToast(text);
    }

    public final void showMessage(int resId) {
        showSystemToastById(resId);
    }

    public final void showProgressDialogWithTag(final String tag) {
        showProgressDialogFull(true, false, tag, false);
    }

    public final void showProgressDialog(final boolean status) {
        // status is forwarded as dimBackground, and the dialog stays cancelable.
        showProgressDialogFull(true, false, null, status);
    }

    // Reference-counted: only the first call adds the dialog fragment.
    public final void showProgressDialogFull(final boolean cancelable, final boolean transparentWindow, final String tag, final boolean dimBackground) {
        // While the count is above 0, the dialog already shown is reused and the new arguments are
        // ignored. Showing with tag "a" and then "b" keeps "a".
        if (progressDialogCount == 0) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            // Removes any leftover fragment under the same tag in the same transaction, so at most
            // one loading dialog is attached.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment");
            if (fragment != null) {
                beginTransaction.remove(fragment);
            }
            LoadingDialogFragment newInstance = LoadingDialogFragment.newInstance(tag);
            newInstance.setDimBackground(dimBackground);
            newInstance.setCancelable(cancelable);
            newInstance.setTransparentWindow(transparentWindow);
            newInstance.setCallback(new ActionListener(this));
            LogUtils.e(new Object[]{newInstance.getDialogInfo()});
            beginTransaction.add(newInstance, "ProgressDialogFragment");
            // Allows the add after onSaveInstanceState instead of throwing. The dialog may then be
            // missing after a state restore.
            beginTransaction.commitAllowingStateLoss();
        }
        // Counted on every call, including calls that add nothing, so each show needs a matching
        // hide.
        this.progressDialogCount++;
    }

    public final void startAutoSyncIfNeeded() {
        // Requires login, auto sync and the NetworkUtils.isConnected() check, and with isSyncWifi set NetworkUtils.isWifiConnected() must
        // pass as well. If the timer service is reported running, it gets RESET_TIME_COUNT instead
        // of a second start.
        if (ScanProPrefs.getInstance(this).isUserLogin() && NetworkUtils.isConnected() && ScanProPrefs.getInstance(this).isAutoSync()) {
            if (ScanProPrefs.getInstance(this).isSyncWifi()) {
                if (NetworkUtils.isWifiConnected()) {
                    if (!ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
                        startAutoSyncService();
                    } else {
                        EventBus.getDefault().post(new SaveEvent(EventType.RESET_TIME_COUNT));
                    }
                }
            } else if (!ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
                startAutoSyncService();
            } else {
                EventBus.getDefault().post(new SaveEvent(EventType.RESET_TIME_COUNT));
            }
        }
    }

    protected final void startSyncIfNeeded() {
        // Unlike startAutoSyncIfNeeded, a running SyncService makes this a no-op rather than
        // resetting anything.
        if (NetworkUtils.isConnected() && ScanProPrefs.getInstance(this).isLoggedIn() && !ServiceUtils.isServiceRunning(SyncService.class) && ScanProPrefs.getInstance(this).isAutoSync()) {
            if (ScanProPrefs.getInstance(this).isSyncWifi()) {
                if (NetworkUtils.isWifiConnected()) {
                    startSyncService();
                }
            } else {
                startSyncService();
            }
        }
    }

    protected final void startSyncService() {
        // Posts STOP_SYNC_TIME_COUNT on the default EventBus only when the countdown service is
        // running, then starts SyncService as a foreground service.
        if (ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
            EventBus.getDefault().post(new DeleteEvent(EventType.STOP_SYNC_TIME_COUNT));
        }
        startForegroundService(new Intent(this, SyncService.class));
    }

    private final void startAutoSyncService() {
        startForegroundService(new Intent(this, AutoSyncTimeCountService.class));
    }

    public final void updateRealmUser(final Realm realmDatabase) {
        migrateRealmData(realmDatabase);
    }

    public final void requestSync() {
        startAutoSyncIfNeeded();
    }

    public final void fetchUserInfo() {
        syncUserInfo();
    }

    /**
     * Order: take a progress hold, rewrite the "NoUser" records in one transaction, ensure the
     * default tags under the new id, release the hold, then try a sync. Both transactions run
     * synchronously, so the posted hide always follows them.
     */
    public final void migrateRealmData(final Realm realmDatabase) {
        showProgressDialog(false);
        realmDatabase.executeTransaction(transactionRealm -> updateRealmUserIds(realmDatabase, this, transactionRealm));
        insertDefaultTagsAsync(realmDatabase);
        hideProgressDialogDelayed(false);
        startSyncIfNeeded();
    }

    // Swallows a touch-down that follows the previous one too quickly.
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Action 0 is MotionEvent.ACTION_DOWN. Returning true consumes the event so no view sees
        // the press, while move and up events still pass through.
        if (ev.getAction() == 0 && isDoubleClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected final void migrateLocalFiles() {
        // The source is the "NoUser" folder used before login. The target is the current user's
        // folder, created if missing.
        String noUserDir = getFilesDir().getAbsolutePath() + File.separator + "NoUser" + File.separator;
        String userDir = getFilesDir().getAbsolutePath() + File.separator + getUserPrefs().getUserId() + File.separator;
        FileUtils.createOrExistsDir(userDir);
        List<File> files = FileUtils.listFilesInDir(noUserDir);
        if (files != null && !files.isEmpty()) {
            for (File file : files) {
                LogUtils.e("aaa", file.getAbsolutePath(), file.getName());

                // A source entry is deleted only after its copy succeeded, so a failed copy leaves
                // the file under "NoUser".
                if (FileUtils.copy(file.getAbsolutePath(), userDir + file.getName())) {
                    FileUtils.delete(file.getAbsolutePath());
                }
            }
        }
    }

    public final String getCurrentTimeString() {
        // A new formatter is built on each call, as SimpleDateFormat is not thread-safe. Output
        // has millisecond precision in the device time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return format;
    }

    /**
     * Private constructor, so the only instance is BaseActivity.Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Both this method and canShowDialog read the same static flag as isAppForegroundState.
         */
        public final boolean isForeground() {
            return BaseActivity.isAppForegroundState();
        }

        public final boolean canShowDialog() {
            return BaseActivity.isAppForegroundState();
        }

        // False for a click within 200 ms of the previous one checked here.
        public final boolean isNotFastClick() {
            // Uses its own static timestamp, independent of the per-activity lastClickTime. The
            // first call returns true; a second call 150 ms later returns false.
            long now = System.currentTimeMillis();
            boolean notFast = now - lastFastClickTime >= 200;
            lastFastClickTime = now;
            return notFast;
        }
    }

    private static long lastFastClickTime;

    public static final boolean canShowDialog() {
        return isAppForegroundState();
    }

    /**
     * Decrements first, then dismisses when forced or when the count reaches 0 or below. A hide
     * with no prior show drives it to -1, which is reset to 0, so extra hides cannot leave a
     * negative balance.
     */
    private static final void hideProgressDialogInternal(BaseActivity activity, boolean force) {
        int count = activity.progressDialogCount - 1;
        activity.progressDialogCount = count;
        if (force || count <= 0) {
            activity.progressDialogCount = 0;
            DialogFragment dialogFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment");
            // Nothing to remove when the fragment was never added or has already been removed.
            if (dialogFragment == null) return;
            Dialog progressDialog = dialogFragment.getDialog();
            if (progressDialog != null) {
                // The dialog is cancelled first. Then the fragment is removed with a
                // state-loss-tolerant commit, so this also works after onSaveInstanceState.
                progressDialog.cancel();
            }

            FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
            beginTransaction.remove(dialogFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the shared flag that onStop clears and onResume sets.
     */
    public static final boolean isAppForegroundState() {
        return isForeground;
    }

    /**
     * For each of the four localized default tag names, a non-deleted tag with that name is looked
     * up. If none exists, one is created with a random UUID id, default flag 1, a fixed creation
     * time and file type 0, 1, 2 or 3 in that order. Otherwise the first match is reassigned to
     * the current user id. Lookups go through realmDatabase and inserts through the transaction
     * Realm, so this must run inside a transaction, as insertDefaultTagsAsync does.
     */
    private static final void insertDefaultTags(Realm realmDatabase, BaseActivity activity, Realm realmDatabaseNew) {

        RealmQuery tagQuery = realmDatabase.where(TagEntity.class);
        // isDelete is matched as the Integer 0 to select non-deleted rows.
        Integer notDeleted = 0;
        TagEntity tag1 = (TagEntity) tagQuery.equalTo("isDelete", notDeleted).equalTo("tagName", activity.getString(R.string.default_tag1)).findFirst();
        if (tag1 == null) {
            TagEntity tagEntity = new TagEntity();
            tagEntity.setTagId(java.util.UUID.randomUUID().toString());
            tagEntity.setTagName(activity.getString(R.string.default_tag1));
            tagEntity.setUserID(activity.getCurrentUserId());
            tagEntity.setCreateTime("1995-03-24 08:08:08");
            tagEntity.setDefault(1);
            tagEntity.setFileType(0);
            realmDatabaseNew.copyToRealm(tagEntity);
        } else {
            tag1.setUserID(activity.getCurrentUserId());
        }
        TagEntity tag2 = realmDatabase.where(TagEntity.class).equalTo("isDelete", notDeleted).equalTo("tagName", activity.getString(R.string.default_tag2)).findFirst();
        if (tag2 == null) {
            TagEntity tagEntity2 = new TagEntity();
            tagEntity2.setTagId(java.util.UUID.randomUUID().toString());
            tagEntity2.setTagName(activity.getString(R.string.default_tag2));
            tagEntity2.setUserID(activity.getCurrentUserId());
            tagEntity2.setCreateTime("1995-03-24 09:09:09");
            tagEntity2.setDefault(1);
            tagEntity2.setFileType(1);
            realmDatabaseNew.copyToRealm(tagEntity2);
        } else {
            tag2.setUserID(activity.getCurrentUserId());
        }
        TagEntity tag3 = realmDatabase.where(TagEntity.class).equalTo("isDelete", notDeleted).equalTo("tagName", activity.getString(R.string.default_tag3)).findFirst();
        if (tag3 == null) {
            TagEntity tagEntity3 = new TagEntity();
            tagEntity3.setTagId(java.util.UUID.randomUUID().toString());
            tagEntity3.setTagName(activity.getString(R.string.default_tag3));
            tagEntity3.setUserID(activity.getCurrentUserId());
            tagEntity3.setCreateTime("1995-03-24 10:10:10");
            tagEntity3.setDefault(1);
            tagEntity3.setFileType(2);
            realmDatabaseNew.copyToRealm(tagEntity3);
        } else {
            tag3.setUserID(activity.getCurrentUserId());
        }
        TagEntity tag4 = realmDatabase.where(TagEntity.class).equalTo("isDelete", notDeleted).equalTo("tagName", activity.getString(R.string.default_tag4)).findFirst();
        if (tag4 == null) {
            TagEntity tagEntity4 = new TagEntity();
            tagEntity4.setTagId(java.util.UUID.randomUUID().toString());
            tagEntity4.setCreateTime("1995-03-24 11:11:11");
            tagEntity4.setUserID(activity.getCurrentUserId());
            tagEntity4.setTagName(activity.getString(R.string.default_tag4));
            tagEntity4.setDefault(1);
            tagEntity4.setFileType(3);
            realmDatabaseNew.copyToRealm(tagEntity4);
        } else {
            tag4.setUserID(activity.getCurrentUserId());
        }
    }

    // Moves records created before login from "NoUser" to the current user.
    private static final void updateRealmUserIds(Realm realmDatabase, BaseActivity activity, Realm realmDatabaseNew) {
        Integer notDeleted = 0;

        // Only non-deleted records are moved. In each stored image path, every "NoUser" occurrence
        // is replaced case-sensitively by the user id. With id 42, "<filesDir>/NoUser/a.jpg"
        // becomes "<filesDir>/42/a.jpg", matching where migrateLocalFiles copies the files.
        for (DocEntity docEntity : realmDatabase.where(DocEntity.class).equalTo("userID", "NoUser").equalTo("isDelete", notDeleted).findAll()) {
            docEntity.setUserID(activity.getUserPrefs().getUserId());
            String baseImagePath = docEntity.getBaseImagePath();
            docEntity.setBaseImagePath(kotlin.text.StringsKt.replace(baseImagePath, "NoUser", activity.getUserPrefs().getUserId(), false));
            String baseSmallImagePath = docEntity.getBaseSmallImagePath();
            docEntity.setBaseSmallImagePath(kotlin.text.StringsKt.replace(baseSmallImagePath, "NoUser", activity.getUserPrefs().getUserId(), false));
            String originalImagePath = docEntity.getOriginalImagePath();
            docEntity.setOriginalImagePath(kotlin.text.StringsKt.replace(originalImagePath, "NoUser", activity.getUserPrefs().getUserId(), false));
            String processImagePath = docEntity.getProcessImagePath();
            docEntity.setProcessImagePath(kotlin.text.StringsKt.replace(processImagePath, "NoUser", activity.getUserPrefs().getUserId(), false));
            String processSmallImagePath = docEntity.getProcessSmallImagePath();
            docEntity.setProcessSmallImagePath(kotlin.text.StringsKt.replace(processSmallImagePath, "NoUser", activity.getUserPrefs().getUserId(), false));
        }

        // Categories and tags carry only the owner id, so that field is the only one changed.
        for (CategoryEntity categoryEntity : realmDatabase.where(CategoryEntity.class).equalTo("userID", "NoUser").equalTo("isDelete", notDeleted).findAll()) {
            categoryEntity.setUserID(activity.getUserPrefs().getUserId());
        }

        for (TagEntity tagEntity : realmDatabase.where(TagEntity.class).equalTo("userID", "NoUser").equalTo("isDelete", notDeleted).findAll()) {
            tagEntity.setUserID(activity.getUserPrefs().getUserId());
        }
    }
}
