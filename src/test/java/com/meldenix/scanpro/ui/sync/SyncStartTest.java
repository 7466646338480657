package com.meldenix.scanpro.ui.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.ui.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.prefs.ScanProPrefs;

/** How the screens start the sync on their own: the countdown after a page is saved, and the start on coming back. */
@RunWith(RobolectricTestRunner.class)
public class SyncStartTest {
    /** Any screen of the app; it calls startSyncIfNeeded on coming back from the background. */
    public static class Screen extends BaseActivity {
        void comeBack() {
            startSyncIfNeeded();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ScanProPrefs prefs;
    private Screen screen;

    @Before
    public void setUp() {
        prefs = ScanProPrefs.getInstance(app);
        prefs.setUserInfo(new Gson().fromJson("{\"id\":\"1001\",\"token\":\"t\"}", RegisterModel.class));
        prefs.setUserLogin(true);
        prefs.setAutoSync(true);
        prefs.setSyncWifi(false);
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void savedPageStartsTheCountdownThenTheSync() {
        // What the editors call after a page is saved or edited.
        screen.startAutoSyncIfNeeded();
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(AutoSyncTimeCountService.class.getName(), timer.getComponent().getClassName());

        Robolectric.buildService(AutoSyncTimeCountService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void automaticStartHonoursWifiOnlyAndAutoSync() {
        prefs.setSyncWifi(true);
        screen.comeBack();
        assertNull(shadowOf(app).peekNextStartedService()); // on the mobile network

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.comeBack();
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        prefs.setAutoSync(false);
        screen.comeBack();
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
