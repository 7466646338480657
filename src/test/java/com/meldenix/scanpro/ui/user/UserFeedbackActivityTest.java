package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.meldenix.scanpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static UserFeedbackActivity send(String mail) {
        UserFeedbackActivity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_mail_edt)).setText(mail);
        ((EditText) activity.findViewById(R.id.user_feedback_edt)).setText("the crop is off");
        activity.findViewById(R.id.commitBtn).performClick();
        return activity;
    }

    @Test
    public void feedbackIsSentAndABadMailRefused() throws Exception {
        send("not-a-mail");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_alert_mail_error), ShadowToast.getTextOfLatestToast());

        UserFeedbackActivity activity = send("me@example.com");
        StandIn.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        StandIn.await(() -> RuntimeEnvironment.getApplication().getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSendTellsTheUserAndKeepsTheForm() throws Exception {
        server.stop();
        UserFeedbackActivity activity = send("me@example.com");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.no_connection_network);
        StandIn.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
