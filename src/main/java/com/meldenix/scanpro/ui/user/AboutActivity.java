/*
 * Shows the app version and checks a remote version file for a newer build. When online, onCreate
 * runs the check on a background thread, which stores the download URL, notes, version and
 * expected local apk path in fields. It then hands the result to the UI thread, which sets
 * hasNewVersion, toggles the badge and may open the update dialog. That dialog either offers to
 * install an apk already at the expected path or starts DownloadApkService over Wi-Fi only; the
 * update row reopens it using the same fields.
 */
package com.meldenix.scanpro.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.download.DownloadApkService;

import app.binding.UserAboutBinding;
import app.dialog.ButtonType;
import app.dialog.CommonDialog;
import app.dialog.UpdateDialog;
import app.event.ChangeEvent;
import app.event.EventType;
import app.helper.UpdateConfig;
import com.blankj.utilcode.util.ServiceUtils;
import app.log.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AboutActivity extends BaseActivity implements View.OnClickListener {

    private String updateUrl;
    private String notes;
    private String version;
    private String apkPath;
    private String apkName;
    /**
     * Stays false until a successful check reports a higher build. A failed or unsuccessful
     * request leaves it false, so tapping the update row then just reports that the app is
     * current.
     */
    private boolean hasNewVersion;

    private HttpManager httpManager;
    private final Lazy<UserAboutBinding> binding = LazyKt.lazy(() -> UserAboutBinding.inflate(getLayoutInflater()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.gray_f9);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_user_about);
        setContentView(getBinding().getRoot());
        initView();
        bindListeners();

        if (NetworkUtils.isConnected()) {
            checkUpdate();
        }
    }

    private void checkUpdate() {

        // The request is a blocking call, so it runs off the main thread; results come back
        // through runOnUiThread.
        new Thread(() -> requestVersionInfo(AboutActivity.this))
                .start();

    }


    private static final void requestVersionInfo(AboutActivity aboutActivity) {
        // The random query string makes every request URL distinct.
        String parameter = "?" + UUID.randomUUID();
        Request request = new Request.Builder()
                .url(app.config.AppEnvironment.getBaseUrl() + aboutActivity.getString(UpdateConfig.getUpdateUrlResId())+parameter)
                .get()
                .build();
        Call call = MiaoHttpManager.getInstance().getClient().newCall(request);

        // try-with-resources closes the response whether or not parsing succeeds.
        try (Response response = call.execute()) {

            if (response.isSuccessful()) {
                PackageInfo packageInfo = aboutActivity.getPackageManager().getPackageInfo(aboutActivity.getPackageName(), 0);
                JSONObject jsonObject = new JSONObject(response.body().string());

                LogUtils.d("new version : " + jsonObject);

                // A missing key throws JSONException, which is caught below; no UI callback then
                // runs and hasNewVersion keeps its value.
                aboutActivity.updateUrl = jsonObject.getString("package");
                aboutActivity.notes = jsonObject.getString("notes");
                aboutActivity.version = jsonObject.getString("version");

                File externalFilesDir = aboutActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                // Built from the app name and the server version: version "3.2" gives "<app
                // name>_3.2.apk" under ScanPro/apk in the app's external Documents dir. apkName
                // goes to DownloadApkService, and apkPath is where this class looks for an already
                // downloaded file.
                aboutActivity.apkPath = (externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null) + "/ScanPro/apk/" + aboutActivity.getString(R.string.app_name) + "_" + aboutActivity.version + ".apk";
                aboutActivity.apkName = aboutActivity.getString(R.string.app_name) + "_" + aboutActivity.version + ".apk";

                LogUtils.d(packageInfo.versionCode, jsonObject.getInt("build"));
                // Compares the installed versionCode with the server's "build" integer. Installed
                // 41 against build 42 counts as new; equal or lower counts as latest.
                if (packageInfo.versionCode < jsonObject.getInt("build")) {
                    // The outcome is also broadcast on EventBus before this screen is updated.
                    EventBus.getDefault().post(new ChangeEvent(EventType.HAS_NEW_VERSION));
                    aboutActivity.runOnUiThread(() -> onHasNewVersion(aboutActivity));
                } else {
                    EventBus.getDefault().post(new ChangeEvent(EventType.IS_LATEST_VERSION));
                    aboutActivity.runOnUiThread(() -> onLatestVersion(aboutActivity));
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    private static final void onHasNewVersion(AboutActivity aboutActivity) {
        // The check can finish after the user has left, so no dialog is shown on a finishing or
        // destroyed activity.
        if (aboutActivity.isFinishing() || aboutActivity.isDestroyed()) {
            return;
        }
        // When the apk is already on disk, the dialog leads to installing rather than downloading.
        if (FileUtils.isFileExists(aboutActivity.apkPath)) {
            LogUtils.d(aboutActivity.apkPath, " apk is exist!");
            aboutActivity.showUpdateDialog(true);
        } else {
            aboutActivity.showUpdateDialog(false);
        }

        aboutActivity.hasNewVersion = true;
        aboutActivity.getBinding().newVersionTv.setVisibility(View.VISIBLE);
    }

    private static final void onLatestVersion(AboutActivity aboutActivity) {
        aboutActivity.hasNewVersion = false;
        aboutActivity.getBinding().newVersionTv.setVisibility(View.GONE);
    }

    private void initView() {
        httpManager = HttpManager.getInstance();
        getBinding().userTitle.setText(R.string.about);
        getBinding().versionTv.setText(String.format(getString(R.string.version), AppUtils.getAppVersionName()));
    }

    private void bindListeners() {
        getBinding().userBackBtn.setOnClickListener(this);
        getBinding().updateRl.setOnClickListener(this);
    }


    private void showInstallDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.INSTALL_ONE_BUTTON);
        builder.setTitle(getString(R.string.download_complete));
        builder.setMessage(String.format(getString(R.string.install_now), getString(R.string.app_name) + version));
        builder.setPositiveButton((dialog, which) -> onInstallConfirm(AboutActivity.this, dialog, which));
        builder.create().show();
    }

    /**
     * Installs from the apkPath that the version check set.
     */
    private static final void onInstallConfirm(AboutActivity aboutActivity, DialogInterface dialog, int which) {
        AppUtils.installApp(aboutActivity.apkPath);//安装指定路径apk
        dialog.dismiss();
    }


    private void showUpdateDialog(boolean isApkExist) {
        UpdateDialog.UpdateDialogBuilder builder = new UpdateDialog.UpdateDialogBuilder(AboutActivity.this, ButtonType.UPDATE_ONE_BUTTON);
        builder.setTitle(getString(R.string.app_update_title));
        builder.setMessage(notes);
        builder.setPositiveButton((dialog, which) -> onUpdateConfirm(isApkExist, AboutActivity.this, dialog, which));
        builder.create().show();
    }

    private static final void onUpdateConfirm(boolean isApkExist, AboutActivity aboutActivity, DialogInterface dialog, int which) {
        // While a download is already running, confirming only closes the dialog.
        if (!ServiceUtils.isServiceRunning(DownloadApkService.class)) {
            if (isApkExist) {
                aboutActivity.showInstallDialog();
            } else if (NetworkUtils.isWifiConnected()) {
                aboutActivity.showToastById(R.string.wifi_download);

                Intent intent = new Intent(aboutActivity, DownloadApkService.class);
                intent.putExtra("updateUrl", aboutActivity.updateUrl);
                intent.putExtra("notes", aboutActivity.notes);
                intent.putExtra("apkName", aboutActivity.apkName);
                aboutActivity.startService(intent);
            } else {
                aboutActivity.showToastById(R.string.network_download);
            }
        }

        dialog.dismiss();
    }

    public final UserAboutBinding getBinding() { return this.binding.getValue(); }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.updateRl) {
            // Depends on the last version check: before it returns, or if there was no network at
            // creation, this reports that the app is current.
            if (!hasNewVersion) {
                showSystemToastById(R.string.already_latest_version);
            } else if (FileUtils.isFileExists(apkPath)) {
                LogUtils.d(apkPath, " apk is exist!");
                showUpdateDialog(true);
            } else {
                showUpdateDialog(false);
            }
        }
    }

}
