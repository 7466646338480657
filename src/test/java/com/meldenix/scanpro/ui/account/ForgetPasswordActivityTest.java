package com.meldenix.scanpro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.network.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.helper.PasswordEncoder;
import testsupport.Accounts;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private Accounts accounts;

    @Before
    public void setUp() throws Exception {
        accounts = new Accounts();
    }

    @After
    public void tearDown() {
        accounts.stop();
    }

    @Test
    public void aCheckedCodeLeadsToANewPasswordAndBackToLogin() throws Exception {
        accounts.signUp("13800000041");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_password_btn).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, Accounts.started(ForgetPasswordActivity.class)).setup().get();

        ((TextView) forget.findViewById(R.id.accountEdt)).setText("13800000041");
        forget.findViewById(R.id.getCodePswBtn).performClick();
        StandIn.await(() -> accounts.server.lastCode("13800000041") != null);
        ((TextView) forget.findViewById(R.id.codeEdt)).setText(accounts.server.lastCode("13800000041"));
        forget.findViewById(R.id.nextStepBtn).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, Accounts.started(ResetPasswordActivity.class)).setup().get();
        ((TextView) reset.findViewById(R.id.firstPswEdt)).setText("newsecret");
        reset.findViewById(R.id.confirmBtn).performClick();
        StandIn.await(reset::isFinishing);

        assertTrue(forget.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals(1000, HttpManager.getInstance().requestPassport().loginSync("scan_pro_android", "udid", "channel",
                "13800000041", PasswordEncoder.encode("newsecret"), RegisterModel.class).getCode());
    }
}
