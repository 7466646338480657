/*
 * Runs one two-way sync of the user's categories, pages and tags as a foreground service, then
 * stops itself. onCreate queues a background task that opens a Realm instance and calls runSync.
 * runSync reads the server time and fetches server changes since the saved sync time, then stages
 * dirty local rows into the Sync* tables and checks the cloud quota. It then downloads and
 * processes images from OSS, uploads staged images, pushes the staged rows and merges the server's
 * rows into the local tables. The Realm helpers share the realm field opened by that task, and
 * every run ends through finishSync or abortSync, which post EventBus events and stop the service.
 */
package com.meldenix.scanpro.ui.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.entity.model.BaseModel;
import com.meldenix.scanpro.entity.model.FileSizeModel;
import com.meldenix.scanpro.entity.model.SyncEntity;
import com.meldenix.scanpro.entity.model.UserAllInfoModel;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.DownloadEntity;
import com.meldenix.scanpro.entity.realm.SyncCategoryEntity;
import com.meldenix.scanpro.entity.realm.SyncDocEntity;
import com.meldenix.scanpro.entity.realm.SyncTagEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.helper.FileCopier;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ServiceUtils;

import app.config.AppEnvironment;

import app.event.NoticeEvent;
import app.event.EventType;
import app.event.PauseEvent;
import app.event.SaveEvent;
import app.event.DeleteEvent;
import app.event.CreateEvent;
import app.event.SelectEvent;
import app.event.StopEvent;
import app.event.Event;

import app.prefs.ScanProPrefs;

import checker.AccountSwitchChecker;
import config.ComponentManager;

/**
 * A started, unbound service: each creation queues one sync run on an IO thread, and the run stops
 * the service when it ends.
 */
