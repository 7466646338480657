package com.meldenix.scanpro.ui.account;

import static org.junit.Assert.assertEquals;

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

import app.event.EventType;
import app.helper.PasswordEncoder;
import testsupport.Accounts;

@RunWith(RobolectricTestRunner.class)
public class UserPasswordAndNameTest {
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
    public void passwordChangeReachesTheServerAndPostsChangePassword() throws Exception {
        accounts.signIn("13800000081");
        UserChangePasswordActivity screen = Robolectric.buildActivity(UserChangePasswordActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.oldPswEdt)).setText(Accounts.PASSWORD);
        ((TextView) screen.findViewById(R.id.newPswEdt)).setText("newsecret");
        screen.findViewById(R.id.nextStepBtn).performClick();
        accounts.awaitEvent(EventType.CHANGE_PASSWORD);

        assertEquals(1000, HttpManager.getInstance().requestPassport().loginSync("scan_pro_android", "udid", "channel",
                "13800000081", PasswordEncoder.encode("newsecret"), RegisterModel.class).getCode());
    }

    @Test
    public void nicknameChangeIsStoredAndPostsUserEditName() throws Exception {
        RegisterModel user = accounts.signIn("13800000082");
        UserChangeUserNameActivity screen = Robolectric.buildActivity(UserChangeUserNameActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.userNameEdt)).setText("Ada");
        screen.findViewById(R.id.confirmBtn).performClick();
        accounts.awaitEvent(EventType.USER_EDIT_NAME);

        assertEquals("Ada", accounts.prefs.getName());
        assertEquals("Ada", accounts.server.account(user.getId()).name);
    }
}
