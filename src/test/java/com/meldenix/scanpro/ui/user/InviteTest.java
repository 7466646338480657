package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
public class InviteTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void invalidCodeIsRefusedAndTheRewardShowsItsDays() throws Exception {
        SignedIn.signIn(server);
        InputInviteActivity input = Robolectric.buildActivity(InputInviteActivity.class).setup().get();
        String invalid = RuntimeEnvironment.getApplication().getString(R.string.user_invite_code_warn);
        ((android.widget.EditText) input.findViewById(R.id.codeEdt)).setText("NOPE99");
        input.findViewById(R.id.confirmBtn).performClick();
        StandIn.await(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());

        InviteResultActivity result = Robolectric.buildActivity(InviteResultActivity.class,
                new Intent().putExtra("days", "7")).setup().get();
        android.widget.TextView days = result.findViewById(R.id.vipDaysTv);
        StandIn.await(() -> days.getText().length() > 0);
        assertEquals("7天奖励", days.getText().toString());
    }

    @Test
    public void theInviteScreenCanBeLeftBeforeItsPosterIsDrawn() throws Exception {
        SignedIn.signIn(server);
        UserInviteActivity invite = Robolectric.buildActivity(UserInviteActivity.class).setup().destroy().get();
        assertTrue(invite.isDestroyed());
    }
}
