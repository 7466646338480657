package com.meldenix.scanpro.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.download.DownloadApkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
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
    public void newerBuildIsDownloadedAndOfferedForInstall() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 42};
        server.publishRelease("9.9", 99, "faster scans", apk);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(View.VISIBLE, about.getBinding().newVersionTv.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        File file = new File(app.getExternalFilesDir("Documents"), "ScanPro/apk/" + download.getStringExtra("apkName"));
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
