package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.meldenix.scanpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCardEditActivityTest {

    @Test
    public void rotatesTurnsTheCardGreyAndOpensTheCropScreen() throws Exception {
        Docs.app();
        Docs.page("id1", "Cards", 2, "2024-01-01 10:00:00.000");
        // As FilePreviewActivity opens it for an ID card page.
        Intent intent = new Intent(Docs.app(), FileCardEditActivity.class).putExtra("isCard", true)
                .putExtra("cardType", 2).putExtra("fileId", "id1");
        FileCardEditActivity activity = Robolectric.buildActivity(FileCardEditActivity.class, intent).setup().get();

        activity.findViewById(R.id.rotateRl).performClick();
        Docs.await(() -> widthOrZero(Docs.find("id1").getProcessImagePath()) == 100);
        Docs.await(() -> heightOrZero(Docs.find("id1").getBaseImagePath()) == 200);
        assertEquals(200, Docs.bitmap(Docs.find("id1").getBaseImagePath()).getHeight());

        activity.findViewById(R.id.blackLl).performClick();
        Docs.await(() -> Docs.find("id1").getEnhanceMode() == 1);
        int pixel = Docs.bitmap(Docs.find("id1").getProcessImagePath()).getPixel(50, 100);
        assertEquals(Color.red(pixel), Color.blue(pixel), 8);

        activity.findViewById(R.id.cutRl).performClick();
        assertEquals(FileCutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // The task rewrites the file in place: while it does, the image may not decode yet.
    private static int widthOrZero(String path) {
        android.graphics.Bitmap bitmap = Docs.bitmap(path);
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    private static int heightOrZero(String path) {
        android.graphics.Bitmap bitmap = Docs.bitmap(path);
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
