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
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** Pages and folders for the document screen tests, stored as the capture screens store them. */
final class Docs {
    static final String USER = "NoUser";

    private Docs() {
    }

    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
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
            doc.setUserID(USER);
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
                folder.setUserID(USER);
                folder.setCreateTime(createTime);
            }
        });
        DocEntity doc = realm.where(DocEntity.class).equalTo("fileID", fileId).findFirst();
        realm.close();
        return doc;
    }

    static DocEntity find(String fileId) {
        return Realm.getDefaultInstance().where(DocEntity.class).equalTo("fileID", fileId).findFirst();
    }

    static Bitmap bitmap(String path) {
        return BitmapFactory.decodeFile(path);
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
