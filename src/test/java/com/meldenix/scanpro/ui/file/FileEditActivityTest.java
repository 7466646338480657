package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.meldenix.scanpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileEditActivityTest {

    @Test
    public void rotatesEnhancesInBlackAndWhiteAndOpensTheCropScreen() throws Exception {
        Docs.app();
        Docs.page("e1", "Work", 0, "2024-01-01 10:00:00.000");
        // As FilePreviewActivity opens it for a document page.
        Intent intent = new Intent(Docs.app(), FileEditActivity.class).putExtra("isSingle", true).putExtra("fileId", "e1");
        FileEditActivity activity = Robolectric.buildActivity(FileEditActivity.class, intent).setup().get();

        activity.findViewById(R.id.rotateRl).performClick();
        Docs.await(() -> Docs.bitmap(Docs.find("e1").getBaseImagePath()).getHeight() == 200);
        assertEquals(100, Docs.bitmap(Docs.find("e1").getProcessImagePath()).getWidth());

        activity.findViewById(R.id.blackLl).performClick();
        Docs.await(() -> Docs.find("e1").getEnhanceMode() == 1);
        assertEquals(1, Docs.find("e1").isDirty());
        Bitmap bw = Docs.bitmap(Docs.find("e1").getProcessImagePath());
        int pixel = bw.getPixel(50, 100);
        assertEquals(android.graphics.Color.red(pixel), android.graphics.Color.green(pixel), 8);

        activity.findViewById(R.id.cutRl).performClick();
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(Docs.find("e1").getBaseImagePath(), cut.getStringExtra("baseUrl"));
    }
}
