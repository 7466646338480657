/*
 * First step of account removal: the back button finishes the activity and the next button starts
 * UserRemoveAccountTwoActivity. onCreate sets the layout, finds the views, wires both buttons to
 * onClick and sets the title.
 */
package com.meldenix.scanpro.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import app.log.StatusBarUtils;

public final class UserRemoveAccountActivity extends BaseActivity implements View.OnClickListener {
    private Button nextButton;
    private ImageView backButton;
    private MediumBoldTextView titleView;
    private void setListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initViews() {
        titleView = findViewById(R.id.normalTitle);
        backButton = findViewById(R.id.backBtn);
        nextButton = findViewById(R.id.next_setp_btn);
    }

    @Override
    public void onClick(View v) {
        // Only the back and next ids are handled; any other click does nothing.
        int viewId = v.getId();
        if (viewId == R.id.backBtn)
            ActivityUtils.finishActivity(this);
        else if (viewId == R.id.next_setp_btn)
            ActivityUtils.startActivity(UserRemoveAccountTwoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, and initViews before setListeners and the
        // title, since both use the found views.
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.user_remove_account);
        initViews();
        setListeners();
        titleView.setText(getString(R.string.privacy_policy));
    }
}
