package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCutActivityTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // As FileEditActivity opens it: the page id, its processed image as url and its base image.
    private static FileCutActivity open(DocEntity page) {
        Intent intent = new Intent(Docs.app(), FileCutActivity.class).putExtra("fileId", page.getFileID())
                .putExtra("baseUrl", page.getBaseImagePath()).putExtra("url", page.getProcessImagePath());
        return Robolectric.buildActivity(FileCutActivity.class, intent).setup().visible().get();
    }

    @Test
    public void cropsTheProcessedAndTheBaseImageWithOneRectangle() throws Exception {
        Docs.app();
        DocEntity page = Docs.page("k1", "Work", 0, "2024-01-01 10:00:00.000");
        FileCutActivity activity = open(page);
        View crop = activity.findViewById(R.id.cropImageView);
        float scale = Math.min(crop.getWidth() / 200f, crop.getHeight() / 100f);
        float left = (crop.getWidth() - 200 * scale) / 2;
        float top = (crop.getHeight() - 100 * scale) / 2;
        // Drag the top-left corner half way across the image.
        touch(crop, MotionEvent.ACTION_DOWN, left, top);
        touch(crop, MotionEvent.ACTION_MOVE, left + 100 * scale, top);
        touch(crop, MotionEvent.ACTION_UP, left + 100 * scale, top);

        activity.findViewById(R.id.commitBtn).performClick();
        activity.onBackPressed(); // ignored while the crop is being saved
        assertFalse(activity.isFinishing());
        Docs.await(() -> Docs.find("k1").isDirty() == 1);
        assertEquals(100, Docs.bitmap(page.getProcessImagePath()).getWidth(), 2);
        assertEquals(100, Docs.bitmap(page.getBaseImagePath()).getWidth(), 2);
        assertEquals(300, Docs.bitmap(page.getBaseSmallImagePath()).getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelLeavesTheImagesAlone() throws Exception {
        Docs.app();
        DocEntity page = Docs.page("k2", "Work", 0, "2024-01-01 10:00:00.000");
        FileCutActivity activity = open(page);
        activity.findViewById(R.id.cancelBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(200, Docs.bitmap(page.getProcessImagePath()).getWidth());
    }
}
