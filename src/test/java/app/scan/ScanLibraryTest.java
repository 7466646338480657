package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZPoint;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** The scan library (its stand-in shadow) as the edit, enhance and card screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ScanLibraryTest {
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private final CZSaoMiao_Alg alg = CZSaoMiao_Alg.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void staticProcessRecoloursByMode() throws IOException {
        // Grey paper with a dark stroke, as FileEditActivity's previews get it.
        Bitmap page = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.rgb(170, 170, 170));
        Paint ink = new Paint();
        ink.setColor(Color.rgb(40, 40, 40));
        canvas.drawRect(40, 90, 160, 110, ink);
        String in = save(page, "paper.png");

        int[] background = new int[3], stroke = new int[3];
        CZSaoMiao_Alg.ColorType[] modes = {CZSaoMiao_Alg.ColorType.NO_TRANS, CZSaoMiao_Alg.ColorType.BW,
                CZSaoMiao_Alg.ColorType.BG_WHITEN};
        for (int i = 0; i < modes.length; i++) {
            Args args = new Args();
            args.setScanType(CZSaoMiao_Alg.ScanType.NOTHING);
            args.setColorType(modes[i]);
            String out = new File(dir, "out" + i + ".jpg").getPath();
            alg.miao_static_process(in, out, null, null, args);
            Bitmap result = BitmapFactory.decodeFile(out);
            background[i] = Color.red(result.getPixel(20, 20));
            stroke[i] = Color.red(result.getPixel(100, 100));
        }
        assertEquals(170, background[0], 4);
        assertTrue(background[1] > 245 && stroke[1] < 10);
        assertTrue(background[2] > 245 && stroke[2] < 90);
    }

    @Test
    public void findsThePageAndCropsItToARectangle() throws IOException {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(50, 45, 40));
        Path quad = new Path();
        quad.moveTo(60, 40);
        quad.lineTo(330, 60);
        quad.lineTo(320, 260);
        quad.lineTo(50, 250);
        quad.close();
        Paint paper = new Paint();
        paper.setColor(Color.rgb(235, 235, 230));
        canvas.drawPath(quad, paper);

        Args args = alg.before_single_manual_process(save(photo, "photo.png"), 0);
        assertTrue(args.isHasObject());
        assertNear(60, 40, args.getLeftTopP());
        assertNear(330, 60, args.getRightTopP());
        assertNear(320, 260, args.getRightDownP());
        assertNear(50, 250, args.getLeftDownP());

        args.setColorType(CZSaoMiao_Alg.ColorType.NO_TRANS);
        String base = new File(dir, "page.base.jpg").getPath();
        String baseSmall = new File(dir, "page.baseSmall.jpg").getPath();
        alg.on_single_manual_finished(args, base, new File(dir, "page.jpg").getPath(), baseSmall,
                new File(dir, "page.small.jpg").getPath());
        // The crop is the longer of each pair of opposite sides: top 271, left 210.
        Bitmap cropped = BitmapFactory.decodeFile(base);
        assertEquals(271, cropped.getWidth(), 6);
        assertEquals(210, cropped.getHeight(), 6);
        assertTrue(Color.red(cropped.getPixel(10, 10)) > 200);
        assertEquals(300, BitmapFactory.decodeFile(baseSmall).getHeight());

        // No page against the background: the whole image.
        Bitmap blank = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.GRAY);
        Args none = alg.before_single_manual_process(save(blank, "blank.png"), 0);
        assertFalse(none.isHasObject());
        assertNear(120, 90, none.getRightDownP());
    }

    @Test
    public void cutsAMergedCardImageIntoFrontAndBack() throws IOException {
        Bitmap merged = Bitmap.createBitmap(300, 420, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        Paint card = new Paint();
        card.setColor(Color.rgb(60, 90, 160));
        canvas.drawRect(30, 20, 270, 170, card);
        canvas.drawRect(30, 250, 270, 400, card);
        String path = save(merged, "card.png");

        List<Bitmap> sides = alg.cut_idcard_from_merged_img(path);
        assertEquals(2, sides.size());
        assertEquals(240, sides.get(0).getWidth(), 4);
        assertEquals(150, sides.get(1).getHeight(), 4);

        canvas.drawColor(Color.WHITE);
        canvas.drawRect(30, 20, 270, 170, card);
        assertEquals(1, alg.cut_idcard_from_merged_img(save(merged, "front.png")).size());
    }

    private String save(Bitmap bitmap, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void assertNear(float x, float y, CZPoint p) {
        assertEquals(x, p.getX(), 4);
        assertEquals(y, p.getY(), 4);
    }
}
