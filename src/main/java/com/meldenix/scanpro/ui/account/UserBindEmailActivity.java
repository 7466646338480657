/*
 * Lets the user enter an email, request a verification code for it, then submit that code to bind
 * an email to the account or to replace the stored one. onCreate runs initData, which reads the
 * "changeEmail" intent extra and gets the HTTP and preferences singletons, and then initListeners,
 * which wires the buttons. The get-code button validates the address and calls the passport
 * mail-code endpoint; only a successful reply starts a 60 second SendCodeTimer that locks the
 * button. The next button calls bindNewEmail or bindEmail depending on isChangeEmail. On success,
 * each saves the email to ScanProPrefs, posts an EventBus event and unwinds back to
 * UserInfoActivity.
 */
package com.meldenix.scanpro.ui.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.meldenix.scanpro.ui.user.UserInfoActivity;
import com.google.gson.Gson;
import com.noober.background.drawable.DrawableCreator;

import app.helper.FileUtils2;

import app.binding.BindEmailBinding;

import app.event.EventType;
import app.event.OpenEvent;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;

import app.prefs.ScanProPrefs;

import checker.AccountSwitchChecker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

public final class UserBindEmailActivity extends BaseActivity implements View.OnClickListener {
   /**
    * True while the code field holds at least one character. Only inputWatcher sets it, and
    * updateSubmitButton combines it with a non-empty email field.
    */
   private boolean hasInput;
   /**
    * Null until the first successful code request. startTimer cancels and replaces it, so at most
    * one countdown drives the get-code button at a time.
    */
   private com.meldenix.scanpro.ui.account.UserBindEmailActivity.SendCodeTimer countDownTimer;
   /**
    * Assigned in initData; every request path dereferences it, so initData must run before any
    * click can reach a request.
    */
   private HttpManager httpManager;
   private ScanProPrefs userInfoManager;
   /**
    * Read from the "changeEmail" extra, defaulting to false. true sends the next button to
    * bindNewEmail (updateMailSecond); false sends it to bindEmail (notBindUpdateMail).
    */
   private boolean isChangeEmail;
   /**
    * Inflated on the first getBinding call, and the same instance is returned afterwards. The
    * views set as content in onCreate are therefore the ones every method and timer callback
    * updates.
    */
   private final Lazy binding = LazyKt.lazy(new Function0() {
      public final BindEmailBinding invoke() {
         BindEmailBinding inflated = BindEmailBinding.inflate(UserBindEmailActivity.this.getLayoutInflater());
         return inflated;
      }
   });
   /**
    * Attached only to codeEdt. Both onTextChanged and afterTextChanged recompute hasInput and the
    * button state, so one edit updates the button twice with the same result.
    */
   private final TextWatcher inputWatcher = new TextWatcher() {
      public void afterTextChanged(Editable s) {
         int length = s.length();
         boolean notEmpty = true;
         if (length <= 0) {
            notEmpty = false;
         }

         UserBindEmailActivity.this.hasInput = notEmpty;
         UserBindEmailActivity.this.updateSubmitButton();
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
         int length = s.length();
         boolean notEmpty = true;
         if (length <= 0) {
            notEmpty = false;
         }

         UserBindEmailActivity.this.hasInput = notEmpty;
         UserBindEmailActivity.this.updateSubmitButton();
      }
   };

   private final void updateSubmitButton() {
      if (AccountSwitchChecker.isNotEmpty(String.valueOf(this.getBinding().accountEdt.getText()))) {
         if (this.hasInput) {
            Drawable drawable = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(36.0F)).setSolidColor(this.getResources().getColor(R.color.black_24)).build();
            this.getBinding().nextStepBtn.setBackground(drawable);
            this.getBinding().nextStepBtn.setSelected(true);
            this.getBinding().nextStepBtn.setTextColor(this.getResources().getColor(R.color.red_de4d4d));
            this.getBinding().nextStepBtn.setClickable(true);
            return;
         }
      }

