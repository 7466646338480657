/*
 * Displays the OCR text handed in through the intent, and lets the user copy it, go back to
 * FilePreviewActivity or run recognition again on the image at url. A new recognition starts on a
 * worker thread and then checks the card quota on the UI thread. ocrType then picks the path: 4
 * splits the image and reads an ID card, 6 reads a driving licence, and any other value posts the
 * image as base64 JSON to the business licence endpoint. Each successful read is formatted to text
 * and passed to uploadForOcr, which consumes one "highCertificate" use; only after that succeeds
 * is the text saved to the DocEntity keyed by fileId and shown. Failures end in showOcrError,
 * which shows a toast and hides the progress dialog on the UI thread.
 */
package com.meldenix.scanpro.ui.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.entity.model.BusinessLicenseModel;
import com.meldenix.scanpro.entity.model.ym.DriveEntity;
import com.meldenix.scanpro.entity.model.ym.IDCardEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.callback.ProgressHelper;
import com.meldenix.scanpro.network.callback.ProgressRequestBody;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.sync.SyncService;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import app.binding.ActivityOtherResultBinding;
import app.config.AppEnvironment;
import app.dialog.CountWarnDialog;
import app.event.EventType;
import app.event.RefreshEvent;
import app.helper.BusinessLicenseFormatter;
import app.helper.CardTextFormatter;
import app.helper.ClipboardUtils;
import app.helper.FileBase64Encoder;
import app.prefs.ScanProPrefs;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import drivingocr.DrivingLicenseRecognizer;
import drivingresult.DrivingLicenseResult;
import idcardocr.IdCardRecognizer;
import idcardresult.IdCardResult;

public final class OtherResultActivity extends BaseActivity implements View.OnClickListener {

    public static final Companion Companion2 = new Companion(null);
    private static final int MAGIC_NUMBER = 666;
    /**
     * Key used by saveOcrResult to find the non-deleted DocEntity whose fileID matches.
     */
    private String fileId;
    private boolean fromOcr;
    /**
     * The binding is inflated on the first getBinding call, which onCreate makes before any view
     * is touched.
     */
    private final Lazy<ActivityOtherResultBinding> binding = LazyKt.lazy(new BindingInflater());
    /**
     * Selects the recognizer in handleRecognizeResult: 4 is ID card, 6 is driving licence, and
     * every other value (including the intent default 0) is business licence.
     */
    private int ocrType;
    private int position;
    private String resultText;
    private String tempPath;
    /**
     * Set in readIntentExtras; uploadBusinessLicense reads the PDF path, token and user id from
     * it, so recognition must not start before onCreate has run.
     */
    private ScanProPrefs userInfo;
    private String url;

    /**
     * Callers run on background threads, so the toast and dialog work is posted to the UI thread.
     */
    private final void showOcrError(final int errorCode) {
        runOnUiThread(() -> showOcrErrorOnUi(errorCode, this));
    }

    private static final void showOcrErrorOnUi(
        int errorCode, OtherResultActivity activity) {
        // Every caller here passes -2, which falls to the default branch and shows the generic
        // failure message; all branches also hide the progress dialog through showToastOnUi.
        switch (errorCode) {
            case -1:
                activity.showToastOnUi(R.string.ocr_failed);
                return;
            case 0:
                activity.showToastOnUi(R.string.ocr_failed);
                return;
            case 1:
                activity.showToastOnUi(R.string.ocr_failed);
                return;
            case 2://语言未安装
                activity.showToastOnUi(R.string.ocr_language_failed);
                return;
            case 3://模糊
                activity.showToastOnUi(R.string.ocr_blur_failed);
                return;
            default:
                activity.showToastOnUi(R.string.ocr_failed);
                return;
        }
    }

    /**
     * 重新识别.
     */
    private static final void recognizeAgainTask(OtherResultActivity activity) {
        // Runs on the worker thread started by onClick; the quota check that follows is posted to
        // the UI thread only after this call returns.
        activity.syncUserInfo();
        activity.runOnUiThread(() -> handleRecognizeResult(activity));
    }

