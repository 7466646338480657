package com.meldenix.scanpro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldenix.scanpro.ui.base.SaomiaoApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import app.event.EventType;
import app.event.IntValueEvent;

/**
 * The WeChat pay result entry (the class WeChat opens in <package>.wxapi): hands the pay response's
 * error code (0 paid, -1 failed, -2 cancelled) to NewPayActivity as WECHAT_PAY_CALLBACK.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SaomiaoApplication) getApplication()).getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ((SaomiaoApplication) getApplication()).getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new IntValueEvent(EventType.WECHAT_PAY_CALLBACK, resp.errCode));
        }
        finish();
    }
}
