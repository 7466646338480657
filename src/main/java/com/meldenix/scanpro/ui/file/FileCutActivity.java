/*
 * Lets the user crop a scanned page and then saves the result over the page's files. onCreate
 * loads the processed and base images into the crop view and looks up the page's DocEntity to get
 * its four file paths. The confirm button calls cropAndSave, which takes both cropped bitmaps and
 * hands them to CropSaveTask on an IO thread. That task writes the full images and then the
 * thumbnails. On success it closes the screen, marks the entity as changed in a Realm transaction
 * and starts auto sync. On failure it re-enables back navigation so the user can retry.
 */
package com.meldenix.scanpro.ui.file;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.FileUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;

import app.binding.ActivityEditCutBinding;

import app.event.EventType;
import app.event.ExitEvent;

import io.realm.Realm;

import java.io.File;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import app.prefs.ScanProPrefs;

import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;

public final class FileCutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The view binding is inflated on first access, so any call to getBinding, starting with
     * setContentView in onCreate, creates it once and reuses it.
     */
    private final Lazy<ActivityEditCutBinding> binding = LazyKt.lazy(new Function0<ActivityEditCutBinding>() {
        @Override
        public final ActivityEditCutBinding invoke() {
            ActivityEditCutBinding inflate = ActivityEditCutBinding.inflate(FileCutActivity.this.getLayoutInflater());
            return inflate;
        }
    });
    private String fileId;

    private int rotation;
    private ScanProPrefs userSession;
    private String imageUrl;
    private String baseImageUrl;

    private Realm realm;
    private DocEntity docEntity;
    private String imageDir;
    private String baseImagePath;
    private String baseSmallImagePath;
    private String processImagePath;
    private String processSmallImagePath;
    private int cropX;
    private int cropY;
    private int cropHeight;
    private int cropWidth;
    private boolean finishing;

    private ActivityEditCutBinding getBinding() {
        return binding.getValue();
    }

    private void cropAndSave() {
        // Set before any work starts so that onBackPressed ignores back presses while the
        // background save is running; CropSaveTask.onFail clears it again.
        finishing = true;
        Bitmap bitmap = getBinding().cropImageView.getCroppedImage();

        Bitmap baseBitmap = getBinding().cropImageView.getBaseCroppedImage();

        float[] cropPoints = getBinding().cropImageView.getCropPoints();
        // Crop origin and size depend on the current rotation
        switch (rotation) {
            case 0: {
                cropX = (int) cropPoints[0];
                cropY = (int) cropPoints[1];
                cropWidth = bitmap.getWidth();
                cropHeight = bitmap.getHeight();
                break;
            }
            case 90: {
                // At 90 degrees the origin comes from the second corner pair and the sides are
                // swapped; for a 400x300 cropped bitmap this gives cropWidth 300 and cropHeight
                // 400.
                cropX = (int) cropPoints[2];
                cropY = (int) cropPoints[3];
                cropWidth = bitmap.getHeight();
                cropHeight = bitmap.getWidth();
                break;
            }
            case 180: {
                // At 180 degrees the third corner pair is the origin and the sides keep their
                // orientation.
                cropX = (int) cropPoints[4];
                cropY = (int) cropPoints[5];
                cropWidth = bitmap.getWidth();
                cropHeight = bitmap.getHeight();
                break;
            }
            case 270: {
                // At 270 degrees the fourth corner pair is the origin and, as at 90, width and
                // height are swapped.
                cropX = (int) cropPoints[6];
                cropY = (int) cropPoints[7];
                cropWidth = bitmap.getHeight();
                cropHeight = bitmap.getWidth();
                break;
            }
            // A full turn is treated the same as 0; any other rotation leaves the crop fields at
            // their previous values.
            case 360: {
                cropX = (int) cropPoints[0];
                cropY = (int) cropPoints[1];
                cropWidth = bitmap.getWidth();
                cropHeight = bitmap.getHeight();
            }
            default: {
            }
        }

        LogUtils.d(bitmap.getWidth(), bitmap.getHeight());
        // The targets are read from the entity, so the cropped images overwrite the page's
        // existing processed and base files.
        String processImagePath = docEntity.getProcessImagePath();
        String baseImagePath = docEntity.getBaseImagePath();
        // The dialog stays up until CropSaveTask calls onSuccess or onFail, and both of them hide
        // it.
        showProgressDialog(true);
        ThreadUtils.executeByIo(new CropSaveTask(bitmap, processImagePath,
                baseBitmap, baseImagePath, this));

    }

    // Writes a 300px-high thumbnail of the saved base or processed image
    private boolean saveImage(boolean isBase) {
        // Returns false without writing anything if the user's image directory cannot be created.
        if (FileUtils.createOrExistsDir(imageDir)) {
            String targetPath = isBase ? baseImagePath : processImagePath;

            // Reads the full image back from disk, so it must run after doInBackground has written
            // that file; decoding is capped at 2048x2048.
            Bitmap bitmap_rgb = ImageUtils.getBitmap(targetPath, 2048, 2048);
            double fixWidth = bitmap_rgb.getWidth() * 1d / bitmap_rgb.getHeight();
            // Keeps the aspect ratio at a fixed height of 300; a 1600x1200 image gives fixWidth
            // 1.333 and a 400x300 thumbnail.
            int width = (int) (300 * fixWidth);
            Bitmap resultBitmap = ImageUtils.scale(bitmap_rgb, width, 300, true);
            return ImageUtils.save(resultBitmap, isBase ? baseSmallImagePath : processSmallImagePath, Bitmap.CompressFormat.JPEG, true);
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate.
        realm.close();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only while finishing is true. cropAndSave sets it to true.
        if (!finishing)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.commitBtn) {
            cropAndSave();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.black);
        StatusBarUtils.setLightMode(this, false);
        setContentView(getBinding().getRootView());
        // The page is found by fileId; url and baseUrl are the processed and base image files
        // shown for cropping.
        fileId = getIntent().getStringExtra("fileId");
        userSession = ScanProPrefs.getInstance(this);
        realm = Realm.getDefaultInstance();
        imageUrl = getIntent().getStringExtra("url");
        baseImageUrl = getIntent().getStringExtra("baseUrl");

        getBinding().cancelBtn.setOnClickListener(this);
        getBinding().commitBtn.setOnClickListener(this);
        // Both images are decoded with a 2048x2048 cap before being handed to the crop view, which
        // produces the processed and base crops.
        getBinding().cropImageView.setImageBitmaps(ImageUtils.getBitmap(imageUrl, 2048, 2048), ImageUtils.getBitmap(baseImageUrl, 2048, 2048));
        // Takes the first non-deleted entity with this fileID; all later paths, and the
        // transaction in onSuccess, use this entity.
        docEntity = realm.where(DocEntity.class).equalTo("isDelete", 0).equalTo("fileID", fileId).findFirst();
        // The thumbnail directory is per user, built from the app's files directory and the
        // session id.
        imageDir = getFilesDir().getAbsolutePath() + File.separator + userSession.getId2() + File.separator;
        baseImagePath = docEntity.getBaseImagePath();
        baseSmallImagePath = docEntity.getBaseSmallImagePath();
        processImagePath = docEntity.getProcessImagePath();
        processSmallImagePath = docEntity.getProcessSmallImagePath();
        getBinding().getRootView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                // Only on API 30 and above does the root get bottom padding equal to the system
                // window inset; the left padding is taken from the container.
                if (Build.VERSION.SDK_INT > 29) {

                    int bottom = insets.getSystemWindowInsets().bottom;
                    getBinding().getRootView().setPadding(getBinding().container.getPaddingLeft(),
                            getBinding().getRootView().getPaddingTop(),
                            getBinding().getRootView().getPaddingRight(),
                            bottom);
                }
                return insets;
            }
        });
    }

    // Saves the cropped images and their thumbnails in the background, then marks the document as changed
    private static class CropSaveTask extends ThreadUtils.SimpleTask<Void> {

        final String baseImagePath;
        final Bitmap baseBitmap;
        final String processPath;
        final Bitmap bitmap;
        final FileCutActivity activity;

        /**
         * Holds the activity directly so that the callbacks can update its finishing flag, Realm
         * and entity.
         */
        CropSaveTask(Bitmap bitmap, String processPath,
                     Bitmap baseBitmap, String baseImagePath, FileCutActivity activity) {
            this.bitmap = bitmap;
            this.processPath = processPath;
            this.baseBitmap = baseBitmap;
            this.baseImagePath = baseImagePath;
            this.activity = activity;
        }

        @Override
        public Void doInBackground() {
            // The full-size images are written first because saveImage reads them back from these
            // paths to build the thumbnails.
            ImageUtils.save(bitmap, processPath, Bitmap.CompressFormat.JPEG);
            ImageUtils.save(baseBitmap, baseImagePath, Bitmap.CompressFormat.JPEG);

            activity.saveImage(false);
            activity.saveImage(true);

            return null;
        }

        @Override
        public void onFail(Throwable throwable) {

            // Clearing finishing lets back navigation work again after a failed save.
            super.onFail(throwable);
            LogUtils.e(throwable);
            activity.finishing = false;
            BaseActivity.hideProgressDialog$default(activity, false, 1, null);
        }

        @Override
        public void onSuccess(Void aVoid) {
            BaseActivity.hideProgressDialog$default(activity, false, 1, null);
            // Posts a CUT exit event for subscribers before this screen closes.
            EventBus.getDefault().post(new ExitEvent(EventType.CUT));
            ActivityUtils.finishActivity(activity);
            // Finishing an activity does not destroy it at once, so the Realm closed in onDestroy
            // is still open when this transaction runs; a fresh uuid and update time go with the
            // dirty flag.
            activity.realm.executeTransaction(transactionRealm -> {
                DocEntity docEntity = activity.docEntity;
                docEntity.setDirty(1);// 标记已修改，未同步
                docEntity.setUuid(UUID.randomUUID().toString());
                docEntity.setUpdateTime(activity.getCurrentTimeString());
            });
            activity.startAutoSyncIfNeeded();
        }
    }
}
