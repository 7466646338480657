package com.meldenix.scanpro.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.file.PdfActivity;
import com.meldenix.scanpro.ui.sync.AutoSyncTimeCountService;
import com.meldenix.scanpro.ui.sync.SyncService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.DeleteEvent;
import app.event.Event;
import app.event.EventType;
import app.event.UpdateEvent;
import app.log.StatusBarUtils;
import app.prefs.ScanProPrefs;

/**
 * The user centre. Logged out it shows the login entry; logged in it shows the user's name, avatar,
 * membership, quotas and cloud space (refreshed from the server) and opens the profile, purchase,
 * PDF, invitation and sync screens.
 */
public final class UserActivity extends BaseActivity implements View.OnClickListener {

    // By name until ui.account.LoginActivity and UserInfoActivity are in the build.
    private static final String LOGIN_SCREEN = "com.meldenix.scanpro.ui.account.LoginActivity";
    private static final String INFO_SCREEN = "com.meldenix.scanpro.ui.user.UserInfoActivity";

    private ScanProPrefs prefs;
    private SimpleDraweeView headImg;
    private TextView nameTv;
    private TextView vipTv;
    private TextView cloudSizeTv;
    private CompoundButton syncSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.gray_f9);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_user);
        prefs = ScanProPrefs.getInstance(this);
        headImg = findViewById(R.id.user_head_img);
        nameTv = findViewById(R.id.login_name);
        vipTv = findViewById(R.id.advance_vip_info_tv);
        cloudSizeTv = findViewById(R.id.tv_cloud_size);
        syncSwitch = findViewById(R.id.sync_switch_btn);
        ((TextView) findViewById(R.id.normalTitle)).setText(R.string.user_info);
        int[] rows = {R.id.normalBackBtn, R.id.user_head_rl, R.id.user_vip_rl, R.id.user_info_pdf_rl, R.id.user_ocr_rl,
                R.id.user_card_ocr_rl, R.id.user_hand_ocr_rl, R.id.user_cloud_ocr_rl, R.id.user_cloud_rl,
                R.id.user_input_invite_rl, R.id.rl_my_invite, R.id.user_sync_now_rl, R.id.tv_my_setting};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
        syncSwitch.setOnCheckedChangeListener(this::onAutoSyncChanged);
        EventBus.getDefault().register(this);
        showUser();
        if (prefs.isLoggedIn()) {
            refreshUser();
        }
    }

    /** Asks the server for the user's membership, quotas and cloud space and redraws when they are stored. */
    private void refreshUser() {
        requestUserInfo(() -> {
            showUser();
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** Draws the rows from the stored user: the login entry when logged out. */
    private void showUser() {
        boolean loggedIn = prefs.isLoggedIn();
        findViewById(R.id.ll_login).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_no_login).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        findViewById(R.id.user_sync_ll).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (!loggedIn) {
            headImg.setImageResource(R.mipmap.user_not_login_icon);
            vipTv.setText(R.string.normal_user);
            cloudSizeTv.setText("");
            for (int row : new int[]{R.id.user_info_pdf_rl, R.id.user_ocr_rl, R.id.user_card_ocr_rl, R.id.user_hand_ocr_rl, R.id.user_cloud_ocr_rl}) {
                setRowValue(row, "");
            }
            return;
        }
        String photo = prefs.getPhoto2();
        if (photo != null && !photo.isEmpty()) {
            headImg.setImageURI(photo);
        } else {
            headImg.setImageResource(R.mipmap.user_login_icon);
        }
        nameTv.setText(prefs.getName2());
        findViewById(R.id.vip_icon).setVisibility(prefs.isVip() ? View.VISIBLE : View.GONE);
        vipTv.setText(prefs.isVip() ? getString(R.string.end_of_vip, vipEnd()) : getString(R.string.normal_user));
        setRowValue(R.id.user_info_pdf_rl, prefs.isVip() ? "" : String.valueOf(prefs.getPdfCount()));
        setRowValue(R.id.user_ocr_rl, prefs.isVip() ? "" : String.valueOf(prefs.getOcrCount()));
        setRowValue(R.id.user_card_ocr_rl, String.valueOf(prefs.getCardCount()));
        setRowValue(R.id.user_hand_ocr_rl, String.valueOf(prefs.getHandwritingCount()));
        setRowValue(R.id.user_cloud_ocr_rl, String.valueOf(prefs.getCloudOcrCount()));
        cloudSizeTv.setText(getString(R.string.cloud_size_detail, ConvertUtils.byte2FitMemorySize(prefs.getUsages(), 1),
                ConvertUtils.byte2FitMemorySize(prefs.getUsagesLimit(), 1)));
        syncSwitch.setChecked(prefs.isAutoSync());
    }

    private String vipEnd() {
        String end = "svip".equals(prefs.getUserType()) ? prefs.getSvipEnd() : prefs.getVipEnd();
        return end == null || end.length() < 10 ? "" : end.substring(0, 10);
    }

    /** Each quota row ends with the text view holding its value. */
    private void setRowValue(int rowId, String value) {
        ViewGroup row = findViewById(rowId);
        ((TextView) row.getChildAt(row.getChildCount() - 1)).setText(value);
    }

    private void onAutoSyncChanged(CompoundButton button, boolean checked) {
        if (!prefs.isLoggedIn() || checked == prefs.isAutoSync()) {
            return;
        }
        prefs.setAutoSync(checked);
        if (checked) {
            startAutoSyncIfNeeded();
        } else {
            EventBus.getDefault().post(new DeleteEvent(EventType.STOP_SYNC_TIME_COUNT));
            if (ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
                ServiceUtils.stopService(AutoSyncTimeCountService.class);
            }
        }
    }

    private void syncNow() {
        if (!NetworkUtils.isConnected()) {
            showSystemToastById(R.string.cant_sync_no_network);
        } else if (prefs.isSyncWifi() && !NetworkUtils.isWifiConnected()) {
            showSystemToastById(R.string.sync_in_4g_prompt);
        } else if (!ServiceUtils.isServiceRunning(SyncService.class)) {
            startSyncService();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.user_info_pdf_rl) {
            ActivityUtils.startActivity(PdfActivity.class);
        } else if (!prefs.isLoggedIn()) {
            Intent intent = new Intent().setClassName(this, LOGIN_SCREEN);
            intent.putExtra("type", 0);
            ActivityUtils.startActivity(intent);
        } else if (id == R.id.user_head_rl || id == R.id.tv_my_setting) {
            ActivityUtils.startActivity(new Intent().setClassName(this, INFO_SCREEN));
        } else if (id == R.id.user_input_invite_rl) {
            ActivityUtils.startActivity(InputInviteActivity.class);
        } else if (id == R.id.rl_my_invite) {
            ActivityUtils.startActivity(UserInviteActivity.class);
        } else if (id == R.id.user_sync_now_rl) {
            syncNow();
        } else {
            // The membership row and the quota rows lead to the purchase screen.
            ActivityUtils.startActivity(NewPayActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case LOG_IN: case THIRD_PARTY_LOGIN_IN: case REGISTER_SUCCESS: case THIRD_PARTY_REGISTER_SUCCESS:
            case THIRD_PARTY_BIND_ACCOUNT_SUCCESS: case INPUT_INVITE_CODE:
                // The new account's figures (or the code's reward) are on the server, not yet in the prefs.
                showUser();
                refreshUser();
                break;
            case LOG_OUT: case EDIT_USER_IMAGE: case USER_EDIT_NAME:
            case PAY_SUCCESS: case SYNC_IS_FINISH: case BIND_PHONE: case BIND_EMAIL:
            case HANDWRITING_COUNT_REDUCE: case OCR_COUNT_REDUCE: case BAIDU_OCR_COUNT_REDUCE: case PDF_COUNT_REDUCE:
            case CARD_COUNT_REDUCE:
                showUser();
                break;
            default:
                break;
        }
    }
}
