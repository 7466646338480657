package com.meldenix.scanpro.ui.user;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;

import org.robolectric.RuntimeEnvironment;

import app.prefs.ScanProPrefs;
import stubs.server.StandInServer;
import testsupport.StandIn;

/** Test set-up for the user screens: Fresco for the avatar views, a registered user signed in. */
final class SignedIn {
    static final String MOBILE = "13800000009";
    static final String PASSWORD = "123456";
    private static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

    private SignedIn() {
    }

    static void initFresco() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                    .experiment().setNativeCodeDisabled(true).build());
        }
    }

    /** Registers MOBILE on the server and stores its session as the app's login does. */
    static ScanProPrefs signIn(StandInServer server) throws InterruptedException {
        Answer<String> code = new Answer<>();
        HttpManager.getInstance().requestPassport().mobileCode(MOBILE, String.class, code);
        StandIn.await(() -> code.entity != null);
        Answer<RegisterModel> registered = new Answer<>();
        HttpManager.getInstance().requestPassport().mobileRegister("scan_pro_android", "udid", "channel",
                MOBILE, PASSWORD_MD5, server.lastCode(MOBILE), RegisterModel.class, registered);
        StandIn.await(() -> registered.entity != null);
        RegisterModel account = registered.entity.getBody();
        ScanProPrefs prefs = ScanProPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserInfo(account);
        prefs.setUserLogin(true);
        return prefs;
    }

    private static final class Answer<T> implements MiaoHttpManager.Callback<T> {
        MiaoHttpEntity<T> entity;

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(MiaoHttpEntity<T> result) {
            entity = result;
        }

        @Override
        public void onFailure(MiaoHttpEntity<T> result) {
            entity = result;
        }

        @Override
        public void onError(Exception e) {
            throw new AssertionError(e);
        }
    }
}
