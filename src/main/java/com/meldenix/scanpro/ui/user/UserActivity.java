package com.meldenix.scanpro.ui.user;

import android.os.Bundle;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;

/** The user centre: the signed-in user (or the login entry), membership, quotas, cloud space and sync. */
public final class UserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
    }
}
