/*
 * Shows the result of using an invite code: the number of VIP days passed in by the caller, plus a
 * title, button text, prompt and benefit list fetched from the price endpoint. onCreate builds the
 * view through a lazily inflated view binding, reads the intent extra and sets up the list, wires
 * the clicks, then starts the request. The request runs on OkHttp's background thread, and its
 * callback switches to the UI thread before touching views. Every outcome hides the progress
 * dialog that requestPrice shows: failure, a parse error, a null result or success.
 */
package com.meldenix.scanpro.ui.user;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.filelist.ui.InviteResultAdapter;
import app.binding.ActivityInviteResultBinding;
import app.prefs.ScanProPrefs;
import app.log.StatusBarUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.pay.SaoMiaoPrice;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class InviteResultActivity extends BaseActivity implements View.OnClickListener {

    private ScanProPrefs userInfoHelper;
    /**
     * Filled from the "days" extra in initViews, which runs before requestPrice, so the callback
     * can read it. If the extra is absent it stays null, and the format call prints it as the text
     * null.
     */
    private String days;
    /**
     * Kotlin's lazy inflates the binding on the first getValue call, when the activity's layout
     * inflater is available; later calls return the same instance.
     */
    private final Lazy binding = LazyKt.lazy(() -> ActivityInviteResultBinding.inflate(getLayoutInflater()));


    /**
     * A static accessor that takes the activity explicitly, so the anonymous Callback can reach
     * the binding of the activity it was handed.
     */
    private static final ActivityInviteResultBinding getBindingOf(InviteResultActivity activity) {
        return (ActivityInviteResultBinding) activity.binding.getValue();
    }

    private final ActivityInviteResultBinding getBinding() {
        return (ActivityInviteResultBinding) binding.getValue();
    }

    /**
     * Sends a GET to the base URL plus the price_url resource and binds the invitationCodeResult
     * part of the response.
     */
    private final void requestPrice() {
        // 15 selects the default value of every optional argument
        BaseActivity.showProgressDialog(InviteResultActivity.this, false, false, null, false, 15, null);
        Request request = new Request.Builder().url(app.config.AppEnvironment.getBaseUrl() + getString(R.string.price_url)).get().build();
        MiaoHttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {

            private void finishLoading(InviteResultActivity activity) {
                BaseActivity.hideProgressDialog(activity, false, 1, null);
            }

            // A null price happens when the body is missing or empty, since Gson returns null for
            // null input; then only the dialog is hidden and the views keep their layout defaults.
            private void bindPrice(SaoMiaoPrice price, InviteResultActivity activity) {
                if (price != null) {
                    List<String> localList = price.getInvitationCodeResult().getVipFunction();
                    // The benefit strings are copied into a new list before they go to the
                    // adapter.
                    List benefits = new ArrayList(localList);
                    getBindingOf(activity).recyclerView.setAdapter(new InviteResultAdapter(activity, benefits));
                    TextView inviterView = getBindingOf(activity).vipDaysTv;
                    // The suffix becomes part of the format string itself: with days "30" and
                    // suffix " days" the pattern is "%s days" and the text is "30 days". A %
                    // inside the suffix would be read as a format specifier.
                    String format = String.format("%s"+price.getInvitationCodeResult().getDaysSuffix(), Arrays.copyOf(new Object[]{activity.days }, 1));
                    inviterView.setText(format);
                    getBindingOf(activity).inviteTitle.setText(price.getInvitationCodeResult().getTitle());
                    getBindingOf(activity).confirmBtn.setText(price.getInvitationCodeResult().getButtonText());
                    getBindingOf(activity).inviteResultPrompt.setText(price.getInvitationCodeResult().getPromptText());
                }
                BaseActivity.hideProgressDialog(activity, false, 1, null);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                InviteResultActivity activity = InviteResultActivity.this;
                // OkHttp calls onFailure off the main thread, so hiding the dialog is posted to
                // the UI thread.
                activity.runOnUiThread(() -> finishLoading(activity));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SaoMiaoPrice price;
                try {
                    // A JSON syntax error is caught below and only hides the dialog.
                    price = (SaoMiaoPrice) (new Gson()).fromJson(response.body() != null ? response.body().string() : null, SaoMiaoPrice.class);
                } catch (JsonParseException e) {
                    InviteResultActivity failed = InviteResultActivity.this;
                    failed.runOnUiThread(() -> finishLoading(failed));
                    return;
                }
                InviteResultActivity activity = InviteResultActivity.this;
                // price is assigned once, so the lambda can capture it.
                activity.runOnUiThread(() -> bindPrice(price, activity));
            }

        });
    }

    private final void initViews() {
        userInfoHelper = ScanProPrefs.getInstance(this);
        days = getIntent().getStringExtra("days");
        // The list's size doesn't depend on its adapter's contents, so RecyclerView can skip
        // re-measuring on updates.
        getBinding().recyclerView.setHasFixedSize(true);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private final void bindListeners() {
        getBinding().registerTopBar.normalBackBtn.setOnClickListener(this);
        getBinding().confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());
        setStatusBarColor2(R.color.gray_f9);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_invite_result);
        setContentView(getBinding().getRoot());
        initViews();
        bindListeners();
        // This runs after initViews, so days is set before the response can be bound.
        requestPrice();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.normalBackBtn) {
            // Returns to UserActivity, which stays open, and closes the activities above it.
            // Confirm opens UserInviteActivity and leaves this screen on the stack.
            ActivityUtils.finishToActivity(UserActivity.class, false);
        } else if (id == R.id.confirmBtn) {
            ActivityUtils.startActivity(UserInviteActivity.class);
        }
    }

}
