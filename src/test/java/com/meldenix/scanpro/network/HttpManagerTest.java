package com.meldenix.scanpro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.entity.model.UserAllInfoModel;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.ScanProPrefs;
import stubs.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private static final String MOBILE = "13800000001";
    private static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

    private StandInServer server;
    private ScanProPrefs prefs;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        prefs = ScanProPrefs.getInstance(RuntimeEnvironment.getApplication());
        PassportServices passport = HttpManager.getInstance().requestPassport();
        Recorder<String> code = new Recorder<>();
        passport.mobileCode(MOBILE, String.class, code);
        StandIn.await(() -> code.response != null);
        Recorder<RegisterModel> registered = new Recorder<>();
        passport.mobileRegister("scan_pro_android", "udid", "channel", MOBILE, PASSWORD_MD5, server.lastCode(MOBILE),
                RegisterModel.class, registered);
        StandIn.await(() -> registered.response != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RegisterModel login() {
        return HttpManager.getInstance().requestPassport()
                .loginSync("scan_pro_android", "udid", "channel", MOBILE, PASSWORD_MD5, RegisterModel.class).getBody();
    }

    @Test
    public void signedInUserGetsTheirQuotas() {
        RegisterModel account = login();
        prefs.setUserInfo(account);

        MiaoHttpEntity<UserAllInfoModel> info = HttpManager.getInstance().request()
                .userAllInfoSync(account.getId(), UserAllInfoModel.class);

        assertEquals(MiaoHttpManager.STATUS_SUCCESS, info.getCode());
        assertEquals(MOBILE, info.getBody().getMobile());
        assertEquals(10, info.getBody().getRemainingPdf());
    }

    @Test
    public void expiredTokenReachesOnFailure() throws Exception {
        prefs.setUserInfo(login());
        login(); // a second login replaces the stored session's token
        Recorder<String> consumption = new Recorder<>();

        HttpManager.getInstance().request().consumption(prefs.getId(), "pdf", String.class, consumption);
        StandIn.await(() -> consumption.failure != null);

        assertEquals(MiaoHttpManager.STATUS_TIMEOUT, consumption.failure.getCode());
    }

    @Test
    public void withoutNetworkTheCallIsNotSent() throws Exception {
        prefs.setUserInfo(login());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Recorder<String> consumption = new Recorder<>();

        HttpManager.getInstance().request().consumption(prefs.getId(), "pdf", String.class, consumption);
        StandIn.await(() -> consumption.noNetwork);
        Thread.sleep(300); // time for a request that was queued anyway to fail
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(consumption.noNetwork);
        assertEquals(0, consumption.starts);
        assertNull(consumption.error);
    }

    private static class Recorder<T> implements MiaoHttpManager.CallbackNetwork<T> {
        int starts;
        boolean noNetwork;
        MiaoHttpEntity<T> response;
        MiaoHttpEntity<T> failure;
        Exception error;

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onResponse(MiaoHttpEntity<T> result) {
            response = result;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }

        @Override
        public void onFailure(MiaoHttpEntity<T> result) {
            failure = result;
        }

        @Override
        public void onNoNetwork() {
            noNetwork = true;
        }
    }
}