    private static final void handleRecognizeResult(OtherResultActivity activity) {
        // A remaining card count of zero or less shows the count warning dialog instead of
        // recognizing, so no OCR or consumption request is made.
        if (!activity.hasOcrQuota()) {
            activity.openCardCapture();
            return;
        }

        if (activity.ocrType == 4) {
            // The merged image at url is cut into card images: the first is treated as the front,
            // and a second one, if present, as the back; both are JPEG-encoded at quality 90.
            List<Bitmap> bitmapList = CZSaoMiao_Alg.getInstance(activity).cut_idcard_from_merged_img(
                activity.url);
            Bitmap firstBitmap = bitmapList.get(0);
            byte[] firstBytes = ImageUtils.bitmap2Bytes(firstBitmap,
                Bitmap.CompressFormat.JPEG, 90);
            byte[] secondBytes = null;
            // With a single cut image the back stays null, and the recognizer then reads the front
            // side only.
            if (bitmapList.size() > 1) {
                Bitmap secondBitmap = bitmapList.get(1);
                secondBytes = ImageUtils.bitmap2Bytes(secondBitmap,
                    Bitmap.CompressFormat.JPEG, 90);
            }
            activity.recognizeIdCard(firstBytes, secondBytes);
        } else if (activity.ocrType == 6) {
            List<Bitmap> bitmapList = CZSaoMiao_Alg.getInstance(activity).cut_idcard_from_merged_img(activity.url);
            Bitmap firstBitmap = bitmapList.get(0);
            byte[] firstBytes = ImageUtils.bitmap2Bytes(firstBitmap,
                Bitmap.CompressFormat.JPEG, 90);

            byte[] secondBytes = null;
            if (bitmapList.size() > 1) {
                Bitmap secondBitmap = bitmapList.get(1);
                secondBytes = ImageUtils.bitmap2Bytes(secondBitmap,
                    Bitmap.CompressFormat.JPEG, 90);
            }
            activity.recognizeDriverLicense(firstBytes, secondBytes);
        } else {
            // Any ocrType other than 4 or 6 goes to the business licence upload.
            activity.recognizeOnBackground();
        }
    }


    private final void bindClickListeners() {
        getBinding().handwritingResultFinishBtn.setOnClickListener(this);
        getBinding().recognizeAgain.setOnClickListener(this);
        getBinding().handwritingResultCopyRl.setOnClickListener(this);
    }

    /**
     * Shows the count warning dialog for the card quota; it is reached when no recognitions
     * remain.
     */
    private final void openCardCapture() {
        showConfirmDialog(this, CountWarnDialog.CountType.CARD);
    }

    /**
     * Static bridges let the anonymous callbacks and background tasks reach the private instance
     * methods.
     */
    public static final void requestSubmit(OtherResultActivity activity,
        final String content, final String promissionType, int ocrType) {
        activity.uploadForOcr(content, promissionType, ocrType);
    }

    public static final void saveOcrResultFromCallback(OtherResultActivity activity, String str, int i) {
        activity.saveOcrResult(str, i);
    }

    public static final void reportOcrFailure(OtherResultActivity activity, int i) {
        activity.showOcrError(i);
    }

