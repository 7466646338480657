package com.meldenix.scanpro.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.file.FilePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.realm.Realm;
import testsupport.Pages;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class CardCameraActivityTest {
    @Test
    public void idCardFrontAndBackBecomeOneMergedIdCardPage() throws Exception {
        Pages.init();
        // IndexActivity's starter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardCameraActivity.class).putExtra("isSingle", true);
        CardCameraActivity activity = Robolectric.buildActivity(CardCameraActivity.class, intent).setup().get();
        JpegCamera.surfaceCreated(activity);
        activity.findViewById(R.id.camera_scan_rl).performClick();
        activity.findViewById(R.id.camera_scan_rl).performClick();
        StandIn.await(activity::isFinishing);

        DocEntity page = Realm.getDefaultInstance().where(DocEntity.class).findFirst();
        assertEquals(2, page.getFileType());
        assertEquals(1200, BitmapFactory.decodeFile(page.getOriginalImagePath()).getHeight());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(page.getCategoryName(), preview.getStringExtra("categoryName"));
        // The preview knows the page is a card (fileType), so it offers card OCR.
        FilePreviewActivity shown = Robolectric.buildActivity(FilePreviewActivity.class, preview).setup().get();
        assertEquals(shown.getString(R.string.card_ocr), ((TextView) shown.findViewById(R.id.filePreviewOcrTv)).getText().toString());
    }
}
