package com.meldenix.scanpro.ui.camera;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.file.FilePreviewActivity;
import com.meldenix.scanpro.ui.file.adjust.LanviZoBookActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import app.event.DataEvent;
import app.event.Event;
import app.event.EventType;
import app.filelist.ui.CameraPreviewAdapter;
import io.realm.Realm;
import io.realm.Sort;

/**
 * Document camera. Single mode (isSingle) detects the page live, and each shot becomes a temporary
 * page (original, base, processed and small images) shown in the strip below; a tap opens it in
 * FilePreviewActivity, done turns the temporary pages into real ones. Book mode hands each shot to
 * LanviZoBookActivity for the two-page edges. Pages go to the folder or tag the camera was started
 * from (type 1/2), else to a new 文档N folder.
 */
public class CameraActivity extends BaseActivity implements CameraController.PreviewListener, Camera.PreviewCallback, View.OnClickListener {
    private static final long DETECT_INTERVAL = 300L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> photoQueue = new ArrayList<>();
    private final AtomicBoolean capturingFlag = new AtomicBoolean(false);
    private final AtomicBoolean autoFocusLock = new AtomicBoolean(false);
    private final AtomicBoolean capturePending = new AtomicBoolean(false);
    private final AtomicBoolean autoFocusRequested = new AtomicBoolean(false);

    private boolean isSingle;
    private int scanMode;
    private int type;
    private String tagId;
    private String tagName;
    private String categoryId;
    private String categoryName;

    private CameraController camera;
    private PreviewSurfaceView surfaceView;
    private CameraBorderView borderView;
    private BlackShadeView shadeView;
    private View flashView;
    private View shutterView;
    private View captureLayout;
    private View promptLayout;
    private ImageView capturedImageView;
    private RecyclerView previewList;
    private CameraPreviewAdapter previewAdapter;
    private Bitmap snapshot;
    private byte[] lastFrame;
    private long lastDetectTime;
    private int targetHeight;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        isSingle = getIntent().getBooleanExtra("isSingle", true);
        type = getIntent().getIntExtra("type", 0);
        tagId = getIntent().getStringExtra("tagId");
        tagName = getIntent().getStringExtra("tagName");
        categoryId = getIntent().getStringExtra("categoryID");
        categoryName = getIntent().getStringExtra("categoryName");
        scanMode = isSingle ? CZSaoMiao_Alg.ScanType.SINGLE.getValue() : CZSaoMiao_Alg.ScanType.BOOK.getValue();
        targetHeight = SizeUtils.dp2px(40);

        surfaceView = findViewById(R.id.surface_view);
        borderView = findViewById(R.id.preview_point_view);
        shadeView = findViewById(R.id.camera_black_shade);
        flashView = findViewById(R.id.camera_flash_view);
        shutterView = findViewById(R.id.camera_blum);
        capturedImageView = findViewById(R.id.camera_cut_img);
        captureLayout = findViewById(R.id.camera_function_rl);
        promptLayout = findViewById(R.id.camera_prompt_tv);
        previewList = findViewById(R.id.camera_list);

        camera = new CameraController(this);
        camera.setPreviewListener(this);
        surfaceView.getHolder().addCallback(camera);
        surfaceView.setListener(camera);
        surfaceView.setFocusView((FocusView) findViewById(R.id.focus_view));

        previewAdapter = new CameraPreviewAdapter(this, new ArrayList<DocEntity>(), false);
        previewAdapter.setClickListener((doc, position) -> openPreview(position));
        previewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewList.setAdapter(previewAdapter);

