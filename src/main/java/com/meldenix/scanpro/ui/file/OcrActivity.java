package com.meldenix.scanpro.ui.file;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.BaiduTokenModel;
import com.meldenix.scanpro.entity.model.BaiduWordModel;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.binding.ActivityOcrBinding;
import app.config.AppEnvironment;
import app.dialog.CountWarnDialog;
import app.dialog.OcrLanguageDialog;
import app.log.StatusBarUtils;
import io.realm.Realm;
import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import textocr.TextRecognizer;
import utils.Base64Utils;

/**
 * Recognises the region chosen on a page. ocrType 1 reads printed text with the offline engine in
 * the language chosen in OcrLanguageDialog; 2 (handwriting) and 3 (cloud) send the region to the
 * handwriting service. The use is charged after recognition ("ocr", "handwriting", "cloudocr");
 * only then is the text kept on the page and handed on to OcrResultActivity. A refused charge
 * shows the count warning instead.
 */
public final class OcrActivity extends BaseActivity implements View.OnClickListener {
    private final Lazy<ActivityOcrBinding> binding = LazyKt.lazy(() -> ActivityOcrBinding.inflate(getLayoutInflater()));
    private String fileId;
    private int ocrType;
    private int position;
    private String url;
    private String tempPath;
    private int language;
    private OcrLanguageDialog languageDialog;

    private ActivityOcrBinding getBinding() {
        return binding.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor2(R.color.black_2a);
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(getBinding().getRootView());
        getBinding().imgBack.setOnClickListener(this);
        getBinding().fileOcrChooseBtn.setOnClickListener(this);
        getBinding().etOcrBtn.setOnClickListener(this);
        readExtras();
    }

    /** OcrResultActivity comes back here (clear top, single top) to recognise again or in the cloud. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readExtras();
    }

    private void readExtras() {
        fileId = getIntent().getStringExtra("fileId");
        position = getIntent().getIntExtra("position", 0);
        url = getIntent().getStringExtra("url");
        ocrType = getIntent().getBooleanExtra("isCloud", false) ? 3 : getIntent().getIntExtra("ocrType", 1);
        language = getUserPrefs().getOcrLanguage();
        getBinding().ocrTitle.setText(ocrType == 1 ? R.string.ocr : ocrType == 2 ? R.string.handwriting : R.string.cloud_ocr);
        // The language is the offline engine's; the handwriting service finds it itself.
        getBinding().fileOcrChooseBtn.setVisibility(ocrType == 1 ? View.VISIBLE : View.GONE);
        Bitmap page = ImageUtils.getBitmap(url, 2048, 2048);
        getBinding().cropImageView.setImageBitmaps(page, page);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            finish();
        } else if (view.getId() == R.id.fileOcrChooseBtn) {
            showLanguageDialog();
        } else if (view.getId() == R.id.etOcrBtn) {
            recognize();
        }
    }

    private void showLanguageDialog() {
        languageDialog = new OcrLanguageDialog(this, this::onLanguageSelected);
        languageDialog.show();
        // The saved language is marked through its row, as a tap would.
        View row = languageDialog.findViewById(getUserPrefs().getOcrLanguage());
        if (row != null) {
            row.performClick();
        }
    }

    private void onLanguageSelected(int id) {
        if (id == R.id.ocr_cancel_btn) {
            language = getUserPrefs().getOcrLanguage();
            languageDialog.dismiss();
        } else if (id == R.id.ocr_confirm_btn) {
            getUserPrefs().setOcrLanguage(language);
            languageDialog.dismiss();
        } else {
            language = id;
        }
    }

    /** The language tag the offline engine takes for a row of OcrLanguageDialog. */
    private static String languageTag(int id) {
        if (id == R.id.ocr_chinese_taiwan_btn) {
            return "zh-TW";
        } else if (id == R.id.ocr_english_btn) {
            return "en";
        } else if (id == R.id.ocr_french_btn) {
            return "fr";
        } else if (id == R.id.ocr_italian_btn) {
            return "it";
        } else if (id == R.id.ocr_spanish_btn) {
            return "es";
        } else if (id == R.id.ocr_portuguese_btn) {
            return "pt";
        } else if (id == R.id.ocr_swedish_btn) {
            return "sv";
        } else if (id == R.id.ocr_danish_btn) {
            return "da";
        } else if (id == R.id.ocr_russian_btn) {
            return "ru";
        } else if (id == R.id.ocr_japaneses_btn) {
            return "ja";
        }
        return "zh-CN";
    }

