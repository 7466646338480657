package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.prefs.ScanProPrefs;
import stubs.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewPayActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        SignedIn.initFresco();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alipayOrderStaysUnpaidAndVipOff() throws Exception {
        ScanProPrefs prefs = SignedIn.signIn(server);
        NewPayActivity pay = Robolectric.buildActivity(NewPayActivity.class).setup().get();
        RecyclerView tiers = pay.findViewById(R.id.recyclerviewProduct);
        StandIn.await(() -> tiers.getAdapter() != null && tiers.getAdapter().getItemCount() > 0);

        pay.findViewById(R.id.alipayRl).performClick();
        pay.findViewById(R.id.tvBuy).performClick();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.pay_defeat);
        StandIn.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isVip());
    }

    @Test
    public void buyWhenTheTiersFailedToLoadStaysOnTheScreen() throws Exception {
        SignedIn.signIn(server);
        server.stop();
        NewPayActivity pay = Robolectric.buildActivity(NewPayActivity.class).setup().get();
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        pay.findViewById(R.id.tvBuy).performClick();
        assertFalse(pay.isFinishing());
    }
}