    /**
     * 消费一次证件识别次数，成功后保存识别结果
     *
     * @param title             识别结果文本
     * @param promissionType    消费类型
     */
    private void uploadForOcr(final String title, final String promissionType, final int currentType) {

        HttpManager.getInstance().request().consumption(getUserPrefs().getUserId(), promissionType,
            String.class, new MiaoHttpManager.CallbackNetwork() {

                @Override
                public void onError(Exception e) {
                    BaseActivity.hideProgressDialog(OtherResultActivity.this, false, 1, null);
                    showSystemToastById(R.string.request_failed_alert);

                }

                @Override
                public void onFailure(MiaoHttpEntity entity) {
                    BaseActivity.hideProgressDialog(OtherResultActivity.this, false, 1, null);
                }

                @Override
                public void onNoNetwork() {
                    BaseActivity.hideProgressDialog(OtherResultActivity.this, false, 1, null);
                }

                @Override
                public void onResponse(MiaoHttpEntity entity) {
                    BaseActivity.hideProgressDialog(OtherResultActivity.this, false, 1, null);
                    refreshUserInfo();
                    // Type 4 is saved as 4, and every other type is saved as 5.
                    if (currentType == 4) {
                        saveOcrResultFromCallback(OtherResultActivity.this, title, 4);
                        EventBus.getDefault().post(new RefreshEvent(EventType.CARD_COUNT_REDUCE));
                    } else {
                        saveOcrResultFromCallback(OtherResultActivity.this, title, 5);
                        // 刷新数据
                        EventBus.getDefault().post(new RefreshEvent(EventType.CARD_COUNT_REDUCE));
                    }
                }

                @Override
                public void onStart() {

                }
            });
    }


    /**
     * A plain thread is used because uploadBusinessLicense performs a blocking OkHttp execute
     * call.
     */
    private void recognizeOnBackground() {
        showProgressDialog(true);
        final OtherResultActivity activity = this;
        new Thread(() -> uploadBusinessLicense(activity)).start();
    }

    private static final void uploadBusinessLicense(OtherResultActivity activity) {
        Object[] objArr = new Object[1];
        String path;
        // The source image is copied to a uniquely named file in the businessLicense folder under
        // the PDF path. The UUID keeps concurrent uploads apart, and the finally block deletes
        // this copy.
        path = activity.userInfo.getPdfPath() + "businessLicense/" + UUID.randomUUID() + ".jpg";

        // The replace listener always returns true, so an existing file at the destination is
        // overwritten rather than causing the copy to be skipped.
        com.blankj.utilcode.util.FileUtils.copy(activity.url, path,
            (src, dest) -> isAlwaysAccepted(src, dest));
        final File file = com.blankj.utilcode.util.FileUtils.getFileByPath(path);
        objArr[0] = "path:" + file.getAbsolutePath();

        com.blankj.utilcode.util.LogUtils.d(objArr);
        try {
            UploadProgressListener listener = new UploadProgressListener();
            JSONObject json = new JSONObject();
            // The request body is a JSON object with a single "base64" field holding the encoded
            // file contents.
            json.put("base64", FileBase64Encoder.encodeFileToBase64(file.getPath()));

            String jsonString = json.toString();
            RequestBody requestBody = RequestBody.Companion.create(SyncService.JSON_MEDIA_TYPE, jsonString);
            Request.Builder builder = new Request.Builder()
                .header("Content-Type", "application/json");
            String token;
            token = activity.userInfo.getToken();
            // The token and user id from the preferences identify the caller through the T-ID and
            // U-ID headers.
            builder.header("T-ID", token);
            String userId;
            userId = activity.userInfo.getUserId();
            builder.header("U-ID", userId);
            builder.url(app.config.AppEnvironment.buildType.getOcrUrl() + "api/ocr/bizLicense");
            // Wrapping the body reports write progress to UploadProgressListener while OkHttp
            // sends it.
            ProgressRequestBody addProgressRequestListener = ProgressHelper.addProgressRequestListener(requestBody, listener);
            Request build = builder.post(addProgressRequestListener).build();

            // A fresh client is built for each upload, with 15-second connect and write timeouts
            // and a 20-second read timeout.
            OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
            Response execute = client.newCall(build).execute();
            com.blankj.utilcode.util.LogUtils.d("-- 上传营业执照 start --");
            ResponseBody body = execute.body();
            // The body is read and parsed before isSuccessful is checked, so a non-JSON error body
            // throws, and the generic catch turns it into error -2.
            String reString = body.string();
            com.blankj.utilcode.util.LogUtils.d(reString);
            BusinessLicenseModel reBean = new Gson().fromJson(reString, BusinessLicenseModel.class);
            com.blankj.utilcode.util.LogUtils.d("-- 上传营业执照 end --");
            if (execute.isSuccessful()) {
                int code = reBean.getCode();
                com.blankj.utilcode.util.LogUtils.e(code);
                // Only code 1000 counts as success; -9011 and every other code report -2, which
                // shows the generic failure toast.
                switch (code) {
                    case -9011:
                        activity.showOcrError(-2);
                        return;
                    case 1000:
                        // The analytics event id comes from the build configuration and is sent
                        // before the result is formatted.
                        String generatePdfCount = AppEnvironment.buildType.getGeneratePdfCount();
                        activity.reportOcrEvent(activity, generatePdfCount);
                        // The data string is parsed a second time into DataBean; the formatter
                        // then receives both the parsed bean and the raw string.
                        reBean.setDataBean(
                            new Gson().fromJson(reBean.getData(), BusinessLicenseModel.DataBean.class));
                        BusinessLicenseFormatter formatter = BusinessLicenseFormatter.INSTANCE;
                        BusinessLicenseModel.DataBean dataBean = reBean.getDataBean();
                        String data = reBean.getData();
                        String resultStringBuilder = formatter.formatLicenseInfo(dataBean, data);
                        OtherResultActivity finalActivity = activity;
                        // Submitting with type 5 consumes one "highCertificate" use; the text is
                        // saved only once that request succeeds.
                        requestSubmit(finalActivity, resultStringBuilder.toString(), "highCertificate", 5);
                        return;
                    default:
                        activity.showOcrError(-2);
                        return;
                }
            } else {
                activity.showOcrError(-2);
            }
        } catch (IOException e) {
            com.blankj.utilcode.util.LogUtils.e(e);
            activity.showOcrError(-2);
        } catch (JSONException e2) {
            com.blankj.utilcode.util.LogUtils.e(e2);
            activity.showOcrError(-2);
        } catch (Exception e3) {
            com.blankj.utilcode.util.LogUtils.e(e3);
            activity.showOcrError(-2);
        } finally {
            // The temporary copy is removed on success and on every failure path.
            com.blankj.utilcode.util.FileUtils.delete(file);
        }
    }

