/*
 * Lets the user crop a picture to a circular frame and upload the result as their profile photo.
 * The image named by the "path" extra is decoded, shrunk to roughly screen size, rotated upright
 * and shown in the crop view. OK saves the crop, and the view reports back through the save
 * listener callbacks. onCropSuccess then uploads the file on an IO thread. If the server returns
 * "1002", the activity logs in again (by password or by third-party token, as the prefs say),
 * stores the new token and retries the upload once. Every UI change after the upload goes back to
 * the main thread through runOnUiThread or mainHandler.
 */
package com.meldenix.scanpro.ui.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.account.LoginActivity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.user.UserActivity;

import app.config.AppEnvironment;
import app.event.EventType;
import app.event.OpenEvent;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.prefs.ScanProPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the crop view's save listener in bindListeners. onCropSuccess and
 * onBitmapSaveError are the only routes by which a save started in onClick comes back to this
 * activity.
 */
public class ImageCropActivity extends BaseActivity implements View.OnClickListener, CropImageView.OnBitmapSaveCompleteListener {
    private CropImageView mCropImageView;
    private Bitmap bitmap;
    private int outputWidth;
    private int outputHeight;
    private boolean keepOriginal;
    private ImageView mBtnBack;
    private TextView mBtnOk;
    private ArrayList imageList;
    private AlbumManager cropManager;
    private String path;
    private ScanProPrefs userSession;

