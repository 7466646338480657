/*
 * Sets up the app's libraries once the privacy policy has been accepted. attachBaseContext
 * installs MultiDex and, on Android P and later, hidden API exemptions. onCreate initializes
 * utilities, the HTTP manager, Fresco and Realm on the main thread, queues four groups of SDK
 * setup onto a fixed thread pool, and installs the Cockroach crash handler. The queued groups have
 * no order among themselves or relative to that install. getWxApi lazily creates and registers the
 * WeChat API object, which createWxApi may already have made.
 */
package com.meldenix.scanpro.ui.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import config.AppConstants;
import config.ComponentManager;

import androidx.multidex.MultiDexApplication;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

import app.prefs.ScanProPrefs;

import app.share.ShareHelper;

import app.ui.PlaceholderCallback;
import app.ui.DatabaseMigration;

import kotlin.ranges.RangesKt;

public final class SaomiaoApplication extends MultiDexApplication {
    private static final String tag = "Saomiaoyyy";
    private ExecutorService executorService;
    /**
     * Declared before poolSize, so it is already set when poolSize's initializer reads it.
     * poolSize clamps cpuCount - 1 to between 2 and 4: 8 cores give min(7, 4) = 4, and 2 cores
     * give min(1, 4) = 1, which is raised to 2.
     */
    private final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Pool size for the startup tasks, computed by RangesKt.b and RangesKt.d from 2, cpuCount - 1 and 4.
     */
    private final int poolSize = RangesKt.coerceAtLeast(2, RangesKt.coerceAtMost(cpuCount - 1, 4));
    private ScanProPrefs settings;

    /**
     * Null until createWxApi runs on a pool thread or getWxApi is first called.
     */
    private IWXAPI wxApi;


    public static final Companion companion = new Companion();

    public static final String getTag() {
        return tag;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // bypass hidden API restrictions on Android P and later
            HiddenApiBypass.addHiddenApiExemptions("L");
        }
    }

    /**
     * Reads the UMENG_CHANNEL entry from the manifest meta-data. A missing key returns null. Any
     * exception, such as a NullPointerException from an absent metaData bundle, returns the string
     * "getChannelException".
     */
    public final String getUmengChannel(Context context) {
        // 友盟统计时获取渠道号使用
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            return channel;
        } catch (Exception e) {
            return "getChannelException";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.d("===SaomiaoApplication===");
        //是否显示隐私政策
        settings = ScanProPrefs.getInstance(this);
        // On the first privacy-policy run onCreate returns here, so for this process no pool is
        // created, no SDK is initialized and no crash handler is installed.
        if (settings.isFirstPrivacyPolicy()) return;

        executorService = Executors.newFixedThreadPool(poolSize);
        Utils.getApp();
        // Utils, the HTTP manager, Fresco and Realm are set up synchronously before any pooled
        // task is queued, so they are ready when onCreate returns.
        Utils.init(this);
        MiaoHttpManager.getInstance().init(this);
        initImagePipeline();
        initRealm();
        // The tasks may finish in any order, so code logging through LogUtils on another task can
        // run before initLog has configured file output.
        executorService.execute(() -> initAlgorithm(this));
        executorService.execute(() -> initLogger(this));
        executorService.execute(() -> initWeChatApi(this));
        executorService.execute(() -> initBackgroundServices(this));
        // Runs right after queueing without waiting for the pool, so the handler is installed
        // while pooled setup may still be running.
        installCrashHandler();//异常捕获。
    }


    private static final void initAlgorithm(final SaomiaoApplication application) {
        // 初始化分享Helper
        ShareHelper.INSTANCE.init(application.getApplicationContext());
        // The returned instance is not kept; the call is made here on a pool thread rather than on
        // first use.
        CZSaoMiao_Alg.getInstance(application);
    }

    private static final void initLogger(final SaomiaoApplication application) {
        application.initLog();
    }

    private static final void initWeChatApi(final SaomiaoApplication application) {
        application.createWxApi();
    }

    private static final void initBackgroundServices(final SaomiaoApplication application) {
        // These three run one after another on the same pool thread, in this order.
        application.initCrashReport();
        application.initComponents();
        application.initAnalytics();
    }


    private void initCrashReport() {
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        CrashReport.setIsDevelopmentDevice(this, false);
    }

    private void initImagePipeline() {
        com.facebook.common.memory.NoOpMemoryTrimmableRegistry defaultRoundingParams = com.facebook.common.memory.NoOpMemoryTrimmableRegistry.getInstance();
        defaultRoundingParams.registerMemoryTrimmable(new PlaceholderCallback());

        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(this);
        Fresco.initialize(this, configBuilder
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMemoryTrimmableRegistry(defaultRoundingParams)
                .build());

        // If the native pipeline library fails to load, Fresco is shut down and initialized again
        // from the same builder with native code disabled. This keeps the downsampling, RGB_565
        // and registry settings chosen above.
        try {
            com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader.load();
        } catch (UnsatisfiedLinkError e) {
            Fresco.shutDown();
            configBuilder.experiment().setNativeCodeDisabled(true);
            Fresco.initialize(this, configBuilder.build());
            e.printStackTrace();
        }
    }

    private void initLog() {
        String fileRootDir = AppConstants.ROOT_FILE_PATH.toString();
        LogUtils.getConfig()
                .setLogSwitch(true)
                .setConsoleSwitch(true)
                .setGlobalTag(AppConstants.LOG_OPTION)
                .setDir(fileRootDir)
                .setFilePrefix(tag)
                .setLog2FileSwitch(true)
                .setBorderSwitch(false)
                .setConsoleFilter(2)
                .setFileFilter(2)
                .setStackDeep(1);
        LogUtils.getConfig().setSaveDays(7);
        LogUtils.d("SaomiaoApplication.initLog.strDir=" + LogUtils.getConfig().getDir());
    }


    private void initComponents() {
        ComponentManager.Companion.getInstance().init(this);
    }

    private void initRealm() {
        // Realm.init must run before the configuration is built and set as default. UI-thread
        // reads and writes are allowed, so callers may use the default Realm on the main thread.
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("saomiao.realm")
                .schemaVersion(1L)
                .deleteRealmIfMigrationNeeded()
                .migration(new DatabaseMigration())
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    private void initAnalytics() {
        LogUtils.e(getUmengChannel(this));
        // preInit is called before init, each with its own channel lookup.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getUmengChannel(this));
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getUmengChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void createWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, null);
    }

    private void installCrashHandler() {
        final Thread.UncaughtExceptionHandler ueh = Thread.getDefaultUncaughtExceptionHandler();
        com.wanjian.cockroach.Cockroach.install(this, new CrashHandler(ueh));
    }


    public final IWXAPI getWxApi() {
        // registerApp runs only when this getter creates the instance; an instance already made by
        // createWxApi is returned without it.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }


    /**
     * Gives static-style access to the tag by delegating to SaomiaoApplication.getTag.
     */
    public static final class Companion {
        private Companion() {}

        public final String getTag() {
            return SaomiaoApplication.getTag();
        }
    }
}
