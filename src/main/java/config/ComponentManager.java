package config;

import android.app.Application;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.meldenix.scanpro.entity.model.OssModel;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;

import app.prefs.ScanProPrefs;

/**
 * Holds the app's OSS client, built from the server's STS token as FileFragment builds its own:
 * the token is fetched on first use, off the main thread, for the device's client id.
 */
public final class ComponentManager {
    public static final Companion Companion = new Companion();

    private static ComponentManager instance;

    private Application application;
    private OSS ossClient;

    public static final class Companion {
        public ComponentManager getInstance() {
            synchronized (ComponentManager.class) {
                if (instance == null) {
                    instance = new ComponentManager();
                }
                return instance;
            }
        }
    }

    public void init(Application application) {
        this.application = application;
    }

    /** The OSS client, or null when the token can't be had. Blocks: call it off the main thread. */
    public synchronized OSS getOssClient() {
        if (ossClient == null && application != null) {
            ScanProPrefs prefs = ScanProPrefs.getInstance(application);
            String imei = prefs.getImei();
            MiaoHttpEntity<OssModel> entity = HttpManager.getInstance().request()
                    .getOssInfo(imei.substring(0, Math.min(18, imei.length())), OssModel.class);
            if (entity == null || entity.getBody() == null) {
                return null;
            }
            OssModel body = entity.getBody();
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            ossClient = new OSSClient(application, prefs.getEndpoint(),
                    new OSSStsTokenCredentialProvider(body.getAccessKeyId(), body.getAccessKeySecret(), body.getSecurityToken()), conf);
        }
        return ossClient;
    }
}
