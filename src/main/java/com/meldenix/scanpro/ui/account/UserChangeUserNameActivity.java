/*
 * Renames the signed-in user. A confirm button is enabled only while the nickname field has text,
 * and on submit the new name is checked locally and then sent to the server. Only after the server
 * accepts it is the name saved into ScanProPrefs. A USER_EDIT_NAME OpenEvent is then posted on the
 * default EventBus so other screens can refresh, and the activity finishes. onCreate calls
 * initView before bindListeners, so httpManager and userInfo are set before any click can use
 * them.
 */
package com.meldenix.scanpro.ui.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.UserSettingModel;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.PassportServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;

import java.util.Objects;

import databinding.UserChangeUserNameBinding;
import app.event.EventType;
import app.event.OpenEvent;
import app.helper.FileUtils2;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;
import app.prefs.ScanProPrefs;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;

public final class UserChangeUserNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lazily inflated binding; the first getBinding call in onCreate creates it, and later calls
     * reuse it.
     */
    private final Lazy binding;
    private ScanProPrefs userInfo;
    private HttpManager httpManager;
    /**
     * Set to the current time just before the rename request is sent.
     */
    private long startTime;

    public UserChangeUserNameActivity() {
        binding = LazyKt.lazy(new kotlin.jvm.functions.Function0() {
            @Override
            public final UserChangeUserNameBinding invoke() {
                UserChangeUserNameBinding inflate = UserChangeUserNameBinding.inflate(getLayoutInflater());
                return inflate;
            }
        });
    }

    private final UserChangeUserNameBinding getBinding() {
        return (UserChangeUserNameBinding) this.binding.getValue();
    }

    private final void initView() {
        getBinding().topBar.titleTv.setText(R.string.change_user_name);
        userInfo = ScanProPrefs.getInstance(this);
        httpManager = HttpManager.getInstance();
    }

    private final void bindListeners() {
        getBinding().confirmBtn.setOnClickListener(this);
        getBinding().topBar.backBtn.setOnClickListener(this);
        getBinding().confirmBtn.setSelected(false);
        getBinding().confirmBtn.setClickable(false);
        getBinding().nicknameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text makes the confirm button dark, red-texted and clickable.
                // Clearing the field greys it out and disables clicks, so an empty nickname cannot
                // be submitted by a button click.
                if (s.length() > 0) {
                    Drawable btnDrawable = new DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(36.0f))
                            .setSolidColor(getResources().getColor(R.color.black_24))
                            .build();
                    getBinding().confirmBtn.setBackground(btnDrawable);
                    getBinding().confirmBtn.setSelected(true);
                    getBinding().confirmBtn.setTextColor(getResources().getColor(R.color.red_de4d4d));
                    getBinding().confirmBtn.setClickable(true);
                } else {
                    Drawable btnDisabledDrawable = new DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(36.0f))
                            .setSolidColor(getResources().getColor(R.color.gray_e4))
                            .build();
                    getBinding().confirmBtn.setBackground(btnDisabledDrawable);
                    getBinding().confirmBtn.setSelected(false);
                    getBinding().confirmBtn.setTextColor(getResources().getColor(R.color.white));
                    getBinding().confirmBtn.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returns true, consuming the action, only when it comes from an Enter key event.
        // Returning false for other actions leaves them to the field's default handling, and
        // nothing here submits the name.
        getBinding().nicknameEdt.setOnEditorActionListener((v, actionId, event) -> {
            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        });
    }

    private final void submitNickname() {
        String inputNickname = String.valueOf(getBinding().nicknameEdt.getText());
        // A name equal to the stored one, or one that FileUtils2.hasInvalidChars flags, is
        // rejected with a toast and no request is made.
        if (Objects.equals(inputNickname, userInfo.getUserName())) {
            showSystemToastById(R.string.nickname_toast_same);
            return;
        } else if (FileUtils2.hasInvalidChars(inputNickname)) {
            showSystemToastById(R.string.nickname_toast_symbol);
            return;
        } else {
            startTime = System.currentTimeMillis();
            KeyboardUtils.hideSoftInput(this);
            HttpManager manager = httpManager;
            Objects.requireNonNull(manager);
            PassportServices requestPassport = manager.requestPassport();
            ScanProPrefs udidPrefs = userInfo;
            Objects.requireNonNull(udidPrefs);
            String udid = udidPrefs.getUdid();
            ScanProPrefs imeiPrefs = userInfo;
            Objects.requireNonNull(imeiPrefs);
            String imei = imeiPrefs.getImei();
            ScanProPrefs userIdPrefs = userInfo;
            Objects.requireNonNull(userIdPrefs);
            String userId = userIdPrefs.getUserId();
            ScanProPrefs tokenPrefs = userInfo;
            Objects.requireNonNull(tokenPrefs);
            String token = tokenPrefs.getToken();
            ScanProPrefs idParamPrefs = userInfo;
            Objects.requireNonNull(idParamPrefs);
            // The user id is sent both as the caller and as the account being renamed, with
            // UserSettingModel as the response type. onStart opens a progress dialog, and each of
            // the three outcome callbacks closes it.
            requestPassport.updateNickname(imei, "scan_pro_android", userInfo.getChannel(), userId, token, idParamPrefs.getUserId(), inputNickname, UserSettingModel.class, new MiaoHttpManager.Callback() {
                @Override
                public void onStart() {
                    UserChangeUserNameActivity.this.showProgressDialog(false);
                }

                @Override
                public void onResponse(MiaoHttpEntity entity) {
                    LogUtils.e(new Gson().toJson(entity));
                    UserChangeUserNameActivity.this.hideProgressDialog();
                    ScanProPrefs prefs = userInfo;
                    Objects.requireNonNull(prefs);
                    // The local name changes only here, after success, so a failed or erroring
                    // request leaves the stored name as it was.
                    prefs.setUserName(inputNickname);
                    EventBus.getDefault().post(new OpenEvent(EventType.USER_EDIT_NAME));
                    showSystemToastById(R.string.nickname_toast_update_success);
                    // Finishing after the event post means listeners get the rename notice even as
                    // this screen closes.
                    ActivityUtils.finishActivity(UserChangeUserNameActivity.this);
                }

                @Override
                public void onFailure(MiaoHttpEntity entity) {
                    UserChangeUserNameActivity.this.hideProgressDialog();
                    showSystemToastById(R.string.nickname_toast_update_fail);
                }

                @Override
                public void onError(Exception e) {
                    UserChangeUserNameActivity.this.hideProgressDialog();
                    showSystemToastById(R.string.request_failed_alert);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmBtn) {
            // Hides the keyboard before validation too, so it also closes when a toast rejects the
            // name.
            KeyboardUtils.hideSoftInput(this);
            submitNickname();
        } else if (id == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_reset_name);
        // The binding's root replaces the layout set just above, and the binding's views are the
        // ones bindListeners wires up.
        setContentView(getBinding().getRoot());
        initView();
        bindListeners();
    }
}