      Drawable drawable = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(36.0F)).setSolidColor(this.getResources().getColor(R.color.gray_e4)).build();
      this.getBinding().nextStepBtn.setBackground(drawable);
      this.getBinding().nextStepBtn.setSelected(false);
      this.getBinding().nextStepBtn.setTextColor(this.getResources().getColor(R.color.white));
      this.getBinding().nextStepBtn.setClickable(false);
   }

   /**
    * Checks run in order: an empty field shows the empty-mail toast, a string failing
    * RegexUtils.isEmail shows the format toast, and only a valid address reaches sendMailCode.
    * Example: "abc" is non-empty but not an email, so login_alert_mail_error is shown and no
    * request is sent.
    */
   private final void requestMailCode() {
      boolean isValid;
      if (AccountSwitchChecker.isNotEmpty(String.valueOf(this.getBinding().accountEdt.getText()))) {
         if (RegexUtils.isEmail(String.valueOf(this.getBinding().accountEdt.getText()))) {
            isValid = true;
         } else {
            isValid = false;
         }

         if (isValid) {
            this.sendMailCode(String.valueOf(this.getBinding().accountEdt.getText()));
         } else {
            this.showSystemToastById(R.string.login_alert_mail_error);
         }
      } else {
         this.showSystemToastById(R.string.login_alert_mail_empty);
      }

   }

   private final void onNextClicked() {
      if (this.isChangeEmail) {
         this.bindNewEmail();
      } else {
         this.bindEmail();
      }

   }

   private final BindEmailBinding getBinding() {
      return (BindEmailBinding)this.binding.getValue();
   }

   /**
    * The device locale string, such as "en_US", goes through FileUtils2.toLocaleTag and is sent
    * along with the address. The countdown starts only in onResponse, so after onError or
    * onFailure the get-code button stays usable.
    */
   private final void sendMailCode(String mail) {
      String locale = this.getResources().getConfiguration().locale.toString();
      this.httpManager.requestPassport().mailCode(mail, FileUtils2.toLocaleTag(locale), String.class, new MiaoHttpManager.Callback() {
         public void onStart() {
         }

         public void onError(Exception e) {
            UserBindEmailActivity.this.showSystemToastById(R.string.request_failed_alert);
         }

         public void onFailure(MiaoHttpEntity entity) {
            // The server signals three sending limits through distinct codes, each with its own
            // toast; any other code falls back to the generic failure toast.
            if (entity.getCode() == MiaoHttpManager.STATUS_CODE_1_MIN) {
               UserBindEmailActivity.this.showSystemToastById(R.string.toast_code_1_min);
            } else if (entity.getCode() == MiaoHttpManager.STATUS_5_MIN_4_TIME) {
               UserBindEmailActivity.this.showSystemToastById(R.string.toast_5_min_4_time);
            } else if (entity.getCode() == MiaoHttpManager.STATUS_5_TIME_IN_ONE_DAY) {
               UserBindEmailActivity.this.showSystemToastById(R.string.toast_5_time_in_one_day);
            } else {
               UserBindEmailActivity.this.showSystemToastById(R.string.request_failed_alert);
            }

         }

         public void onResponse(MiaoHttpEntity entity) {
            LogUtils.dTag("send mail code", (new Gson()).toJson(entity));
            UserBindEmailActivity.this.startTimer();
            UserBindEmailActivity.this.showSystemToastById(R.string.toast_code_send);
         }
      });
   }

   private final void bindNewEmail() {
      String mail = String.valueOf(this.getBinding().accountEdt.getText());
      String code = String.valueOf(this.getBinding().codeEdt.getText());
      if (mail.length() == 0) {
         this.showSystemToastById(R.string.login_alert_mail_empty);
      } else if (code.length() <= 5) {
         this.showSystemToastById(R.string.edit_text_code_length);
      } else if (!RegexUtils.isEmail(mail)) {
         this.showSystemToastById(R.string.login_alert_mail_error);
      } else {
         // Intrinsics.areEqual is null-tolerant equality, so a missing stored email never matches
         // and the request goes ahead.
         if (kotlin.jvm.internal.Intrinsics.areEqual(this.userInfoManager.getEmail2(), mail)) {
            this.showSystemToastById(R.string.mail_toast_put_new_mail);
         } else {
            // The keyboard is hidden before the progress dialog appears.
            KeyboardUtils.hideSoftInput(this);
            PassportServices services = this.httpManager.requestPassport();
            String imei = this.userInfoManager.getImei();
            String channel = this.userInfoManager.getChannel();
            // userId and uid are both filled from getId2, so the same value is sent twice.
            String userId = this.userInfoManager.getId2();
            String token = this.userInfoManager.getToken2();
            String uid = this.userInfoManager.getId2();
            services.updateMailSecond(imei, "scan_pro_android", channel, userId, token, uid, mail, this.userInfoManager.getUKey(), code, String.class, new MiaoHttpManager.Callback() {
               public void onStart() {
                  UserBindEmailActivity.this.showProgressDialog(false);
               }

               public void onError(Exception e) {
                  BaseActivity.showProgressDialogDefault(UserBindEmailActivity.this, false, 1, null);
                  // The code field is cleared on every error and failure, which also sets hasInput
                  // false through the watcher and greys the next button until a new code is typed.
                  UserBindEmailActivity.this.getBinding().codeEdt.setText("");
                  UserBindEmailActivity.this.showSystemToastById(R.string.request_failed_alert);
               }

               public void onFailure(MiaoHttpEntity entity) {
                  BaseActivity.showProgressDialogDefault(UserBindEmailActivity.this, false, 1, null);
                  UserBindEmailActivity.this.getBinding().codeEdt.setText("");
                  if (entity.getCode() == MiaoHttpManager.STATUS_EMAIL_BIND_OTHER_USER) {
                     UserBindEmailActivity.this.showSystemToastById(R.string.mail_bind_other_user);
                  } else if (entity.getCode() == MiaoHttpManager.STATUS_CODE_EXPIRED) {
                     UserBindEmailActivity.this.showSystemToastById(R.string.mail_code_expired);
                  } else if (entity.getCode() == MiaoHttpManager.STATUS_INVALID_EMAIL) {
                     UserBindEmailActivity.this.showSystemToastById(R.string.invalid_email);
                  } else if (entity.getCode() == MiaoHttpManager.STATUS_CODE_EXPIRED) {
                     UserBindEmailActivity.this.showSystemToastById(R.string.mail_code_expired);
                  } else {
                     UserBindEmailActivity.this.showSystemToastById(R.string.request_failed_alert);
                  }

               }

               // Dismisses the dialog and finishes this screen, then saves the new address and
               // posts CHANGE_EMAIL so listeners can refresh. finishToActivity with false closes
               // the activities above UserInfoActivity and leaves it open.
               public void onResponse(MiaoHttpEntity entity) {
                  BaseActivity.showProgressDialogDefault(UserBindEmailActivity.this, false, 1, null);
                  ActivityUtils.finishActivity(UserBindEmailActivity.this);
                  LogUtils.d((new Gson()).toJson(entity));
                  UserBindEmailActivity.this.userInfoManager.setEmail(mail);
                  EventBus.getDefault().post(new OpenEvent(EventType.CHANGE_EMAIL));
                  ActivityUtils.finishToActivity(UserInfoActivity.class, false);
               }
            });
         }
      }
   }

   /**
    * The title is set to user_change_email in both modes; isChangeEmail only affects which
    * endpoint the next button calls.
    */
   private final void initData() {
      this.isChangeEmail = this.getIntent().getBooleanExtra("changeEmail", false);
      this.httpManager = HttpManager.getInstance();
      this.userInfoManager = ScanProPrefs.getInstance(this);
      this.getBinding().topBar.normalTitle.setText(R.string.user_change_email);
   }

   /**
    * Runs the same checks in the same order as bindNewEmail, but reads the raw CharSequence
    * lengths and calls notBindUpdateMail without the UKey. On failure it leaves the code field as
    * typed.
    */
   private final void bindEmail() {
      String mail = String.valueOf(this.getBinding().accountEdt.getText());
      CharSequence input = this.getBinding().accountEdt.getText();
      if (input.length() == 0) {
         this.showSystemToastById(R.string.login_alert_mail_empty);
      } else {
         input = this.getBinding().codeEdt.getText();
         if (input.length() <= 5) {
            this.showSystemToastById(R.string.edit_text_code_length);
         } else if (!RegexUtils.isEmail(mail)) {
            this.showSystemToastById(R.string.login_alert_mail_error);
         } else {
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.userInfoManager.getEmail2(), mail)) {
               this.showSystemToastById(R.string.mail_toast_put_new_mail);
            } else {
               KeyboardUtils.hideSoftInput(this);
               PassportServices services = this.httpManager.requestPassport();
               String imei = this.userInfoManager.getImei();
               String channel = this.userInfoManager.getChannel();
               String userId = this.userInfoManager.getId2();
               String token = this.userInfoManager.getToken2();
               String uid = this.userInfoManager.getId2();
               String code = String.valueOf(this.getBinding().codeEdt.getText());
               services.notBindUpdateMail(imei, "scan_pro_android", channel, userId, token, uid, mail, code, String.class, new MiaoHttpManager.Callback() {
                  public void onStart() {
                     UserBindEmailActivity.this.showProgressDialog(false);
                  }

                  public void onError(Exception e) {
                     BaseActivity.showProgressDialogDefault(UserBindEmailActivity.this, false, 1, null);
                     UserBindEmailActivity.this.showSystemToastById(R.string.request_failed_alert);
                  }

                  public void onFailure(MiaoHttpEntity entity) {
                     BaseActivity.showProgressDialogDefault(UserBindEmailActivity.this, false, 1, null);
                     // Codes other than these three show the generic failure toast.
                     switch (entity.getCode()) {
                        case MiaoHttpManager.STATUS_INVALID_EMAIL:
                           UserBindEmailActivity.this.showSystemToastById(R.string.invalid_email);
                           return;
                        case MiaoHttpManager.STATUS_CODE_EXPIRED:
                           UserBindEmailActivity.this.showSystemToastById(R.string.mail_code_expired);
                           return;
                        case MiaoHttpManager.STATUS_EMAIL_BIND_OTHER_USER:
                           UserBindEmailActivity.this.showSystemToastById(R.string.mail_bind_other_user);
                           return;
                        default:
                           UserBindEmailActivity.this.showSystemToastById(R.string.request_failed_alert);
                     }
                  }

                  // Saves the address and posts BIND_EMAIL instead of CHANGE_EMAIL. It then
                  // unwinds to UserInfoActivity the same way bindNewEmail does.
                  public void onResponse(MiaoHttpEntity entity) {
                     LogUtils.d((new Gson()).toJson(entity));
                     UserBindEmailActivity.this.userInfoManager.setEmail(mail);
                     EventBus.getDefault().post(new OpenEvent(EventType.BIND_EMAIL));
                     ActivityUtils.finishToActivity(UserInfoActivity.class, false);
                  }
               });
            }
         }
      }
   }

   /**
    * The next button starts unselected and unclickable; only inputWatcher can enable it after the
    * user types a code.
    */
   private final void initListeners() {
      this.getBinding().getCodePswBtn.setOnClickListener(this);
      this.getBinding().topBar.normalBackBtn.setOnClickListener(this);
      this.getBinding().nextStepBtn.setOnClickListener(this);
      this.getBinding().nextStepBtn.setSelected(false);
      this.getBinding().nextStepBtn.setClickable(false);
      this.getBinding().codeEdt.addTextChangedListener(this.inputWatcher);
   }

   private final void startTimer() {
      // 60 000 ms countdown ticking every 1 000 ms. A running timer is cancelled first.
      if (this.countDownTimer != null) {
         this.countDownTimer.cancel();
      }
      this.countDownTimer = new UserBindEmailActivity.SendCodeTimer(60000L, 1000L);
      this.countDownTimer.start();
   }

   /**
    * Dispatches on view id; a view with any other id does nothing.
    */
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.normalBackBtn) {
         ActivityUtils.finishActivity(this);
      } else if (id == R.id.getCodePswBtn) {
         this.requestMailCode();
      } else if (id == R.id.nextStepBtn) {
         this.onNextClicked();
      }

   }

   /**
    * The second setContentView makes the binding's root the displayed content, replacing the
    * layout set just before it. initData comes before initListeners so the managers exist before
    * any click.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setStatusBarColor(R.color.white);
      StatusBarUtils.setLightStatusBar(this, true);
      this.setContentView(R.layout.activity_bind_email);
      this.setContentView(this.getBinding().getRoot());
      this.initData();
      this.initListeners();
   }

   /**
    * Cancelling any pending countdown stops onTick and onFinish from touching the binding's views
    * after the activity is gone.
    */
   protected void onDestroy() {
      super.onDestroy();
      if (AccountSwitchChecker.isNotNull(this.countDownTimer)) {
         com.meldenix.scanpro.ui.account.UserBindEmailActivity.SendCodeTimer timer = this.countDownTimer;
         timer.cancel();
      }

   }

   /**
    * An inner (non-static) class, so its callbacks can reach the activity's binding and resources
    * directly.
    */
   public final class SendCodeTimer extends CountDownTimer {
      public SendCodeTimer(long countdown, long interval) {
         super(countdown, interval);
      }

      /**
       * Locks the get-code button and shows the whole seconds left by integer division. Example:
       * 59 500 ms remaining gives 59500 / 1000 = 59, shown as "59 s".
       */
      public void onTick(long millisUntilFinished) {
         Drawable drawable = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(23.0F)).setSolidColor(UserBindEmailActivity.this.getResources().getColor(R.color.gray_e1)).build();
         UserBindEmailActivity.this.getBinding().getCodePswBtn.setBackground(drawable);
         UserBindEmailActivity.this.getBinding().getCodePswBtn.setClickable(false);
         UserBindEmailActivity.this.getBinding().getCodePswBtn.setText(millisUntilFinished / 1000 + " s");
         UserBindEmailActivity.this.getBinding().getCodePswBtn.setSelected(false);
      }

      /**
       * Restores the red fill and the R.string.gain label, and makes the button clickable again so
       * another code can be requested.
       */
      public void onFinish() {
         Drawable drawable = (new DrawableCreator.Builder()).setCornersRadius(SizeUtils.dp2px(23.0F)).setSolidColor(UserBindEmailActivity.this.getResources().getColor(R.color.red_de4d4d)).build();
         UserBindEmailActivity.this.getBinding().getCodePswBtn.setBackground(drawable);
         UserBindEmailActivity.this.getBinding().getCodePswBtn.setText(R.string.gain);
         UserBindEmailActivity.this.getBinding().getCodePswBtn.setClickable(true);
         UserBindEmailActivity.this.getBinding().getCodePswBtn.setSelected(true);
      }
   }
}
