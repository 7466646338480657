/*
 * Lets the user enter an invite code and submits it, together with the user's id, through
 * HttpManager. onClick rejects an empty field and otherwise calls submitInvite. The callback shows
 * a progress dialog on start, hides it on every outcome and maps server failure codes to messages.
 * On success it posts an EventBus event, reports an analytics event and opens InviteResultActivity
 * with the returned days.
 */
package com.meldenix.scanpro.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.binding.ActivityInputInviteBinding;
import app.config.AppEnvironment;
import app.event.EventType;
import app.event.ShowEvent;
import app.log.StatusBarUtils;
import app.prefs.ScanProPrefs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class InputInviteActivity extends BaseActivity implements View.OnClickListener {

    private HttpManager httpManager;
    private final Lazy<ActivityInputInviteBinding> binding = LazyKt.lazy(() -> ActivityInputInviteBinding.inflate(getLayoutInflater()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_input_invite);
        setContentView(getBinding().getRoot());
        initView();
        bindListeners();
    }

    private void initView() {
        httpManager = HttpManager.getInstance();
        getBinding().registerTopBar.titleTv.setText(R.string.input_invite_code);
    }

    /**
     * The user is identified by getId2 from ScanProPrefs; the code is the edit text's current
     * content, sent untrimmed.
     */
    private void submitInvite() {
        HttpManager.getInstance()
                .request()
                .invitation(ScanProPrefs.getInstance(this).getId2(),
                        String.valueOf(getBinding().codeEdt.getText()), String.class,
                        new MiaoHttpManager.CallbackNetwork(){

                            @Override
                            public void onStart() {
                                showProgressDialog(false);
                            }

                            @Override
                            public void onFailure(MiaoHttpEntity miaoHttpEntity) {
                                // Every callback path, including onNoNetwork, hides the progress
                                // dialog opened in onStart, so none leaves it on screen.
                                BaseActivity.hideProgressDialog(InputInviteActivity.this, false, 1, null);
                                // Code 1065 shows user_invite_code_warn and 1066 shows
                                // user_invite_used; any other code gets the generic request
                                // failure toast.
                                switch (miaoHttpEntity.getCode()) {
                                    case 1065:
                                        showSystemToastById(R.string.user_invite_code_warn);
                                        break;
                                    case 1066:
                                        showSystemToastById(R.string.user_invite_used);
                                        break;
                                    default:
                                        showSystemToastById(R.string.request_failed_alert);
                                        break;
                                }
                            }

                            @Override
                            public void onResponse(MiaoHttpEntity miaoHttpEntity) {
                                BaseActivity.hideProgressDialog(InputInviteActivity.this, false, 1, null);
                                // Posted before the result screen opens, so listeners learn of the
                                // redeemed code first.
                                EventBus.getDefault().post(new ShowEvent(EventType.INPUT_INVITE_CODE));
                                InputInviteActivity inputInviteActivity = InputInviteActivity.this;
                                String inviteEventId = AppEnvironment.buildType.getInvitationCode();
                                // Reads the field again when the reply arrives, so the reported
                                // code is whatever the field holds then; it differs from the sent
                                // code only if the field was edited while the request was pending.
                                inputInviteActivity.reportInviteEvent(inputInviteActivity,inviteEventId,String.valueOf(getBinding().codeEdt.getText()));

                                Intent intent = new Intent(InputInviteActivity.this, InviteResultActivity.class);
                                // The request asked for String.class, so the body is cast to
                                // String and passed on as "days".
                                intent.putExtra("days", (String) miaoHttpEntity.getBody());
                                ActivityUtils.startActivity(intent);
                                LogUtils.d(miaoHttpEntity.getBody());
                            }

                            @Override
                            public void onError(Exception exc) {
                                BaseActivity.hideProgressDialog(InputInviteActivity.this, false, 1, null);
                                showSystemToastById(R.string.request_failed_alert);
                            }

                            @Override
                            public void onNoNetwork() {
                                // Unlike the other failure paths, no toast is shown here; only the
                                // dialog is hidden.
                                BaseActivity.hideProgressDialog(InputInviteActivity.this, false, 1, null);
                            }
                        });
    }

    private void bindListeners() {
        getBinding().registerTopBar.backBtn.setOnClickListener(this);
        getBinding().confirmBtn.setOnClickListener(this);
    }

    /**
     * Sends an analytics count event through MobclickAgent, named by inviteEventId, with the
     * entered code under the "userCode" attribute. The given context is passed on, not necessarily
     * this activity.
     */
    public final void reportInviteEvent(Context context, String inviteEventId, String userCode){
        LogUtils.i("友盟_计数事件_"+inviteEventId);
        Map<String,String> defaultValue = new HashMap<>();
        defaultValue.put("userCode",userCode);
        MobclickAgent.onEvent(context,inviteEventId,defaultValue);
    }

    private ActivityInputInviteBinding getBinding() { return this.binding.getValue(); }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.confirmBtn) {
            // Only an empty field is rejected; a code made only of spaces has nonzero length and
            // is sent.
            if (String.valueOf(getBinding().codeEdt.getText()).length() == 0) {
                showSystemToastById(R.string.user_invite_code_empty);
            } else {
                submitInvite();
            }
        }
    }

}
