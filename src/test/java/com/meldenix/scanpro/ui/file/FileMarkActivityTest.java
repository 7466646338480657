package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FileMarkActivityTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void brushStrokeIsSavedOverThePageAndItsThumbnail() throws Exception {
        Docs.app();
        DocEntity page = Docs.page("m1", "Work", 0, "2024-01-01 10:00:00.000");
        // As FilePreviewActivity opens it: the page id and the "n/total" title.
        Intent intent = new Intent(Docs.app(), FileMarkActivity.class).putExtra("fileId", "m1").putExtra("title", "1/1");
        FileMarkActivity activity = Robolectric.buildActivity(FileMarkActivity.class, intent).setup().visible().get();

        activity.findViewById(R.id.llMarker).performClick();
        ShadowLooper.idleMainLooper();
        View doodle = ((FrameLayout) activity.findViewById(R.id.photoView)).getChildAt(0);
        float y = doodle.getHeight() / 2f;
        touch(doodle, MotionEvent.ACTION_DOWN, 10, y);
        touch(doodle, MotionEvent.ACTION_MOVE, doodle.getWidth() / 2f, y);
        touch(doodle, MotionEvent.ACTION_UP, doodle.getWidth() - 10, y);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvFinish).getVisibility());

        activity.findViewById(R.id.tvFinish).performClick();
        Docs.await(() -> Docs.find("m1").isDirty() == 1);
        assertTrue(activity.isFinishing());
        // The marked page replaces both images (the blue base now shows the red page).
        int base = Docs.bitmap(page.getBaseImagePath()).getPixel(5, 5);
        assertTrue(Color.red(base) > Color.blue(base));
        Bitmap thumb = Docs.bitmap(page.getProcessSmallImagePath());
        assertEquals(300, thumb.getWidth());
    }

    @Test
    public void cancelKeepsThePage() throws Exception {
        Docs.app();
        DocEntity page = Docs.page("m2", "Work", 0, "2024-01-01 10:00:00.000");
        Intent intent = new Intent(Docs.app(), FileMarkActivity.class).putExtra("fileId", "m2").putExtra("title", "1/1");
        FileMarkActivity activity = Robolectric.buildActivity(FileMarkActivity.class, intent).setup().get();
        activity.findViewById(R.id.llBack).performClick();
        assertTrue(activity.isFinishing());
        int base = Docs.bitmap(page.getBaseImagePath()).getPixel(5, 5);
        assertTrue(Color.blue(base) > Color.red(base));
    }
}
