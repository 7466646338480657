package com.meldenix.scanpro.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import app.event.EventType;
import testsupport.Accounts;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private Accounts accounts;

    @Before
    public void setUp() throws Exception {
        accounts = new Accounts();
    }

    @After
    public void tearDown() {
        accounts.stop();
    }

    /** Signs in with the platform's button on a new login screen; returns the bind screen's intent when the account is not active. */
    private static Intent signInWith(int platformButton) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.user_privacy_img).performClick();
        login.findViewById(platformButton).performClick();
        return Accounts.started(ThirdPartyBindActivity.class);
    }

    /** Enters the contact and the code sent to it on the bind screen and goes on. */
    private void confirmContact(Intent bindIntent, String contact) throws InterruptedException {
        ThirdPartyBindActivity bind = Robolectric.buildActivity(ThirdPartyBindActivity.class, bindIntent).setup().get();
        ((TextView) bind.findViewById(R.id.accountEdt)).setText(contact);
        bind.findViewById(R.id.getCodeBtn).performClick();
        StandIn.await(() -> accounts.server.lastCode(contact) != null);
        ((TextView) bind.findViewById(R.id.codeEdt)).setText(accounts.server.lastCode(contact));
        bind.findViewById(R.id.nextStepBtn).performClick();
    }

    @Test
    public void weChatBindsToAnExistingAccountByCodeThenLogsInDirectly() throws Exception {
        RegisterModel user = accounts.signUp("13800000051");

        confirmContact(signInWith(R.id.weixin_account), "13800000051");
        accounts.awaitEvent(EventType.THIRD_PARTY_BIND_ACCOUNT_SUCCESS);
        assertEquals(user.getId(), accounts.prefs.getUserId());
        assertTrue(accounts.prefs.isThirdParty());

        accounts.prefs.clearUserData();
        signInWith(R.id.weixin_account);
        accounts.awaitEvent(EventType.THIRD_PARTY_LOGIN_IN);
        assertEquals(user.getId(), accounts.prefs.getUserId());
    }

    @Test
    public void weiboWithANewContactRegistersAnAccount() throws Exception {
        confirmContact(signInWith(R.id.weibo_account), "13800000052");
        ThirdPartyRegisterActivity register = Robolectric.buildActivity(ThirdPartyRegisterActivity.class,
                Accounts.started(ThirdPartyRegisterActivity.class)).setup().get();
        ((TextView) register.findViewById(R.id.pswEdt)).setText(Accounts.PASSWORD);
        register.findViewById(R.id.confirmBtn).performClick();
        accounts.awaitEvent(EventType.THIRD_PARTY_REGISTER_SUCCESS);

        assertNotNull(accounts.server.account("13800000052"));
        assertEquals(accounts.server.account("13800000052").id, accounts.prefs.getUserId());
        assertTrue(accounts.prefs.isThirdParty());
    }
}
