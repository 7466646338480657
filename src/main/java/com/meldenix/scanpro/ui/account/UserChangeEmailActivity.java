/*
 * Lets a signed-in user start replacing the account email. It shows the current email highlighted,
 * sends a verification code to that address, and checks the entered code with the passport service
 * before opening the bind-email screen. onCreate inflates the lazy binding, then initView loads
 * the shared HttpManager and ScanProPrefs, and bindListeners wires the clicks and the code field
 * watcher. Typing in the code field sets hasEmailInput, which updateSubmitButton turns into the
 * next button's look and clickability. A successful code request starts CodeCountDownTimer, which
 * locks the get-code button for 60 seconds; onDestroy cancels it.
 */
package com.meldenix.scanpro.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;

import java.util.Arrays;

import checker.AccountSwitchChecker;
import app.binding.UserChangeEmailBinding;
import app.helper.FileUtils2;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import app.prefs.ScanProPrefs;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;

public final class UserChangeEmailActivity
    extends BaseActivity
    implements View.OnClickListener {

  /**
   * Inflated on the first getValue call, so every getBinding call returns the same view tree that
   * onCreate sets as the content.
   */
  private final Lazy<UserChangeEmailBinding> binding = LazyKt.lazy(
      new Function0<UserChangeEmailBinding>() {
        public final UserChangeEmailBinding invoke() {
          return UserChangeEmailBinding.inflate(UserChangeEmailActivity.this
              .getLayoutInflater());
        }
      });
  private HttpManager httpManager;
  private ScanProPrefs userInfo;
  private CountDownTimer codeTimer;
  /**
   * Both change callbacks recompute the flag from the code field's current length, so clearing the
   * field disables the next button again.
   */
  private final TextWatcher inputWatcher = (new TextWatcher() {
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      boolean hasInput = false;
      if (s.length() > 0) {
        hasInput = true;
      }

      hasEmailInput = hasInput;
      updateSubmitButton();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
      boolean hasInput = false;
      if (s.length() > 0) {
        hasInput = true;
      }

      hasEmailInput = hasInput;
      updateSubmitButton();
    }
  });
  /**
   * True while the code field holds at least one character; only updateSubmitButton reads it.
   */
  private boolean hasEmailInput;

  private final UserChangeEmailBinding getBinding() {
    return this.binding.getValue();
  }

  /**
   * Requests an email verification code in the device language and starts the countdown
   * on the get-code button once it has been sent.
   */
  private final void requestEmailCode(final String email) {
    // The configuration locale's string form, such as en_US, which FileUtils2.toLocaleTag converts
    // before it is sent with the email.
    String locale = getResources().getConfiguration().locale.toString();

    HttpManager.getInstance().requestPassport().mailCode(email, FileUtils2.toLocaleTag(locale), String.class, new MiaoHttpManager.Callback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onResponse(MiaoHttpEntity entity) {
        LogUtils.dTag("send email code", new Gson().toJson(entity));
        // The countdown starts only on success, so after any failure or error the get-code button
        // stays clickable for another try.
        startTimer();
        showSystemToastById(R.string.toast_code_send);
      }

      @Override
      public void onFailure(MiaoHttpEntity entity) {
        // Each of the three recognised status codes has its own message; any other code falls back
        // to the generic request-failed toast.
        if (entity.getCode() == MiaoHttpManager.STATUS_CODE_1_MIN) {
          showSystemToastById(R.string.toast_code_1_min);
        } else if (entity.getCode() == MiaoHttpManager.STATUS_5_MIN_4_TIME) {
          showSystemToastById(R.string.toast_5_min_4_time);
        } else if (entity.getCode() == MiaoHttpManager.STATUS_5_TIME_IN_ONE_DAY) {
          showSystemToastById(R.string.toast_5_time_in_one_day);
        } else {
          showSystemToastById(R.string.request_failed_alert);
        }
      }

      @Override
      public void onError(Exception e) {
        showSystemToastById(R.string.request_failed_alert);
      }
    });
  }

  private final void initView() {
    this.getBinding()
        .topBar.titleTv.setText(R.string.user_change_email);
    this.httpManager = HttpManager.getInstance();
    this.userInfo = ScanProPrefs.getInstance(this);
    this.showCurrentEmail();
  }

  private final void bindListeners() {
    this.getBinding().getCodePswBtn.setOnClickListener(this);
    this.getBinding().topBar.backBtn.setOnClickListener(this);
    this.getBinding().nextStepBtn.setOnClickListener(this);
    this.getBinding().nextStepBtn.setSelected(false);
    this.getBinding().nextStepBtn.setClickable(false);
    this.getBinding().codeEdt.addTextChangedListener(this.inputWatcher);
  }

  private final void startTimer() {
    // Cancelling the previous timer keeps two countdowns from writing to the same button at once.
    if (this.codeTimer != null) {
      this.codeTimer.cancel();
    }
    // Runs for 60 seconds with a tick every second.
    this.codeTimer = new UserChangeEmailActivity.CodeCountDownTimer(60000L, 1000L);
    this.codeTimer.start();
  }

  private final void showCurrentEmail() {
    // getEmail2 must return a non-null value here, because its length sets the end of the
    // highlight span.
    String email = this.userInfo.getEmail2();
    Object[] args = new Object[]{email};
    String template = this.getString(R.string.user_change_email_first_text);
    String text = String.format(template, Arrays.copyOf(args, 1));
    // The span that follows assumes the email starts at index 20 of the formatted text; with a
    // 15-character email it colours indices 20 to 34.
    SpannableString spannableString = new SpannableString(text);
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources()
        .getColor(R.color.red_de4d4d));
    // highlights the email inserted into the text
    spannableString.setSpan(colorSpan, 20, email.length() + 20, 33);
    this.getBinding().userChangePhoneInfoTv.setText(spannableString);
  }

  /**
   * Makes the next step button active once a verification code has been entered.
   */
  private final void updateSubmitButton() {
    // Active state uses a dark fill, red text and a clickable button; inactive uses a light gray
    // fill and white text and ignores taps until a code is typed.
    if (this.hasEmailInput) {
      Drawable drawable1 = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(36.0F))
          .setSolidColor(this.getResources()
              .getColor(R.color.black_24))
          .build();
      this.getBinding().nextStepBtn.setBackground(drawable1);
      this.getBinding().nextStepBtn.setSelected(true);
      this.getBinding().nextStepBtn.setTextColor(this.getResources()
          .getColor(R.color.red_de4d4d));
      this.getBinding().nextStepBtn.setClickable(true);
    } else {
      Drawable drawable2 = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(36.0F))
          .setSolidColor(this.getResources()
              .getColor(R.color.gray_e4))
          .build();
      this.getBinding().nextStepBtn.setBackground(drawable2);
      this.getBinding().nextStepBtn.setSelected(false);
      this.getBinding().nextStepBtn.setTextColor(this.getResources()
          .getColor(R.color.white));
      this.getBinding().nextStepBtn.setClickable(false);
    }

  }

  /**
   * Checks the length of the verification code and asks the passport service to confirm the
   * current email before a new one is bound.
   */
  private final void submitNewEmail() {
    // A code needs at least 6 characters: "12345" shows the length toast, while "123456" goes on
    // to the request.
    String code = String.valueOf(this.getBinding().codeEdt.getText());
    if (code.length() <= 5) {
      showSystemToastById(R.string.edit_text_code_length);
    } else {
      KeyboardUtils.hideSoftInput(this);

      // Sends the device imei, channel, token and the getId2 account id, which is passed twice,
      // together with the typed code; the response body becomes the stored UKey.
      this.httpManager.requestPassport().updateMailFirst(
              this.userInfo.getImei(),
              "scan_pro_android",
              this.userInfo.getChannel(),
              this.userInfo.getId2(),
              this.userInfo.getToken2(),
              this.userInfo.getId2(),
              code, String.class, new MiaoHttpManager.Callback() {
        public void onStart() {
          // Each outcome below closes this dialog through toggleProgressDialog before showing its
          // result.
          showProgressDialog(false);
        }

        public void onResponse(MiaoHttpEntity entity) {
          toggleProgressDialog(false);
          LogUtils.d((new Gson()).toJson(entity));
          // The body is cast to String, which matches the String.class result type passed with the
          // request.
          userInfo.setUKey((String) entity.getBody());
          Intent intent = new Intent(UserChangeEmailActivity.this, UserBindEmailActivity.class);
          // Opens UserBindEmailActivity with the changeEmail extra set to true.
          intent.putExtra("changeEmail", true);
          ActivityUtils.startActivity(intent);
        }

        public void onFailure(MiaoHttpEntity entity) {
          toggleProgressDialog(false);
          if (entity.getCode() == MiaoHttpManager.STATUS_CODE_EXPIRED) {
            showSystemToastById(R.string.mail_code_expired);
          } else {
            showSystemToastById(R.string.mail_toast_testing_fail);
          }
        }

        public void onError(Exception e) {
          toggleProgressDialog(false);
          showSystemToastById(R.string.request_failed_alert);
        }
      });
    }
  }

  @Override
  public void onClick(View v) {

    // Back closes the screen, get-code sends a code to the stored current email, and next
    // validates and submits the typed code; any other id is ignored.
    if (v.getId() == R.id.normalBackBtn) {
      ActivityUtils.finishActivity(this);
    } else if (v.getId() == R.id.getCodePswBtn) {
      String email = this.userInfo.getEmail2();
      this.requestEmailCode(email);
    } else if (v.getId() == R.id.nextStepBtn) {
      this.submitNewEmail();
    }

  }

  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    this.setStatusBarColor2(R.color.white);
    StatusBarUtils.setLightMode(this, true);
    this.setContentView(R.layout.activity_user_change_email);
    // The binding's root replaces the layout set just before, so the views the binding refers to
    // are the ones shown on screen.
    this.setContentView(this.getBinding().getRoot());
    // initView must run before any click is handled, since onClick and submitNewEmail read the
    // userInfo and httpManager it assigns.
    this.initView();
    this.bindListeners();
  }

  protected void onDestroy() {
    super.onDestroy();
    // Stopping the timer prevents later ticks from updating the button after the screen is
    // destroyed.
    if (AccountSwitchChecker.isNotNull(this.codeTimer)) {
      this.codeTimer.cancel();
    }

  }

  /**
   * Countdown shown on the get-code button; it shows the remaining seconds and enables the
   * button again when finished.
   */
  public final class CodeCountDownTimer extends CountDownTimer {

    public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);

    }

    /**
     * Seconds left come from integer division, so 42500 ms remaining shows "42 s"; on every tick
     * the button stays gray and unclickable.
     */
    public void onTick(long millisUntilFinished) {
      Drawable drawable = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(23.0F))
          .setSolidColor(UserChangeEmailActivity.this.getResources()
              .getColor(R.color.gray_e1))
          .build();
      getBinding()
          .getCodePswBtn.setBackground(drawable);
      getBinding()
          .getCodePswBtn.setClickable(false);
      getBinding()
          .getCodePswBtn.setText(millisUntilFinished / 1000L + " s");
      getBinding()
          .getCodePswBtn.setSelected(false);

    }

    /**
     * Restores the red, clickable button with the gain label so that another code can be
     * requested.
     */
    public void onFinish() {
      Drawable drawable = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(23.0F))
          .setSolidColor(UserChangeEmailActivity.this.getResources()
              .getColor(R.color.red_de4d4d))
          .build();
      getBinding()
          .getCodePswBtn.setBackground(drawable);
      getBinding()
          .getCodePswBtn.setText(R.string.gain);
      getBinding()
          .getCodePswBtn.setClickable(true);
      getBinding()
          .getCodePswBtn.setSelected(true);
    }
  }
}
