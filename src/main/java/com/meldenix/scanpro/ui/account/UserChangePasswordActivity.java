/*
 * Lets the signed-in user replace the account password with two fields, one for the old password
 * and one for the new; the next button is active only while both are non-empty. On tap,
 * submitNewPassword checks lengths and difference locally, then sends both passwords, encoded by
 * PasswordEncoder, with the stored device and account data to the passport service. On success it
 * saves the new password in ScanProPrefs, posts a CHANGE_PASSWORD event on the default EventBus
 * and closes the screen. onCreate runs initData before bindListeners, so the prefs and the http
 * manager exist before any click.
 */
package com.meldenix.scanpro.ui.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.PassportServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;
import org.greenrobot.eventbus.EventBus;

import app.binding.ChangePasswordBinding;
import app.event.EventType;
import app.event.OpenEvent;
import app.helper.PasswordEncoder;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import app.prefs.ScanProPrefs;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;

/**
 * Screen where the user changes the password by entering the old and the new one. The new
 * password cannot be equal to the old password.
 */
public final class UserChangePasswordActivity
    extends BaseActivity
    implements View.OnClickListener{

  private final Lazy<ChangePasswordBinding> binding = LazyKt.lazy(new Function0<ChangePasswordBinding>() {
    public final ChangePasswordBinding invoke() {
      return ChangePasswordBinding.inflate(UserChangePasswordActivity.this.getLayoutInflater());
    }
  });
  private ScanProPrefs userInfo;
  private HttpManager httpManager;
  /**
   * firstWatcher follows the old password field and secondWatcher the new one; each sets its own
   * flag, then re-evaluates the button from both flags.
   */
  private final TextWatcher firstWatcher = (new TextWatcher() {
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (s.length() > 0) {
        UserChangePasswordActivity.this.hasFirstInput = true;
      } else {
        UserChangePasswordActivity.this.hasFirstInput = false;
      }

      UserChangePasswordActivity.this.updateSubmitButton();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
      if (s.length() > 0) {
        UserChangePasswordActivity.this.hasFirstInput = true;
      } else {
        UserChangePasswordActivity.this.hasFirstInput = false;
      }

      UserChangePasswordActivity.this.updateSubmitButton();
    }
  });
  private final TextWatcher secondWatcher = (new TextWatcher() {
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (s.length() > 0) {
        UserChangePasswordActivity.this.hasSecondInput = true;
      } else {
        UserChangePasswordActivity.this.hasSecondInput = false;
      }

      UserChangePasswordActivity.this.updateSubmitButton();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
      UserChangePasswordActivity.this.hasSecondInput = s.length() > 0;
      UserChangePasswordActivity.this.updateSubmitButton();
    }
  });
  /**
   * Kept in step with the field contents by the watchers, and the button works only when both are
   * true.
   */
  private boolean hasFirstInput;
  private boolean hasSecondInput;
  /**
   * Set to the clock time of each request that passes the local checks.
   */
  private long lastSubmitTime;

  /**
   * Makes the next step button active once both the old and the new password are filled in.
   */
  private final void updateSubmitButton() {
    // Both flags are required: with only the old password typed, the button stays gray with white
    // text and cannot be clicked.
    if (this.hasSecondInput && this.hasFirstInput) {
      Drawable drawable = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(36.0F))
          .setSolidColor(this.getResources()
              .getColor(R.color.black_24))
          .build();
      this.getBinding().nextStepBtn.setBackground(drawable);
      this.getBinding().nextStepBtn.setSelected(true);
      this.getBinding().nextStepBtn.setTextColor(this.getResources()
          .getColor(R.color.red_de4d4d));
      this.getBinding().nextStepBtn.setClickable(true);
    } else {
      Drawable drawable = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(36.0F))
          .setSolidColor(this.getResources()
              .getColor(R.color.gray_e4))
          .build();
      this.getBinding().nextStepBtn.setBackground(drawable);
      this.getBinding().nextStepBtn.setSelected(false);
      this.getBinding().nextStepBtn.setTextColor(this.getResources()
          .getColor(R.color.white));
      this.getBinding().nextStepBtn.setClickable(false);
    }

  }

  private final ChangePasswordBinding getBinding() {
    return this.binding.getValue();
  }

  /**
   * Sets up the http manager, the user preferences and the top bar title.
   */
  private final void initData() {
    this.httpManager = HttpManager.getInstance();
    this.userInfo = ScanProPrefs.getInstance(this);
    this.getBinding().registerTopBar.normalTitle.setText(R.string.user_change_password);
  }

  private final void bindListeners() {
    this.getBinding().oldPswEdt.addTextChangedListener(this.firstWatcher);
    this.getBinding().newPswEdt.addTextChangedListener(this.secondWatcher);
    this.getBinding().registerTopBar.normalBackBtn.setOnClickListener(this);
    this.getBinding().nextStepBtn.setOnClickListener(this);
    // Starts inactive because no text change has yet run to set the flags.
    this.getBinding().nextStepBtn.setSelected(false);
    this.getBinding().nextStepBtn.setClickable(false);
  }


  private final void submitNewPassword() {
    final String oldPsw = String.valueOf(this.getBinding().oldPswEdt.getText());
    final String newPsw = String.valueOf(this.getBinding().newPswEdt.getText());
    // Both passwords need at least 6 characters; a 5-character value in either field shows the
    // length toast and nothing is sent.
    if (oldPsw.length() <= 5 || newPsw.length() <= 5) {
      showSystemToastById(R.string.login_alert_pwd_length);
    }
   else if (oldPsw.equals(newPsw)) {
      // An old and new password that are identical are rejected before any network call.
      showSystemToastById(R.string.toast_input_new_pwd);
    }
    else {
      this.lastSubmitTime = System.currentTimeMillis();
      KeyboardUtils.hideSoftInput(this);
      PassportServices services = this.httpManager.requestPassport();

      String imei = this.userInfo.getImei();
      String appName = "scan_pro_android";
      String channel = this.userInfo.getChannel();
      String id2 = this.userInfo.getId2();
      String tk2 = this.userInfo.getToken2();
      // uid and id2 both come from getId2, so the account id is sent twice.
      String uid = this.userInfo.getId2();

      // Only the encoded forms of the passwords go to the service; the plain newPsw is captured
      // final for the prefs update on success.
      services.updatePwd(imei, appName, channel,id2, tk2, uid,PasswordEncoder.encode(oldPsw),
              PasswordEncoder.encode(newPsw), String.class, new MiaoHttpManager.Callback() {
        public void onStart() {
          showProgressDialog(false);
        }

        public void onResponse(MiaoHttpEntity entity) {
          toggleProgressDialog(false);
          LogUtils.d((new Gson()).toJson(entity));
          // Stores the password as typed rather than its encoded form, then notifies EventBus
          // subscribers before this screen finishes.
          userInfo.setLoginPassword(newPsw);
          EventBus.getDefault().post(new OpenEvent(EventType.CHANGE_PASSWORD));
          ActivityUtils.finishActivity(UserChangePasswordActivity.this);
        }

        public void onFailure(MiaoHttpEntity entity) {
          toggleProgressDialog(false);
          // A wrong old password gets its own message; any other status code gets the generic
          // failure toast.
          if (entity.getCode() == MiaoHttpManager.STATUS_OLD_PWD_FAIL) {
            showSystemToastById(R.string.toast_old_pwe_fail);
            }
           else {
            showSystemToastById(R.string.request_failed_alert);
          }

        }

        public void onError(Exception e) {
          toggleProgressDialog(false);
          showSystemToastById(R.string.request_failed_alert);
        }
      });
    }

  }

  public void onClick(View v) {
    // Only back and next are handled, and bindListeners registers this listener on both.
    if (v.getId() == R.id.normalBackBtn) {
      ActivityUtils.finishActivity(this);
    } else if (v.getId() == R.id.nextStepBtn) {
      this.submitNewPassword();
    }

  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setStatusBarColor2(R.color.gray_f9);

    StatusBarUtils.setLightMode(this, true);
    this.setContentView(R.layout.activity_change_password);
    // The binding's root replaces the layout set just before, so the binding's fields point at the
    // views on screen.
    this.setContentView(this.getBinding().getRoot());
    this.initData();
    this.bindListeners();
  }

}
