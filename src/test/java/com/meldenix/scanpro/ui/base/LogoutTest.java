package com.meldenix.scanpro.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.ui.account.UserChangePasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.event.EventType;
import io.realm.Realm;
import testsupport.Accounts;

/** The logout of the user info screen, through BaseActivity.logout as that screen calls it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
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
    public void logoutClearsTheUsersPrefsAndTellsTheScreens() throws Exception {
        accounts.signIn("13800000101");
        accounts.prefs.setVip(true);
        accounts.prefs.setRemainPdf(10);
        BaseActivity screen = Robolectric.buildActivity(UserChangePasswordActivity.class).setup().get();

        screen.logout();

        assertFalse(accounts.prefs.isLoggedIn());
        assertFalse(accounts.prefs.isVip());
        assertEquals(0, accounts.prefs.getRemainPdf());
        assertEquals("", accounts.prefs.getToken());
        assertTrue(accounts.events.contains(EventType.LOG_OUT));
        assertEquals(4, Realm.getDefaultInstance().where(TagEntity.class).equalTo("userID", "NoUser").findAll().size());
        assertTrue(screen.isFinishing());
    }
}