    /** The chosen region is written to the cache's temp folder, which OcrResultActivity clears. */
    private void recognize() {
        Bitmap region = getBinding().cropImageView.getCroppedImage();
        if (region == null) {
            showSystemToastById(R.string.crop_image_failure);
            return;
        }
        tempPath = getCacheDir().getPath() + "/temp/" + UUID.randomUUID() + ".jpg";
        ImageUtils.save(region, tempPath, Bitmap.CompressFormat.JPEG);
        final byte[] jpeg = ImageUtils.bitmap2Bytes(region, Bitmap.CompressFormat.JPEG, 90);
        final String tag = languageTag(getUserPrefs().getOcrLanguage());
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                return ocrType == 1 ? readText(jpeg, tag) : readHandwriting(jpeg);
            }

            @Override
            public void onSuccess(String text) {
                if (text != null) {
                    charge(text);
                }
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.e(t);
                hideProgressDialogDelayed(true);
                showSystemToastById(R.string.request_failed_alert);
            }
        });
    }

    /** Runs on a worker thread; null after a failure, whose message is shown. */
    private String readText(byte[] jpeg, String tag) {
        TextRecognizer recognizer = new TextRecognizer();
        try {
            TextRecognizer.Result result = recognizer.recognize(this, jpeg, tag);
            if (result.getStatus() == 1) {
                return result.getText();
            }
            showError(result.getStatus() == 2 ? R.string.ocr_language_failed : R.string.ocr_failed);
            return null;
        } finally {
            recognizer.finalize();
        }
    }

    /** Runs on a worker thread: an access token, then the handwriting service; one line per word group. */
    private String readHandwriting(byte[] jpeg) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS).build();
        FormBody tokenForm = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET").build();
        BaiduTokenModel token;
        try (Response response = client.newCall(new Request.Builder()
                .url(AppEnvironment.buildType.getOcrUrl() + "oauth/2.0/token").post(tokenForm).build()).execute()) {
            if (response.code() != 200) {
                showError(R.string.request_failed_alert);
                return null;
            }
            token = new Gson().fromJson(response.body().string(), BaiduTokenModel.class);
        }
        FormBody imageForm = new FormBody.Builder()
                .add("access_token", token.getAccess_token())
                .add("image", Base64Utils.encode(jpeg)).build();
        try (Response response = client.newCall(new Request.Builder()
                .url(AppEnvironment.buildType.getOcrUrl() + "rest/2.0/ocr/v1/handwriting").post(imageForm).build()).execute()) {
            BaiduWordModel words = response.code() == 200
                    ? new Gson().fromJson(response.body().string(), BaiduWordModel.class) : null;
            if (words == null || words.getWords_result() == null) {
                showError(R.string.recognition_defeat);
                return null;
            }
            StringBuilder text = new StringBuilder();
            for (BaiduWordModel.WordsResultBean bean : words.getWords_result()) {
                text.append(text.length() > 0 ? "\n" : "").append(bean.getWords());
            }
            return text.toString();
        }
    }

    private void showError(final int message) {
        runOnUiThread(() -> {
            hideProgressDialogDelayed(true);
            showSystemToastById(message);
        });
    }

    private void charge(final String text) {
        String function = ocrType == 1 ? "ocr" : ocrType == 2 ? "handwriting" : "cloudocr";
        HttpManager.getInstance().request().consumption(getUserPrefs().getUserId(), function, String.class,
                new MiaoHttpManager.CallbackNetwork<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity<String> entity) {
                        hideProgressDialogDelayed(true);
                        refreshUserInfo();
                        saveAndShow(text);
                    }

                    @Override
                    public void onFailure(MiaoHttpEntity<String> entity) {
                        hideProgressDialogDelayed(true);
                        showConfirmDialog(OcrActivity.this, ocrType == 1 ? CountWarnDialog.CountType.OCR
                                : ocrType == 2 ? CountWarnDialog.CountType.HANDWRTING : CountWarnDialog.CountType.CLOUD);
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialogDelayed(true);
                        showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onNoNetwork() {
                        hideProgressDialogDelayed(true);
                    }
                });
    }

    /** Handwriting goes to the page's handwriting result, text and cloud OCR to its OCR result. */
    private void saveAndShow(String text) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(transactionRealm -> {
            DocEntity doc = transactionRealm.where(DocEntity.class).equalTo("fileID", fileId)
                    .equalTo("isDelete", 0).findFirst();
            if (ocrType == 2) {
                doc.setOcrHandResult(text);
            } else {
                doc.setOcrResult(text);
            }
        });
        realm.close();
        Intent intent = new Intent(this, OcrResultActivity.class);
        intent.putExtra("resultText", text);
        intent.putExtra("fromOcr", true);
        intent.putExtra("tempPath", tempPath);
        intent.putExtra("url", url);
        intent.putExtra("ocrType", ocrType);
        intent.putExtra("fileId", fileId);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
