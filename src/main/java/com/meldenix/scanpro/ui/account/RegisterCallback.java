package com.meldenix.scanpro.ui.account;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;

public final class RegisterCallback implements MiaoHttpManager.Callback {
    final boolean showProgress;
    final RegisterActivity activity;
    final String phone;
    final String password;

    RegisterCallback(boolean showProgress, RegisterActivity activity, String phone, String password) {
        this.showProgress = showProgress;
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onStart() {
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
        RegisterActivity.delegateRegisterResult(activity, miaoHttpEntity, phone, password);
    }

    @Override
    public void onFailure(MiaoHttpEntity miaoHttpEntity) {
        BaseActivity.toggleProgressDialog(activity, false, 1, null);
        if (1011 == miaoHttpEntity.getCode()) {
            activity.showSystemToastById(R.string.toast_user_existing);
        } else if (1014 == miaoHttpEntity.getCode()) {
            activity.showSystemToastById(R.string.toast_code_error);
        } else if (miaoHttpEntity.getCode() == 1007) {
            activity.showSystemToastById(R.string.invalid_mobile);
        } else {
            activity.showSystemToastById(R.string.request_failed_alert);
        }
    }
}
