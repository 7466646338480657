package com.meldenix.scanpro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.RegisterModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.event.EventType;
import testsupport.Accounts;
import testsupport.StandIn;

/** Binding and changing the signed-in account's email and phone number by code. */
@RunWith(RobolectricTestRunner.class)
public class UserContactTest {
    private Accounts accounts;

    @Before
    public void setUp() throws Exception {
        accounts = new Accounts();
    }

    @After
    public void tearDown() {
        accounts.stop();
    }

    /** Asks for a code (sent to target), enters it, with the contact field first when one is given, and goes on. */
    private void submitCode(Activity screen, String contact, String target) throws InterruptedException {
        if (contact != null) {
            ((TextView) screen.findViewById(R.id.accountEdt)).setText(contact);
        }
        screen.findViewById(R.id.getCodePswBtn).performClick();
        StandIn.await(() -> accounts.server.lastCode(target) != null);
        ((TextView) screen.findViewById(R.id.codeEdt)).setText(accounts.server.lastCode(target));
        screen.findViewById(R.id.nextStepBtn).performClick();
    }

    @Test
    public void emailIsBoundThenChangedAfterTheOldOneIsValidated() throws Exception {
        RegisterModel user = accounts.signIn("13800000061");
        submitCode(Robolectric.buildActivity(UserBindEmailActivity.class).setup().get(), "first@example.com", "first@example.com");
        accounts.awaitEvent(EventType.BIND_EMAIL);
        assertEquals("first@example.com", accounts.prefs.getEmail());

        submitCode(Robolectric.buildActivity(UserChangeEmailActivity.class).setup().get(), null, "first@example.com");
        Intent second = Accounts.started(UserBindEmailActivity.class);
        assertTrue(second.getBooleanExtra("changeEmail", false));
        submitCode(Robolectric.buildActivity(UserBindEmailActivity.class, second).setup().get(), "second@example.com", "second@example.com");
        accounts.awaitEvent(EventType.CHANGE_EMAIL);

        assertEquals("second@example.com", accounts.prefs.getEmail());
        assertEquals("second@example.com", accounts.server.account(user.getId()).email);
    }

    @Test
    public void phoneIsBoundThenChangedAfterTheOldOneIsValidated() throws Exception {
        RegisterModel user = accounts.signIn("phone@example.com");
        submitCode(Robolectric.buildActivity(UserBindPhoneActivity.class).setup().get(), "13800000071", "13800000071");
        accounts.awaitEvent(EventType.BIND_PHONE);
        assertEquals("13800000071", accounts.prefs.getMobile());

        submitCode(Robolectric.buildActivity(UserChangePhoneActivity.class).setup().get(), null, "13800000071");
        Intent second = Accounts.started(UserBindPhoneActivity.class);
        assertTrue(second.getBooleanExtra("changePhone", false));
        submitCode(Robolectric.buildActivity(UserBindPhoneActivity.class, second).setup().get(), "13800000072", "13800000072");
        accounts.awaitEvent(EventType.CHANGE_PHONE);

        assertEquals("13800000072", accounts.prefs.getMobile());
        assertEquals("13800000072", accounts.server.account(user.getId()).mobile);
    }

    @Test
    public void aWrongCodeWhenBindingAPhoneIsToldToTheUser() throws Exception {
        accounts.signIn("wrong@example.com");
        Activity bind = Robolectric.buildActivity(UserBindPhoneActivity.class).setup().get();
        ((TextView) bind.findViewById(R.id.accountEdt)).setText("13800000073");
        bind.findViewById(R.id.getCodePswBtn).performClick();
        StandIn.await(() -> accounts.server.lastCode("13800000073") != null);
        ((TextView) bind.findViewById(R.id.codeEdt)).setText(accounts.server.lastCode("13800000073").equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.nextStepBtn).performClick();

        String failed = RuntimeEnvironment.getApplication().getString(R.string.request_failed_alert);
        StandIn.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
