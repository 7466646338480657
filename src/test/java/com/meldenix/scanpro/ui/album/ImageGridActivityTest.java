package com.meldenix.scanpro.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.file.adjust.LanviZoSimpleActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.helper.ConfirmDialogHelper;
import io.realm.Realm;
import testsupport.Pages;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {
    /** The device's picture store with one photo. */
    public static class Photos extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "page.jpg", 1L});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedPhotoBecomesAPageOfTheFolderTheImportStartedFrom() throws Exception {
        Pages.init();
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getExternalFilesDir(null), "DCIM/page.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Photos.path = photo.getPath();
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(ConfirmDialogHelper.getStoragePermissions());
        Pages.folder("work", "Work", "2024-01-01 10:00:00.000");

        // FileActivity's starter for the folder Work.
        Intent intent = new Intent(app, ImageGridActivity.class).putExtra("isImport", true).putExtra("type", 1)
                .putExtra("isTag", false).putExtra("categoryID", "work").putExtra("categoryName", "Work");
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().visible().get();
        RecyclerView cells = grid.findViewById(R.id.recycler);
        StandIn.await(() -> cells.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        cells.measure(1080, 1920);
        cells.layout(0, 0, 1080, 1920);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewById(R.id.file_ok_btn).performClick();
        Intent adjust = shadowOf(app).getNextStartedActivity();
        assertEquals(LanviZoSimpleActivity2.class.getName(), adjust.getComponent().getClassName());

        LanviZoSimpleActivity2 edges = Robolectric.buildActivity(LanviZoSimpleActivity2.class, adjust).setup().visible().get();
        StandIn.await(() -> edges.getRegionBitmap() != null);
        edges.findViewById(R.id.nextBtn).performClick();
        StandIn.await(edges::isFinishing);
        List<DocEntity> pages = Realm.getDefaultInstance().where(DocEntity.class).findAll();
        assertEquals(1, pages.size());
        assertEquals("Work", pages.get(0).getCategoryName());
        assertTrue(new File(pages.get(0).getProcessImagePath()).length() > 0);
    }
}
