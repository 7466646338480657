package com.meldenix.scanpro.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.file.FilePreviewActivity;

import java.util.UUID;

import io.realm.Realm;

/**
 * Card camera: ID card, business licence and driving licence (tabs, or a swipe over the preview).
 * ID and driving licences take the front, then the back; both are merged top over bottom into one
 * page of that file type (2 ID card, 3 business licence, 4 driving licence), which then opens in
 * FilePreviewActivity.
 */
public class CardCameraActivity extends BaseActivity implements View.OnClickListener, CardPreviewSurfaceView.OnSlideListener {
    private static final int[] TAB_IDS = {R.id.id_card_tab, R.id.business_tab, R.id.card_ll};
    private static final CZSaoMiao_Alg.ScanType[] SCAN_TYPES = {CZSaoMiao_Alg.ScanType.IDCARD,
            CZSaoMiao_Alg.ScanType.ENTERPRISE_DOC, CZSaoMiao_Alg.ScanType.DriverLicense};
    private static final CZSaoMiao_Alg.ColorType[] COLOR_TYPES = {CZSaoMiao_Alg.ColorType.IDCARD_DEFAULT,
            CZSaoMiao_Alg.ColorType.ENTERPRISE_DOC_DEFAULT, CZSaoMiao_Alg.ColorType.DRIVER_LICENSE_DEFAULT};
    private static final int[][] PROMPTS = {{R.string.id_card_front, R.string.id_card_back},
            {R.string.business_license}, {R.string.drive_front, R.string.drive_back}};

    private CameraPreview camera;
    private TextView promptView;
    private int cardIndex = 0;
    private Bitmap front;
    private boolean capturing;
    private int type;
    private String tagId;
    private String tagName;
    private String categoryId;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_card);
        type = getIntent().getIntExtra("type", 0);
        tagId = getIntent().getStringExtra("tagId");
        tagName = getIntent().getStringExtra("tagName");
        categoryId = getIntent().getStringExtra("categoryID");
        categoryName = getIntent().getStringExtra("categoryName");

        camera = new CameraPreview(this);
        CardPreviewSurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(camera);
        surfaceView.setListener(camera);
        surfaceView.setFocusView((CardFocusView) findViewById(R.id.focus_view));
        surfaceView.setOnSlideListener(this);
        promptView = findViewById(R.id.camera_prompt_tv);
        for (int id : TAB_IDS) findViewById(id).setOnClickListener(this);
        findViewById(R.id.camera_scan_rl).setOnClickListener(this);
        selectCard(0);
    }

    @Override
    public void onSlide(boolean toRight) {
        int next = cardIndex + (toRight ? -1 : 1);
        if (next >= 0 && next < TAB_IDS.length) selectCard(next);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_scan_rl) {
            takePhoto();
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) selectCard(i);
        }
    }

    private void selectCard(int index) {
        cardIndex = index;
        front = null;
        for (int i = 0; i < TAB_IDS.length; i++) findViewById(TAB_IDS[i]).setSelected(i == index);
        promptView.setText(PROMPTS[index][0]);
    }

    private void takePhoto() {
        Camera hardware = camera.getCamera();
        if (hardware == null || capturing) return;
        capturing = true;
        hardware.takePicture(null, null, (data, cam) -> {
            cam.startPreview();
            Bitmap shot = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            capturing = false;
            if (shot == null) {
                showSystemToastById(R.string.take_photo_error);
            } else if (front == null && PROMPTS[cardIndex].length > 1) {
                front = shot;
                promptView.setText(PROMPTS[cardIndex][1]);
            } else {
                savePage(front == null ? shot : merge(front, shot));
            }
        });
    }

    /** Front over back, the back scaled to the front's width, on white. */
    private static Bitmap merge(Bitmap top, Bitmap bottom) {
        int backHeight = bottom.getHeight() * top.getWidth() / bottom.getWidth();
        Bitmap merged = Bitmap.createBitmap(top.getWidth(), top.getHeight() + backHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, null, new Rect(0, top.getHeight(), top.getWidth(), top.getHeight() + backHeight), null);
        return merged;
    }

    private void savePage(final Bitmap page) {
        showProgressDialog(false);
        final int index = cardIndex;
        final String fileId = UUID.randomUUID().toString();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                String prefix = getUserDataPath() + fileId;
                FileUtils.createOrExistsDir(getUserDataPath());
                ImageUtils.save(page, prefix + ".original.jpg", Bitmap.CompressFormat.JPEG);
                ImageUtils.save(page, prefix + ".base.jpg", Bitmap.CompressFormat.JPEG);
                Args args = new Args();
                args.setScanType(CZSaoMiao_Alg.ScanType.NOTHING);
                args.setColorType(COLOR_TYPES[index]);
                CZSaoMiao_Alg.getInstance(CardCameraActivity.this).miao_static_process(prefix + ".base.jpg",
                        prefix + ".jpg", prefix + ".baseSmall.jpg", prefix + ".small.jpg", args);
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(r -> r.copyToRealm(newDoc(r, fileId, prefix, SCAN_TYPES[index].getValue() - 1)));
                realm.close();
                return fileId;
            }

            @Override
            public void onSuccess(String result) {
                hideProgressDialog();
                openPreview();
                finish();
            }
        });
    }

    private DocEntity newDoc(Realm realm, String fileId, String prefix, int fileType) {
        if (type != 1) {
            CategoryEntity category = CameraActivity.newFolder(realm, getCurrentUserId());
            categoryName = category.getCategoryName();
            categoryId = category.getCategoryID();
        }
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
        doc.setNewAdd(1);
        doc.setDirty(1);
        CameraActivity.setPageFiles(doc, prefix);
        return doc;
    }

    /** The new card opens first in its folder's preview (type 1, oldest first: it is the last). */
    private void openPreview() {
        Realm realm = Realm.getDefaultInstance();
        int count = (int) realm.where(DocEntity.class).equalTo("categoryName", categoryName).equalTo("isDelete", 0)
                .equalTo("userID", getCurrentUserId()).count();
        realm.close();
        Intent intent = new Intent(this, FilePreviewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("fileType", SCAN_TYPES[cardIndex].getValue() - 1);
        intent.putExtra("categoryID", categoryId);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("index", count - 1);
        startActivity(intent);
    }
}