        findViewById(R.id.camera_scan_rl).setOnClickListener(this);
        findViewById(R.id.camera_flash_mode_rl).setOnClickListener(this);
        findViewById(R.id.finishBtn).setOnClickListener(this);
        findViewById(R.id.single_ll).setOnClickListener(this);
        findViewById(R.id.surface_ll).setOnClickListener(this);
        updateModeTabs();
        EventBus.getDefault().register(this);
        refreshPreviewList();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (event.getType() == EventType.EDGE_ADJUST_IN_CAMERA) {
            refreshPreviewList();
        }
    }

    @Override
    public void onPreviewStarted() {
        camera.getCamera().setPreviewCallback(this);
    }

    /** Live edge overlay: the scan library finds the page in the preview frame. */
    @Override
    public void onPreviewFrame(byte[] data, Camera hardware) {
        long now = System.currentTimeMillis();
        if (data == null || capturingFlag.get() || now - lastDetectTime < DETECT_INTERVAL) return;
        lastDetectTime = now;
        lastFrame = data;
        try {
            Camera.Size size = hardware.getParameters().getPreviewSize();
            Args args = CZSaoMiao_Alg.getInstance(this).miao_detect(data, ImageFormat.NV21, data.length,
                    isSingle ? CZSaoMiao_Alg.ScanType.SINGLE : CZSaoMiao_Alg.ScanType.BOOK);
            float scale = (float) borderView.getWidth() / size.height;
            borderView.setArgs(args, scale, size.height, isSingle);
            shadeView.updateShade(args, size.height, scale);
        } catch (RuntimeException e) {
            // no page in this frame
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_scan_rl) {
            takePhoto();
        } else if (id == R.id.camera_flash_mode_rl) {
            flashMode = Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (camera.getCamera() != null) camera.setFlashMode(flashMode);
        } else if (id == R.id.finishBtn) {
            finishCapture();
        } else if (id == R.id.single_ll || id == R.id.surface_ll) {
            isSingle = id == R.id.single_ll;
            scanMode = isSingle ? CZSaoMiao_Alg.ScanType.SINGLE.getValue() : CZSaoMiao_Alg.ScanType.BOOK.getValue();
            updateModeTabs();
        }
    }

    private void updateModeTabs() {
        findViewById(R.id.single_btn).setSelected(isSingle);
        findViewById(R.id.surface_btn).setSelected(!isSingle);
    }

    private void takePhoto() {
        if (camera.getCamera() == null || capturingFlag.getAndSet(true)) return;
        capturePending.set(true);
        snapshot = frameBitmap(lastFrame);
        String fileName = UUID.randomUUID().toString();
        camera.getCamera().takePicture(null, null, new PhotoCallback(this, fileName));
        handler.post(new ShutterFlashRunnable(this, fileName));
    }

    private Bitmap frameBitmap(byte[] frame) {
        if (frame == null) return null;
        try {
            Camera.Size size = camera.getCamera().getParameters().getPreviewSize();
            YuvImage image = new YuvImage(frame, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, out);
            return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Saves a shot: single mode as a temporary page, book mode as the original for the adjuster. */
    private void savePhoto(String fileName, byte[] data) {
        String dir = getUserDataPath();
        FileUtils.createOrExistsDir(dir);
        String prefix = dir + fileName;
        CZSaoMiao_Alg alg = CZSaoMiao_Alg.getInstance(this);
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> ensureCategory(r));
            if (!isSingle) {
                alg.save_picture(data, data.length, prefix + ".original.jpg");
                handler.post(() -> openBookAdjust(fileName, prefix + ".original.jpg"));
                return;
            }
            Args args = new Args();
            args.setScanType(CZSaoMiao_Alg.ScanType.SINGLE);
            args.setColorType(CZSaoMiao_Alg.ColorType.AUTO);
            Args result = alg.miao_single_pipeline(data, data.length, prefix + ".original.jpg", prefix + ".base.jpg",
                    prefix + ".jpg", prefix + ".baseSmall.jpg", prefix + ".small.jpg", "camera", true, args);
            if (result == null || result.getContentImg() == null) {
                handler.post(() -> showSystemToastById(R.string.take_photo_error));
                return;
            }
            realm.executeTransaction(r -> r.copyToRealm(newDoc(fileName, prefix, 0)));
            handler.post(this::refreshPreviewList);
        } finally {
            realm.close();
        }
    }

    /** Folder of the new pages: the starter's folder (type 1), else a new 文档N folder. */
    private void ensureCategory(Realm realm) {
        if (type == 1 || categoryId != null) return;
        CategoryEntity category = newFolder(realm, getCurrentUserId());
        categoryName = category.getCategoryName();
        categoryId = category.getCategoryID();
        EventBus.getDefault().post(new DataEvent(EventType.ADD_CATEGORY));
    }

    /** A new folder of the user named 文档, 文档1, … (the first name no live folder has). */
    static CategoryEntity newFolder(Realm realm, String userId) {
        String name = "文档";
        for (int n = 1; realm.where(CategoryEntity.class).equalTo("categoryName", name).equalTo("isDelete", 0).findFirst() != null; n++) {
            name = "文档" + n;
        }
        CategoryEntity category = realm.createObject(CategoryEntity.class, UUID.randomUUID().toString());
        category.setUserID(userId);
        category.setDirty(1);
        category.setCategoryName(name);
        category.setCreateTime(now());
        category.setUpdateTime(now());
        return category;
    }

    private DocEntity newDoc(String fileId, String prefix, int fileType) {
        DocEntity doc = new DocEntity();
        doc.setFileID(fileId);
        doc.setUuid(UUID.randomUUID().toString());
        doc.setBucket("scan_pro_android");
        doc.setUserID(getCurrentUserId());
        doc.setCategoryID(categoryId);
        doc.setCategoryName(categoryName);
        if (type == 2) {
            doc.setTagId(tagId);
            doc.setTagName(tagName);
        }
        doc.setFileType(fileType);
        doc.setEnhanceMode(0);
        doc.setTemp(1);
        doc.setNewAdd(1);
        doc.setDirty(1);
        setPageFiles(doc, prefix);
        return doc;
    }

    /** The page's image paths under prefix, its size and its times: shared by both camera screens. */
    static void setPageFiles(DocEntity doc, String prefix) {
        doc.setOriginalImagePath(prefix + ".original.jpg");
        doc.setBaseImagePath(prefix + ".base.jpg");
        doc.setBaseSmallImagePath(prefix + ".baseSmall.jpg");
        doc.setProcessImagePath(prefix + ".jpg");
        doc.setProcessSmallImagePath(prefix + ".small.jpg");
        doc.setFileSize(String.valueOf(FileUtils.getFileLength(prefix + ".base.jpg")));
        String date = now();
        doc.setCreateTime(date);
        doc.setUpdateTime(date);
        doc.setTakePhotoTime(date);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    private void openBookAdjust(String fileId, String originalPath) {
        Intent intent = new Intent(this, LanviZoBookActivity.class);
        intent.putExtra("isCamera", true);
        intent.putExtra("fileID", fileId);
        intent.putExtra("originalImagePath", originalPath);
        intent.putExtra("type", type);
        intent.putExtra("finalCategoryId", categoryId);
        intent.putExtra("finalCategoryName", categoryName);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        intent.putExtra("categoryID", categoryId);
        intent.putExtra("categoryName", categoryName);
        startActivity(intent);
    }

    private List<DocEntity> tempDocs(Realm realm) {
        return realm.where(DocEntity.class).equalTo("isTemp", 1).equalTo("isDelete", 0)
                .equalTo("userID", getCurrentUserId()).findAll().sort("takePhotoTime", Sort.ASCENDING);
    }

    private void refreshPreviewList() {
        Realm realm = Realm.getDefaultInstance();
        List<DocEntity> docs;
        try {
            docs = new ArrayList<>(realm.copyFromRealm(tempDocs(realm)));
        } finally {
            realm.close();
        }
        previewAdapter.updateData(docs, false, docs.size());
        findViewById(R.id.finishBtn).setVisibility(docs.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The temporary pages in FilePreviewActivity (type 4 lists them). */
    private void openPreview(int index) {
        Intent intent = new Intent(this, FilePreviewActivity.class);
        intent.putExtra("isCamera", true);
        intent.putExtra("type", 4);
        intent.putExtra("index", index);
        intent.putExtra("categoryID", categoryId);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("tagName", tagName);
        startActivity(intent);
    }

    /** Done: the temporary pages become real pages of their folder. */
    private void finishCapture() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            for (DocEntity doc : tempDocs(r)) {
                doc.setTemp(0);
            }
        });
        realm.close();
        EventBus.getDefault().post(new DataEvent(EventType.ADD_FILES));
        finish();
    }

    private void restartPreview() {
        Camera hardware = camera.getCamera();
        if (hardware == null) return;
        hardware.startPreview();
        hardware.setPreviewCallback(this);
    }

    // ---- members the capture helpers of this package call ----

    static Handler getHandler(CameraActivity a) {
        return a.handler;
    }

    static List<String> getPhotoQueue(CameraActivity a) {
        return a.photoQueue;
    }

    static AtomicBoolean getCapturingFlag(CameraActivity a) {
        return a.capturingFlag;
    }

    static AtomicBoolean getAutoFocusLock(CameraActivity a) {
        return a.autoFocusLock;
    }

    static AtomicBoolean getCapturePending(CameraActivity a) {
        return a.capturePending;
    }

    static AtomicBoolean getAutoFocusRequested(CameraActivity a) {
        return a.autoFocusRequested;
    }

    static int getScanMode(CameraActivity a) {
        return a.scanMode;
    }

    static CameraController getCamera(CameraActivity a) {
        return a.camera;
    }

    static View getFlashView(CameraActivity a) {
        return a.flashView;
    }

    static View getShutterView(CameraActivity a) {
        return a.shutterView;
    }

    static View getCaptureLayout(CameraActivity a) {
        return a.captureLayout;
    }

    static View getPromptLayout(CameraActivity a) {
        return a.promptLayout;
    }

    static ImageView getCapturedImageView(CameraActivity a) {
        return a.capturedImageView;
    }

    static Bitmap getSnapshot(CameraActivity a) {
        return a.snapshot;
    }

    static int getTargetHeight(CameraActivity a) {
        return a.targetHeight;
    }

    /** Takes the next queued shot under the same file name. */
    static void processNextPhoto(CameraActivity a, String fileName) {
        a.restartPreview();
        a.camera.getCamera().takePicture(null, null, new PhotoCallback(a, fileName));
    }

    /** The shutter effect is over: the prompt grows in to tell the page was taken. */
    static void afterShutterAnimation(CameraActivity a, String fileName) {
        a.promptLayout.setVisibility(View.VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(a.promptLayout, "alpha", 0f, 1f);
        fadeIn.addListener(new HeightAnimationListener(a, fileName));
        fadeIn.start();
    }

    static void finishHeightAnimation(CameraActivity a, String fileName) {
        a.handler.postDelayed(() -> a.promptLayout.setVisibility(View.GONE), 1000L);
    }

    static void savePhotoBytes(CameraActivity a, String fileName, byte[] data) {
        a.savePhoto(fileName, data);
    }

    static void savePhotoFromTask(CameraActivity a, String fileName, byte[] data) {
        a.savePhoto(fileName, data);
    }

    /** Back to live preview after a shot (failed: the shot was lost); resetFlags frees the shutter. */
    static void updateCaptureUi(CameraActivity a, boolean failed, boolean resetFlags) {
        a.captureLayout.setVisibility(View.VISIBLE);
        a.capturedImageView.setVisibility(View.GONE);
        a.shutterView.setAlpha(1f);
        if (failed) a.snapshot = null;
        if (!a.isFinishing()) a.restartPreview();
        if (resetFlags) {
            a.capturingFlag.set(false);
            a.capturePending.set(false);
        }
    }
}