    private static final boolean isAlwaysAccepted(File file, File file2) {
        return true;
    }

    /**
     * Runs on the ThreadUtils IO pool. Each side's recognizer result counts as successful only
     * when its status is 1. The char info is decoded as GBK, parsed into DriveEntity and
     * formatted. onSuccess runs even when doInBackground returns null, so the dialog is hidden in
     * either case.
     */
    private final void recognizeDriverLicense(final byte[] frontData, final byte[] backData) {
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                OtherResultActivity.reportOcrFailure(OtherResultActivity.this, -2);
            }

            @Override
            public void onSuccess(String str) {
                handleResult(str);
            }

            @Override
            public String doInBackground() {
                DrivingLicenseRecognizer recognizer = new DrivingLicenseRecognizer();
                String resultString = "";
                try {
                    DrivingLicenseResult frontResult = recognizer.recognize(OtherResultActivity.this, frontData, "", "");
                    // When a back image exists, both sides must reach status 1; otherwise no
                    // partial result is submitted and -2 is reported.
                    if (backData != null) {
                        DrivingLicenseResult backResult = recognizer.recognize(OtherResultActivity.this, backData, "", "");
                        if (frontResult.getStatus() == 1 && backResult.getStatus() == 1) {
                            byte[] charInfo = frontResult.getCharInfo();
                            Charset forName = Charset.forName("gbk");
                            CharSequence frontInfo = new String(charInfo,
                                forName);

                            byte[] charInfo2 = backResult.getCharInfo();
                            Charset forName2 = Charset.forName("gbk");
                            CharSequence backInfo = new String(charInfo2, forName2);

                            Gson gson = new Gson();
                            DriveEntity frontEntity = gson.fromJson(
                                frontInfo.toString().trim(),
                                DriveEntity.class);

                            Gson gson2 = new Gson();
                            DriveEntity backEntity = gson2.fromJson(
                                backInfo.toString().trim(),
                                DriveEntity.class);
                            LogUtils.e(frontInfo);
                            LogUtils.e(backInfo);
                            CardTextFormatter formatter = CardTextFormatter.instance;
                            StringBuffer sb = formatter.formatDriveLicense(frontEntity);
                            // The back side's text is appended after the front's in the same
                            // buffer, giving one combined result.
                            StringBuffer temp2 = sb.append(formatter.formatDriveLicense(backEntity));
                            final String ocrResult = temp2.toString();
                            resultString = ocrResult;
                            OtherResultActivity activity = OtherResultActivity.this;
                            OtherResultActivity.requestSubmit(activity, resultString, "highCertificate", 6);
                            return resultString;
                        }
                        OtherResultActivity.reportOcrFailure(OtherResultActivity.this, -2);
                        return null;
                    }
                    // With no back image, only the front status decides success.
                    if (frontResult.getStatus() == 1) {
                        byte[] charInfo3 = frontResult.getCharInfo();
                        Charset forName3 = Charset.forName("gbk");
                        CharSequence frontInfo2 = new String(charInfo3,
                            forName3
                        );
                        LogUtils.e(frontInfo2);
                        Gson gson3 = new Gson();
                        DriveEntity frontEntity2Temp4 = gson3.fromJson(frontInfo2.toString().trim(), DriveEntity.class);
                        CardTextFormatter formatter2 = CardTextFormatter.instance;
                        StringBuffer sb1 = formatter2.formatDriveLicense(frontEntity2Temp4);
                        String temp3 = sb1.toString();
                        final String ocrResult = temp3;
                        resultString = ocrResult;
                        OtherResultActivity activity = OtherResultActivity.this;
                        OtherResultActivity.requestSubmit(activity, resultString, "highCertificate", 6);
                        return resultString;
                    }
                    OtherResultActivity.reportOcrFailure(OtherResultActivity.this, -2);
                    return null;
                } catch (Exception e) {
                    LogUtils.d(e);
                    OtherResultActivity.reportOcrFailure(OtherResultActivity.this, -2);
                    return null;
                } finally {
                    LogUtils.d("finally");
                    // The recognizer is released in the finally block, so this runs on success, on
                    // failure and after an exception.
                    recognizer.finalize();
                }
            }

