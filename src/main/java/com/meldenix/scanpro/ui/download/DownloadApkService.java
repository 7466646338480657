package com.meldenix.scanpro.ui.download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.core.MiaoHttpManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a new build (extras updateUrl, notes, apkName) into Documents/ScanPro/apk, the place
 * AboutActivity and IndexActivity look for it, then offers it for installation. A part file is
 * renamed only when complete, so a broken download is never offered.
 */
public class DownloadApkService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || worker != null) {
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("updateUrl");
        String notes = intent.getStringExtra("notes");
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ScanPro/apk");
        File apk = new File(dir, intent.getStringExtra("apkName"));
        LogUtils.d("download " + url + " to " + apk + ": " + notes);
        worker = new Thread(() -> {
            boolean done = download(url, apk);
            handler.post(() -> finish(done, apk));
        });
        worker.start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File apk) {
        File part = new File(apk.getPath() + ".part");
        try (Response response = MiaoHttpManager.getInstance().getClient().newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            FileUtils.createOrExistsDir(apk.getParentFile());
            return FileIOUtils.writeFileFromIS(part, response.body().byteStream()) && part.renameTo(apk);
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e(e);
            return false;
        }
    }

    private void finish(boolean done, File apk) {
        if (done) {
            ToastUtils.showShort(R.string.download_complete);
            AppUtils.installApp(apk);
        } else {
            ToastUtils.showShort(R.string.request_failed_alert);
        }
        stopSelf();
    }
}
