package com.meldenix.scanpro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.user.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.event.EventType;
import app.helper.PasswordEncoder;
import testsupport.Accounts;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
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
    public void registerByPhoneWithTheSmsCodeLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_new_user_register_btn).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, Accounts.started(RegisterActivity.class)).setup().get();
        TextView getCode = register.findViewById(R.id.getCodeBtn);

        ((TextView) register.findViewById(R.id.register_account_edt)).setText("13800000021");
        getCode.performClick();
        StandIn.await(() -> getCode.getText().toString().endsWith(" s"));
        assertTrue(getCode.getText().toString().matches("(59|60) s"));
        ((TextView) register.findViewById(R.id.register_password_edt)).setText(Accounts.PASSWORD);
        ((TextView) register.findViewById(R.id.register_code_edt)).setText(accounts.server.lastCode("13800000021"));
        register.findViewById(R.id.user_privacy_img).performClick();
        register.findViewById(R.id.register_btn).performClick();
        accounts.awaitEvent(EventType.REGISTER_SUCCESS);

        assertTrue(accounts.prefs.isLoggedIn());
        assertEquals(accounts.server.account("13800000021").id, accounts.prefs.getUserId());
        assertEquals("13800000021", accounts.prefs.getMobile());
        assertEquals(PasswordEncoder.encode(Accounts.PASSWORD), accounts.prefs.getLoginPassword()); // not the typed text
        assertNotNull(Accounts.started(UserActivity.class));
    }
}