            // Only logs and hides the dialog; saving the text is left to the consumption callback
            // in uploadForOcr.
            public void handleResult(String result) {
                LogUtils.d(result);
                BaseActivity.hideProgressDialog(OtherResultActivity.this, false, 1, null);
            }
        });
    }

    /**
     * Follows the same flow as recognizeDriverLicense but uses IdCardRecognizer and IDCardEntity.
     * A two-sided read is submitted with type 4, and a front-only read with type 5.
     */
    private final void recognizeIdCard(final byte[] frontData, final byte[] backData) {
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                OtherResultActivity.reportOcrFailure(OtherResultActivity.this, -2);
            }

            @Override
            public void onSuccess(String str) {
                handleResult(str);
            }

            @Override
            public String doInBackground() {
                IdCardRecognizer recognizer = new IdCardRecognizer();

                String resultString = "";
                try {
                    IdCardResult frontResult = recognizer.recognize(OtherResultActivity.this, frontData, "");
                    if (backData != null) {
                        IdCardResult backResult = recognizer.recognize(OtherResultActivity.this, backData, "");
                        // Both sides must reach status 1 before anything is submitted.
                        if (frontResult.getStatus() == 1 && backResult.getStatus() == 1) {
                            byte[] charInfo = frontResult.getCharInfo();
                            Charset forName = Charset.forName("gbk");
                            CharSequence frontInfo = new String(charInfo,
                                forName
                            );

                            byte[] charInfo2 = backResult.getCharInfo();
                            Charset charset3 = Charset.forName("gbk");
                            CharSequence backInfo = new String(charInfo2,
                                charset3
                            );


                            Gson gson = new Gson();
                            IDCardEntity frontEntity = gson.fromJson(frontInfo.toString().trim(), IDCardEntity.class);
                            Gson gson2 = new Gson();
                            IDCardEntity backEntity = gson2.fromJson(backInfo.toString().trim(), IDCardEntity.class);

                            CardTextFormatter formatter = CardTextFormatter.instance;
                            StringBuffer sb1 = formatter.formatIdCard(frontEntity);
                            String temp1 = sb1.append(formatter.formatIdCard(backEntity)).toString();
                            final String ocrResult = temp1;
                            resultString = ocrResult;
                            OtherResultActivity activity = OtherResultActivity.this;
                            OtherResultActivity.requestSubmit(activity, resultString, "highCertificate", 4);
                            return resultString;
                        }
                        OtherResultActivity.reportOcrFailure(OtherResultActivity.this, -2);
                        return null;
                    }
                    if (frontResult.getStatus() == 1) {
                        byte[] charInfo3 = frontResult.getCharInfo();
                        Charset forName2 = Charset.forName("gbk");
                        CharSequence frontInfo2 = new String(charInfo3,
                            forName2
                        );


                        Gson gson3 = new Gson();
                        IDCardEntity frontEntity2Temp4 = gson3.fromJson(frontInfo2.toString().trim(), IDCardEntity.class);
                        CardTextFormatter formatter2 = CardTextFormatter.instance;
                        StringBuffer sb2 = formatter2.formatIdCard(frontEntity2Temp4);
                        String temp3 = sb2.toString();
                        final String ocrResult = temp3;
                        resultString = ocrResult;
                        OtherResultActivity activity = OtherResultActivity.this;
                        OtherResultActivity.requestSubmit(activity, resultString, "highCertificate", 5);
                        return resultString;
                    }
                    OtherResultActivity.reportOcrFailure(OtherResultActivity.this, -2);
                    return null;
                } catch (Exception e) {
                    LogUtils.d(e);
                    OtherResultActivity.reportOcrFailure(OtherResultActivity.this, -2);
                    return null;
                } finally {
                    LogUtils.d("finally");
                    recognizer.finalize();
                }
            }

            public void handleResult(String result) {
                LogUtils.d(result);
                BaseActivity.hideProgressDialog(OtherResultActivity.this, false, 1, null);
            }
        });
    }

    /**
     * Posts to the UI thread, then shows the toast and hides the loading dialog in a single step.
     */
    private final void showToastOnUi(final int stringResId) {
        runOnUiThread(() -> showToastAndHideLoading(this, stringResId));
    }

    private static final void showToastAndHideLoading(OtherResultActivity activity, int i) {
        activity.showSystemToastById(i);
        BaseActivity.hideProgressDialog(activity, false, 1, null);
    }

    /**
     * Looks up the first non-deleted DocEntity with this fileId inside a transaction and stores
     * the text in it. If commit is not reached, the finally block cancels the open transaction;
     * after a successful commit isInTransaction is false, so only close runs. The text view is
     * updated after the Realm instance is closed.
     */
    private final void saveOcrResult(String result, int type) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            DocEntity entity = realm.where(DocEntity.class).equalTo("fileID",
                fileId).equalTo("isDelete", 0).findFirst();
            entity.setOcrResult(result);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
        getBinding().handwritingResultText.setText(result);
    }

    private final ActivityOtherResultBinding getBinding() {
        return binding.getValue();
    }

    /**
     * A missing string extra reads as null and a missing int as 0. A missing ocrType therefore
     * routes re-recognition to the business licence path.
     */
    private final void readIntentExtras() {
        this.userInfo = ScanProPrefs.getInstance(this);
        this.resultText = getIntent().getStringExtra("resultText");
        this.fromOcr = getIntent().getBooleanExtra("fromOcr", false);
        this.url = getIntent().getStringExtra("url");
        this.tempPath = getIntent().getStringExtra("tempPath");
        this.ocrType = getIntent().getIntExtra("ocrType", 0);
        this.fileId = getIntent().getStringExtra("fileId");
        this.position = getIntent().getIntExtra("position", 0);


        // Shows the text passed by the caller until a new recognition replaces it.
        getBinding().handwritingResultText.setText(this.resultText);
    }


    /**
     * True only while getRemainCard returns a positive count.
     */
    private boolean hasOcrQuota() {
        return getUserPrefs().getRemainCard() > 0;
    }

    /**
     * Logs the event id, then sends a Umeng count event with a single fixed
     * BusinessLicenseOCRTimes attribute.
     */
    public final void reportOcrEvent(Context context, String eventId) {
        String temp = "友盟_计数事件_" + eventId;
        com.blankj.utilcode.util.LogUtils.i(temp);
        Map<String, String> value = new HashMap<>();
        value.put("BusinessLicenseOCRTimes", "BusinessLicenseOCRTimes");
        MobclickAgent.onEvent(context, eventId, value);
    }


    /**
     * Only logs the request and result codes; no result is consumed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.blankj.utilcode.util.LogUtils.d("requestCode=" + requestCode, " resultCode=" + resultCode);
    }

    /**
     * After the default finish, every activity above FilePreviewActivity is also closed; false
     * keeps FilePreviewActivity itself open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        com.blankj.utilcode.util.ActivityUtils.finishToActivity(FilePreviewActivity.class, false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.handwritingResultCopyRl) {
            ClipboardUtils.copyToClipboard(getBinding().handwritingResultText.getText().toString());
            showSystemToastById(R.string.copy_success);
        } else if (id == R.id.handwritingResultFinishBtn) {
            com.blankj.utilcode.util.ActivityUtils.finishToActivity(FilePreviewActivity.class, false);
        } else if (id == R.id.recognizeAgain) {
            final OtherResultActivity activity = this;
            new Thread(() -> recognizeAgainTask(activity)).start();
        }
    }

    /**
     * The second setContentView replaces the layout set by the first with the binding's root, so
     * the views reached through getBinding are the ones on screen. readIntentExtras must run first
     * because it fills the fields that the click handlers use.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor2(R.color.black_2a);
        StatusBarUtils.setLightStatusBar(this, false);
        setContentView(R.layout.activity_other_result);
        setContentView(getBinding().getRootView());
        readIntentExtras();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction, the temp folder under the cache directory is cleared on the IO pool
        // so the UI thread is not blocked.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {


            @Override
            public void onSuccess(Void voidR) {
                handleResult(voidR);
            }

            @Override
            public Void doInBackground() {
                String cachePath = OtherResultActivity.this.getCacheDir().getPath() + "/temp/";
                com.blankj.utilcode.util.CleanUtils.cleanCustomDir(cachePath);
                return null;
            }

            public void handleResult(Void voidR) {
            }
        });
    }

    /**
     * Supplies the lazy binding; invoke runs at most once, on the first getValue, and inflates
     * through the activity's layout inflater.
     */
    private final class BindingInflater extends Lambda<ActivityOtherResultBinding>
        implements Function0<ActivityOtherResultBinding> {
        BindingInflater() {
            super(0);
        }

        @Override
        public final ActivityOtherResultBinding invoke() {
            ActivityOtherResultBinding inflate = ActivityOtherResultBinding.inflate(getLayoutInflater());
            return inflate;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This constructor ignores its marker argument and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
