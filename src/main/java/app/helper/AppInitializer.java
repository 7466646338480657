package app.helper;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.SaomiaoApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.AppConstants;
import app.core.OssClientHolder;
import com.wanjian.cockroach.Cockroach;
import app.share.ShareHelper;
import app.ui.PlaceholderCallback;

/**
 * App初始化
 */
public final class AppInitializer {
    private static Application application;
    private static ExecutorService executorService;
    // 使用multi-thread对第三方库的初始化进行多线程化
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The thread count is derived once, at class load, from the processor count.
     */
    private static final int threadCount = kotlin.ranges.RangesKt.coerceAtLeast(2, kotlin.ranges.RangesKt.coerceAtMost(cpuCount - 1, 4));

    /**
     * Singleton. Every instance method reads the static application, so init2 must run before any
     * of them.
     */
    public static final AppInitializer instance = new AppInitializer();
    private static IWXAPI wxApi;

    private static void initAlgorithm(Application context) {
        ShareHelper.INSTANCE.init(context);
        CZSaoMiao_Alg.getInstance(context);
    }

    private static void initUtilsAndLog() {
        instance.initUtilsLog();
    }

    private static void initWeChat() {
        instance.createWxApi();
    }

    private static void initThirdParty() {
        instance.initCrashReport();//bugly
        instance.initComponent();
        instance.initUmeng();//友盟
    }

    private AppInitializer() {
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", true);
        CrashReport.setIsDevelopmentDevice(application, false);
    }

    private void initImagePipeline() {
        // 初始化Fresco的配置器，以及一些Fresco的配置
        com.facebook.common.memory.NoOpMemoryTrimmableRegistry listener = com.facebook.common.memory.NoOpMemoryTrimmableRegistry.getInstance();
        listener.registerMemoryTrimmable(new PlaceholderCallback());
        com.facebook.imagepipeline.core.ImagePipelineConfig.Builder builder = com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(application);
        com.facebook.imagepipeline.core.ImagePipelineConfig config = builder
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMemoryTrimmableRegistry(listener)
                .build();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(application, config);
        // 本地库加载失败时，以修改后的配置重新初始化
        try {
            com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader.load();
        } catch (UnsatisfiedLinkError e) {
            com.facebook.drawee.backends.pipeline.Fresco.shutDown();
            builder.experiment().setNativeCodeDisabled(true);
            config = builder.build();
            com.facebook.drawee.backends.pipeline.Fresco.initialize(application, config);
            e.printStackTrace();
        }
    }

    /**
     * Returns "getChannelException" if the lookup throws, including when the manifest has no
     * meta-data. Returns null if the meta-data lacks the UMENG_CHANNEL key.
     */
    public String getChannelName(Context ctx) {
        String defaultChannelName = "getChannelException";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            defaultChannelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            // 读取失败时返回默认值
        }
        return defaultChannelName;
    }

    private void initUtilsLog() {
        String strDir = AppConstants.ROOT_FILE_PATH.toString();
        com.blankj.utilcode.util.LogUtils.getConfig()
                .setLogSwitch(true)
                .setConsoleSwitch(true)
                .setGlobalTag(AppConstants.LOG_OPTION)
                .setDir(strDir)
                .setFilePrefix(SaomiaoApplication.getTag())
                .setLog2FileSwitch(true)
                .setBorderSwitch(false)
                .setConsoleFilter(2)
                .setFileFilter(2)
                .setStackDeep(1);
        com.blankj.utilcode.util.LogUtils.getConfig().setSaveDays(7);
        com.blankj.utilcode.util.LogUtils.d("initializeUtils.initLog.strDir=" + com.blankj.utilcode.util.LogUtils.getConfig().getDir());
    }

    private void initComponent() {
        OssClientHolder.Companion
                .getInstance()
                .init(application);
    }

    private void initRealm() {
        Realm.init(application);
        RealmConfiguration.Builder rcb = new RealmConfiguration.Builder().name("saomiao.realm").schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .migration(new app.ui.DatabaseMigration());
        Realm.setDefaultConfiguration(rcb.allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    private void initUmeng() {
        // Each call below reads the manifest again, and all three get the same value.
        com.blankj.utilcode.util.LogUtils.e(new Object[]{getChannelName(application)});
        // 预初始化
        UMConfigure.preInit(application, "YOUR_UMENG_APPKEY", getChannelName(application));
        UMConfigure.init(application, "YOUR_UMENG_APPKEY", getChannelName(application), UMConfigure.DEVICE_TYPE_PHONE, "");

    }

    private void createWxApi() {
        wxApi = WXAPIFactory.createWXAPI(application, null);
    }

    private void installCrashHandler() {
        // Captured at install time so the new handler can hand crashes on to whatever handler was
        // already set.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Cockroach.install(application, new UncaughtCrashHandler(defaultUncaughtExceptionHandler));
    }

    /**
     * 初始化各组件，部分初始化放到线程池中执行.
     *
     * @param context 应用级别的context
     */
    public void init2(final Application context) {
        // Must be set first, because every init method below reads this static field.
        application = context;
        executorService = Executors.newFixedThreadPool(threadCount);
        executorService = Executors.newFixedThreadPool(threadCount);

        // These steps run on the calling thread and finish before any background task is queued.
        com.blankj.utilcode.util.Utils.init(context);
        MiaoHttpManager.getInstance().init(context);
        initImagePipeline();//fresco
        initRealm();

        // 下面的初始化任务在子线程中执行
        executorService.execute(() -> AppInitializer.initAlgorithm(context));
        executorService.execute(() -> AppInitializer.initUtilsAndLog());
        executorService.execute(() -> AppInitializer.initWeChat());
        executorService.execute(() -> AppInitializer.initThirdParty());
        // Installed after the tasks are queued, so a background task may already be running at
        // this point.
        installCrashHandler();
    }
}
