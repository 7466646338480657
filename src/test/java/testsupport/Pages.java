package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import app.prefs.ScanProPrefs;
import app.ui.DatabaseMigration;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/** Sets up what the home screens need (utils, Realm, Fresco) and writes folders and pages as the scan screens do. */
public final class Pages {
    /** The owner of the pages written next ("NoUser" after init: logged out). */
    public static String user = "NoUser";

    private Pages() {
    }

    public static void init() {
        Application app = RuntimeEnvironment.getApplication();
        user = "NoUser";
        // ScanProPrefs keeps one instance (and its cache) per process; each test starts logged out
        try {
            Field instance = ScanProPrefs.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Utils.init(app);
        Realm.init(app);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("saomiao.realm").schemaVersion(1)
                .migration(new DatabaseMigration()).allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).experiment().setNativeCodeDisabled(true).build());
        }
    }

    public static void folder(String id, String name, String createTime) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CategoryEntity category = r.createObject(CategoryEntity.class, id);
                category.setCategoryName(name);
                category.setUserID("NoUser");
                category.setCreateTime(createTime);
            });
        }
    }

    /** A page of folder name by user, its four image files written to the app's files. */
    public static void page(String id, String folder, String createTime) {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pages");
        dir.mkdirs();
        String[] paths = new String[4];
        for (int i = 0; i < 4; i++) {
            File file = new File(dir, id + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            paths[i] = file.getPath();
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                DocEntity doc = r.createObject(DocEntity.class, id);
                doc.setUserID(user);
                doc.setCategoryName(folder);
                doc.setCategoryID(folder);
                doc.setCreateTime(createTime);
                doc.setProcessImagePath(paths[0]);
                doc.setProcessSmallImagePath(paths[1]);
                doc.setBaseImagePath(paths[2]);
                doc.setBaseSmallImagePath(paths[3]);
            });
        }
    }

    /** Installs the system share sheet, which the several-page share asks for before it opens it. */
    public static void shareSheet() throws Exception {
        ComponentName sheet = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(sheet);
        packages.addIntentFilterForActivity(sheet, filter);
    }

    public static DocEntity find(String id) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(DocEntity.class).equalTo("fileID", id).findFirst();
    }
}
