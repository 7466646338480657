package com.meldenix.scanpro.ui.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.entity.model.SyncEntity;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.PassportServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.event.CreateEvent;
import app.event.DeleteEvent;
import app.event.Event;
import app.event.EventType;
import app.event.NoticeEvent;
import app.event.PauseEvent;
import app.event.UpdateEvent;
import app.prefs.ScanProPrefs;
import config.ComponentManager;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import stubs.server.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private static final String MOBILE = "13800000002";
    private static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

    @Rule
    public TemporaryFolder ossRoot = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Event> received = new ArrayList<>();
    private StandInServer server;
    private ScanProPrefs prefs;
    private Realm realm;
    private final Holder holder = new Holder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(OSSClient.ROOT_PROPERTY, ossRoot.getRoot().getPath());
        EventBus.getDefault().removeAllStickyEvents();
        server = StandIn.start();
        Realm.init(app);
        prefs = ScanProPrefs.getInstance(app);
        prefs.setImei("864000000000002");
        ComponentManager.Companion.getInstance().init(app);
        PassportServices passport = HttpManager.getInstance().requestPassport();
        Done<String> code = new Done<>();
        passport.mobileCode(MOBILE, String.class, code);
        StandIn.await(() -> code.done);
        Done<RegisterModel> registered = new Done<>();
        passport.mobileRegister("scan_pro_android", "udid", "channel", MOBILE, PASSWORD_MD5, server.lastCode(MOBILE), RegisterModel.class, registered);
        StandIn.await(() -> registered.done);
        signIn();
        realm = openDevice("a.realm");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (EventBus.getDefault().isRegistered(holder)) {
            EventBus.getDefault().unregister(holder);
        }
        realm.close();
        server.stop();
    }

    @Subscribe
    public void onEvent(Event event) {
        received.add(event);
    }

    @Test
    public void pagesRoundTripThroughTheCloud() throws Exception {
        String fileId = addPage("Docs", "Bills");
        sync();
        assertEquals(EventType.SYNC_IS_FINISH, EventBus.getDefault().getStickyEvent(CreateEvent.class).getType());
        DocEntity page = realm.where(DocEntity.class).equalTo("fileID", fileId).findFirst();
        assertEquals(0, page.isDirty());
        assertTrue(new File(ossRoot.getRoot(), "changer-saomiao/" + prefs.getId() + "/" + fileId + "_" + page.getUuid() + ".base.jpg").isFile());
        long syncTimeA = prefs.getSyncTime();
        assertTrue(syncTimeA > 0);

        // A fresh install of the same account: local data cleared, logged in again, synced.
        deleteRecursively(new File(app.getFilesDir(), prefs.getId()));
        prefs.clearUserData();
        signIn();
        Realm b = openDevice("b.realm");
        sync();
        DocEntity back = b.where(DocEntity.class).equalTo("fileID", fileId).findFirst();
        assertEquals("Docs", back.getCategoryName());
        assertEquals("Bills", back.getTagName());
        assertTrue(new File(back.getProcessImagePath()).isFile());
        assertTrue(new File(back.getProcessSmallImagePath()).isFile());
        assertNotNull(b.where(CategoryEntity.class).equalTo("categoryName", "Docs").findFirst());
        assertNotNull(b.where(TagEntity.class).equalTo("tagName", "Bills").findFirst());

        // The page deleted there is deleted on the first install at its next sync.
        b.executeTransaction(r -> {
            back.setDelete(1);
            back.setDirty(1);
        });
        sync();
        b.close();
        realm = openDevice("a.realm");
        prefs.setSyncTime(syncTimeA);
        sync();
        assertEquals(1, realm.where(DocEntity.class).equalTo("fileID", fileId).findFirst().isDelete());
        assertEquals(EventType.CATEGORY_OR_DOCS_CHANGED, EventBus.getDefault().getStickyEvent(NoticeEvent.class).getType());
    }

    @Test
    public void notEnoughCloudSpaceStopsTheSync() throws Exception {
        String fileId = addPage("Docs", "Bills");
        // An edited page that has grown past the 200 MB a normal account holds.
        realm.executeTransaction(r -> {
            DocEntity page = r.where(DocEntity.class).equalTo("fileID", fileId).findFirst();
            page.setNewAdd(0);
            page.setFileSize(String.valueOf(300L * 1024 * 1024));
        });

        sync();

        assertTrue(hasReceived(EventType.SYNC_SPACE_IS_NOT_ENOUGH));
        assertEquals(EventType.SYNC_IS_STOP, EventBus.getDefault().getStickyEvent(PauseEvent.class).getType());
        assertNothingInTheCloud();
    }

    @Test
    public void logoutStopsTheSyncAndTheTimer() throws Exception {
        addPage("Docs", "Bills");
        ServiceController<AutoSyncTimeCountService> timer = Robolectric.buildService(AutoSyncTimeCountService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The sync is held at its first step until the logout has been posted.
        EventBus.getDefault().register(holder);
        ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        assertTrue(holder.reached.await(10, TimeUnit.SECONDS));

        // What UserInfoActivity's logout posts.
        EventBus.getDefault().post(new UpdateEvent(EventType.STOP_SYNC));
        EventBus.getDefault().post(new DeleteEvent(EventType.STOP_SYNC_TIME_COUNT));
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(PauseEvent.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertEquals(EventType.SYNC_IS_STOP, EventBus.getDefault().getStickyEvent(PauseEvent.class).getType());
        assertNull(EventBus.getDefault().getStickyEvent(CreateEvent.class));
        assertNothingInTheCloud();
        assertNull(shadowOf(app).peekNextStartedService());
        sync.destroy();
        timer.destroy();
    }

    private void assertNothingInTheCloud() {
        SyncEntity held = HttpManager.getInstance().request().getFileByTime(prefs.getId(), "", SyncEntity.class).getBody();
        assertTrue(held.getAppScanFileList() == null || held.getAppScanFileList().isEmpty());
        assertFalse(new File(ossRoot.getRoot(), "changer-saomiao").exists());
    }

    private boolean hasReceived(EventType type) {
        for (Event event : received) {
            if (event.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private void signIn() {
        MiaoHttpEntity<RegisterModel> login = HttpManager.getInstance().requestPassport()
                .loginSync("scan_pro_android", "udid", "channel", MOBILE, PASSWORD_MD5, RegisterModel.class);
        assertEquals(MiaoHttpManager.STATUS_SUCCESS, login.getCode());
        prefs.setUserInfo(login.getBody());
        prefs.setUserLogin(true);
    }

    /** The local database of one install. */
    private static Realm openDevice(String name) {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(name).build());
        return Realm.getDefaultInstance();
    }

    /** Runs SyncService to its end (finished or stopped). */
    private void sync() throws InterruptedException {
        EventBus.getDefault().removeAllStickyEvents();
        received.clear();
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(CreateEvent.class) != null
                || EventBus.getDefault().getStickyEvent(PauseEvent.class) != null);
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }

    /** A new page in a new folder with a tag, saved as the capture screens save one. */
    private String addPage(String categoryName, String tagName) throws Exception {
        String userId = prefs.getId();
        String dir = app.getFilesDir() + File.separator + userId + File.separator;
        String fileId = UUID.randomUUID().toString();
        new File(dir).mkdirs();
        writeJpeg(dir + fileId + ".base.jpg");
        writeJpeg(dir + fileId + ".original.jpg");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        realm.executeTransaction(r -> {
            CategoryEntity category = r.createObject(CategoryEntity.class, UUID.randomUUID().toString());
            category.setCategoryName(categoryName);
            category.setUserID(userId);
            category.setDirty(1);
            category.setCreateTime(date);
            category.setUpdateTime(date);
            TagEntity tag = r.createObject(TagEntity.class, UUID.randomUUID().toString());
            tag.setTagName(tagName);
            tag.setUserID(userId);
            tag.setDirty(1);
            tag.setCreateTime(date);
            tag.setUpdateTime(date);
            DocEntity page = r.createObject(DocEntity.class, fileId);
            page.setUuid(UUID.randomUUID().toString());
            page.setUserID(userId);
            page.setCategoryID(category.getCategoryID());
            page.setCategoryName(categoryName);
            page.setTagId(tag.getTagId());
            page.setTagName(tagName);
            page.setNewAdd(1);
            page.setDirty(1);
            page.setBaseImagePath(dir + fileId + ".base.jpg");
            page.setOriginalImagePath(dir + fileId + ".original.jpg");
            page.setProcessImagePath(dir + fileId + ".jpg");
            page.setFileSize(String.valueOf(new File(dir + fileId + ".base.jpg").length()));
            page.setCreateTime(date);
            page.setUpdateTime(date);
        });
        return fileId;
    }

    private static void writeJpeg(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        canvas.drawRect(40, 60, 260, 90, ink);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Holds the sync worker on its first event (STOP_SYNC_TIME_COUNT) for up to 5 s, once. */
    public static class Holder {
        final CountDownLatch reached = new CountDownLatch(1);

        @Subscribe
        public void onEvent(DeleteEvent event) throws InterruptedException {
            if (Looper.myLooper() != Looper.getMainLooper() && reached.getCount() > 0) {
                reached.countDown();
                Thread.sleep(5_000);
            }
        }
    }

    private static class Done<T> implements MiaoHttpManager.Callback<T> {
        boolean done;

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(MiaoHttpEntity<T> result) {
            done = true;
        }

        @Override
        public void onError(Exception e) {
            done = true;
        }

        @Override
        public void onFailure(MiaoHttpEntity<T> result) {
            done = true;
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
