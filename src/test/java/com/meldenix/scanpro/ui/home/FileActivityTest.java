package com.meldenix.scanpro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Pages;

/**
 * The folder screen as CategoryFragment starts it. Waits in pending/ until FileActivity compiles
 * (it needs the other screens it opens: FilePreview, Login, FileMove, EditTag, camera, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {
    private FileActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        Pages.init();
        Pages.page("new", "Work", "2024-01-02 10:00:00.000");
        Pages.page("old", "Work", "2024-01-01 10:00:00.000");
        Pages.page("other", "Home", "2024-01-01 10:00:00.000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileActivity.class)
                .putExtra("isTag", false).putExtra("categoryName", "Work").putExtra("categoryID", "Work");
        activity = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.file_recyclerview);
        layout();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
    }

    private void clickDialogButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void folderPagesOldestFirstAndTapOpensThePreviewAtThatPage() {
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meldenix.scanpro.ui.file.FilePreviewActivity", preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", 0));
        assertEquals(1, preview.getIntExtra("index", -1));
        assertEquals("new", preview.getStringExtra("currentPageId"));
    }

    @Test
    public void deletingTheSelectionSoftDeletesOnlyThosePages() {
        activity.findViewById(R.id.fileMultiSelectBtn).performClick();
        grid.getChildAt(0).performClick();
        layout();
        activity.findViewById(R.id.fileMoreRl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file_bottom_sheet_delete_btn).performClick();
        clickDialogButton();

        assertEquals(1, Pages.find("old").isDelete());
        assertEquals(1, Pages.find("old").isDirty());
        assertEquals(0, Pages.find("new").isDelete());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void pdfAsksALoggedOutUserToLogIn() {
        activity.findViewById(R.id.fileMultiSelectBtn).performClick();
        grid.getChildAt(0).performClick();
        layout();
        activity.findViewById(R.id.filePdfRl).performClick();
        clickDialogButton();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meldenix.scanpro.ui.account.LoginActivity", login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("type", 0));
    }
}
