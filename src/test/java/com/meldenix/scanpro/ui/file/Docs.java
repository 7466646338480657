package com.meldenix.scanpro.ui.file;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.PassportServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.prefs.ScanProPrefs;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import stubs.server.StandInServer;
import testsupport.StandIn;

/** Pages and folders for the document screen tests, stored as the capture screens store them. */
final class Docs {
    static final String USER = "NoUser";
    private static Application current;

    private Docs() {
    }

    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        if (app != current) { // the prefs object outlives a test: each test starts signed out
            current = app;
            ScanProPrefs.getInstance(app).clearUserData();
        }
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(app);
            config.experiment().setNativeCodeDisabled(true);
            Fresco.initialize(app, config.build());
        }
        Realm.init(app);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("saomiao.realm").build());
        return app;
    }

    static String image(String name, int width, int height, int color) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), USER);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /** A 200x100 page in folder category, with its four images on disk. */
    static DocEntity page(String fileId, String category, int fileType, String createTime) throws IOException {
        String process = image(fileId + ".jpg", 200, 100, Color.rgb(200, 60, 40));
        String processSmall = image(fileId + ".small.jpg", 60, 30, Color.RED);
        String base = image(fileId + ".base.jpg", 200, 100, Color.rgb(90, 140, 200));
        String baseSmall = image(fileId + ".baseSmall.jpg", 60, 30, Color.BLUE);
        String original = image(fileId + ".original.jpg", 200, 100, Color.GRAY);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            DocEntity doc = r.createObject(DocEntity.class, fileId);
            doc.setUserID(user());
            doc.setCategoryName(category);
            doc.setCategoryID("c-" + category);
            doc.setFileType(fileType);
            doc.setCreateTime(createTime);
            doc.setTagName("");
            doc.setTagId("");
            doc.setProcessImagePath(process);
            doc.setProcessSmallImagePath(processSmall);
            doc.setBaseImagePath(base);
            doc.setBaseSmallImagePath(baseSmall);
            doc.setOriginalImagePath(original);
            if (r.where(CategoryEntity.class).equalTo("categoryName", category).findFirst() == null) {
                CategoryEntity folder = r.createObject(CategoryEntity.class, "c-" + category);
                folder.setCategoryName(category);
                folder.setUserID(user());
                folder.setCreateTime(createTime);
            }
        });
        DocEntity doc = realm.where(DocEntity.class).equalTo("fileID", fileId).findFirst();
        realm.close();
        return doc;
    }

    /** The signed-in user's id, else the guest's. */
    static String user() {
        ScanProPrefs prefs = ScanProPrefs.getInstance(app());
        return prefs.isLoggedIn() ? prefs.getUserId() : USER;
    }

    static DocEntity find(String fileId) {
        return Realm.getDefaultInstance().where(DocEntity.class).equalTo("fileID", fileId).findFirst();
    }

    static Bitmap bitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Registers mobile on the stand-in server and stores its session as the app's login does. */
    static void signIn(StandInServer server, String mobile) throws InterruptedException {
        PassportServices passport = HttpManager.getInstance().requestPassport();
        Reply<String> code = new Reply<>();
        passport.mobileCode(mobile, String.class, code);
        StandIn.await(() -> code.entity != null);
        Reply<RegisterModel> account = new Reply<>();
        passport.mobileRegister("scan_pro_android", "udid", "channel", mobile, "e10adc3949ba59abbe56e057f20f883e",
                server.lastCode(mobile), RegisterModel.class, account);
        StandIn.await(() -> account.entity != null);
        ScanProPrefs prefs = ScanProPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserInfo(account.entity.getBody());
        prefs.setUserLogin(true);
    }

    private static final class Reply<T> implements MiaoHttpManager.Callback<T> {
        volatile MiaoHttpEntity<T> entity;

        public void onStart() {
        }

        public void onResponse(MiaoHttpEntity<T> e) {
            entity = e;
        }

        public void onFailure(MiaoHttpEntity<T> e) {
            entity = e;
        }

        public void onError(Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds, for at most 10 s (worker results arrive there). */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
