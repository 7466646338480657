package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.RegisterModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.CommonDialog;
import app.event.EventType;
import testsupport.Accounts;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserRemoveAccountTest {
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
    public void theCodeSentToTheAccountsPhoneCancelsItAndLogsOut() throws Exception {
        RegisterModel user = accounts.signIn("13800000091");
        UserRemoveAccountActivity first = Robolectric.buildActivity(UserRemoveAccountActivity.class).setup().get();
        first.findViewById(R.id.next_setp_btn).performClick();
        UserRemoveAccountTwoActivity second = Robolectric.buildActivity(UserRemoveAccountTwoActivity.class,
                Accounts.started(UserRemoveAccountTwoActivity.class)).setup().get();

        ((TextView) second.findViewById(R.id.register_account_edt)).setText("13800000091");
        second.findViewById(R.id.getCodeBtn).performClick();
        StandIn.await(() -> accounts.server.lastCode("13800000091") != null);
        ((TextView) second.findViewById(R.id.register_code_edt)).setText(accounts.server.lastCode("13800000091"));
        second.findViewById(R.id.cancel_account_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        accounts.awaitEvent(EventType.LOG_OUT);

        assertNull(accounts.server.account(user.getId()));
        assertFalse(accounts.prefs.isLoggedIn());
        assertTrue(accounts.events.contains(EventType.STOP_SYNC));
        assertNotNull(Accounts.started(UserActivity.class));
    }
}
