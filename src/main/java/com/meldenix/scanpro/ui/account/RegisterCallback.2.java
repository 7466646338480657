package com.meldenix.scanpro.ui.account;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;

/**
 * Callback for the third-party register request. Every outcome except onStart hides the progress
 * dialog first.
 */
public final class RegisterCallback implements MiaoHttpManager.Callback {
    final boolean showProgress;
    final ThirdPartyRegisterActivity activity;

    RegisterCallback(boolean showProgress, ThirdPartyRegisterActivity activity) {
        this.showProgress = showProgress;
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        BaseActivity.setProgressDialogVisible$default(this.activity, false, 1, null);
        this.activity.showSystemToastById(R.string.request_failed_alert);
    }

    @Override
    public void onFailure(MiaoHttpEntity entity) {
        BaseActivity.setProgressDialogVisible$default(this.activity, false, 1, null);
        // Recognised server codes get their own toasts. Any other code falls back to the generic
        // request-failed toast.
        switch (entity.getCode()) {
            case 1011:
                this.activity.showSystemToastById(R.string.toast_user_existing);
                return;
            case 1014:
                this.activity.showSystemToastById(R.string.toast_code_error);
                return;
            case 1017:
                this.activity.showSystemToastById(R.string.toast_internal_error);
                return;
            case 1018:
                this.activity.showSystemToastById(R.string.toast_user_no_exist);
                return;
            default:
                this.activity.showSystemToastById(R.string.request_failed_alert);
                return;
        }
    }

    @Override
    public void onResponse(MiaoHttpEntity entity) {
        BaseActivity.setProgressDialogVisible$default(this.activity, false, 1, null);
        // The response is kept on the activity before the account check runs.
        ThirdPartyRegisterActivity.setPendingEntity(this.activity, entity);
        ThirdPartyRegisterActivity.handleRegisterResponse(this.activity, entity);
    }

    @Override
    public void onStart() {
        // Shown only when requested. The path that first fetched the channel passes false.
        if (this.showProgress) {
            this.activity.showProgressDialog(false);
        }
    }
}
