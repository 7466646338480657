/*
 * Collects a mail address and feedback text and posts them as a form to the feedback upload
 * endpoint. onCreate binds the views by id after setting the layout, then attaches listeners. Two
 * identical text watchers make the commit button clickable and red only while both fields hold
 * text. A click passes three checks in turn: the feedback is not empty, the device is connected,
 * and the mail is a valid address. Only then does it post. The screen closes with a success toast
 * only on a successful HTTP status.
 */
package com.meldenix.scanpro.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import checker.AccountSwitchChecker;
import app.config.AppEnvironment;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ColorUtils;
import app.log.StatusBarUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts clickable because setOnClickListener makes a view clickable. The watchers then toggle
     * clickability and colour, while enabled stays true.
     */
    private MediumBoldTextView commitButton;
    private ImageView backButton;
    private EditText mailEdit;
    private EditText feedbackEdit;
    private HttpManager httpManager;
    private MediumBoldTextView titleView;


    /**
     * Checks run in this order: connectivity, then mail format, then the upload. A failed request
     * is logged and the user sees a toast.
     */
    private final void submitFeedback() {
        if (!NetworkUtils.isConnected()) {
            showSystemToastById(R.string.no_connection_network);
        } else if (RegexUtils.isEmail(mailEdit.getText().toString())) {
            // The form carries fixed os, type and productName values, with the mail and the
            // feedback text. Mail that reaches this point has already passed isEmail.
            FormBody body = new FormBody.Builder().add("os", "Android").add("type", "1").add("email", AccountSwitchChecker.isEmpty(mailEdit.getText().toString()) ? "" : mailEdit.getText().toString()).add("productName", "扫描").add("content", feedbackEdit.getText().toString()).build();

            // The upload path is appended to the base URL of the active build type.
            Request request = new Request.Builder().post(body).url(AppEnvironment.buildType.getBaseUrl() + "czur_scanner/v1/uploadFailureFiles.do").build();

            MiaoHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {

                private void showCommitSuccess(UserFeedbackActivity activity) {
                    activity.showSystemToastById(R.string.commit_success);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The exception is logged, and the no-connection toast is posted to the UI
                    // thread because OkHttp calls back on a worker thread.
                    LogUtils.e(e);
                    UserFeedbackActivity.this.runOnUiThread(() -> UserFeedbackActivity.this.showSystemToastById(R.string.no_connection_network));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Object[] logArgs = new Object[1];
                    ResponseBody body = response.body();
                    // A string body can be read only once. Only a successful status code ends
                    // with the success toast.
                    logArgs[0] = body.string();
                    LogUtils.e(logArgs);
                    // A non-2xx status keeps the form open, so the user can retry.
                    if (!response.isSuccessful()) {
                        UserFeedbackActivity.this.runOnUiThread(() -> UserFeedbackActivity.this.showSystemToastById(R.string.request_failed_alert));
                        return;
                    }
                    // The activity is finished first. The success toast is then posted to the UI
                    // thread through the same instance.
                    ActivityUtils.finishActivity(UserFeedbackActivity.this);
                    UserFeedbackActivity activity = UserFeedbackActivity.this;
                    activity.runOnUiThread(() -> showCommitSuccess(activity));
                }

            });
        } else {
            showSystemToastById(R.string.login_alert_mail_error);
        }
    }

    private final void initTitle() {
        httpManager = HttpManager.getInstance();
        titleView.setText(R.string.feedback);
    }

    /**
     * Must run after setContentView, since findViewById searches the current layout. Each cast
     * must match the widget type declared for that id, or a ClassCastException is thrown.
     */
    private final void bindViews() {
        View view = findViewById(R.id.userTitle);
        titleView = (MediumBoldTextView) view;
        View button = findViewById(R.id.commitBtn);
        commitButton = (MediumBoldTextView) button;
        View image = findViewById(R.id.userBackBtn);
        backButton = (ImageView) image;
        View mail = findViewById(R.id.user_mail_edt);
        mailEdit = (EditText) mail;
        View feedbackEdit = findViewById(R.id.user_feedback_edt);
        this.feedbackEdit = (EditText) feedbackEdit;
    }

    private final void setupListeners() {
        commitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        mailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                CharSequence text = mailEdit.getText();
                if (text.length() > 0) {
                    text = feedbackEdit.getText();
                    if (text.length() > 0) {
                        commitButton.setClickable(true);
                        commitButton.setEnabled(true);
                        commitButton.setTextColor(ColorUtils.getColor(R.color.red_de4d4d));
                        return;
                    }
                }
                commitButton.setClickable(false);
                commitButton.setEnabled(true);
                commitButton.setTextColor(ColorUtils.getColor(R.color.gray_c4));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Same logic as the mail watcher, so typing in either field re-evaluates both fields.
        feedbackEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                CharSequence text = mailEdit.getText();
                if (text.length() > 0) {
                    text = feedbackEdit.getText();
                    if (text.length() > 0) {
                        commitButton.setClickable(true);
                        commitButton.setEnabled(true);
                        commitButton.setTextColor(ColorUtils.getColor(R.color.red_de4d4d));
                        return;
                    }
                }
                commitButton.setClickable(false);
                commitButton.setEnabled(true);
                commitButton.setTextColor(ColorUtils.getColor(R.color.gray_c4));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_user_feedback);
        // Views are bound before initTitle and setupListeners, which both use the fields bindViews
        // assigns.
        bindViews();
        initTitle();
        setupListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.commitBtn) {
            // Empty feedback gets the commit_empty toast and no network check. Otherwise
            // submitFeedback runs its own connectivity and mail checks.
            if (AccountSwitchChecker.isNotEmpty(feedbackEdit.getText().toString())) {
                submitFeedback();
            } else {
                showSystemToastById(R.string.commit_empty);
            }
        }
    }

}
