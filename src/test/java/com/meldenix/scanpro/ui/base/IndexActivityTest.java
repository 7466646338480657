package com.meldenix.scanpro.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.download.DownloadApkService;
import com.meldenix.scanpro.ui.user.UserActivity;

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

import app.dialog.CommonDialog;
import app.dialog.UpdateDialog;
import app.file.CategoryFragment;
import app.file.FileFragment;
import app.helper.AppInitializer;
import app.prefs.ScanProPrefs;
import fragment.TagFragment;
import app.event.EventType;
import testsupport.Accounts;
import testsupport.StandIn;

/** The home screen after consent: its tabs and guide, the user centre, the requests made at start and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private Accounts accounts;
    private Application app;

    @Before
    public void setUp() throws Exception {
        accounts = new Accounts();
        app = RuntimeEnvironment.getApplication();
        accounts.prefs.setFirstPrivacyPolicy(false);
        AppInitializer.instance.init2(app);
    }

    @After
    public void tearDown() {
        accounts.stop();
    }

    @Test
    public void homeHasThreeTabsAndShowsTheGuideOnce() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) index.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(3, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof CategoryFragment);
        assertTrue(tabs.getItem(1) instanceof FileFragment);
        assertTrue(tabs.getItem(2) instanceof TagFragment);
        assertEquals(View.VISIBLE, index.findViewById(R.id.guideGroup).getVisibility());

        index.findViewById(R.id.guideBtn).performClick();

        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.guideGroup).getVisibility());
    }

    @Test
    public void userHeadOpensTheUserCentre() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();

        index.findViewById(R.id.indexUserHeadImg).performClick();

        assertEquals(UserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startReachesTheServerForUpdatesAdsAndTheUsersQuotas() throws Exception {
        ScanProPrefs prefs = accounts.prefs;
        accounts.signIn("13800000009");
        accounts.server.publishRelease("9.9.9", 999999, "notes", null);

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();

        accounts.awaitEvent(EventType.HAS_NEW_VERSION);
        StandIn.await(() -> index.getAdModel() != null && prefs.getRemainPdf() == 10);
        assertEquals(1000, index.getAdModel().getCode());
        assertEquals(10, prefs.getRemainPdf());
    }

    @Test
    public void theDownloadedUpdateIsOfferedForInstallOnTheNextStart() throws Exception {
        accounts.server.publishRelease("9.9.9", 999999, "notes", new byte[]{'P', 'K', 3, 4});
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(IndexActivity.class).setup();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ScanPro/apk/" + download.getStringExtra("apkName"));
        StandIn.await(apk::exists);
        ShadowDialog.reset();

        Robolectric.buildActivity(IndexActivity.class).setup();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals(app.getString(R.string.download_complete),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
