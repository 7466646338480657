package com.meldenix.scanpro.ui.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.ADModel;

import java.io.File;

import app.binding.WelcomeAdBinding;
import app.dialog.ButtonType;
import app.dialog.PrivacyDialog;
import app.helper.AppInitializer;
import app.prefs.ScanProPrefs;
import app.ui.ClickableBaseActivity;
import io.realm.Realm;

/**
 * The launcher. On the first run it asks for consent to the privacy policy: agreeing initialises
 * the app (AppInitializer) and writes the default tags, declining closes the app. Then it shows the
 * ad IndexActivity cached (adJson.txt and its image), if any, and opens IndexActivity. The device
 * id and the save folder are stored on the first start past consent.
 */
public class WelcomeActivity extends ClickableBaseActivity {
    private WelcomeAdBinding adBinding;
    private CountDownTimer countDownTimer;
    private ADModel.DataBean ad;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome);
        ScanProPrefs prefs = ScanProPrefs.getInstance(this);
        if (prefs.isFirstPrivacyPolicy()) {
            new PrivacyDialog.Builder(this, ButtonType.PRIVACY_BUTTON)
                    .setPositiveListener((dialog, which) -> {
                        dialog.dismiss();
                        prefs.setFirstPrivacyPolicy(false);
                        AppInitializer.instance.init2(getApplication());
                        Realm realm = Realm.getDefaultInstance();
                        insertDefaultTagsAsync(realm);
                        realm.close();
                        goOn();
                    })
                    .setNegativeListener((dialog, which) -> {
                        dialog.dismiss();
                        showSystemToastById(R.string.denied_welcome);
                        finish();
                    })
                    .build().show();
        } else {
            goOn();
        }
    }

    /** Shows the first cached ad whose image is on disk, else opens the home screen. */
    private void goOn() {
        storeDeviceDefaults(ScanProPrefs.getInstance(this));
        String adDirectory = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/ScanPro/Advertising/";
        String json = FileIOUtils.readFile2String(adDirectory + "adJson.txt");
        ADModel adModel = json == null ? null : new Gson().fromJson(json, ADModel.class);
        if (adModel != null && adModel.getData() != null) {
            for (ADModel.DataBean data : adModel.getData()) {
                if (data.getImagesVo() == null || data.getImagesVo().getVerticalImages() == null) {
                    continue;
                }
                for (ADModel.DataBean.ImagesVoBean.VerticalImagesBean image : data.getImagesVo().getVerticalImages()) {
                    File file = new File(adDirectory + FileUtils.getFileName(image.getImageUrl()));
                    if (file.exists()) {
                        ad = data;
                        showAd(file);
                        return;
                    }
                }
            }
        }
        openIndex();
    }

    /** Once: the device id that requests send (imei, udid) and the folder pages are saved and shared from (ends with "/"). */
    private void storeDeviceDefaults(ScanProPrefs prefs) {
        if (prefs.getImei().isEmpty()) {
            String deviceId = DeviceUtils.getUniqueDeviceId();
            prefs.setImei(deviceId);
            prefs.setUdid(deviceId);
        }
        if (prefs.getSdPath().isEmpty()) {
            prefs.setSdPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/");
        }
    }

    private void showAd(File image) {
        adBinding = WelcomeAdBinding.inflate(getLayoutInflater());
        setContentView(adBinding.getRootView());
        adBinding.noAdRl.setVisibility(View.GONE);
        adBinding.adVv.setVisibility(View.GONE);
        adBinding.hasAdRl.setVisibility(View.VISIBLE);
        adBinding.adIv.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        adBinding.adIv.setOnClickListener(this);
        adBinding.skipBtnRightTopRl.setOnClickListener(this);
        int seconds = ad.getSeconds() > 0 ? ad.getSeconds() : 3;
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                adBinding.countdownTopTv.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                openIndex();
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.adIv && ad.getTargetUrl() != null && !ad.getTargetUrl().isEmpty()) {
            openIndex();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", ad.getName());
            intent.putExtra("url", ad.getTargetUrl());
            ActivityUtils.startActivity(intent);
        } else if (view.getId() == R.id.skipBtnRightTopRl) {
            openIndex();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void openIndex() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!isFinishing()) {
            ActivityUtils.startActivity(IndexActivity.class);
            finish();
        }
    }
}
