package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.account.UserBindEmailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.ScanProPrefs;
import stubs.server.StandInServer;
import testsupport.Pages;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        Pages.init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void profileRefreshesOpensRowsAndLogsOut() throws Exception {
        ScanProPrefs prefs = SignedIn.signIn(server);
        prefs.setRemainPdf(0);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.user_head_rl).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(user).getNextStartedActivity()).setup().get();
        StandIn.await(() -> prefs.getRemainPdf() == 10);

        assertEquals(10, prefs.getRemainPdf());
        assertEquals(SignedIn.MOBILE, ((TextView) info.findViewById(R.id.phoneTv)).getText().toString());
        info.findViewById(R.id.userEmailRl).performClick();
        assertEquals(UserBindEmailActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.userPrivacyRl).performClick();
        assertEquals(UserPrivacyActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        assertFalse(prefs.isUserLogin());
    }
}
