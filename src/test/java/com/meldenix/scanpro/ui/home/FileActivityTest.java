package com.meldenix.scanpro.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.prefs.ScanProPrefs;
import io.realm.Realm;

import testsupport.Pages;
import testsupport.StandIn;

/** The folder screen as CategoryFragment starts it: its pages, preview, delete, share, the PDF login gate, the scan menu into this folder. */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {
    private FileActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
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

    @Test
    public void deleteMarksTheSelectedPageDeletedAndDropsItFromTheGrid() {
        activity.findViewById(R.id.fileMultiSelectBtn).performClick();
        grid.getChildAt(0).performClick();
        layout();
        activity.findViewById(R.id.fileDeleteRl).performClick();
        clickDialogButton();
        layout();

        assertEquals(1, Realm.getDefaultInstance().where(DocEntity.class).equalTo("fileID", "old").findFirst().isDelete());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void selectAllThenShareHandsEveryPageToTheSystemSheet() throws Exception {
        ScanProPrefs.getInstance(activity).setSdPath(activity.getCacheDir() + "/"); // as the launcher stores it
        Pages.shareSheet();
        activity.findViewById(R.id.fileMultiSelectBtn).performClick();
        activity.findViewById(R.id.fileSelectAllBtn).performClick();
        activity.findViewById(R.id.fileShareRl).performClick();

        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    private Intent pickFromScanMenu(int item) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        activity.findViewById(R.id.fileScanBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanMenuSinglePageOpensTheCameraForThisFolder() {
        Intent camera = pickFromScanMenu(R.id.single_btn);
        assertEquals("com.meldenix.scanpro.ui.camera.CameraActivity", camera.getComponent().getClassName());
        assertEquals(true, camera.getBooleanExtra("isSingle", false));
        assertEquals(1, camera.getIntExtra("type", 0));
        assertEquals("Work", camera.getStringExtra("categoryName"));
    }

    @Test
    public void scanMenuImportOpensTheAlbumForThisFolder() {
        Intent album = pickFromScanMenu(R.id.import_ll);
        assertEquals("com.meldenix.scanpro.ui.album.ImageGridActivity", album.getComponent().getClassName());
        assertEquals(true, album.getBooleanExtra("isImport", false));
        assertEquals("Work", album.getStringExtra("categoryID"));
    }
}
