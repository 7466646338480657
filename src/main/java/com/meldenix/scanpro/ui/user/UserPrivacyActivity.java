/*
 * Privacy menu screen: the back button finishes the activity, the cancel account row starts
 * UserRemoveAccountActivity, and four rows each open WebViewActivity. Each web row passes a
 * "title" extra from a string resource and a fixed "url" extra. The personal information checklist
 * and third-party sharing list append the current time in milliseconds as a timeStep query
 * parameter, so their URL differs on every click. onCreate binds the views, sets the title and
 * registers this activity as the listener for all six clickable views.
 */
package com.meldenix.scanpro.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.base.WebViewActivity;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import java.util.Calendar;

import app.log.StatusBarUtils;

public final class UserPrivacyActivity extends BaseActivity implements View.OnClickListener {
    private  ImageView backButton ;                 //返回按钮
    private  MediumBoldTextView titleView ;                //标题视图
    private  LinearLayout cancelAccountButton ;     //注销账户的按钮
    private  RelativeLayout privacyPolicyLayout ;   //隐私政策按钮
    private  RelativeLayout termsLayout ;           //用户协议按钮
    private  RelativeLayout checklistLayout ;       //个人信息目录按钮
    private  RelativeLayout shareListLayout ;       //第三方信息目录按钮
    private void initViews() {
        titleView = findViewById(R.id.normalTitle);
        backButton = findViewById(R.id.backBtn);
        cancelAccountButton = findViewById(R.id.btn_cancel_account);
        privacyPolicyLayout = findViewById(R.id.userPrivacyRl);
        termsLayout = findViewById(R.id.user_privacy_rl2);
        checklistLayout = findViewById(R.id.private_checklist_rl);
        shareListLayout = findViewById(R.id.thrid_sharelist_rl);
    }
    @Override
    public void onClick(View view) {
        // The id is boxed so that a null view gives null instead of throwing; every branch checks
        // for null before comparing, so a null view falls through and nothing happens.
        Integer viewId = view != null ? view.getId():null;
        //返回按钮
        if (viewId != null && viewId == R.id.backBtn){
            ActivityUtils.finishActivity(this);
        }
        //注销账户
        else if (viewId != null && viewId == R.id.btn_cancel_account){
            ActivityUtils.startActivity(UserRemoveAccountActivity.class);
        }
        //隐私政策
        else if (viewId != null && viewId == R.id.userPrivacyRl){
            // WebViewActivity reads the page heading from "title" and the address to load from
            // "url".
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("title",getString(R.string.privacy_policy1));
            Calendar calendar = Calendar.getInstance();
            long time = calendar.getTimeInMillis();
            intent.putExtra("url", "https://privacy.company.example/privacy");
            ActivityUtils.startActivity(intent);
        }
        //用户条款
        else if (viewId != null && viewId == R.id.user_privacy_rl2){
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("title",getString(R.string.privacy_terms));
            Calendar calendar = Calendar.getInstance();
            long time = calendar.getTimeInMillis();
            intent.putExtra("url", "https://privacy.company.example/terms");
            ActivityUtils.startActivity(intent);
        }
        //个人信息清单
        else if (viewId != null && viewId == R.id.private_checklist_rl){
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("title",getString(R.string.private_checklist));

            // The timeStep value is Calendar's current epoch milliseconds, read at click time.
            intent.putExtra("url","https://passport.company.example/checklist.html?timeStep="+Calendar.getInstance().getTimeInMillis());
            ActivityUtils.startActivity(intent);
        }
        //第三方信息清单
        else if (viewId != null && viewId == R.id.thrid_sharelist_rl){
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("title",getString(R.string.thrid_sharelist));
            intent.putExtra("url","https://passport.company.example/3dsharelist.html?timeStep="+Calendar.getInstance().getTimeInMillis());
            ActivityUtils.startActivity(intent);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the title is set and the listeners are attached, or those
        // fields would still be null.
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.gray_fa);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_user_privacy);
        initViews();
        titleView.setText(getString(R.string.privacy_policy));
        backButton.setOnClickListener(this);
        cancelAccountButton.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        checklistLayout.setOnClickListener(this);
        shareListLayout.setOnClickListener(this);
    }
}
