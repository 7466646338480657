/*
 * Static screen showing the invite rules under a top bar titled rule_info; its only action is
 * closing itself from the back button.
 */
package com.meldenix.scanpro.ui.user;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;

import app.binding.ActivityInviteInfoBinding;
import app.log.StatusBarUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class InviteInfoActivity extends BaseActivity implements View.OnClickListener {

    private HttpManager httpManager;
    /**
     * Inflated lazily on the first getBinding call, which setContentView in onCreate triggers
     * before initView uses the views.
     */
    private final Lazy<ActivityInviteInfoBinding> binding = LazyKt.lazy(() -> ActivityInviteInfoBinding.inflate(getLayoutInflater()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_invite_info);
        setContentView(getBinding().getRoot());
        initView();
        bindListeners();
    }

    private void initView() {
        httpManager = HttpManager.getInstance();
        getBinding().registerTopBar.titleTv.setText(R.string.rule_info);
    }

    private void bindListeners() {
        getBinding().registerTopBar.backBtn.setOnClickListener(this);
    }

    private ActivityInviteInfoBinding getBinding() { return this.binding.getValue(); }

    @Override
    public void onClick(View v) {
        // finishActivity closes only this screen, leaving the rest of the back stack as it was.
        if (v.getId() == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        }
    }

}
