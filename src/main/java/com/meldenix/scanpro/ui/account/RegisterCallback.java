/*
 * Turns the passport server's reply to a register request into UI actions on whichever screen sent
 * it. The constructor used fixes which of registerActivity and thirdPartyActivity is set, and
 * onResponse and onFailure branch on that. Phone registrations go to
 * RegisterActivity.delegateRegisterResult with the phone number and the raw password. Third-party
 * registrations go to ThirdPartyRegisterActivity's static helpers.
 */
package com.meldenix.scanpro.ui.account;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;

/**
 * Callback for the register requests: the phone register of RegisterActivity and the third-party
 * register of ThirdPartyRegisterActivity (thirdPartyActivity set). Every outcome except onStart
 * hides the progress dialog first.
 */
public final class RegisterCallback implements MiaoHttpManager.Callback {
    final boolean showProgress;
    /**
     * Common base used for the dialog and toast calls; both constructors set it.
     */
    final BaseActivity activity;
    /**
     * Exactly one of these two is non-null, depending on which constructor built the callback.
     */
    final RegisterActivity registerActivity;
    final ThirdPartyRegisterActivity thirdPartyActivity;
    /**
     * Null for third-party registrations. On the phone path, both values end up in prefs once
     * registration succeeds.
     */
    final String phone;
    final String password;

    RegisterCallback(boolean showProgress, RegisterActivity activity, String phone, String password) {
        this.showProgress = showProgress;
        this.activity = activity;
        this.registerActivity = activity;
        this.thirdPartyActivity = null;
        this.phone = phone;
        this.password = password;
    }

    RegisterCallback(boolean showProgress, ThirdPartyRegisterActivity activity) {
        this.showProgress = showProgress;
        this.activity = activity;
        this.registerActivity = null;
        this.thirdPartyActivity = activity;
        this.phone = null;
        this.password = null;
    }

    @Override
    public void onStart() {
        // Shown only when requested. The path that first fetched the channel passes false.
        if (showProgress) {
            activity.showProgressDialog(false);
        }
    }

    @Override
    public void onError(Exception e) {
        BaseActivity.toggleProgressDialog(activity, false, 1, null);
        activity.showSystemToastById(R.string.request_failed_alert);
    }

    @Override
    public void onResponse(MiaoHttpEntity miaoHttpEntity) {
        BaseActivity.toggleProgressDialog(activity, false, 1, null);
        if (thirdPartyActivity != null) {
            // The response is kept on the activity before the account check runs.
            ThirdPartyRegisterActivity.setPendingEntity(this.thirdPartyActivity, miaoHttpEntity);
            ThirdPartyRegisterActivity.handleRegisterResponse(this.thirdPartyActivity, miaoHttpEntity);
            return;
        }
        // Reached only when the phone constructor was used, so registerActivity is non-null here.
        RegisterActivity.delegateRegisterResult(registerActivity, miaoHttpEntity, phone, password);
    }

    @Override
    public void onFailure(MiaoHttpEntity miaoHttpEntity) {
        BaseActivity.toggleProgressDialog(activity, false, 1, null);
        if (thirdPartyActivity != null) {
            // Recognised server codes get their own toasts. Any other code falls back to the generic
            // request-failed toast.
            switch (miaoHttpEntity.getCode()) {
                case MiaoHttpManager.STATUS_USER_EXISTS:
                    this.activity.showSystemToastById(R.string.toast_user_existing);
                    return;
                case MiaoHttpManager.STATUS_INVALID_CODE:
                    this.activity.showSystemToastById(R.string.toast_code_error);
                    return;
                case MiaoHttpManager.STATUS_ERROR:
                    this.activity.showSystemToastById(R.string.toast_internal_error);
                    return;
                case MiaoHttpManager.STATUS_NOT_USER:
                    this.activity.showSystemToastById(R.string.toast_user_no_exist);
                    return;
                default:
                    this.activity.showSystemToastById(R.string.request_failed_alert);
                    return;
            }
        }
        // The phone path checks a different set of codes. An invalid mobile gets its own toast
        // here, while internal-error and no-user codes fall through to the generic toast.
        if (MiaoHttpManager.STATUS_USER_EXISTS == miaoHttpEntity.getCode()) {
            activity.showSystemToastById(R.string.toast_user_existing);
        } else if (MiaoHttpManager.STATUS_INVALID_CODE == miaoHttpEntity.getCode()) {
            activity.showSystemToastById(R.string.toast_code_error);
        } else if (miaoHttpEntity.getCode() == MiaoHttpManager.STATUS_INVALID_MOBILE) {
            activity.showSystemToastById(R.string.invalid_mobile);
        } else {
            activity.showSystemToastById(R.string.request_failed_alert);
        }
    }
}
