package com.meldenix.scanpro.ui.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.helper.ConfirmDialogHelper;
import app.prefs.ScanProPrefs;
import io.realm.Realm;
import stubs.server.StandInServer;
import testsupport.StandIn;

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
    public void aFingerSwipeTurnsThePage() throws Exception {
        threePages();
        FilePreviewActivity activity = openFolder("Work", 0);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() * 0.1f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, from - pager.getWidth() * 0.8f, y, 0));
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.previewFileTitle)).getText().toString());
    }

    @Test
    public void deletingAPageRemovesItFromTheDatabaseAndThePager() throws Exception {
        threePages();
        FilePreviewActivity activity = openFolder("Work", 0);
        Thread.sleep(250); // a sheet opens only for a tap 200 ms after the last one (of any test)
        activity.findViewById(R.id.filePreviewMoreRl).performClick();
        Thread.sleep(250);
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive_button).performClick();

        Docs.await(() -> Docs.find("p1").isDelete() == 1);
        assertEquals(1, Docs.find("p1").isDelete());
        assertTrue(!new java.io.File(Docs.find("p1").getProcessImagePath()).exists());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.previewFileTitle)).getText().toString());
    }

    @Test
    public void saveCopiesThePageIntoTheAlbum() throws Exception {
        shadowOf(Docs.app()).grantPermissions(ConfirmDialogHelper.getStoragePermissions());
        threePages();
        ShadowContentResolver resolver = shadowOf(Docs.app().getContentResolver());
        resolver.setNextDatabaseIdForInserts(0); // the next insert gets id 1
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album);
        FilePreviewActivity activity = openFolder("Work", 1);

        Thread.sleep(250); // a sheet opens only for a tap 200 ms after the last one (of any test)
        activity.findViewById(R.id.filePreviewMoreRl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_btn).performClick();

        Docs.await(() -> album.size() > 0 && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("image/jpeg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertArrayEquals(Files.readAllBytes(Paths.get(Docs.find("p2").getProcessImagePath())), album.toByteArray());
    }

    @Test
    public void shareHandsTheCurrentPageToTheSystemSheet() throws Exception {
        shadowOf(Docs.app()).grantPermissions(ConfirmDialogHelper.getStoragePermissions());
        threePages();
        FilePreviewActivity activity = openFolder("Work", 2);

        activity.findViewById(R.id.previewFileShare).performClick();

        Docs.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("p3.jpg"));
    }

    @Test
    public void aVipSharesThePageAsALink() throws Exception {
        shadowOf(Docs.app()).grantPermissions(ConfirmDialogHelper.getStoragePermissions());
        StandInServer server = StandIn.start();
        Docs.signIn(server, "13800000012");
        ScanProPrefs.getInstance(Docs.app()).setVip(true); // a test may make the user paid
        ScanProPrefs.getInstance(Docs.app()).setImei("0123456789abcdef0123456789abcdef"); // the device id
        threePages();
        FilePreviewActivity activity = openFolder("Work", 0);
        activity.findViewById(R.id.previewFileShare).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null); // the page is copied first
        ShadowDialog.getLatestDialog().findViewById(R.id.share_vip_btn).performClick();
        StandIn.await(() -> shadowOf(Docs.app()).peekNextStartedActivity() != null);
        Intent share = shadowOf(Docs.app()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringArrayListExtra("sharePaths").get(0).startsWith("share/"));
        server.stop();
    }
}