    /**
     * A Handler made with no Looper argument binds to the thread that builds it. This field is
     * initialised with the activity on the main thread, so uploadImage can post the dialog hide
     * from the IO thread.
     */
    private final Handler mainHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.black);

        StatusBarUtils.setLightMode(ImageCropActivity.this, false);
        setContentView(R.layout.activity_image_crop);
        // initViews must run before the decode below, because it sets path and the view fields
        // used from here on.
        initViews();
        bindListeners();

        // Fixed crop output of 1000x1000 pixels, passed to saveBitmapToFile in onClick.
        // keepOriginal is false.
        outputWidth = 1000;
        outputHeight = 1000;
        keepOriginal = false;

        imageList = new ArrayList();

        mCropImageView.setFocusStyle(CropImageView.Style.CIRCLE);
        mCropImageView.setFocusWidth(SizeUtils.dp2px(320));
        mCropImageView.setFocusHeight(SizeUtils.dp2px(320));
        mCropImageView.setBorderColor(getResources().getColor(R.color.white));
        mCropImageView.setBorderWidth(SizeUtils.dp2px(1));

        // Two-pass decode: this pass sets inJustDecodeBounds, so only outWidth and outHeight are
        // filled and no pixel memory is allocated. The second pass reuses the same options with
        // the computed sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        //计算inSampleSize
        options.inSampleSize = calculateSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(path, options);
        // The decoded bitmap is turned by the file's rotation degree before display, so a sideways
        // camera shot appears upright in the crop frame.
        mCropImageView.setImageBitmap(mCropImageView.rotate(bitmap, ImageUtils.getRotateDegree(path)));
    }

    //返回最大的inSampleSize
    public int calculateSampleSize(BitmapFactory.Options options, int widthPixels, int heightPixels) {
        int oWidthPixels = options.outWidth;
        int oHeightPixels = options.outHeight;
        int targetHeight = oHeightPixels;
        int targetWidth = oWidthPixels;
        int sampleSize = 1;
        // If the image fits within the screen on both sides, it is decoded at full size with a
        // size of 1. Division can also give 1: a 1500x1000 image on a 1080-wide screen gives
        // 1500/1080 = 1, so it is not reduced.
        if (targetHeight > heightPixels || targetWidth > widthPixels) {
            if (targetWidth > targetHeight) {
                sampleSize = targetWidth / widthPixels;
            } else {
                sampleSize = targetHeight / heightPixels;
            }
        }
        return sampleSize;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_ok) {
            showProgressDialog(true);
            // The progress dialog shown above stays up until onBitmapSaveError fires or the upload
            // flow that onCropSuccess starts ends.
            mCropImageView.saveBitmapToFile(cropManager.getCropCacheFolder(this), outputWidth, outputHeight, keepOriginal);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached so a save that completes after destroy does not call back into
        // this activity. The decoded bitmap is recycled at most once, guarded by the null and
        // isRecycled checks.
        mCropImageView.setOnBitmapSaveCompleteListener(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onBitmapSaveStart(File file) {
    }

    @Override
    public void onBitmapSaveError(File file) {
        hideProgressDialog();
        showSystemToastById(R.string.crop_image_failure);
    }

    @Override
    public void onCropSuccess(File file) {
        LogUtils.d("裁剪成功:" + file.getName());
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                uploadImage(file.getName(), file.getAbsolutePath());
                return null;
            }

            @Override
            public void onSuccess(Void v) {
            }
        });
    }

    private void initViews() {
        userSession = ScanProPrefs.getInstance(this);
        cropManager = AlbumManager.getInstance();
        path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.tv_des)).setText(getString(R.string.move_and_scale));
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);
        mCropImageView = (CropImageView) findViewById(R.id.cv_crop_image);
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mCropImageView.setOnBitmapSaveCompleteListener(this);
    }

    /**
     * Sends the cropped file and sorts the reply: HTTP success with code "1000" leads to
     * onUploadSuccess, "1002" leads to a re-login and retry, and anything else shows the failure
     * toast. IO and JSON errors also show that toast; other exceptions are only logged.
     */
    private void uploadImage(final String fileName, final String filePath) {
        Log.e("xxx", fileName + "/////" + filePath);
        try {
            Object[] logArgs;
            Response response = buildUploadCall(fileName, filePath);
            LogUtils.d("-- 上传头像 start --");
            logArgs = new Object[1];
            // An OkHttp body can be read only once, so it is read into a string here and used both
            // for logging and for JSON parsing. A non-JSON body throws JSONException and ends up
            // at the failure toast.
            String response_data_string = response.body().string();
            logArgs[0] = response_data_string;
            LogUtils.d(logArgs);
            LogUtils.d("-- 上传头像 end --");
            JSONObject upload_json_result = new JSONObject(response_data_string);
            if (response.isSuccessful()) {
                String code = upload_json_result.getString("code");
                if (code.equals("1000")) {
                    onUploadSuccess(upload_json_result, fileName);
                } else if (code.equals("1002")) {
                    //token过期
                    final boolean isThirdParty = userSession.isThirdParty();
                    final String thirdOpenId = userSession.getThirdOpenId();
                    final String thirdPlatName = userSession.getThirdPlatName();
                    final String servicePlatName = userSession.getServicePlatName();
                    final String cloudRefreshToken = userSession.getCloudRefreshToken();
                    if (isThirdParty) {
                        thirdPartyReloginAndUpload(fileName, filePath, thirdOpenId, thirdPlatName, servicePlatName, cloudRefreshToken);
                    } else {
                        reloginAndUpload(fileName, filePath);
                    }
                } else {
                    showUploadFailed();
                }
            } else {
                showUploadFailed();
            }
        } catch (IOException e) {
            LogUtils.e(e);
            showUploadFailed();
        } catch (JSONException e2) {
            LogUtils.e(e2);
            showUploadFailed();
        } catch (Exception e3) {
            LogUtils.e(e3);
        }
        // Runs after every branch, including the re-login paths and caught exceptions. On success
        // onUploadSuccess has already hidden the dialog, so this second hide is posted to the main
        // thread.
        mainHandler.post(new Runnable() {
            public void run() {
                hideProgressDialog();
            }
        });
    }

    private void showUploadFailed() {
        runOnUiThread(new Runnable() {
            public void run() {
                showSystemToastById(R.string.request_failed_alert);
            }
        });
    }

    /**
     * On the main thread, takes body.photo from the reply, stores it as the user's photo and posts
     * EDIT_USER_IMAGE on EventBus. finishToActivity with false then closes the activities above
     * UserActivity while keeping UserActivity open. A reply without body.photo is only logged.
     */
    private void onUploadSuccess(JSONObject json, String fileName) {
        final JSONObject jsonObject = json;
        runOnUiThread(new Runnable() {
            public void run() {
                hideProgressDialog();
                try {
                    LogUtils.d(jsonObject.getJSONObject("body").getString("photo"));

                    String s = jsonObject.getJSONObject("body").getString("photo");

                    userSession.setPhoto(s);


                    LogUtils.d(userSession.getPhoto2());
                    EventBus.getDefault().post(new OpenEvent(EventType.EDIT_USER_IMAGE));
                    ActivityUtils.finishToActivity(UserActivity.class, false);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * Builds a new OkHttpClient each time, with a 30 s connect timeout and 20 s write and read
     * timeouts. It posts a multipart form holding u_id and the file as image/png, with device,
     * user, token and channel headers read from prefs at call time. execute blocks and throws
     * IOException on network failure.
     */
    private Response buildUploadCall(String fileName, String filePath) throws IOException {
        MultipartBody build = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("u_id", userSession.getId2()).addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/png"), new File(filePath))).build();
        return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build().newCall(new Request.Builder().header("udid", userSession.getImei()).header("App-Key", "YOUR_APP_KEY").header("U-ID", userSession.getId2()).header("T-ID", userSession.getToken2()).header("Channel", userSession.getChannel()).url(AppEnvironment.buildType.getBaseUrl() + getString(R.string.upload_url)).post(build).build()).execute();
    }

    /**
     * Logs in again synchronously with the stored user name and password. On success it stores the
     * returned token and calls buildUploadCall a second time. The retry has no further "1002"
     * handling, so it is tried only once.
     */
    private void reloginAndUpload(String fileName, String filePath) throws JSONException, IOException {
        LogUtils.d("上传头像token过期");
        MiaoHttpEntity<RegisterModel> reloginEntity = HttpManager.getInstance().requestPassport().loginSync("YOUR_APP_KEY",
                userSession.getImei(),
                userSession.getChannel()
                , userSession.getLoginUserName(),
                userSession.getLoginPassword(), RegisterModel.class);
        switch (reloginEntity.getCode()) {
            case MiaoHttpManager.STATUS_SUCCESS:
                LogUtils.d("上传头像重新登录成功");
                //更新token
                userSession.setToken(reloginEntity.getBody().getToken());
                //重新上传头像
                Object[] logArgs = new Object[1];
                Response response = buildUploadCall(fileName, filePath);
                JSONObject upload_json_result = new JSONObject(response.body().string());
                logArgs[0] = upload_json_result.toString();
                LogUtils.d(logArgs);
                if (response.isSuccessful()) {
                    if (upload_json_result.getString("code").equals("1000")) {
                        onUploadSuccess(upload_json_result, fileName);
                    } else {
                        showUploadFailed();
                    }
                } else {
                    showUploadFailed();
                }
                break;
            // Bad stored credentials: the session is marked logged out and logout() is called.
            // CLEAR_TASK together with NEW_TASK empties the task, so LoginActivity becomes its
            // only activity.
            case MiaoHttpManager.STATUS_INVALID_USER_OR_PASSWORD:
                userSession.setUserLogin(false);
                logout();
                runOnUiThread(new Runnable() {
                    public void run() {
                        showSystemToastById(R.string.token_timeout_login_again);
                    }
                });
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // Any other login result code shows the generic failure toast.
            default:
                showUploadFailed();
        }
    }

    /**
     * Same shape as reloginAndUpload, but it logs in with the stored service platform name, cloud
     * refresh token and third-party open id instead of a password.
     */
    private void thirdPartyReloginAndUpload(String fileName, String filePath, String thirdOpenId, String thirdPlatName, String servicePlatName, String cloudRefreshToken) throws JSONException, IOException {
        LogUtils.d("第三方上传头像token过期");
        MiaoHttpEntity<RegisterModel> thirdPartyEntity = HttpManager.getInstance().requestPassport().thirdPartyLoginSync(userSession.getChannel(),
                userSession.getImei(),
                "YOUR_APP_KEY",
                servicePlatName,
                cloudRefreshToken,
                thirdOpenId, RegisterModel.class);
        switch (thirdPartyEntity.getCode()) {
            case MiaoHttpManager.STATUS_SUCCESS:
                LogUtils.d("第三方上传头像重新登录成功");
                //更新token
                userSession.setToken(thirdPartyEntity.getBody().getToken());
                //重新上传头像
                Object[] logArgs = new Object[1];
                Response response = buildUploadCall(fileName, filePath);
                JSONObject upload_json_result = new JSONObject(response.body().string());
                logArgs[0] = upload_json_result.toString();
                LogUtils.d(logArgs);
                if (response.isSuccessful()) {
                    if (upload_json_result.getString("code").equals("1000")) {
                        onUploadSuccess(upload_json_result, fileName);
                    } else {
                        showUploadFailed();
                    }
                } else {
                    showUploadFailed();
                }
                break;
            // The third-party token has expired: both the third-party and login flags are cleared.
            // The toast names the platform, and LoginActivity receives platName and
            // isThirdPartyToken so it knows which platform to log in with again.
            case MiaoHttpManager.STATUS_THIRD_PARTY_TIME_OUT:
                //第三方token过期
                userSession.setThirdParty(false);
                userSession.setUserLogin(false);
                final String timeoutMessage = String.format(getString(R.string.third_party_token_timeout_login_again), thirdPlatName);
                runOnUiThread(new Runnable() {
                    public void run() {
                        showSystemToast(timeoutMessage);
                    }
                });
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("platName", thirdPlatName);
                intent.putExtra("isThirdPartyToken", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                showUploadFailed();
        }
    }

}
