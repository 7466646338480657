package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class FilePreviewActivityTest {

    // As FileActivity opens it for a folder: type 1, the folder's name and the tapped index.
    private FilePreviewActivity openFolder(String folder, int index) {
        Intent intent = new Intent(Docs.app(), FilePreviewActivity.class).putExtra("type", 1).putExtra("isItemTag", 0)
                .putExtra("fileType", 0).putExtra("categoryName", folder).putExtra("categoryID", "c-" + folder)
                .putExtra("tagName", "").putExtra("index", index);
        return Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
    }

    private void threePages() throws Exception {
        Docs.app();
        Docs.page("p1", "Work", 0, "2024-01-01 10:00:00.000");
        Docs.page("p2", "Work", 0, "2024-01-02 10:00:00.000");
        Docs.page("p3", "Work", 0, "2024-01-03 10:00:00.000");
        Docs.page("x1", "Other", 0, "2024-01-04 10:00:00.000");
    }

    @Test
    public void folderPreviewStartsAtTheChosenPageAndPagesThroughTheFolder() throws Exception {
        threePages();
        FilePreviewActivity activity = openFolder("Work", 1);
        TextView title = activity.findViewById(R.id.previewFileTitle);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("2/3", title.getText().toString());
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        activity.findViewById(R.id.previewFileBackBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingAPageRemovesItFromTheDatabaseAndThePager() throws Exception {
        threePages();
        FilePreviewActivity activity = openFolder("Work", 0);
        activity.findViewById(R.id.filePreviewMoreRl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Thread.sleep(250);
        confirm.findViewById(R.id.positive_button).performClick();

        Docs.await(() -> Docs.find("p1").isDelete() == 1);
        assertEquals(1, Docs.find("p1").isDelete());
        assertTrue(!new java.io.File(Docs.find("p1").getProcessImagePath()).exists());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.previewFileTitle)).getText().toString());
    }
}
