/*
 * Shows the text recognised from a scanned page and lets the user copy it, close back to the
 * preview, run recognition again or switch to cloud recognition. initData reads the launch extras,
 * fills the text view and builds an OkHttp client with 10-second connect and read timeouts; the
 * click handler then routes each action. Cloud recognition first refreshes user info on a worker
 * thread, then either runs a token request followed by a handwriting request here, or hands off to
 * OcrActivity. Network callbacks arrive off the main thread, so every UI update, Realm write and
 * toast is posted back with runOnUiThread. The Realm instance opened in initData is shared by the
 * save step and closed in onDestroy.
 */
package com.meldenix.scanpro.ui.file;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import app.binding.ActivityOcrResultBinding;
import app.dialog.ButtonType;
import app.dialog.CountWarnDialog;
import app.event.EventType;
import app.event.RefreshEvent;
import app.helper.ClipboardUtils;
import utils.Base64Utils;
import app.log.StatusBarUtils;
import utils.StringSpan;
import task.DelayedTaskRunner;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.BaiduTokenModel;
import com.meldenix.scanpro.entity.model.BaiduWordModel;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.google.gson.Gson;

import io.realm.Realm;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the click listener for all five action views in setClickListeners, so onClick
 * tells them apart by view id.
 */
public final class OcrResultActivity extends BaseActivity
        implements View.OnClickListener {

    public static final Companion Companion = new Companion(null);
    private static final int REQUEST_CODE_OCR = 666;
    /**
     * Holds the view binding lazily so inflation waits until getBinding is first called, which
     * happens in onCreate once the activity can supply a layout inflater.
     */
    private final Lazy binding;
    /**
     * Opened on the main thread in initData and only read from UI-thread code afterwards, which
     * keeps every use on the thread that owns it.
     */
    private Realm realm;
    private OkHttpClient httpClient;
    /**
     * Initial text shown in the result view, taken from the resultText extra; later results
     * replace the view's text but not this field.
     */
    private String resultText;
    private String fileId;
    private int position;
    private String url;
    /**
     * Recognition kind used across quota checks and dialogs: 1 general, 2 handwriting, 3 cloud,
     * and any other value is treated as card. initData stores an incoming 3 as 1.
     */
    private int ocrType;
    /**
     * Selects the startCloudOcr branch: true recognises the local image at tempPath in this
     * activity, false sends the user to OcrActivity.
     */
    private boolean fromOcr;
    /**
     * Set just before the token request; no method here reads it.
     */
    private long requestStartTime;
    /**
     * Path of the local image used when fromOcr is true; recognizeBitmap loads it scaled to at
     * most 2048 by 2048.
     */
    private String tempPath;

    public OcrResultActivity() {
        this.binding = LazyKt.lazy(new Function0<ActivityOcrResultBinding>() {
            @Override
            public ActivityOcrResultBinding invoke() {
                ActivityOcrResultBinding inflated = ActivityOcrResultBinding.inflate(
                        getLayoutInflater()
                );
                return inflated;
            }
        });
    }

    /**
     * If the current ocrType still has quota, reopens OcrActivity with the same file, page, type
     * and url; otherwise shows the count-warning dialog for that type via recognizeByType.
     */
    private static void startOcrActivity(OcrResultActivity ocrResultActivity) {
        if (ocrResultActivity.hasOcrQuota(ocrResultActivity.ocrType)) {
            Intent intent = new Intent(ocrResultActivity, OcrActivity.class);
            intent.putExtra("fileId", ocrResultActivity.fileId);
            intent.putExtra("position", ocrResultActivity.position);
            intent.putExtra("ocrType", ocrResultActivity.ocrType);
            intent.putExtra("url", ocrResultActivity.url);
            intent.setFlags(603979776);
            ocrResultActivity.startActivity(intent);
            return;
        }
        ocrResultActivity.recognizeByType(ocrResultActivity.ocrType);
    }

    /**
     * Deletes the contents of the temp folder under the app cache directory; onDestroy runs it on
     * a worker thread to keep disk work off the main thread.
     */
    private static void clearTempCache(OcrResultActivity ocrResultActivity) {
        CleanUtils.cleanCustomDir(new StringBuffer(ocrResultActivity.getCacheDir().getPath()).append("/temp/").toString());
    }

    private final void setClickListeners() {
        this.getBinding().fileHideTv.setOnClickListener(this);
        this.getBinding().cloudOcrTv.setOnClickListener(this);
        this.getBinding().recognizeAgain.setOnClickListener(this);
        this.getBinding().handwritingResultFinishBtn.setOnClickListener(this);
        this.getBinding().handwritingResultCopyRl.setOnClickListener(this);
    }

    /**
     * Two-step cloud request: a client-credentials token call, then, on a 200 reply, the bitmap is
     * JPEG-compressed at quality 90, Base64-encoded and sent with the token to
     * requestHandwritingOcr.
     */
    private void recognizeBitmap(final Bitmap bitmap) {
        this.requestStartTime = System.currentTimeMillis();
        FormBody formBody = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .build();
        
        Request request2 = new Request.Builder()
                .url(app.config.AppEnvironment.buildType.getOcrUrl() + "oauth/2.0/token")
                .post(formBody)
                .build();
        
        // enqueue runs the callbacks on an OkHttp worker thread, so each UI step below is posted
        // with runOnUiThread.
        this.httpClient.newCall(request2).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException iOException) {
                LogUtils.i(iOException);
                runOnUiThread(() -> showRequestFailed(OcrResultActivity.this));
            }

            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 ends the chain here; the response is closed because
                // its body is never read on this path.
                if (response.code() != 200) {
                    runOnUiThread(() -> showRequestFailedOnResponse(OcrResultActivity.this));
                    response.close();
                    return;
                }
                
                Gson gson = new Gson();
                ResponseBody body = response.body();
                Object fromJson = gson.fromJson(body.string(), BaiduTokenModel.class);
                final BaiduTokenModel baiduTokenModel = (BaiduTokenModel) fromJson;
                // Encoding happens inside the callback, so the bitmap is compressed on the network
                // thread rather than the main thread.
                final String encode = Base64Utils.encode(ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 90));
                OcrResultActivity ocrResultActivity = OcrResultActivity.this;
                String access_token = baiduTokenModel.getAccess_token();
                OcrResultActivity.sendHandwritingRequest(ocrResultActivity, access_token, encode);
            }
        });
    }

    /**
     * Despite its name this sends no request: it calls toggleProgressDialog with false and shows
     * the out-of-count dialog for the type, e.g. 2 gives HANDWRTING, 3 gives CLOUD and 5 falls
     * through to CARD.
     */
    private final void recognizeByType(int i) {
        toggleProgressDialog(OcrResultActivity.this, false, 1, null);
        // Type 1 gets its own dialog because confirming it starts cloud recognition instead of
        // only warning.
        if (i == 1) {
            showOcrConfirmDialog();
        } else if (i == 2) {
            showConfirmDialog(OcrResultActivity.this, CountWarnDialog.CountType.HANDWRTING);
        } else if (i != 3) {
            showConfirmDialog(OcrResultActivity.this, CountWarnDialog.CountType.CARD);
        } else {
            showConfirmDialog(OcrResultActivity.this, CountWarnDialog.CountType.CLOUD);
        }
    }

    /**
     * Shows the OCR count dialog only when BaseActivity allows a dialog now; its single confirm
     * button leads to onOcrDialogConfirm.
     */
    private final void showOcrConfirmDialog() {
        if (BaseActivity.Companion.canShowDialog()) {
            CountWarnDialog.Builder builder = new CountWarnDialog.Builder(
                    OcrResultActivity.this,
                    ButtonType.CONFIRM_ONE_BUTTON
            );
            builder.setType(CountWarnDialog.CountType.OCR);
            builder.setConfirmListener((dialogInterface, i) -> onOcrDialogConfirm(this, dialogInterface, i));
            builder.create().show();
        }
    }

    /**
     * Runs on the UI thread after the token call fails at the network level; calls
     * toggleProgressDialog with false, pairing the showProgressDialog(true) from startCloudOcr.
     */
    private static void showRequestFailed(OcrResultActivity ocrResultActivity) {
        toggleProgressDialog(ocrResultActivity, false, 1, null);
        ocrResultActivity.showSystemToastById(R.string.request_failed_alert);
    }

    /**
     * Same UI reaction as showRequestFailed, used when the token server replies with a non-200
     * status.
     */
    private static void showRequestFailedOnResponse(OcrResultActivity ocrResultActivity) {
        toggleProgressDialog(ocrResultActivity, false, 1, null);
        ocrResultActivity.showSystemToastById(R.string.request_failed_alert);
    }

    /**
     * Static bridge that lets the token callback start the second request on the enclosing
     * activity.
     */
    public static final void sendHandwritingRequest(OcrResultActivity ocrResultActivity,
                                                     String str, String str2) {
        ocrResultActivity.requestHandwritingOcr(str, str2);
    }

    /**
     * Static bridge to reportOcrConsumption, called once a handwriting result has been saved and
     * shown.
     */
    public static final void consumeOcrCount(OcrResultActivity ocrResultActivity) {
        ocrResultActivity.reportOcrConsumption();
    }

    public static final ActivityOcrResultBinding bindingOf(OcrResultActivity ocrResultActivity) {
        return ocrResultActivity.getBinding();
    }

    public static final String getFileId(OcrResultActivity ocrResultActivity) {
        return ocrResultActivity.fileId;
    }

    public static final Realm getRealm(OcrResultActivity ocrResultActivity) {
        return ocrResultActivity.realm;
    }

    /**
     * The three guide views are shown or hidden together; they stay hidden when the user has
     * dismissed the cloud tip or when ocrType is 2.
     */
    private final void updateActionVisibility() {
        if (!this.getUserPrefs().isShowCloudOcrTip() || this.ocrType == 2) {
            this.getBinding().fileGuideTv.setVisibility(8);
            this.getBinding().fileGuideImg.setVisibility(8);
            this.getBinding().fileHideTv.setVisibility(8);
        } else {
            this.getBinding().fileGuideTv.setVisibility(0);
            this.getBinding().fileGuideImg.setVisibility(0);
            this.getBinding().fileHideTv.setVisibility(0);
        }
    }

    /**
     * Calls showProgressDialog(true) before syncUserInfo so the quota checks below read refreshed
     * counts; syncUserInfo runs on a new thread and the decision is posted back to the UI thread.
     */
    private final void startCloudOcr() {
        this.showProgressDialog(true);
        new Thread(() -> {
                this.syncUserInfo();
                this.runOnUiThread(() -> {
                        // When fromOcr is true and cloud quota remains, recognition runs here;
                        // with no quota the cloud count dialog is shown instead.
                        if (this.fromOcr) {
                            if (this.hasOcrQuota(3)) {
                                this.recognizeBitmap(ImageUtils.getBitmap(this.tempPath, 2048, 2048));
                            } else {
                                this.recognizeByType(3);
                            }
                        } else if (this.hasOcrQuota(3)) {
                            // Before leaving for OcrActivity it calls toggleProgressDialog with
                            // false, so no progress dialog is left open over this screen.
                            toggleProgressDialog(OcrResultActivity.this, false, 1, null);
                            Intent intent = new Intent(OcrResultActivity.this, OcrActivity.class);
                            intent.putExtra("fileId", this.fileId);
                            intent.putExtra("position", this.position);
                            intent.putExtra("ocrType", 3);
                            intent.putExtra("url", this.url);
                            // Marks the launch as cloud recognition, along with ocrType 3, unlike
                            // the reopen path in startOcrActivity.
                            intent.putExtra("isCloud", true);
                            intent.setFlags(603979776);
                            this.startActivity(intent);
                        } else {
                            this.recognizeByType(3);
                        }
                    });
            }).start();
    }

    /**
     * Sends the Base64 image with the access token to the handwriting endpoint and turns the reply
     * into text saved on the document.
     */
    private void requestHandwritingOcr(String str, String str2) {
        FormBody formBody = new FormBody.Builder()
                .add("access_token", str)
                .add("image", str2)
                .build();
        
        Request request2 = new Request.Builder()
                .url(app.config.AppEnvironment.buildType.getOcrUrl() + "rest/2.0/ocr/v1/handwriting")
                .post(formBody)
                .build();
                
        this.httpClient.newCall(request2).enqueue(new Callback() {

            public void onFailure(Call call, IOException iOException) {
                runOnUiThread(() -> showHandwritingRequestFailed(OcrResultActivity.this));
            }

            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.i(response);
                // A non-200 status is reported as a recognition failure, not a request failure, so
                // the user sees the recognition_defeat message.
                if (response.code() != 200) {
                    runOnUiThread(() -> showRecognitionFailedOnResponse(OcrResultActivity.this));
                    response.close();
                    return;
                }
                
                ResponseBody body = response.body();
                String responseText = body.string();
                Gson gson = new Gson();
                Object fromJson = gson.fromJson(responseText, BaiduWordModel.class);
                final BaiduWordModel baiduWordModel = (BaiduWordModel) fromJson;
                final StringSpan stringSpan = new StringSpan();
                // A missing words_result list counts as failure; an empty list still succeeds and
                // saves an empty string. Each entry's words are appended in order through
                // StringSpan with no separator added here.
                if (baiduWordModel.getWords_result() != null) {
                    for (BaiduWordModel.WordsResultBean bean : baiduWordModel.getWords_result()) {
                        LogUtils.i(bean.getWords());
                        stringSpan.append(bean.getWords());
                    }
                    runOnUiThread(() -> showHandwritingResult(OcrResultActivity.this, stringSpan));
                } else {
                    runOnUiThread(() -> showRecognitionFailed(OcrResultActivity.this));
                }
            }

            private void showHandwritingRequestFailed(OcrResultActivity ocrResultActivity) {
                toggleProgressDialog(ocrResultActivity, false, 1, null);
                ocrResultActivity.showSystemToastById(R.string.request_failed_alert);
            }

            // Runs on the UI thread: calls toggleProgressDialog with false, writes the text to the
            // matching DocEntity inside a Realm transaction, shows it, moves focus to the text and
            // then reports usage.
            private void showHandwritingResult(OcrResultActivity ocrResultActivity, StringSpan stringSpan) {
                toggleProgressDialog(ocrResultActivity, false, 1, null);
                String string = stringSpan.build().toString();
                Realm realm = getRealm(ocrResultActivity);
                // The write must be inside executeTransaction because Realm rejects changes to
                // managed objects outside a transaction.
                realm.executeTransaction((transactionRealm) -> {
                        saveOcrResult(ocrResultActivity, string, transactionRealm);
                    });
                bindingOf(ocrResultActivity).handwritingResultText.setText(string);
                bindingOf(ocrResultActivity).resultRl.requestFocus();
                bindingOf(ocrResultActivity).handwritingResultText.requestFocus();
                // Usage is reported only after a successful result, so failed requests do not
                // consume a count.
                consumeOcrCount(ocrResultActivity);
            }

            // Finds the first DocEntity whose fileID matches and whose isDelete is 0, then sets
            // its OCR result; it queries through the activity's Realm, which is the same instance
            // running the transaction.
            private void saveOcrResult(OcrResultActivity ocrResultActivity, String str, Realm transactionRealm) {
                Realm realm = getRealm(ocrResultActivity);
                DocEntity first = realm.where(DocEntity.class).equalTo("fileID", getFileId(ocrResultActivity))
                        .equalTo("isDelete", 0).findFirst();
                first.setOcrResult(str);
            }

            private void showRecognitionFailed(OcrResultActivity ocrResultActivity) {
                toggleProgressDialog(ocrResultActivity, false, 1, null);
                ocrResultActivity.showSystemToastById(R.string.recognition_defeat);
            }

            private void showRecognitionFailedOnResponse(OcrResultActivity ocrResultActivity) {
                toggleProgressDialog(ocrResultActivity, false, 1, null);
                ocrResultActivity.showSystemToastById(R.string.recognition_defeat);
            }
        });
    }

    /**
     * VIP users always pass for type 1; every other case checks the matching counter. For example,
     * a non-VIP with ocrCount 0 and type 1 gets false, and type 4 checks cardCount.
     */
    private final boolean hasOcrQuota(int i) {
        boolean z = true;
        if (this.getUserPrefs().isVip()) {
            if (i != 1) {
                if (i == 2) {
                    return this.getUserPrefs().getHandwritingCount() > 0;
                }
                if (i != 3) {
                    return this.getUserPrefs().getCardCount() > 0;
                }
                return this.getUserPrefs().getCloudOcrCount() > 0;
            }
        } else {
            if (i == 1) {
                return this.getUserPrefs().getOcrCount() > 0;
            }
            if (i == 2) {
                return this.getUserPrefs().getHandwritingCount() > 0;
            }
            if (i != 3) {
                return this.getUserPrefs().getCardCount() > 0;
            }
            return this.getUserPrefs().getCloudOcrCount() > 0;
        }
        // Reached only for a VIP with type 1, since all other branches return earlier.
        return z;
    }

    /**
     * Closes the dialog before starting cloud recognition so it does not stay over the progress
     * dialog.
     */
    private static void onOcrDialogConfirm(OcrResultActivity ocrResultActivity, DialogInterface dialogInterface,
                                            int i) {
        dialogInterface.cancel();
        ocrResultActivity.startCloudOcr();
    }

    /**
     * Reports one "cloudocr" use for the current user; only a successful response has an effect,
     * while failure, error and no-network callbacks do nothing.
     */
    private final void reportOcrConsumption() {
        HttpManager.getInstance().request()
                .consumption(this.getUserPrefs().getUserId(), "cloudocr", String.class,
                        new MiaoHttpManager.CallbackNetwork() {
                            public void onNoNetwork() {
                            }

                            public void onStart() {
                            }

                            // Posts a count-reduce event so other screens refresh, calls
                            // refreshUserInfo, then calls toggleProgressDialog with false after
                            // 800 ms.
                            public void onResponse(MiaoHttpEntity miaoHttpEntity) {
                                EventBus.getDefault()
                                        .post(new RefreshEvent(EventType.BAIDU_OCR_COUNT_REDUCE));
                                OcrResultActivity.this.refreshUserInfo();
                                new DelayedTaskRunner().postDelayed(() -> {
                                        OcrResultActivity.this.hideProgressDelayed(OcrResultActivity.this);
                                    }, 800L);
                            }

                            public void onFailure(MiaoHttpEntity miaoHttpEntity) {
                            }

                            public void onError(Exception exc) {
                            }
                        });
    }

    private final void hideProgressDelayed(OcrResultActivity ocrResultActivity) {
        toggleProgressDialog(ocrResultActivity, false, 1, null);
    }

    /**
     * First call runs the lazy initialiser and inflates the layout; later calls return the same
     * binding.
     */
    private final ActivityOcrResultBinding getBinding() {
        return (ActivityOcrResultBinding) this.binding.getValue();
    }

    /**
     * Must run after setContentView so the text view and buttons belong to the binding now on
     * screen.
     */
    private final void initData() {
        this.realm = Realm.getDefaultInstance();
        this.resultText = this.getIntent().getStringExtra("resultText");
        this.fromOcr = this.getIntent().getBooleanExtra("fromOcr", false);
        this.url = this.getIntent().getStringExtra("url");
        this.tempPath = this.getIntent().getStringExtra("tempPath");
        this.ocrType = this.getIntent().getIntExtra("ocrType", 0);
        // An incoming cloud type is stored as general type 1, so a later recognise-again or quota
        // check uses the general rules and dialog.
        if (this.ocrType == 3) {
            this.ocrType = 1;
        }
        this.fileId = this.getIntent().getStringExtra("fileId");
        this.position = this.getIntent().getIntExtra("position", 0);
        // Lets long recognised text scroll inside its view.
        this.getBinding().handwritingResultText.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.getBinding().handwritingResultText.setText(this.resultText);
        this.getBinding().resultRl.requestFocus();
        this.getBinding().handwritingResultText.requestFocus();
        // The cloud button uses the same visibility values as the guide views in
        // updateActionVisibility: hidden for type 2, shown otherwise.
        int i2 = ocrType == 2 ? 8 : 0;
        this.getBinding().cloudOcrTv.setVisibility(i2);
        final OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS);
        this.httpClient = builder.build();
        this.updateActionVisibility();
    }

    /**
     * Called on a worker thread; refreshes user info first so startOcrActivity, posted back to the
     * UI thread, checks current quota.
     */
    private final void recognizeAgainInBackground(OcrResultActivity ocrResultActivity) {
        ocrResultActivity.syncUserInfo();
        ocrResultActivity.runOnUiThread(() -> startOcrActivity(ocrResultActivity));
    }

    /**
     * Only logs the codes; results from launched activities are not otherwise handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("requestCode=" + requestCode, " resultCode=" + resultCode);
    }

    /**
     * After the default back handling, finishes the activities stacked above FilePreviewActivity
     * while keeping that activity open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtils.finishToActivity(FilePreviewActivity.class, false);
    }

    /**
     * Routes clicks by view id; a click on any other view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fileHideTv) {
            this.getBinding().fileGuideTv.setVisibility(View.GONE);
            this.getBinding().fileGuideImg.setVisibility(View.GONE);
            this.getBinding().fileHideTv.setVisibility(View.GONE);
            // Saves the dismissal so updateActionVisibility keeps the guide hidden on later
            // visits.
            this.getUserPrefs().setShowCloudOcrTip(false);
        } else {
            if (view.getId() == R.id.handwritingResultCopyRl) {
                ClipboardUtils.copyToClipboard(this.getBinding().handwritingResultText.getText().toString());
                this.showSystemToastById(R.string.copy_success);
            } else if (view.getId() == R.id.handwritingResultFinishBtn) {
                ActivityUtils.finishToActivity(FilePreviewActivity.class, false);
            } else if (view.getId() == R.id.recognizeAgain) {
                // syncUserInfo runs on a new thread so it does not block the main thread.
                new Thread(new Runnable() {
                        public final void run() {
                            OcrResultActivity.this.recognizeAgainInBackground(OcrResultActivity.this);
                        }
                    }).start();
            } else if (view.getId() == R.id.cloudOcrTv) {
                this.startCloudOcr();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setStatusBarColor2(R.color.black_2a);
        StatusBarUtils.setLightStatusBar(this, false);
        this.setContentView(R.layout.activity_ocr_result);
        this.setContentView(this.getBinding().getRootView());
        this.initData();
        this.setClickListeners();
    }

    /**
     * Closes the Realm opened in initData; any Realm object read from it after this point can no
     * longer be used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.realm.close();
        new Thread(new Runnable() {
                public final void run() {
                    OcrResultActivity.clearTempCache(OcrResultActivity.this);
                }
            }).start();
    }

    /**
     * Holds no members beyond its constructors; the public overload only delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
