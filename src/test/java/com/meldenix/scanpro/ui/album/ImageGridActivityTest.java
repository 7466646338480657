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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.ImageEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.file.adjust.LanviZoSimpleActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import adjustview.AdjustPointView;
import app.helper.ConfirmDialogHelper;
import io.realm.Realm;
import testsupport.Pages;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {
    /** The device's picture store with the photos given. */
    public static class Photos extends ContentProvider {
        static List<String> paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) cursor.addRow(new Object[]{path, new File(path).getName(), 1L});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Photos in the album, all picked in the folder Work's import (FileActivity's starter), up to its edge screen. */
    private static LanviZoSimpleActivity2 importPhotos(Bitmap... bitmaps) throws Exception {
        Pages.init();
        Application app = RuntimeEnvironment.getApplication();
        Photos.paths = new ArrayList<>();
        for (int i = 0; i < bitmaps.length; i++) {
            File photo = new File(app.getExternalFilesDir(null), "DCIM/page" + i + ".jpg");
            photo.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmaps[i].compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Photos.paths.add(photo.getPath());
        }
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(ConfirmDialogHelper.getStoragePermissions());
        Pages.folder("work", "Work", "2024-01-01 10:00:00.000");

        Intent intent = new Intent(app, ImageGridActivity.class).putExtra("isImport", true).putExtra("type", 1)
                .putExtra("isTag", false).putExtra("categoryID", "work").putExtra("categoryName", "Work");
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().visible().get();
        RecyclerView cells = grid.findViewById(R.id.recycler);
        StandIn.await(() -> cells.getAdapter().getItemCount() == bitmaps.length);
        for (int i = 0; i < bitmaps.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            cells.measure(1080, 1920);
            cells.layout(0, 0, 1080, 1920);
            cells.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        grid.findViewById(R.id.file_ok_btn).performClick();
        Intent adjust = shadowOf(app).getNextStartedActivity();
        assertEquals(LanviZoSimpleActivity2.class.getName(), adjust.getComponent().getClassName());

        LanviZoSimpleActivity2 edges = Robolectric.buildActivity(LanviZoSimpleActivity2.class, adjust).setup().visible().get();
        StandIn.await(() -> edges.getRegionBitmap() != null);
        return edges;
    }

    /** A white 400x300 page on a dark desk. */
    private static Bitmap pageOnDesk() {
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.DKGRAY);
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        new Canvas(photo).drawRect(200, 150, 600, 450, paper);
        return photo;
    }

    @Test
    public void pickedPhotoBecomesAPageOfTheFolderTheImportStartedFrom() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        LanviZoSimpleActivity2 edges = importPhotos(bitmap);
        edges.findViewById(R.id.nextBtn).performClick();
        StandIn.await(edges::isFinishing);
        List<DocEntity> pages = Realm.getDefaultInstance().where(DocEntity.class).findAll();
        assertEquals(1, pages.size());
        assertEquals("Work", pages.get(0).getCategoryName());
        assertTrue(new File(pages.get(0).getProcessImagePath()).length() > 0);
    }

    @Test
    public void eachPageIsSavedInItsOwnMode() throws Exception {
        LanviZoSimpleActivity2 edges = importPhotos(pageOnDesk(), pageOnDesk());
        // Page 1 stays on its detected edges; page 2 is set to Whole page.
        edges.getBinding().viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        edges.findViewById(R.id.adjustCtrlBtn).performClick();
        edges.findViewById(R.id.nextBtn).performClick();
        StandIn.await(edges::isFinishing);
        List<ImageEntity> images = edges.getIntent().getParcelableArrayListExtra("imageList");
        assertEquals(400, BitmapFactory.decodeFile(Pages.find(images.get(0).getFileId()).getBaseImagePath()).getWidth(), 8);
        assertEquals(800, BitmapFactory.decodeFile(Pages.find(images.get(1).getFileId()).getBaseImagePath()).getWidth());
    }

    @Test
    public void edgeHandlesAreDrawnWhereTheyAreTouched() throws Exception {
        LanviZoSimpleActivity2 edges = importPhotos(pageOnDesk());
        shadowOf(Looper.getMainLooper()).idle();
        AdjustPointView handles = edges.findViewById(R.id.LanviZoSimplePointView);
        Bitmap drawn = Bitmap.createBitmap(handles.getWidth(), handles.getHeight(), Bitmap.Config.ARGB_8888);
        handles.draw(new Canvas(drawn));
        // A touch at x, y moves a point at x - touchOffset, y - touchOffset (LanviZoActivity.onTouch).
        PointF corner = handles.getPoints().get(0);
        assertEquals(Color.WHITE, drawn.getPixel(Math.round(corner.x) + edges.getTouchOffset(), Math.round(corner.y) + edges.getTouchOffset()));
    }
}
