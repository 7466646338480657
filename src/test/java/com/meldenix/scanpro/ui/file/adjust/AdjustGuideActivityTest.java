package com.meldenix.scanpro.ui.file.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.prefs.ScanProPrefs;
import io.realm.Realm;
import testsupport.Pages;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AdjustGuideActivityTest {
    /** A stored page: a white sheet on a dark desk as its original, the other images still to be made. */
    private static DocEntity storedPage() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "NoUser");
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.DKGRAY);
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        new Canvas(photo).drawRect(200, 150, 600, 450, paper);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "p1.original.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            DocEntity doc = r.createObject(DocEntity.class, "p1");
            doc.setUserID("NoUser");
            doc.setCategoryName("Work");
            doc.setOriginalImagePath(dir + "/p1.original.jpg");
            doc.setBaseImagePath(dir + "/p1.base.jpg");
            doc.setBaseSmallImagePath(dir + "/p1.baseSmall.jpg");
            doc.setProcessImagePath(dir + "/p1.jpg");
            doc.setProcessSmallImagePath(dir + "/p1.small.jpg");
        });
        return realm.where(DocEntity.class).equalTo("fileID", "p1").findFirst();
    }

    private static LanviZoSimpleActivity open(Intent intent) throws Exception {
        LanviZoSimpleActivity activity = Robolectric.buildActivity(LanviZoSimpleActivity.class, intent).setup().visible().get();
        StandIn.await(() -> activity.findViewById(R.id.LanviZoSimplePointView) != null);
        return activity;
    }

    @Test
    public void guideFirstThenDiscardKeepsThePageAndSaveCropsIt() throws Exception {
        Pages.init();
        Application app = RuntimeEnvironment.getApplication();
        DocEntity page = storedPage();
        // FileEditActivity's starter for a single page the first time.
        Intent guide = new Intent(app, AdjustGuideActivity.class).putExtra("fileID", "p1").putExtra("isSimple", true)
                .putExtra("originalImagePath", page.getOriginalImagePath());
        AdjustGuideActivity activity = Robolectric.buildActivity(AdjustGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.knownBtn).performClick();
        assertTrue(ScanProPrefs.getInstance(app).getAdjustSimpleGuideFirst());
        Intent adjust = shadowOf(app).getNextStartedActivity();
        assertEquals(LanviZoSimpleActivity.class.getName(), adjust.getComponent().getClassName());

        LanviZoSimpleActivity discard = open(adjust);
        discard.findViewById(R.id.lanviZoBackBtn).performClick();
        assertTrue(discard.isFinishing());
        assertNull(page.getRect());

        LanviZoSimpleActivity save = open(adjust);
        save.findViewById(R.id.nextBtn).performClick();
        StandIn.await(save::isFinishing);
        assertEquals(8, page.getRect().size());
        assertTrue(new File(page.getProcessImagePath()).length() > 0);
    }

    @Test
    public void bookPageEdgeAdjustKeepsTheWholePageBetweenItsCurves() throws Exception {
        Pages.init();
        DocEntity page = storedPage();
        // FileEditActivity's starter for a book page (file type 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanviZoBookActivity.class)
                .putExtra("fileID", "p1").putExtra("originalImagePath", page.getOriginalImagePath());
        LanviZoBookActivity book = Robolectric.buildActivity(LanviZoBookActivity.class, intent).setup().visible().get();
        StandIn.await(() -> book.findViewById(R.id.LanviZoSimplePointView) != null);
        book.findViewById(R.id.nextBtn).performClick();
        StandIn.await(book::isFinishing);
        Bitmap base = BitmapFactory.decodeFile(page.getBaseImagePath());
        assertEquals(400, base.getWidth(), 8);
        assertEquals(300, base.getHeight(), 8);
    }
}
