package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.UserAllInfoModel;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.component.cropper.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.dialog.CountWarnDialog;
import app.prefs.ScanProPrefs;
import io.realm.Realm;
import testsupport.Accounts;
import testsupport.StandIn;

/** The recognition jobs started from the preview's OCR, handwriting and card buttons. */
@RunWith(RobolectricTestRunner.class)
public class OcrJobsTest {
    private static final String MOBILE = "13800000007";
    private final Context app = RuntimeEnvironment.getApplication();
    private Accounts accounts;
    private ScanProPrefs prefs;

    @Before
    public void setUp() throws Exception {
        Docs.app();
        accounts = new Accounts();
        accounts.signIn(MOBILE);
        prefs = accounts.prefs;
    }

    @After
    public void tearDown() {
        accounts.stop();
    }

    /** Page f1 of the given type whose blocks (each a white card with lines of large black text) stand on grey. */
    private void page(int fileType, String[]... blocks) {
        Bitmap bitmap = Bitmap.createBitmap(1400, 900 * blocks.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        for (int b = 0; b < blocks.length; b++) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(50, 900 * b + 50, 1350, 900 * b + 850, paint);
            paint.setColor(Color.BLACK);
            for (int l = 0; l < blocks[b].length; l++) {
                canvas.drawText(blocks[b][l], 100, 900 * b + 200 + 180 * l, paint);
            }
        }
        String path = new File(app.getFilesDir(), "page.jpg").getPath();
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.where(DocEntity.class).findAll().deleteAllFromRealm();
            DocEntity doc = r.createObject(DocEntity.class, "f1");
            doc.setUserID(prefs.getUserId());
            doc.setCreateTime("2024-01-01 10:00:00.000");
            doc.setProcessImagePath(path);
            doc.setFileType(fileType);
        });
        realm.close();
    }

    /** The preview of all pages, as FileFragment opens it. */
    private static FilePreviewActivity preview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class).putExtra("type", 0)
                .putExtra("isItemTag", 0).putExtra("fileType", 0).putExtra("index", 0);
        return Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
    }

    private DocEntity doc() {
        return Realm.getDefaultInstance().where(DocEntity.class).equalTo("fileID", "f1").findFirst();
    }

    private UserAllInfoModel quotas() {
        return HttpManager.getInstance().request().userAllInfoSync(prefs.getUserId(), UserAllInfoModel.class).getBody();
    }

    /** Uses up a function's quota on the server. */
    private void useUp(String function) throws InterruptedException {
        Done<String> use = new Done<>();
        while (!use.refused) {
            use = new Done<>();
            HttpManager.getInstance().request().consumption(prefs.getUserId(), function, String.class, use);
            Done<String> waiting = use;
            StandIn.await(() -> waiting.done);
        }
    }

    private static class Done<T> implements MiaoHttpManager.CallbackNetwork<T> {
        volatile boolean done;
        volatile boolean refused;

        public void onStart() {
        }

        public void onResponse(MiaoHttpEntity<T> e) {
            done = true;
        }

        public void onFailure(MiaoHttpEntity<T> e) {
            refused = true;
            done = true;
        }

        public void onError(Exception e) {
            done = true;
        }

        public void onNoNetwork() {
            done = true;
        }
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        StandIn.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void textOcrReadsTheChosenRegionInTheChosenLanguage() throws Exception {
        page(0, new String[]{"HELLO SCANNER", "", "", "LOWER NOTE"});
        FilePreviewActivity preview = preview();
        prefs.setUserLogin(false);
        preview.findViewById(R.id.filePreviewOcrRl).performClick();
        assertNull(shadowOf(preview).getNextStartedActivity());
        prefs.setUserLogin(true);
        preview.findViewById(R.id.filePreviewOcrRl).performClick();
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class, awaitStarted(preview)).setup().visible().get();

        ocr.findViewById(R.id.fileOcrChooseBtn).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        languages.findViewById(R.id.ocr_english_btn).performClick();
        languages.findViewById(R.id.ocr_confirm_btn).performClick();
        assertEquals(R.id.ocr_english_btn, prefs.getOcrLanguage());
        // The crop window's lower edge is dragged up to just below the first line.
        CropImageView crop = ocr.findViewById(R.id.cropImageView);
        float scale = Math.min(crop.getWidth() / 1400f, crop.getHeight() / 900f);
        float right = (crop.getWidth() + 1400 * scale) / 2, bottom = (crop.getHeight() + 900 * scale) / 2;
        drag(crop, right, bottom, right, bottom - 600 * scale);
        ocr.findViewById(R.id.etOcrBtn).performClick();

        Intent result = awaitStarted(ocr);
        String text = result.getStringExtra("resultText");
        assertTrue(text, text.contains("HELLO SCANNER") && !text.contains("LOWER"));
        assertEquals(text, doc().getOcrResult());
        assertEquals(19, quotas().getRemainingOcr());

        OcrResultActivity shown = Robolectric.buildActivity(OcrResultActivity.class, result).setup().get();
        shown.findViewById(R.id.handwritingResultCopyRl).performClick();
        assertEquals(text, clipboard(shown));
        shown.findViewById(R.id.recognizeAgain).performClick();
        Intent again = awaitStarted(shown);
        assertEquals(OcrActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("ocrType", 0));
        shown.findViewById(R.id.handwritingResultFinishBtn).performClick();
        assertTrue(shown.isFinishing() && ocr.isFinishing() && !preview.isFinishing());
    }

    @Test
    public void handwritingAndCloudOcrAreChargedToTheirQuotas() throws Exception {
        page(0, new String[]{"WRITTEN BY HAND", "SECOND LINE HERE", "THIRD LINE HERE"});
        FilePreviewActivity preview = preview();
        preview.findViewById(R.id.filePreviewHandwritingRl).performClick();
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class, awaitStarted(preview)).setup().visible().get();
        ocr.findViewById(R.id.etOcrBtn).performClick();
        awaitStarted(ocr);
        assertTrue(doc().getOcrHandResult().contains("WRITTEN BY HAND"));
        assertEquals(4, quotas().getRemainingHandwritingNormal());

        // A page without text OCR: the cloud OCR of a first result reads the recognised region again in place.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(DocEntity.class).findFirst().setOcrResult("old"));
        prefs.setShowCloudOcrTip(true);
        preview.findViewById(R.id.filePreviewOcrRl).performClick();
        OcrResultActivity stored = Robolectric.buildActivity(OcrResultActivity.class, awaitStarted(preview)).setup().get();
        stored.findViewById(R.id.fileHideTv).performClick();
        assertEquals(View.GONE, stored.findViewById(R.id.fileGuideTv).getVisibility());
        assertFalse(prefs.isShowCloudOcrTip());
        stored.findViewById(R.id.cloudOcrTv).performClick();
        OcrActivity cloud = Robolectric.buildActivity(OcrActivity.class, awaitStarted(stored)).setup().visible().get();
        cloud.findViewById(R.id.etOcrBtn).performClick();
        OcrResultActivity shown = Robolectric.buildActivity(OcrResultActivity.class, awaitStarted(cloud)).setup().get();
        assertTrue(doc().getOcrResult().contains("WRITTEN"));
        assertEquals(4, quotas().getRemainingCloudocrNormal());
        shown.findViewById(R.id.cloudOcrTv).performClick();
        StandIn.await(() -> quotas().getRemainingCloudocrNormal() == 3);
        assertEquals(3, quotas().getRemainingCloudocrNormal());
        // Each recognised line stays on its own line: shown, stored on the page and copied.
        String lines = ((TextView) shown.findViewById(R.id.handwritingResultText)).getText().toString();
        assertEquals(lines, 3, lines.split("\n").length);
        assertEquals(lines, doc().getOcrResult());
        shown.findViewById(R.id.handwritingResultCopyRl).performClick();
        assertEquals(lines, clipboard(shown));

        useUp("cloudocr");
        shown.findViewById(R.id.cloudOcrTv).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CountWarnDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CountWarnDialog);
    }

    @Test
    public void idCardIsReadFromBothSidesChargedAndKeptOnThePage() throws Exception {
        page(2, new String[]{"姓名张三", "公民身份号码110101199003071234"},
                new String[]{"签发机关北京市公安局", "有效期限2020.01.01-2040.01.01"});
        FilePreviewActivity preview = preview();
        preview.findViewById(R.id.filePreviewOcrRl).performClick();
        Intent result = awaitStarted(preview);
        String text = doc().getOcrResult();
        assertTrue(text, text.contains("110101199003071234") && text.contains("北京市公安局"));
        assertEquals(text, result.getStringExtra("resultText"));
        assertEquals(4, quotas().getRemainingCertificate());

        OtherResultActivity shown = Robolectric.buildActivity(OtherResultActivity.class, result).setup().get();
        shown.findViewById(R.id.handwritingResultCopyRl).performClick();
        assertEquals(text, clipboard(shown));
        shown.findViewById(R.id.recognizeAgain).performClick();
        StandIn.await(() -> quotas().getRemainingCertificate() == 3);
        assertEquals(3, quotas().getRemainingCertificate());

        useUp("highCertificate");
        shown.findViewById(R.id.recognizeAgain).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CountWarnDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CountWarnDialog);
    }

    @Test
    public void drivingAndBusinessLicencesAreReadAndCharged() throws Exception {
        page(4, new String[]{"姓名李四", "证号110101199003071234"}, new String[]{"档案编号110100123456"});
        FilePreviewActivity preview = preview();
        preview.findViewById(R.id.filePreviewOcrRl).performClick();
        assertEquals(6, awaitStarted(preview).getIntExtra("ocrType", 0));
        assertTrue(doc().getOcrResult(), doc().getOcrResult().contains("证号：110101199003071234"));

        page(3, new String[]{"名称星河科技有限公司", "统一社会信用代码91110000123456789X"});
        preview = preview();
        preview.findViewById(R.id.filePreviewOcrRl).performClick();
        assertEquals(5, awaitStarted(preview).getIntExtra("ocrType", 0));
        assertTrue(doc().getOcrResult(), doc().getOcrResult().contains("统一社会信用代码：91110000123456789X"));
        assertEquals(3, quotas().getRemainingCertificate());
    }
}
