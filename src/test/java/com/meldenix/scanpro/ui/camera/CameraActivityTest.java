package com.meldenix.scanpro.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.file.FilePreviewActivity;
import com.meldenix.scanpro.ui.file.adjust.LanviZoBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import io.realm.Realm;
import testsupport.Pages;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class CameraActivityTest {
    @Test
    public void shotBecomesATemporaryPageThatOpensInPreviewAndDoneKeepsIt() throws Exception {
        Pages.init();
        // IndexActivity's starter: single page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("isSingle", true);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        JpegCamera.surfaceCreated(activity);
        activity.findViewById(R.id.camera_scan_rl).performClick();
        RecyclerView strip = activity.findViewById(R.id.camera_list);
        StandIn.await(() -> strip.getAdapter().getItemCount() == 1);
        Realm realm = Realm.getDefaultInstance();
        DocEntity page = realm.where(DocEntity.class).equalTo("isTemp", 1).findFirst();
        assertTrue(new File(page.getProcessImagePath()).length() > 0);
        assertEquals("文档", page.getCategoryName());

        strip.measure(1080, 300);
        strip.layout(0, 0, 1080, 300);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.camera_preview_item_img).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(4, preview.getIntExtra("type", 0));

        activity.findViewById(R.id.finishBtn).performClick();
        assertEquals(0, realm.where(DocEntity.class).equalTo("fileID", page.getFileID()).findFirst().isTemp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookShotIsAdjustedInTheBookEditorThenSaved() throws Exception {
        Pages.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("isSingle", false);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        JpegCamera.surfaceCreated(activity);
        activity.findViewById(R.id.camera_scan_rl).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent adjust = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanviZoBookActivity.class.getName(), adjust.getComponent().getClassName());

        LanviZoBookActivity book = Robolectric.buildActivity(LanviZoBookActivity.class, adjust).setup().visible().get();
        StandIn.await(() -> book.getContentBitmap() != null);
        book.findViewById(R.id.nextBtn).performClick();
        StandIn.await(book::isFinishing);
        DocEntity page = Realm.getDefaultInstance().where(DocEntity.class).equalTo("fileID", adjust.getStringExtra("fileID")).findFirst();
        assertEquals("文档", page.getCategoryName());
        assertTrue(new File(page.getProcessImagePath()).length() > 0);
        StandIn.await(() -> ((RecyclerView) activity.findViewById(R.id.camera_list)).getAdapter().getItemCount() == 1);
    }
}
