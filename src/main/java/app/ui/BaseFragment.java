/*
 * Abstract fragment base that gives subclasses the ScanProPrefs user store and shows warning
 * dialogs and toasts. It forwards progress dialog show and hide calls to the host activity when
 * that activity is a BaseActivity. syncUserInfo copies the server's user record into ScanProPrefs.
 * resetSyncTimerIfNeeded either posts a RESET_TIME_COUNT event to a running
 * AutoSyncTimeCountService or starts that service, depending on login, network and sync settings.
 * onDetach hides any progress dialog still showing on the host.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.ButtonType;
import app.dialog.CountWarnDialog;
import app.event.EventType;
import app.event.SaveEvent;
import com.blankj.utilcode.util.ServiceUtils;
import app.prefs.ScanProPrefs;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.meldenix.scanpro.entity.model.UserAllInfoModel;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.sync.AutoSyncTimeCountService;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the simple name of BaseActivity, not of this class or a subclass.
     */
    private String tag = BaseActivity.class.getSimpleName();

    /**
     * Used as the confirm listener in showConfirmDialog, so the confirm button only closes the
     * dialog.
     */
    private static final void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }


    public final ScanProPrefs getUserInfo() {
        // Looks up the ScanProPrefs instance through getContext() on each call rather than keeping
        // it in a field.
        ScanProPrefs scanProPrefs = ScanProPrefs.getInstance(getContext());
        return scanProPrefs;
    }

    public final String getUserIdOrNoUser() {
        // Returns the literal "NoUser" for a logged-out user; for a logged-in user, getUserInfo is
        // called a second time to read the id.
        return getUserInfo().isUserLogin() ? getUserInfo().getUserId() : "NoUser";
    }

    /**
     * Does nothing unless getActivity() is a BaseActivity. A null activity also fails the instanceof check.
     */
    public final void hideProgressDialog() {
        FragmentActivity h = getActivity();
        if (h instanceof BaseActivity) {
            BaseActivity.hideProgressDialogDelayedDefaults$default((BaseActivity) h, false, 1, null);
        }
    }


    /**
     * Does nothing unless getActivity() is a BaseActivity.
     */
    public final void showProgressDialog(boolean cancelable, boolean transparentWindow, String message, final boolean dimBackground) {
        FragmentActivity h = getActivity();
        if (h instanceof BaseActivity) {
            ((BaseActivity) h).showProgressDialogFull(cancelable, transparentWindow, message, dimBackground);
        }
    }

    /**
     * Each mask bit replaces one argument with its default. Bit 1 sets cancelable to true, bit 2
     * sets transparentWindow to false, bit 4 sets message to null and bit 8 sets dimBackground to false. For
     * example, mask 5 gives cancelable true and a null message, and keeps the other two as passed.
     * A non-null obj always throws.
     */
    public static void showProgressDialogDefaults(BaseFragment baseFragment, boolean cancelable, boolean transparentWindow, String message, boolean dimBackground, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showProgressDialog");
        }
        baseFragment.showProgressDialog((mask & 1) != 0 ? true : cancelable, (mask & 2) == 0 ? transparentWindow : false, (mask & 4) != 0 ? null : message, (mask & 8) != 0 ? false : dimBackground);
    }


    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        // Runs on every detach, so a progress dialog on the host BaseActivity is hidden whether or
        // not this fragment showed it.
        hideProgressDialog();
    }

    protected final void showConfirmDialog(Context context, CountWarnDialog.CountType type) {
        // The dialog is built on ActivityUtils.getTopActivity() with one confirm button whose
        // listener only dismisses it.
        CountWarnDialog.Builder builder = new CountWarnDialog.Builder(ActivityUtils.getTopActivity(), ButtonType.CONFIRM_ONE_BUTTON);
        builder.setType(type);
        builder.setConfirmListener((dialogInterface, i) -> dismissDialog(dialogInterface, i));
        CountWarnDialog create = builder.create();
        create.show();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Only defers to Fragment, which supplies a view only when a layout id was given to its
        // constructor; otherwise subclasses must inflate their own.
        return super.onCreateView(inflater, container, bundle);
    }


    public final void showToast(int resId) {
        // getString needs the fragment to be attached, and the toast uses getActivity() as its
        // context.
        Toast.makeText(getActivity(), getString(resId), 0).show();
    }

    /**
     * Forwards pageTab to hideProgressDialogDelayed. Does nothing unless getActivity() is a BaseActivity.
     */
    public final void toggleProgressDialog(final boolean pageTab) {
        FragmentActivity h = getActivity();
        if (h instanceof BaseActivity) {
            ((BaseActivity) h).hideProgressDialogDelayed(pageTab);
        }
    }

    public final void syncUserInfo() {
        // Writes go to the instance obtained from getActivity(), while the user id is read through
        // getUserInfo(), which uses getContext().
        ScanProPrefs instance = ScanProPrefs.getInstance(getActivity());
        try {
            // Any Exception here or in the setters below is caught at the end and only logged, so
            // none leaves the method, and writes made before a failure stay in place.
            MiaoHttpEntity userAllInfoSync = HttpManager.getInstance().request().userAllInfoSync(getUserInfo().getUserId(), UserAllInfoModel.class);
            // Any response code other than 1000 leaves every stored value unchanged.
            if (userAllInfoSync.getCode() != 1000) {
                return;
            }
            // Each field comes from getBody() cast to UserAllInfoModel; a null body makes this
            // line throw, and the catch below logs it.
            instance.setUsages(((UserAllInfoModel) userAllInfoSync.getBody()).getUsages());
            instance.setUsagesLimit(((UserAllInfoModel) userAllInfoSync.getBody()).getUsagesLimit());
            instance.setPhotoOssKey(((UserAllInfoModel) userAllInfoSync.getBody()).getPhotoOssKey());
            instance.setVip(((UserAllInfoModel) userAllInfoSync.getBody()).isIsVip());
            instance.setUserType(((UserAllInfoModel) userAllInfoSync.getBody()).getUserType());
            instance.setInvited(((UserAllInfoModel) userAllInfoSync.getBody()).isIsInvitate());
            instance.setInviteCount(((UserAllInfoModel) userAllInfoSync.getBody()).getInvitationCount());
            instance.setVipEnd(((UserAllInfoModel) userAllInfoSync.getBody()).getVipEndOn());
            instance.setSvipEnd(((UserAllInfoModel) userAllInfoSync.getBody()).getSvipEndOn());
            instance.setGoInviteCode(((UserAllInfoModel) userAllInfoSync.getBody()).getInvitationCode());
            instance.setRemainCor(((UserAllInfoModel) userAllInfoSync.getBody()).getRemainingOcr());
            instance.setRemainCard(((UserAllInfoModel) userAllInfoSync.getBody()).getRemainingCertificate());
            instance.setRemainVip(((UserAllInfoModel) userAllInfoSync.getBody()).getRemainingVip());
            instance.setRemainPdf(((UserAllInfoModel) userAllInfoSync.getBody()).getRemainingPdf());
            // isVip() is checked after the setVip call above. When it is true, the VIP counts are
            // stored for cloud OCR and handwriting; otherwise the normal counts are stored.
            if (instance.isVip()) {
                instance.setRemainCloud(((UserAllInfoModel) userAllInfoSync.getBody()).getRemainingCloudocrVip());
                instance.setRemainHandwriting(((UserAllInfoModel) userAllInfoSync.getBody()).getRemainingHandwriting());
            } else {
                instance.setRemainCloud(((UserAllInfoModel) userAllInfoSync.getBody()).getRemainingCloudocrNormal());
                instance.setRemainHandwriting(((UserAllInfoModel) userAllInfoSync.getBody()).getRemainingHandwritingNormal());
            }
        } catch (Exception e) {
            LogUtils.e(e);
            e.printStackTrace();
        }
    }

    public final void resetSyncTimerIfNeeded() {
        // The Application comes from ActivityUtils.getTopActivity(), and ScanProPrefs is looked up
        // again for each setting read.
        Application app = ActivityUtils.getTopActivity().getApplication();
        // Requires a logged-in user, NetworkUtils.isConnected() and auto-sync all at once. Otherwise nothing happens.
        if (ScanProPrefs.getInstance(app).isUserLogin() && NetworkUtils.isConnected() && ScanProPrefs.getInstance(app).isAutoSync()) {
            if (ScanProPrefs.getInstance(app).isSyncWifi()) {
                // In Wi-Fi-only mode, nothing happens unless NetworkUtils.isWifiConnected() also holds.
                if (NetworkUtils.isWifiConnected()) {
                    // A running service is sent RESET_TIME_COUNT through the default EventBus
                    // instead of being started again.
                    if (ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
                        EventBus.getDefault().post(new SaveEvent(EventType.RESET_TIME_COUNT));
                    } else {
                        startSyncService();
                    }
                }
            } else if (ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
                EventBus.getDefault().post(new SaveEvent(EventType.RESET_TIME_COUNT));
            } else {
                startSyncService();
            }
        }
    }

    private final void startSyncService() {
        // Starts the service from ActivityUtils.getTopActivity(), not from this fragment's activity.
        Context context = ActivityUtils.getTopActivity();
        context.startService(new Intent(context, AutoSyncTimeCountService.class));
    }
}