public class SyncService
        extends Service {
    /**
     * Media type for the JSON bodies posted by requestFileSize and uploadSyncData.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private ScanProPrefs session;
    private HttpManager httpManager;
    private Realm realm;
    /**
     * Detached copies of the staging tables. snapshotLocalChanges fills all three, and
     * updateSyncFlags copies syncDocs again after editing the stored rows. buildSyncEntity turns
     * them into the push body, so the push carries the staged rows as they stood then.
     */
    private List<SyncCategoryEntity> syncCategories;
    private List<SyncDocEntity> syncDocs;
    private List<SyncTagEntity> syncTags;
    /**
     * The task that owns the whole run. stopSync cancels it, and runSync checks isCanceled before
     * downloading and again after uploading, so a cancel stops the run at those points.
     */
    private ThreadUtils.SimpleTask<Void> syncTask;
    /**
     * Staging folder for images waiting to upload, with files named by fileID plus ".base.jpg" or
     * ".photo.jpg"; markBaseImageUploaded deletes them after a successful upload.
     */
    private String syncDir;
    /**
     * Per-user folder named by session.getId2(). It receives downloaded base images and the images
     * derived from them, and fillDocEntity points merged pages at files here. It is fixed once
     * initFields runs, for the life of this service instance.
     */
    private String userFilesDir;
    /**
     * Pattern with milliseconds; it formats the saved sync time sent to the server and parses the
     * server time saved after a push, which is why formatTime pads strings without milliseconds.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Set just after the server-time request returns and passed to stopSync as the start of the
     * 2-second minimum.
     */
    private long syncStartTime;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The notification is posted before the task is queued, so the service is already in the
        // foreground when the run begins.
        startForegroundNotification();
        // initFields must run before the task is queued, since runSync and its helpers use
        // session, httpManager and the two folder paths.
        initFields();

        syncTask = new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground()
                    throws ParseException {
                // Realm instances belong to the thread that opened them, so the instance is opened
                // inside doInBackground on the IO thread. The finally closes it whether runSync
                // returns, returns early or throws.
                realm = Realm.getDefaultInstance();
                try {
                    runSync();
                } finally {
                    realm.close();
                }
                return null;
            }


            @Override
            public void onSuccess(Void aVoid) {

                // Reached when runSync returns without throwing. The stop calls repeat what
                // stopSync already did on each return path, which does no harm because stopping a
                // stopped service has no effect.
                stopForeground(true);
                ServiceUtils.stopService(SyncService.class);
            }

            @Override
            public void onFail(Throwable t) {
                // A thrown error still goes through abortSync so listeners get SYNC_IS_STOP; this
                // runs on the main thread, so 0 skips the 2-second minimum.
                super.onFail(t);
                // The exception is passed to super.onFail first, then the run is reported as
                // stopped.
                abortSync(0L);
                stopForeground(true);
                ServiceUtils.stopService(SyncService.class);
            }
        };
        // Queues syncTask once per onCreate; later start commands do not queue another run.
        event();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 is the value of Service.START_STICKY, so the system may recreate the service after
        // killing it, and that runs onCreate and a new sync.
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the notification and the EventBus subscription so a destroyed instance no longer
        // receives STOP_SYNC.
        stopForeground(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Runs on the main thread. Cancelling the task does not interrupt runSync; the run only ends
     * at its next isCanceled check or return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (event.getType() == EventType.STOP_SYNC) {
            // 0 skips the 2-second minimum: this runs on the main thread.
            stopSync(0L);
            LogUtils.d("SERVIECE 收到 EventBus needStop为true");
        }
    }


    private void initFields() {
        // Fresh lists so buildSyncEntity never sees null even before snapshotLocalChanges runs.
        syncCategories = new ArrayList<>();
        syncDocs = new ArrayList<>();
        syncTags = new ArrayList<>();
        httpManager = HttpManager.getInstance();
        session = ScanProPrefs.getInstance(SyncService.this);

        syncDir = getFilesDir() + File.separator + "sync/";
        // Built from the id stored in ScanProPrefs at creation time; pages merged in this run
        // point at files under this folder.
        userFilesDir = getFilesDir() + File.separator + session.getId2() + File.separator;
    }


    private void startForegroundNotification() {
        // Channel with no sound, no vibration and a badge. Creating a channel that already exists
        // with the same id does not duplicate it.
        NotificationChannel channel = new NotificationChannel("com.meldenix.cloud", "Channel Acme", 4);
        channel.setShowBadge(true);
        channel.enableVibration(false);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(1);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        // Only a title and the app icon are set, and this notification is never updated during the
        // run.
        Notification notification = new NotificationCompat.Builder(this)
                .setChannelId("com.meldenix.cloud")
                .setContentTitle(getString(R.string.sync_title))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        startForeground(1, notification);
    }

    private void event() {
        // ThreadUtils runs doInBackground on its IO pool and delivers onSuccess or onFail on the
        // main thread.
        ThreadUtils.executeByIo(syncTask);
    }

    private void runSync()
            throws ParseException {
        LogUtils.e("开始同步");

        // Sticky, so a screen that subscribes after this point still learns a sync is running; the
        // time-count stop is a plain event.
        EventBus.getDefault().postSticky(new SelectEvent(EventType.IS_SYNCHRONIZING));
        EventBus.getDefault().post(new DeleteEvent(EventType.STOP_SYNC_TIME_COUNT));


        LogUtils.d("step1 获取服务器时间");
        // syncStartTime is taken after the request returns, so a slow server-time request does not
        // count toward the 2-second minimum.
        String serverTime = fetchServerTime();
        syncStartTime = System.currentTimeMillis();
        // Without a server time nothing is staged or changed locally; the run is reported as
        // stopped.
        if (AccountSwitchChecker.isEmpty(serverTime)) {
            LogUtils.d("获取服务器时间失败");
            abortSync(syncStartTime);
            return;
        }


        LogUtils.d("step2 根据服务器时间去获得数据");

        SyncEntity syncEntity;

        // A saved sync time of 0 means no push has succeeded yet, so an empty string asks the
        // server for all data. Otherwise the last saved server time, formatted with milliseconds,
        // asks for changes since then.
        if (session.getSyncTime() == 0L) {
            LogUtils.d("获得所有数据", "所有数据");
            syncEntity = fetchSyncEntity("");
        } else {
            String time = timeFormat.format(new Date(session.getSyncTime()));
            LogUtils.d("根据上次保存时间获得数据", time);
            syncEntity = fetchSyncEntity(time);
        }
        // A failed fetch ends the run before any local row is staged or changed.
        if (AccountSwitchChecker.isNull(syncEntity)) {
            abortSync(syncStartTime);
            return;
        }


        LogUtils.d("step3 根据书和页两个List去构建下载List");
        // These lists come straight from the server response. reconcileEntries later removes
        // entries from them in place before the merge step reads them.
        List<SyncEntity.ScanProCategoryBean> categoryList = syncEntity.getAppFileGroupList();
        List<SyncEntity.ScanProDocBean> pageList = syncEntity.getAppScanFileList();
        List<SyncEntity.ScanProTagBean> tagList = syncEntity.getAppFileTagList();

        // createDownloadList writes one DownloadEntity row for each server page that needs its
        // image fetched and returns the managed rows.
        final List<DownloadEntity> downloadEntities = createDownloadList(pageList);

        LogUtils.d("step4 合并下载文件");
        // Rebuilds each row with both progress flags cleared, so a page that changed again on the
        // server is fetched and processed from the start.
        saveDownloadEntries(downloadEntities);

        LogUtils.d("step5 需要同步的数据添加至同步表中, 数据表中设置为不需要更新");
        // From here on, local edits live in the Sync* tables and the source rows are marked clean.
        snapshotLocalChanges(serverTime);

        LogUtils.d("step6 需要同步的数据拷贝到data/file/sync 文件夹下");
        // Copies must exist before hasInsufficientSpace, which measures the staged base images.
        copySyncFiles();

        LogUtils.d("step7 检查云存储剩余空间是否足够");

        // refreshUsage already called abortSync on failure, so this only returns.
        if (!refreshUsage()) {
            return;
        }
        // SYNC_SPACE_IS_NOT_ENOUGH is posted sticky before the stop event, so listeners can tell
        // this stop apart from others. The staged rows stay for a later run.
        if (hasInsufficientSpace()) {
            EventBus.getDefault().postSticky(new StopEvent(EventType.SYNC_SPACE_IS_NOT_ENOUGH));
            abortSync(syncStartTime);
            return;
        }

        // A STOP_SYNC (logout) cancels the task; the run ends before touching files or the server.
        if (syncTask.isCanceled()) {
            abortSync(syncStartTime);
            return;
        }
        LogUtils.d("step8 下载并且处理文件");
        // The returned set holds fileIDs whose OSS object did not exist; reconcileEntries drops
        // those pages from the merge.
        final HashSet<String> hashSet = processDownloads();
        // True only when every download row was finished and removed; an early return from
        // processDownloads leaves rows, so this is false.
        final boolean hasDownloadPage = hasDownloadsPending();

        LogUtils.e("同步：下载完成");
        LogUtils.d("step9 检查并更新需要同步表数据");

        // Needs the unreconciled server lists, so it runs before reconcileEntries removes entries.
        updateSyncFlags(categoryList, tagList);

        LogUtils.d("step10 上传文件并且删除同步文件夹的文件");
        // Needs the deletions written by updateSyncFlags so that pages under a deleted category
        // are not uploaded.
        uploadPendingFiles();
        if (syncTask.isCanceled()) {
            abortSync(syncStartTime);
            return;
        }

        // The push happens only when downloads and uploads are both complete. Otherwise finishSync
        // runs, the staging tables are kept and the saved sync time is unchanged, so the next run
        // asks for the same server range again.
        final boolean hasUpload = allDocsUploaded();
        if (hasDownloadPage && hasUpload) {
            // Uses syncDocs as copied by updateSyncFlags, so server-side category and tag
            // deletions are already applied to the pushed pages.
            SyncEntity postBean = buildSyncEntity(syncCategories, syncDocs, syncTags);

            LogUtils.d("step11 上传同步表中的数据并且删除同步表");
            LogUtils.e(new Gson().toJson(postBean));

            boolean isSuccess = uploadSyncData(postBean);

            // A failed push ends with finishSync, not abortSync, and keeps the staged rows and the
            // old sync time for the next run.
            if (isSuccess) {
                try {
                    // This log call parses too, so a bad string already jumps to the catch here.
                    LogUtils.d("保存同步时间", serverTime, timeFormat.parse(formatTime(serverTime)).getTime());
                    // The saved sync time is the server's clock read at step 1, not the device
                    // clock. formatTime adds the milliseconds timeFormat needs when the server
                    // leaves them out; a string that still cannot be parsed ends the run here.
                    session.setSyncTime(timeFormat.parse(formatTime(serverTime)).getTime());
                } catch (ParseException e) {
                    LogUtils.e(e);
                    finishSync(syncStartTime);
                    return;
                }
            } else {
                finishSync(syncStartTime);
                return;
            }
            LogUtils.e("上传完成");

            LogUtils.d("step12 合并数据前与推送数据对比检查");

            // Reads the staging rows to decide which server entries to drop, so it must run before
            // clearSyncTables empties them.
            reconcileEntries(categoryList, pageList, tagList, hashSet);
            // Staging rows are cleared only after a successful push; the rows they came from were
            // marked clean during staging.
            clearSyncTables();


            LogUtils.d("step13 合并books,pages,tags数据");
            // Each merge returns true only when a server deletion changed rows already shown
            // locally; a sticky event then asks screens to reload.
            boolean isCategoryUpdate = mergeCategories(categoryList);
            boolean isDocUpdate = mergePages(pageList);
            boolean isTagUpdate = mergeTags(tagList);
            LogUtils.d(isCategoryUpdate, isDocUpdate, isTagUpdate);
            if (isCategoryUpdate || isDocUpdate || isTagUpdate) {
                EventBus.getDefault().postSticky(new NoticeEvent(EventType.CATEGORY_OR_DOCS_CHANGED));
            }

            LogUtils.e("同步完成");

            // Rows that became dirty while this run was in progress were not pushed. The auto-sync
            // countdown is reset if its service is running, or that service is started, so those
            // rows go in a later run.
            if (hasLocalUpdates()) {
                LogUtils.d("同步过程中有数据更新，重新计时");
                if (ServiceUtils.isServiceRunning(AutoSyncTimeCountService.class)) {
                    EventBus.getDefault().post(new SaveEvent(EventType.RESET_TIME_COUNT));
                } else {
                    startForegroundService(new Intent(this, AutoSyncTimeCountService.class));
                }
                finishSync(syncStartTime);
            } else {
                finishSync(syncStartTime);
            }
        } else {
            finishSync(syncStartTime);
        }
    }


    /**
     * Applies the server's category and tag deletions to the staged pages before they are uploaded
     * or pushed. Example: a staged page in category G is marked deleted when the server's list has
     * G with isDelete true. Its tag id and name are cleared when its tag appears as deleted in the
     * server's tag list.
     */
    private void updateSyncFlags(List<SyncEntity.ScanProCategoryBean> categoryList, List<SyncEntity.ScanProTagBean> tagList) {
        realm.beginTransaction();
        // The stored rows are edited, so uploadPendingFiles sees the deletions; syncDocs is copied
        // again afterwards for the push.
        for (Object obj : realm.where(SyncDocEntity.class).findAll()) {
            SyncDocEntity page = (SyncDocEntity) obj;
            boolean areDelete = false;
            for (Object obj2 : categoryList) {
                SyncEntity.ScanProCategoryBean category = (SyncEntity.ScanProCategoryBean) obj2;
                if (category.getGroupId().equals(page.getCategoryID())) {
                    // Any matching deleted entry sets the flag; a later non-deleted entry with the
                    // same id does not clear it.
                    if (category.getIsDelete()) areDelete = true;
                }
            }
            // Only pages not yet deleted are switched, so a page already marked deleted is left as
            // is.
            if (page.isDelete() == 0)
                if (areDelete) {
                    page.setDelete(1);
                }

            boolean areDelete2 = false;
            for (Object obj2 : tagList) {
                SyncEntity.ScanProTagBean tag = (SyncEntity.ScanProTagBean) obj2;
                if (tag.getTagId().equals(page.getTagId())) {
                    if (tag.getIsDelete()) areDelete2 = true;
                }
            }
            if (areDelete2) {
                page.setTagName("");
                page.setTagId("");
            }
        }

        realm.commitTransaction();
        // Re-copies the edited rows so the push body reflects these deletions.
        syncDocs = realm.copyFromRealm(realm.where(SyncDocEntity.class).findAll());
    }


    // Estimates how much cloud storage this sync adds and compares it with the remaining quota
    private boolean hasInsufficientSpace() {
        // Starts at zero and adds bytes for new images, subtracts server sizes for deleted pages
        // and adds the local-minus-server difference for changed pages.
        float size = 0.0F;
        // New pages count the staged base image in syncDir; a page whose staged copy is missing
        // adds nothing.
        RealmResults uploadDocList = realm.where(SyncDocEntity.class).equalTo("isDirty", 1).equalTo("isNewAdd", 1).findAll();
        if (uploadDocList.size() > 0) {
            for (Object obj : uploadDocList) {
                SyncDocEntity page = (SyncDocEntity) obj;
                String url = syncDir + page.getFileID() + ".base.jpg";
                if (FileUtils.isFileExists(url)) {
                    LogUtils.e("ccc", FileUtils.getFileLength(url));
                    size += FileUtils.getFileLength(url);
                }
            }
        }

        // Deleted pages free space: each size the server returns is subtracted. If the request
        // fails, nothing is subtracted.
        RealmResults resultDocList = realm.where(SyncDocEntity.class).equalTo("isDirty", 1).equalTo("isDelete", 1).findAll();
        if (resultDocList.size() > 0) {
            FileSizeModel.BodyBean postResults = new FileSizeModel.BodyBean();
            List<FileSizeModel.BodyBean.KeyListBean> list = new ArrayList<>();
            for (Object obj : resultDocList) {
                SyncDocEntity page = (SyncDocEntity) obj;
                FileSizeModel.BodyBean.KeyListBean keyListBean = new FileSizeModel.BodyBean.KeyListBean();
                keyListBean.setFileSize(page.getFileSize() + "");
                keyListBean.setOssKey(page.getFileID());
                list.add(keyListBean);
            }
            postResults.setKeyList(list);
            // The keys sent are fileIDs together with the stored sizes; only the sizes in the
            // reply are used here.
            FileSizeModel.BodyBean filesResult = requestFileSize(postResults);
            if (filesResult != null && filesResult.getKeyList() != null && AccountSwitchChecker.hasItems(filesResult.getKeyList())) {
                LogUtils.e(new Gson().toJson(filesResult.getKeyList()));
                for (FileSizeModel.BodyBean.KeyListBean bean : filesResult.getKeyList()) {
                    if (AccountSwitchChecker.isNotEmpty(bean.getFileSize()) && !bean.getFileSize().equals("null")) {
                        size -= Float.parseFloat(bean.getFileSize());
                    }
                }
            }
        }

        // Changed pages that are not new and not deleted add their size change. Example: stored
        // size "300" against a server size "200" adds 100, and a smaller local size subtracts.
        RealmResults postDocList = realm.where(SyncDocEntity.class).equalTo("isDirty", 1).notEqualTo("isNewAdd", 1).equalTo("isDelete", 0).findAll();
        if (postDocList.size() > 0) {
            FileSizeModel.BodyBean postResults = new FileSizeModel.BodyBean();
            List<FileSizeModel.BodyBean.KeyListBean> list = new ArrayList<>();
            for (Object obj : postDocList) {
                SyncDocEntity page = (SyncDocEntity) obj;
                FileSizeModel.BodyBean.KeyListBean keyListBean = new FileSizeModel.BodyBean.KeyListBean();
                keyListBean.setFileSize(page.getFileSize() + "");
                keyListBean.setOssKey(page.getFileID());
                list.add(keyListBean);
            }
            postResults.setKeyList(list);
            FileSizeModel.BodyBean filesResult = requestFileSize(postResults);
            // A failed request is treated as an empty reply, so changed pages add nothing.
            if (filesResult == null || filesResult.getKeyList() == null) {
                filesResult = new FileSizeModel.BodyBean();
                filesResult.setKeyList(new ArrayList<>());
            }
            // Replies are matched to the request entries by ossKey, which holds the fileID.
            for (FileSizeModel.BodyBean.KeyListBean bean : filesResult.getKeyList()) {
                for (FileSizeModel.BodyBean.KeyListBean bean2 : list) {
                    // Sizes that are empty or the text "null" on either side are left out.
                    if (bean2.getOssKey().equals(bean.getOssKey()) && AccountSwitchChecker.isNotEmpty(bean.getFileSize()) && !bean.getFileSize().equals("null") && AccountSwitchChecker.isNotEmpty(bean2.getFileSize()) && !bean2.getFileSize().equals("null")) {
                        LogUtils.e("ccc", Float.parseFloat(bean2.getFileSize()), Float.parseFloat(bean.getFileSize()));
                        size += Float.parseFloat(bean2.getFileSize()) - Float.parseFloat(bean.getFileSize());
                    }
                }
            }
        }
        // Example: a limit of 1000, usage of 900 and a total of 150 gives 150 > 100, so the run
        // stops for lack of space. A total equal to the remaining space passes.
        return size > session.getUsagesLimit() - session.getUsages();
    }


    /**
     * Walks the stored staging rows, not syncDocs, so the deletions written by updateSyncFlags are
     * seen.
     */
    private void uploadPendingFiles()
            throws ParseException {
        RealmResults docList1 = realm.where(SyncDocEntity.class).findAll();
        for (Object obj : docList1) {
            SyncDocEntity page = (SyncDocEntity) obj;
            // Rows already flagged from an earlier run are skipped, so a run that failed half way
            // resumes with the rest.
            if (!page.getHasUploadBaseImage()) {
                // Deleted pages and pages staged with dirty 2 were not copied to syncDir, so they
                // are flagged without an upload and their staged files are kept.
                if ((page.isDelete() == 1) || (page.isDirty() == 2)) {
                    markBaseImageUploaded(page, false);
                } else {
                    // A failed upload leaves the flag false, which makes allDocsUploaded false and
                    // skips the push for this run.
                    boolean success = uploadBaseImage(page.getFileID(), page.getUuid());
                    if (success) markBaseImageUploaded(page, true);
                }
            }
        }
    }


    /**
     * Keeps the merge from overwriting local changes that were just pushed. It removes from the
     * server lists every entry that still has a staging row or whose image was missing in OSS. For
     * staged deleted categories it also drops the server's pages in that category; for staged
     * deleted tags it blanks the tag on the remaining server pages.
     */
    private void reconcileEntries(List<SyncEntity.ScanProCategoryBean> categoryList, List<SyncEntity.ScanProDocBean> pageList, List<SyncEntity.ScanProTagBean> tagList, HashSet<String> hashSet) {
        List<SyncEntity.ScanProDocBean> docsWithDownloadErr = new ArrayList<>();
        for (SyncEntity.ScanProDocBean post : pageList) {
            SyncDocEntity page = realm.where(SyncDocEntity.class)
                    .equalTo("fileID", post.getFileId()).findFirst();
            // A page whose fileID is staged keeps its local values, and a page whose OSS object
            // was missing is not created or updated locally.
            if (AccountSwitchChecker.isNotNull(page) || hashSet.contains(post.getFileId())) {
                docsWithDownloadErr.add(post);
            }
        }
        // Removal happens after the loop, since a list cannot be changed while it is being
        // iterated.
        pageList.removeAll(docsWithDownloadErr);
        List<SyncEntity.ScanProDocBean> docsToRemove = new ArrayList<>();
        List<SyncEntity.ScanProCategoryBean> categoriesToRemove = new ArrayList<>();
        for (SyncEntity.ScanProCategoryBean category : categoryList) {

            SyncCategoryEntity fromDB = realm.where(SyncCategoryEntity.class)
                    .equalTo("categoryID", category.getGroupId()).findFirst();
            if (AccountSwitchChecker.isNotNull(fromDB)) {
                categoriesToRemove.add(category);
                // Example: the user deleted category G locally and that deletion was just pushed;
                // server pages still listing G are dropped so mergePages does not bring them back.
                if (fromDB.isDelete() == 1) {
                    for (SyncEntity.ScanProDocBean post : pageList) {
                        if (post.getGroupClientId().equals(fromDB.getCategoryID())) {
                            docsToRemove.add(post);
                        }
                    }
                }
            }
        }
        categoryList.removeAll(categoriesToRemove);
        pageList.removeAll(docsToRemove);
        List<SyncEntity.ScanProTagBean> tagsToRemove = new ArrayList<>();

        for (SyncEntity.ScanProTagBean tagPost : tagList) {
            SyncTagEntity fromDB = realm.where(SyncTagEntity.class).equalTo("tagId", tagPost.getTagId()).findFirst();

            if (AccountSwitchChecker.isNotNull(fromDB)) {

                tagsToRemove.add(tagPost);
                // The tag is blanked in the server bean itself, so mergePages stores the page
                // without that tag.
                if (fromDB.isDelete() == 1) {
                    for (SyncEntity.ScanProDocBean post : pageList) {
                        if (post.getTagId().equals(fromDB.getTagId())) {
                            realm.beginTransaction();
                            post.setTagId("");
                            post.setTagName("");
                            realm.commitTransaction();
                        }
                    }
                }
            }
        }
        tagList.removeAll(tagsToRemove);
    }


    /**
     * Removes every staged category, page and tag row in one transaction.
     */
    private void clearSyncTables() {
        realm.beginTransaction();
        realm.where(SyncCategoryEntity.class).findAll().deleteAllFromRealm();
        realm.where(SyncDocEntity.class).findAll().deleteAllFromRealm();
        realm.where(SyncTagEntity.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }


    private void copySyncFiles() {
        // If the folder cannot be created nothing is staged, and the uploads that follow read
        // missing files.
        if (FileUtils.createOrExistsDir(syncDir)) {
            for (SyncDocEntity page : syncDocs) {
                // The same rule as uploadPendingFiles: deleted pages and pages staged with dirty 2
                // get no staged image.
                if ((page.isDelete() == 1) || (page.isDirty() == 2)) {
                    continue;
                }
                String syncBasePath = syncDir + page.getFileID() + ".base.jpg";
                String syncPhotoPath = syncDir + page.getFileID() + ".photo.jpg";

                // The original photo is staged only when the setting is on; uploadBaseImage checks
                // the same setting before sending it.
                if (session.isPushOriginalPhoto()) {
                    FileUtils.copy(page.getOriginalImagePath(), syncPhotoPath);
                }
                // The listener returns true so a copy left by an earlier unfinished run is
                // replaced with the current image.
                FileUtils.copy(page.getBaseImagePath(), syncBasePath, new FileUtils.OnReplaceListener() {
                    @Override
                    public boolean onReplace(File srcFile, File destFile) {
                        LogUtils.d("同步文件夹中图片被替换");
                        return true;
                    }
                });
            }
        }
    }


    /**
     * Derives the processed image and both small images from the downloaded base image in
     * userFilesDir. When FileUtils.createOrExistsDir(userFilesDir) is false nothing is produced and false leaves
     * the row for a later run.
     */
    private boolean makeColorAndSmallImages(DownloadEntity download) {
        String fileID = download.getFileID();

        if (FileUtils.createOrExistsDir(userFilesDir)) {
            String baseImgPath = userFilesDir + fileID + ".base.jpg";
            String baseSmallImgPath = userFilesDir + fileID + ".baseSmall.jpg";
            String processImgPath = userFilesDir + fileID + ".jpg";
            String processSmallImgPath = userFilesDir + fileID + ".small.jpg";

            Args args = new Args();
            // Color processing only: NOTHING is passed as the scan type, and the color type comes
            // from the page's enhance mode and file type.
            args.setScanType(CZSaoMiao_Alg.ScanType.NOTHING);
            args.setColorType(resolveColorType(download));

            LogUtils.e(args.getColorType(), download.getEnhanceMode(), download.getFileType());
            // Reads the base image and writes the processed image, the small base image and the
            // small processed image; true is returned once this call returns.
            CZSaoMiao_Alg.getInstance(SyncService.this).miao_static_process(baseImgPath, processImgPath, baseSmallImgPath, processSmallImgPath, args);
            return true;
        }
        return false;
    }


    /**
     * Fetches the object keyed by user id, fileID and uuid from the bucket and writes it to the
     * fileID's base image path in userFilesDir, replacing any file already there. Any exception
     * gives false.
     */
    private boolean downloadBaseImage(String fileID, String uuid)
            throws ParseException {
        if (!FileUtils.createOrExistsDir(userFilesDir)) {
            return false;
        }

        // No OSS client yet means no download; processDownloads checks the client itself too and
        // stops when it is null.
        OSS ossClient = ComponentManager.Companion.getInstance().getOssClient();
        if (ossClient == null) {
            return false;
        }


        // The uuid in the key picks the image version the server listed, so a page with a new uuid
        // is fetched from a new object.
        String objectKey = session.getId2() + File.separator + fileID + "_" + uuid + ".base.jpg";
        GetObjectRequest request = new GetObjectRequest("changer-saomiao", objectKey);
        boolean result = false;
        try {
            GetObjectResult getResult = ossClient.getObject(request);


            // Copies the stream in 2048-byte chunks, so the whole image is never held in memory at
            // once.
            byte[] buffer = new byte[2048];

            String filename = userFilesDir + fileID + ".base.jpg";
            // try-with-resources closes both streams even when a read or write throws; the
            // exception then reaches the catches below.
            try (InputStream inputStream = getResult.getObjectContent();
                 FileOutputStream fos = new FileOutputStream(filename)) {
                int len;
                while ((len = inputStream.read(buffer)) != -1) {

                    fos.write(buffer, 0, len);
                    fos.flush();
                }

                fos.close();
                inputStream.close();
            }

            LogUtils.d("download success");
            result = true;
            Log.d("ContentType", String.valueOf(getResult.getMetadata().getContentType()));

        } catch (ClientException e) {
            LogUtils.d("download defeat" + e);
            result = false;

            e.printStackTrace();
        } catch (ServiceException e) {
            LogUtils.d("download defeat" + e);

            result = false;

            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        } catch (IOException e) {
            LogUtils.d("download defeat" + e);
            result = false;

            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.e("unknown exception" + e);
            result = false;


        }
        // False on any exception, which leaves hasDownloadImage unset so a later run tries again.
        return result;
    }


    // Uploads the original photo (when enabled) and the base image to OSS
    private boolean uploadBaseImage(String fileID, String uuid)
            throws ParseException {
        // Staged files are read from syncDir and stored under the user id with fileID and uuid in
        // the key, matching the key downloadBaseImage reads.
        String basePath = syncDir + fileID + ".base.jpg";
        String baseObjectKey = session.getId2() + File.separator + fileID + "_" + uuid + ".base.jpg";
        String photoPath = syncDir + fileID + ".photo.jpg";
        String photoObjectKey = session.getId2() + File.separator + fileID + "_" + uuid + ".photo.jpg";
        LogUtils.d("upload", basePath, baseObjectKey);
        OSS ossClient = ComponentManager.Companion.getInstance().getOssClient();
        if (ossClient == null) {
            return false;
        }
        // result is the base put's outcome; a failed photo put is only logged.
        boolean result = false;

        // The original photo is sent first and only when the setting is on.
        if (session.isPushOriginalPhoto()) {
            PutObjectRequest photoPutRequest = new PutObjectRequest("changer-saomiao", photoObjectKey, photoPath);
            try {
                PutObjectResult putResult = ossClient.putObject(photoPutRequest);
                LogUtils.d("PutObject: UploadSuccess", "ETag :" + putResult.getETag(), "RequestId: " + putResult.getRequestId());
            } catch (ClientException e) {

                e.printStackTrace();
            } catch (ServiceException e) {


                Log.e("RequestId", e.getRequestId());
                Log.e("ErrorCode", e.getErrorCode());
                Log.e("HostId", e.getHostId());
                Log.e("RawMessage", e.getRawMessage());
            }
        }


        PutObjectRequest basePutRequest = new PutObjectRequest("changer-saomiao", baseObjectKey, basePath);
        try {
            PutObjectResult putResult = ossClient.putObject(basePutRequest);
            LogUtils.d("PutObject: UploadSuccess", "ETag :" + putResult.getETag(), "RequestId: " + putResult.getRequestId());
            // Set only after putObject returns, so a thrown client or service error keeps false.
            result = true;

        } catch (ClientException e) {

            e.printStackTrace();
        } catch (ServiceException e) {


            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        }
        return result;
    }


    /**
     * Sets hasUploadBaseImage in every case, while isUpload decides whether the staged files are
     * deleted. The validity check skips a row that is no longer stored.
     */
    private void markBaseImageUploaded(SyncDocEntity page, boolean isUpload) {
        if (page.isValid()) {
            realm.beginTransaction();
            page.setHasUploadBaseImage(true);
            realm.commitTransaction();
            if (isUpload) {
                // Staged copies are removed only after a real upload, so a failed or skipped page
                // keeps no stray files only when it was never copied.
                String basePath = syncDir + page.getFileID() + ".base.jpg";
                String photoPath = syncDir + page.getFileID() + ".photo.jpg";

                FileUtils.delete(basePath);
                FileUtils.delete(photoPath);
            }
        }
    }


    /**
     * For each entry, the values are read into locals first because the stored row found by fileID
     * may be the very entry being replaced. Then that row is deleted and a new one is created with
     * both progress flags false.
     */
    private void saveDownloadEntries(List<DownloadEntity> list) {
        if (AccountSwitchChecker.hasItems(list)) {
            for (DownloadEntity post : list) {
                String fileID = post.getFileID();
                String uuid = post.getUuid();
                int fileType = post.getFileType();
                int enhance = post.getEnhanceMode();
                DownloadEntity fromDB = realm.where(DownloadEntity.class).equalTo("fileID", fileID).findFirst();

                if (AccountSwitchChecker.isNotNull(fromDB)) {
                    realm.beginTransaction();
                    fromDB.deleteFromRealm();
                    realm.commitTransaction();
                }
                realm.beginTransaction();
                DownloadEntity dbObj = realm.createObject(DownloadEntity.class);
                dbObj.setFileID(fileID);
                dbObj.setUuid(uuid);
                dbObj.setFileType(fileType);
                dbObj.setEnhanceMode(enhance);
                dbObj.setHasDownloadImage(false);
                dbObj.setHasMakeSmallImage(false);
                realm.commitTransaction();
            }
        }
    }


    /**
     * Creates a stored DownloadEntity for each server page that should replace the local image.
     * That is when there is no local page, or the local page is clean with a different uuid, and
     * the server page is not deleted. Example: a clean local page with uuid a and a server page
     * with uuid b is queued, while a dirty local page is skipped so its edit is kept.
     */
    private List createDownloadList(List<SyncEntity.ScanProDocBean> pageList) {
        List<DownloadEntity> downloads = new ArrayList<>();
        for (Object obj : pageList) {
            SyncEntity.ScanProDocBean post = (SyncEntity.ScanProDocBean) obj;
            DocEntity page = realm.where(DocEntity.class).equalTo("fileID", post.getFileId()).findFirst();
            if (((page == null) || (page.isDirty() == 0)) && (!post.isDelete()) && ((page == null) || (!Objects.equals(page.getUuid(), post.getUuid())))) {
                realm.beginTransaction();
                DownloadEntity entity = realm.createObject(DownloadEntity.class);
                LogUtils.d("需要下载", post.getFileId(), post.getUuid(), post, post.getFileType(), post.getEnhanceMode());
                entity.setFileID(post.getFileId());
                entity.setEnhanceMode(post.getEnhanceMode());
                entity.setFileType(post.getFileType());
                entity.setUuid(post.getUuid());
                realm.insertOrUpdate(entity);
                downloads.add(entity);
                realm.commitTransaction();
            }
        }
        return downloads;
    }


    // Appends milliseconds to a time string that has none
    private String formatTime(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            if (contentType.contains("."))
                return contentType;
            return contentType + ".000";
        }
        return contentType;
    }


    /**
     * Maps the page's enhance mode, and for modes 0 and 1 also its file type, to the processor's
     * color type. Example: mode 1 with file type 3 gives ENTERPRISE_DOC_GRAY, mode 0 with file
     * type 1 gives AUTO. Any mode outside 0 to 3 falls back to NO_TRANS.
     */
    private CZSaoMiao_Alg.ColorType resolveColorType(DownloadEntity download) {
        int mode = download.getEnhanceMode().intValue();
        switch (mode) {
            case 0:
                if (download.getFileType().intValue() == 2)
                    return CZSaoMiao_Alg.ColorType.IDCARD_DEFAULT;
                if (download.getFileType().intValue() == 3)
                    return CZSaoMiao_Alg.ColorType.ENTERPRISE_DOC_DEFAULT;
                return CZSaoMiao_Alg.ColorType.AUTO;
            case 1:
                if (download.getFileType().intValue() == 2)
                    return CZSaoMiao_Alg.ColorType.IDCARD_GRAY;
                if (download.getFileType().intValue() == 3)
                    return CZSaoMiao_Alg.ColorType.ENTERPRISE_DOC_GRAY;
                return CZSaoMiao_Alg.ColorType.BW;
            case 2:
                return CZSaoMiao_Alg.ColorType.BG_WHITEN;
            case 3:
                return CZSaoMiao_Alg.ColorType.NO_TRANS;
        }
        return CZSaoMiao_Alg.ColorType.NO_TRANS;
    }


    /**
     * Applies server categories to local rows. An existing row is overwritten only when it is
     * clean, so a category edited during this run keeps its local values. A new id creates a clean
     * row with the server's values, keyed by the group id.
     */
    private boolean mergeCategories(List<SyncEntity.ScanProCategoryBean> syncList) {
        boolean isUpdateUI = false;
        if (AccountSwitchChecker.hasItems(syncList)) {
            for (SyncEntity.ScanProCategoryBean post : syncList) {
                CategoryEntity fromDB = realm.where(CategoryEntity.class)
                        .equalTo("categoryID", post.getGroupId()).findFirst();
                if (AccountSwitchChecker.isNotNull(fromDB)) {
                    if (fromDB.isDirty() == 0) {
                        realm.beginTransaction();
                        fromDB.setCategoryName(post.getGroupName());
                        fromDB.setDelete(post.getIsDelete() ? 1 : 0);
                        fromDB.setUpdateTime(post.getUpdateTime());
                        realm.commitTransaction();
                        // A server-deleted category marks all its local pages deleted and clean in
                        // one transaction, so those deletions are not pushed back as local
                        // changes.
                        if (post.getIsDelete()) {
                            realm.beginTransaction();
                            for (DocEntity pageEntity : realm.where(DocEntity.class)
                                    .equalTo("categoryID", post.getGroupId()).findAll()) {
                                pageEntity.setDirty(0);
                                pageEntity.setDelete(1);
                            }
                            realm.commitTransaction();
                            isUpdateUI = true;
                        }
                    }
                } else {
                    realm.beginTransaction();
                    CategoryEntity dbObj = realm.createObject(CategoryEntity.class, post.getGroupId());
                    dbObj.setCategoryName(post.getGroupName());
                    dbObj.setDirty(0);
                    dbObj.setUserID(post.getUserId() + "");
                    dbObj.setDelete(post.getIsDelete() ? 1 : 0);
                    dbObj.setUpdateTime(post.getUpdateTime());
                    dbObj.setCreateTime(post.getCreateTime());
                    realm.commitTransaction();
                }
            }
        }
        // True only when an existing clean category was deleted by the server; new or renamed
        // categories do not set it.
        return isUpdateUI;
    }


    /**
     * Same rules as mergeCategories, applied to tags; time strings are padded by formatTime before
     * being stored.
     */
    private boolean mergeTags(List<SyncEntity.ScanProTagBean> syncList) {
        boolean isUpdateUI = false;
        if (AccountSwitchChecker.hasItems(syncList)) {
            for (SyncEntity.ScanProTagBean post : syncList) {
                TagEntity fromDB = realm.where(TagEntity.class).equalTo("tagId", post.getTagId()).findFirst();
                if (AccountSwitchChecker.isNotNull(fromDB)) {
                    if (fromDB.isDirty() == 0) {
                        realm.beginTransaction();
                        fromDB.setTagName(post.getTagName());
                        fromDB.setUpdateTime(formatTime(post.getUpdateTime()));
                        fromDB.setDelete(post.getIsDelete() ? 1 : 0);
                        realm.commitTransaction();
                        // A server-deleted tag is cleared from every local page that carries it,
                        // whatever that page's dirty state.
                        if (post.getIsDelete()) {
                            realm.beginTransaction();
                            for (DocEntity pageEntity : realm.where(DocEntity.class).equalTo("tagId", post.getTagId()).findAll()) {
                                pageEntity.setTagName("");
                                pageEntity.setTagId("");
                            }
                            realm.commitTransaction();
                            isUpdateUI = true;
                        }
                    }
                } else {
                    realm.beginTransaction();
                    TagEntity dbObj = realm.createObject(TagEntity.class, post.getTagId());
                    dbObj.setTagName(post.getTagName());
                    dbObj.setDirty(0);
                    dbObj.setUserID(post.getUserId() + "");
                    dbObj.setDelete(post.getIsDelete() ? 1 : 0);
                    dbObj.setUpdateTime(formatTime(post.getUpdateTime()));
                    dbObj.setCreateTime(formatTime(post.getCreateTime()));
                    realm.commitTransaction();
                }
            }
        }
        return isUpdateUI;
    }


    /**
     * Creates a local page for each new server page and overwrites existing pages only when they
     * are clean. It returns true when an existing clean page is deleted by the server.
     */
    private boolean mergePages(List<SyncEntity.ScanProDocBean> syncList) {
        boolean isUpdateUI = false;
        if (AccountSwitchChecker.hasItems(syncList)) {
            LogUtils.e("pageList not empty 需要新建或者更新页");
            for (SyncEntity.ScanProDocBean post : syncList) {
                DocEntity fromDB = realm.where(DocEntity.class).equalTo("fileID", post.getFileId()).findFirst();
                if (AccountSwitchChecker.isNotNull(fromDB)) {
                    LogUtils.e("更新页", fromDB.isDirty());
                    if (fromDB.isDirty() == 0) {
                        realm.beginTransaction();
                        // fillDocEntity writes to a managed object, so it runs inside the open
                        // transaction.
                        fillDocEntity(fromDB, post, realm);
                        if (post.isDelete())
                            isUpdateUI = true;
                        realm.commitTransaction();
                    }
                } else {
                    LogUtils.e("新建页");
                    realm.beginTransaction();
                    fillDocEntity(realm.createObject(DocEntity.class, post.getFileId()), post, realm);
                    realm.commitTransaction();
                }
            }
        }
        return isUpdateUI;
    }


    /**
     * Copies the server page into a local row, marking it clean and not temporary. All four image
     * paths are built from the fileID in userFilesDir, matching the files written by
     * downloadBaseImage and makeColorAndSmallImages. takePhotoTime is set to the same fixed value
     * for every merged page.
     */
    private void fillDocEntity(DocEntity entity, SyncEntity.ScanProDocBean post, Realm realm) {
        entity.setCategoryID(post.getGroupClientId());
        entity.setCategoryName(post.getGroupName());
        entity.setTagId(post.getTagId());
        entity.setTagName(post.getTagName());
        entity.setBucket(post.getOssBucket());
        entity.setUuid(post.getUuid());
        entity.setEnhanceMode(post.getEnhanceMode());
        entity.setFileType(post.getFileType());
        entity.setBaseImagePath(userFilesDir + post.getFileId() + ".base.jpg");
        entity.setBaseSmallImagePath(userFilesDir + post.getFileId() + ".baseSmall.jpg");
        entity.setProcessImagePath(userFilesDir + post.getFileId() + ".jpg");
        entity.setProcessSmallImagePath(userFilesDir + post.getFileId() + ".small.jpg");
        entity.setDelete(post.isDelete() ? 1 : 0);
        entity.setDirty(0);
        entity.setCreateTime(formatTime(post.getCreateTime()));
        entity.setUpdateTime(formatTime(post.getUpdateTime()));
        entity.setUserID(post.getUserId() + "");
        entity.setTemp(0);
        entity.setFileSize(post.getFileSize() + "");
        entity.setTakePhotoTime("1994-06-07 08:08:08.000");
    }


    /**
     * Works through every download row, including rows left by earlier runs. Each page is checked
     * in OSS, its base image is downloaded, and its derived images are made. Progress is kept in
     * the row's two flags, so an interrupted page resumes at the step it reached. A row is deleted
     * once both flags are true.
     */
    private HashSet<String> processDownloads()
            throws ParseException {
        RealmResults downloadList = realm.where(DownloadEntity.class).findAll();
        HashSet<String> hashSet = new HashSet<>();
        for (Object obj3 : downloadList) {
            DownloadEntity download = (DownloadEntity) obj3;
            // A null client ends the loop and leaves the remaining rows, so hasDownloadsPending is
            // false and the push is skipped.
            OSS ossClient1 = ComponentManager.Companion.getInstance().getOssClient();
            if (ossClient1 == null) {
                return hashSet;
            }
            try {
                boolean oosFileExist = ossClient1.doesObjectExist("changer-saomiao", session.getId2() + File.separator + download.getFileID() + "_" + download.getUuid() + ".base.jpg");
                // A missing object is recorded for reconcileEntries and its row is removed, so it
                // never blocks the push.
                if (!oosFileExist) {
                    hashSet.add(download.getFileID());
                    realm.beginTransaction();
                    download.deleteFromRealm();
                    realm.commitTransaction();
                    continue;
                }
            } catch (ClientException | ServiceException e) {
                LogUtils.e(e);
                return hashSet;
            }
            if (!download.isHasDownloadImage()) {
                boolean isDownloadImgSuccess = downloadBaseImage(download.getFileID(), download.getUuid());
                LogUtils.d("isDownloadImgSuccess", isDownloadImgSuccess);
                // The row is checked for validity before writing, since a row that is no longer
                // stored cannot be updated.
                if (isDownloadImgSuccess && download.isValid()) {
                    realm.beginTransaction();
                    download.setHasDownloadImage(true);
                    realm.commitTransaction();
                }
            }
            // Processing needs the downloaded base image, so it runs only after the download flag
            // is set.
            if ((!download.isHasMakeSmallImage()) && download.isHasDownloadImage()) {
                boolean isMakeSmallImgSuccess = makeColorAndSmallImages(download);
                LogUtils.d("makeColorAndSmallImg", isMakeSmallImgSuccess);
                if (isMakeSmallImgSuccess && download.isValid()) {
                    realm.beginTransaction();
                    download.setHasMakeSmallImage(true);
                    realm.commitTransaction();
                }
            }
            if (download.isHasDownloadImage() && download.isHasMakeSmallImage()) {
                realm.beginTransaction();
                download.deleteFromRealm();
                realm.commitTransaction();
            }
        }
        return hashSet;
    }

    /**
     * True when every staged page has its upload flag set, including when there are no staged
     * pages.
     */
    private boolean allDocsUploaded() {
        boolean result = true;
        RealmResults postList = realm.where(SyncDocEntity.class).findAll();
        for (Object obj : postList) {
            SyncDocEntity post = (SyncDocEntity) obj;
            if (!post.getHasUploadBaseImage()) {
                LogUtils.i(post.getCategoryID());
                result = false;
            }
        }
        return result;
    }


    /**
     * A sticky SYNC_IS_FINISH for screens that subscribe later, plus two one-time events, all
     * posted after stopSync and its wait.
     */
    private void finishSync(long time) {
        stopSync(time);
        EventBus.getDefault().postSticky(new CreateEvent(EventType.SYNC_IS_FINISH));
        EventBus.getDefault().post(new CreateEvent(EventType.SYNC_FINISH_FRESH));
        EventBus.getDefault().post(new CreateEvent(EventType.SYNC_ANIM_FINISH));
    }

    /**
     * A sticky SYNC_IS_STOP after the same stop and wait; used for every path where the run ends
     * early or fails.
     */
    private void abortSync(long time) {
        stopSync(time);
        EventBus.getDefault().postSticky(new PauseEvent(EventType.SYNC_IS_STOP));
    }

    /**
     * Keeps every run visible for at least 2 seconds, counted from time. Example: ending 500 ms
     * after time sleeps 1500 ms; at 2000 ms or more there is no sleep. The sleep blocks the
     * calling thread; a STOP_SYNC event on the main thread passes 0, so it does not sleep.
     */
    private void stopSync(long time) {
        // Cancels the task so later isCanceled checks in runSync see the stop.
        ThreadUtils.cancel(syncTask);

        EventBus.getDefault().post(new DeleteEvent(EventType.STOP_SYNC_TIME_COUNT));

        long useTime = System.currentTimeMillis() - time;
        if (useTime <= 2000L)
            try {
                Thread.sleep(2000L - useTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        // stopSelf and stopService both ask the system to stop this service.
        if (ServiceUtils.isServiceRunning(SyncService.class)) {
            LogUtils.d("service  stopped  by self");
            stopSelf();
            ServiceUtils.stopService(SyncService.class);
        }
    }


    /**
     * Copies every dirty category, non-temporary changed page and dirty tag into its staging
     * table, keyed by id so an existing staging row is updated, not duplicated. Each source row is
     * marked clean in the same transaction as its staging write, so either both writes are stored
     * or neither is. Afterwards each table is copied into its field for the push.
     */
    private void snapshotLocalChanges(String serverTime) {
        long nowSyncTime = System.currentTimeMillis();
        String syncTimeStr = timeFormat.format(new Date(nowSyncTime));

        RealmResults categoryList = realm.where(CategoryEntity.class).equalTo("isDirty", 1).findAll();
        realm.beginTransaction();
        for (Object obj : categoryList) {
            CategoryEntity entity = (CategoryEntity) obj;

            // As for pages, a row left by an unfinished earlier run is updated in place.
            SyncCategoryEntity dbObj = realm.where(SyncCategoryEntity.class).equalTo("categoryID", entity.getCategoryID()).findFirst();
            if (dbObj == null) dbObj = realm.createObject(SyncCategoryEntity.class);

            dbObj.setCategoryID(entity.getCategoryID());
            dbObj.setCategoryName(entity.getCategoryName());
            dbObj.setCreateTime(entity.getCreateTime());
            dbObj.setUserID(session.getId2());
            dbObj.setUpdateTime(entity.getUpdateTime());
            dbObj.setDirty(entity.isDirty());
            dbObj.setDelete(entity.isDelete());
            dbObj.setSyncTime(serverTime);
            realm.insertOrUpdate(dbObj);
            entity.setDirty(0);
        }
        realm.commitTransaction();


        RealmResults syncCategoryList = realm.where(SyncCategoryEntity.class).findAll();

        syncCategories = realm.copyFromRealm(syncCategoryList);

        // Pages match on any non-zero dirty value, so a page with dirty 2 is staged too; temporary
        // pages are left out.
        RealmResults docList = realm.where(DocEntity.class).equalTo("isTemp", 0).notEqualTo("isDirty", 0).findAll();
        LogUtils.e(docList.size() + "xxxxxxxxxxxxx");
        realm.beginTransaction();
        for (Object obj : docList) {
            DocEntity entity = (DocEntity) obj;

            SyncDocEntity dbObj = realm.where(SyncDocEntity.class).equalTo("fileID", entity.getFileID()).findFirst();
            if (dbObj != null) {
                dbObj.setFileID(entity.getFileID());
                dbObj.setCategoryID(entity.getCategoryID());
                dbObj.setCategoryName(entity.getCategoryName());
                dbObj.setTagId(entity.getTagId());
                dbObj.setTagName(entity.getTagName());
                dbObj.setBucket(entity.getBucket());
                dbObj.setUuid(entity.getUuid());
                // An existing staging row gets 1 when the page's dirty value is 1 and 2 for any
                // other non-zero value.
                dbObj.setDirty(entity.isDirty() == 1 ? 1 : 2);
                dbObj.setEnhanceMode(entity.getEnhanceMode());
                dbObj.setFileType(entity.getFileType());
                dbObj.setUserID(session.getId2());
                // Once a staging row is marked new it stays new until the table is cleared.
                // Example: staged as new in a failed run, then edited (new 0 locally), it is still
                // counted as new here.
                if (entity.isNewAdd() == 1) {
                    dbObj.setNewAdd(1);
                } else {

                    if ((entity.isNewAdd() == 0) && (dbObj.isNewAdd() == 1)) {
                        dbObj.setNewAdd(1);
                    } else {
                        dbObj.setNewAdd(0);
                    }
                }
                dbObj.setBaseImagePath(entity.getBaseImagePath());
                dbObj.setBaseSmallImagePath(entity.getBaseSmallImagePath());
                dbObj.setOriginalImagePath(entity.getOriginalImagePath());
                dbObj.setProcessImagePath(entity.getProcessImagePath());
                dbObj.setProcessSmallImagePath(entity.getProcessSmallImagePath());
                dbObj.setDelete(entity.isDelete());
                dbObj.setCreateTime(formatTime(entity.getCreateTime()));
                dbObj.setUpdateTime(formatTime(entity.getUpdateTime()));
                dbObj.setSyncTime(serverTime);
                dbObj.setFileSize(entity.getFileSize());
                if (entity.isDelete() == 0)
                    Log.d("chucunkongjian", "获取图片大小告诉服务器1 " + entity.getFileSize());
            } else {
                // A page staged for the first time copies its dirty and new values as they are.
                dbObj = realm.createObject(SyncDocEntity.class);
                dbObj.setFileID(entity.getFileID());
                dbObj.setCategoryID(entity.getCategoryID());
                dbObj.setCategoryName(entity.getCategoryName());
                dbObj.setTagId(entity.getTagId());
                dbObj.setTagName(entity.getTagName());
                dbObj.setDirty(entity.isDirty());
                dbObj.setNewAdd(entity.isNewAdd());
                dbObj.setBaseImagePath(entity.getBaseImagePath());
                dbObj.setBaseSmallImagePath(entity.getBaseSmallImagePath());
                dbObj.setOriginalImagePath(entity.getOriginalImagePath());
                dbObj.setProcessImagePath(entity.getProcessImagePath());
                dbObj.setProcessSmallImagePath(entity.getProcessSmallImagePath());
                dbObj.setEnhanceMode(entity.getEnhanceMode());
                dbObj.setFileType(entity.getFileType());
                dbObj.setUserID(session.getId2());
                dbObj.setBucket(entity.getBucket());
                dbObj.setCreateTime(formatTime(entity.getCreateTime()));
                dbObj.setDelete(entity.isDelete());
                dbObj.setUpdateTime(formatTime(entity.getUpdateTime()));
                dbObj.setUuid(entity.getUuid());
                dbObj.setSyncTime(serverTime);
                if (entity.isDelete() == 0)
                    Log.d("chucunkongjian", "获取图片大小告诉服务器2 " + entity.getFileSize());
                dbObj.setFileSize(entity.getFileSize());
                realm.insertOrUpdate(dbObj);
            }
            // Clearing new-add on the source means a later edit is staged as a change, while the
            // staging row keeps the new mark.
            entity.setDirty(0);
            if (entity.isNewAdd() == 1) {
                entity.setNewAdd(0);
            }
        }
        realm.commitTransaction();

        RealmResults syncDocList = realm.where(SyncDocEntity.class).findAll();

        syncDocs = realm.copyFromRealm(syncDocList);

        // Tags stage only rows with dirty exactly 1, as categories do.
        RealmResults tagList = realm.where(TagEntity.class).equalTo("isDirty", 1).findAll();
        realm.beginTransaction();
        for (Object obj : tagList) {
            TagEntity entity = (TagEntity) obj;

            SyncTagEntity dbObj = realm.where(SyncTagEntity.class).equalTo("tagId", entity.getTagId()).findFirst();
            if (dbObj == null) dbObj = realm.createObject(SyncTagEntity.class);

            dbObj.setTagId(entity.getTagId());
            dbObj.setTagName(entity.getTagName());
            dbObj.setCreateTime(formatTime(entity.getCreateTime()));
            dbObj.setUpdateTime(formatTime(entity.getUpdateTime()));
            dbObj.setDirty(entity.isDirty());
            dbObj.setDelete(entity.isDelete());
            dbObj.setSyncTime(serverTime);
            realm.insertOrUpdate(dbObj);
            entity.setDirty(0);
        }
        realm.commitTransaction();


        RealmResults syncTagList = realm.where(SyncTagEntity.class).findAll();

        syncTags = realm.copyFromRealm(syncTagList);
    }


    /**
     * True only when the download table is empty, meaning every queued page finished or was
     * dropped as missing.
     */
    private boolean hasDownloadsPending() {
        return !AccountSwitchChecker.hasItems(realm.where(DownloadEntity.class).findAll());
    }


    /**
     * Uses the same filters as snapshotLocalChanges, so true means a row became dirty after it was
     * staged and cleaned in this run.
     */
    private boolean hasLocalUpdates() {
        RealmResults updatePageList = realm.where(DocEntity.class).notEqualTo("isDirty", 0).equalTo("isTemp", 0).findAll();
        RealmResults updateCategoryList = realm.where(CategoryEntity.class).equalTo("isDirty", 1).findAll();
        RealmResults updateTagList = realm.where(TagEntity.class).equalTo("isDirty", 1).findAll();
        LogUtils.d("hasUpdateFiles", (updatePageList.size() > 0) || (updateCategoryList.size() > 0) || (updateTagList.size() > 0));
        return (updatePageList.size() > 0) || (updateCategoryList.size() > 0) || (updateTagList.size() > 0);
    }


    /**
     * Returns null when NetworkUtils.isConnected() is false or the code is not 1000; runSync then aborts.
     */
    private String fetchServerTime() {
        if (NetworkUtils.isConnected()) {
            MiaoHttpEntity<String> entity = httpManager.request().getServerTime(session.getId2(), String.class);
            if (entity.getCode() == MiaoHttpManager.STATUS_SUCCESS) {
                LogUtils.d("server time", entity.getBody());
                return entity.getBody();
            }
            LogUtils.d("server time", "null");
        }

        return null;
    }


    /**
     * Posts the keys to the file-size endpoint with the session headers. The reply body is
     * returned only when the HTTP status is successful and the code is STATUS_SUCCESS; any other
     * status or any exception, network or parsing, gives null.
     */
    private FileSizeModel.BodyBean requestFileSize(FileSizeModel.BodyBean postBean) {
        String postJson = new Gson().toJson(postBean);
        try {
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, postJson);
            Request request = new Request.Builder()
                    .header("udid", session.getImei())
                    .header("App-Key", "YOUR_APP_KEY")
                    .header("T-ID", session.getToken2())
                    .header("U-ID", session.getId2())
                    .header("Content-Type", "application/json")
                    .url(AppEnvironment.buildType
                            .getBaseUrl() + "v3/saomiao/getFileSize")

                    .post(body).build();

            Response response = MiaoHttpManager.getInstance().getHttpClient().newCall(request).execute();
            String resultString = response.body().string();

            // The body is parsed before the status check, so a reply that is not JSON throws here
            // and becomes null through the catch.
            FileSizeModel result = new Gson().fromJson(resultString, FileSizeModel.class);
            if (response.isSuccessful()) {
                if (result.getCode() == MiaoHttpManager.STATUS_SUCCESS) {
                    LogUtils.d("获取文件大小 成功", new Gson().toJson(result.getBody()));
                    return result.getBody();
                }

                LogUtils.d("获取文件大小 失败");
            } else {
                LogUtils.d("获取文件大小 失败");
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }


        return null;
    }

    /**
     * An empty syncData asks for all data; the body is returned only when the code is
     * STATUS_SUCCESS, and null otherwise.
     */
    private SyncEntity fetchSyncEntity(String syncData) {
        LogUtils.d(
                session.getId2(), syncData, session.getEndpoint(), session.getChannel());
        MiaoHttpEntity<SyncEntity> getBean =
                httpManager.request().getFileByTime(
                        session.getId2(), syncData, SyncEntity.class);
        if (getBean.getCode() == MiaoHttpManager.STATUS_SUCCESS) {
            LogUtils.d("server file", new Gson().toJson(getBean.getBody()));
            return getBean.getBody();
        }
        return null;
    }


    /**
     * Turns the staged rows into the push body, padding time strings and using the session id as
     * user id for every entry. Each list is set only when it has entries. Pages always carry the
     * same bucket name that the uploads use.
     */
    private SyncEntity buildSyncEntity(List<SyncCategoryEntity> categoryList, List<SyncDocEntity> docList, List<SyncTagEntity> tagList) {
        List<SyncEntity.ScanProCategoryBean> categoryBeans = new ArrayList<>();
        List<SyncEntity.ScanProDocBean> docBeans = new ArrayList<>();
        List<SyncEntity.ScanProTagBean> tagBeans = new ArrayList<>();
        for (SyncCategoryEntity category : categoryList) {
            SyncEntity.ScanProCategoryBean bean = new SyncEntity.ScanProCategoryBean();
            bean.setGroupId(category.getCategoryID());
            if (AccountSwitchChecker.isNotEmpty(session.getId2())) {
                // The user id is parsed only when present; a non-numeric id throws, and that
                // reaches the task's onFail.
                bean.setUserId(Integer.parseInt(session.getId2()));
            }
            bean.setGroupName(category.getCategoryName());
            bean.setIsDelete(category.isDelete() == 1);
            bean.setCreateTime(formatTime(category.getCreateTime()));
            bean.setUpdateTime(formatTime(category.getUpdateTime()));
            bean.setSynchronousTime(category.getSyncTime());
            categoryBeans.add(bean);
        }
        for (SyncDocEntity page : docList) {
            SyncEntity.ScanProDocBean bean = new SyncEntity.ScanProDocBean();
            bean.setFileId(page.getFileID());
            bean.setEnhanceMode(page.getEnhanceMode());
            bean.setFileType(page.getFileType());
            if (AccountSwitchChecker.isNotEmpty(session.getId2())) {
                bean.setUserId(Integer.parseInt(session.getId2()));
            }
            bean.setTagId(page.getTagId());
            bean.setTagName(page.getTagName());
            bean.setGroupClientId(page.getCategoryID());
            bean.setGroupName(page.getCategoryName());
            bean.setUuid(page.getUuid());
            bean.setOssBucket("changer-saomiao");
            bean.setDelete(page.isDelete() == 1);
            bean.setCreateTime(formatTime(page.getCreateTime()));
            bean.setUpdateTime(formatTime(page.getUpdateTime()));
            bean.setSynchronousTime(page.getSyncTime());
            // The stored size string is sent as an int only when present; a non-numeric string
            // throws and ends the run through onFail.
            if (AccountSwitchChecker.isNotEmpty(page.getFileSize())) {
                if (page.isDelete() == 0)
                    Log.d("chucunkongjian", "获取图片大小告诉服务器3 " + page.getFileSize());
                bean.setFileSize(Integer.parseInt(page.getFileSize()));
            }
            docBeans.add(bean);
        }
        for (SyncTagEntity tag : tagList) {
            SyncEntity.ScanProTagBean bean = new SyncEntity.ScanProTagBean();
            bean.setTagId(tag.getTagId());
            bean.setTagName(tag.getTagName());
            bean.setUserId(Integer.parseInt(session.getId2()));
            bean.setCreateTime(formatTime(tag.getCreateTime()));
            bean.setUpdateTime(formatTime(tag.getUpdateTime()));
            bean.setIsDelete(tag.isDelete() == 1);
            bean.setSynchronousTime(tag.getSyncTime());
            tagBeans.add(bean);
        }
        SyncEntity syncEntity = new SyncEntity();
        if (categoryBeans.size() > 0) {
            syncEntity.setAppFileGroupList(categoryBeans);
        }
        if (docBeans.size() > 0) {
            syncEntity.setAppScanFileList(docBeans);
        }
        if (tagBeans.size() > 0) {
            syncEntity.setAppFileTagList(tagBeans);
        }
        return syncEntity;
    }


    /**
     * Posts the body to the synchronous endpoint with the session headers. It returns true only
     * when the HTTP status is successful and the code is STATUS_SUCCESS; other statuses, other
     * codes and exceptions give false.
     */
    private boolean uploadSyncData(SyncEntity postBean) {
        String postJson = new Gson().toJson(postBean);
        LogUtils.dTag("同步数据", postBean);


        try {

            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, postJson);
            Request request = new Request.Builder()
                    .header("udid", session.getImei())
                    .header("App-Key", "YOUR_APP_KEY")
                    .header("T-ID", session.getToken2())
                    .header("U-ID", session.getId2())
                    .header("Content-Type", "application/json")
                    .url(AppEnvironment.buildType
                            .getBaseUrl() + "v3/saomiao/synchronous")

                    .post(body).build();
            // The token header is left out of the log
            LogUtils.i("header", request.headers().newBuilder().removeAll("T-ID").build());

            Response response = MiaoHttpManager.getInstance().getHttpClient().newCall(request).execute();
            String resultString = response.body().string();
            LogUtils.i("同步请求返回", resultString);
            // Parsed before the status check, so a non-JSON reply throws and the catch returns
            // false.
            BaseModel result = new Gson().fromJson(resultString, BaseModel.class);
            if (response.isSuccessful()) {
                if (result.getCode() == MiaoHttpManager.STATUS_SUCCESS) {
                    LogUtils.d("上传数据库至服务器 成功", new Gson().toJson(postBean));
                    return true;
                }

                LogUtils.d("上传数据库至服务器 失败", new Gson().toJson(postBean));
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }


        return false;
    }


    /**
     * Stores the usage and limit that hasInsufficientSpace compares; a non-1000 code or an
     * exception calls abortSync and returns false, so runSync ends there.
     */
    private boolean refreshUsage() {
        try {
            MiaoHttpEntity<UserAllInfoModel> getBean =
                    httpManager.request().userAllInfoSync(
                            session.getId2(), UserAllInfoModel.class);
            if (getBean.getCode() == MiaoHttpManager.STATUS_SUCCESS) {
                // Both values go into ScanProPrefs, where hasInsufficientSpace reads them as usage
                // and limit.
                session.setUsages(getBean.getBody().getUsages());
                session.setUsagesLimit(getBean.getBody().getUsagesLimit());
                return true;
            } else {
                abortSync(syncStartTime);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            abortSync(syncStartTime);
            e.printStackTrace();
        }
        return false;
    }
}
