package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.SyncEntity;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.ui.sync.SyncService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.event.CreateEvent;
import app.prefs.ScanProPrefs;
import io.realm.Realm;
import stubs.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        SignedIn.initFresco();
        ScanProPrefs.getInstance(RuntimeEnvironment.getApplication()).clearUserData();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loggedOutHeadOpensLogin() {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();

        activity.findViewById(R.id.user_head_rl).performClick();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meldenix.scanpro.ui.account.LoginActivity", login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("type", -1));
    }

    @Test
    public void signedInShowsServerQuotasAndOpensRows() throws Exception {
        ScanProPrefs prefs = SignedIn.signIn(server);
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        ViewGroup pdfRow = activity.findViewById(R.id.user_info_pdf_rl);
        TextView pdfLeft = (TextView) pdfRow.getChildAt(pdfRow.getChildCount() - 1);
        StandIn.await(() -> "10".contentEquals(pdfLeft.getText()));

        assertEquals(SignedIn.MOBILE, ((TextView) activity.findViewById(R.id.login_name)).getText().toString());
        assertEquals("10", pdfLeft.getText().toString());
        assertEquals(activity.getString(R.string.normal_user), ((TextView) activity.findViewById(R.id.advance_vip_info_tv)).getText().toString());
        activity.findViewById(R.id.user_vip_rl).performClick();
        assertEquals(NewPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.user_input_invite_rl).performClick();
        assertEquals(InputInviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        boolean autoSync = prefs.isAutoSync();
        activity.findViewById(R.id.sync_switch_btn).performClick();
        assertEquals(!autoSync, prefs.isAutoSync());
    }

    @Test
    public void syncNowWaitsForWifiWhenWifiOnlyIsOnEvenWithAutoSyncOff() throws Exception {
        ScanProPrefs prefs = SignedIn.signIn(server);
        prefs.setSyncWifi(true);
        prefs.setAutoSync(false);
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        activity.findViewById(R.id.user_sync_now_rl).performClick();
        assertNull(shadowOf(app).peekNextStartedService()); // on the mobile network
        assertEquals(activity.getString(R.string.sync_in_4g_prompt), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        Realm.getDefaultInstance().executeTransaction(r -> {
            CategoryEntity folder = r.createObject(CategoryEntity.class, "folder-1");
            folder.setCategoryName("Receipts");
            folder.setUserID(prefs.getId());
            folder.setDirty(1);
            folder.setCreateTime(now);
            folder.setUpdateTime(now);
        });
        EventBus.getDefault().removeAllStickyEvents();
        activity.findViewById(R.id.user_sync_now_rl).performClick();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(CreateEvent.class) != null);
        SyncEntity held = HttpManager.getInstance().request().getFileByTime(prefs.getId(), "", SyncEntity.class).getBody();
        assertTrue(held.getAppFileGroupList().stream().anyMatch(folder -> "Receipts".equals(folder.getGroupName())));
    }
}
