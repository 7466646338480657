// Stand-in for the native scan library libcz_saomiao_dev: a Robolectric shadow of CZSaoMiao_Alg doing its image work in Java with Android graphics.
package org.scanpro.shadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZPoint;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Corners are in px of the image the call works on (Args.contentImg for the edit screens), in the
 * order left-top, right-top, right-down, left-down. Output paths equal to "CZUR" are the wrapper's
 * stand-in for a missing path and are not written.
 */
@Implements(CZSaoMiao_Alg.class)
public class ShadowCZSaoMiaoAlg {
    private static final String TAG = "ShadowCZSaoMiaoAlg";
    private static final String NO_PATH = "CZUR";
    /** Long side of the grey image the page detection runs on. */
    private static final int DETECT_SIZE = 256;
    /** Smallest luminance gap between page and background that counts as a page. */
    private static final int MIN_CONTRAST = 40;
    /** Memory assumed when the caller reports none (MemoryUtil gives 0 without a system figure). */
    private static final int MIN_MEMORY_MB = 256;
    /** Height of the small images, as FileEditActivity makes its own. */
    private static final int SMALL_HEIGHT = 300;
    private static final int JPEG_QUALITY = 90;
    /** Control points along each of the book's upper and lower edges. */
    private static final int BOOK_POINTS = 5;

    private int templateSize;
    /** The image of the last before_*_manual_process call, which the other edit calls work on. */
    private String cachedPath;
    private int cachedSample = 1;
    private Page cachedPage;

    /** A page found in an image: its corners and the upper and lower edge of each column. */
    static final class Page {
        PointF[] quad;
        boolean found;
        float stepX = 1, stepY = 1;
        int[] top, bottom;

        /** y of the page's upper or lower edge at x. */
        float edgeY(boolean upper, float x) {
            int[] edge = upper ? top : bottom;
            if (edge != null) {
                int col = Math.min(edge.length - 1, Math.max(0, (int) (x / stepX)));
                if (edge[col] >= 0) {
                    return edge[col] * stepY;
                }
            }
            return upper ? lineY(quad[0], quad[1], x) : lineY(quad[3], quad[2], x);
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("cz_saomiao_dev") is what this shadow replaces.
    }

    @Implementation
    protected void jni_init(byte[] templateCornerImg, int length) {
        Bitmap template = BitmapFactory.decodeByteArray(templateCornerImg, 0, length);
        if (template == null) {
            Log.e(TAG, "corner template is not an image");
            return;
        }
        // The template's size is the reach within which a dragged edge is snapped.
        templateSize = Math.max(template.getWidth(), template.getHeight());
    }

    @Implementation
    protected Args before_single_manual_process_native(String inputImgPath, int memoryMb) {
        return prepare(inputImgPath, memoryMb, false);
    }

    @Implementation
    protected Args before_book_manual_process_native(String inputImgPath, int memoryMb) {
        return prepare(inputImgPath, memoryMb, true);
    }

    @Implementation
    protected Args on_single_sorption_native(Args args, int x, int y, int edge) {
        args.setHasSorption(false);
        if (cachedPage == null) {
            return args;
        }
        // Edge 0 top, 1 right, 2 bottom, 3 left; the corners of edge i are quad[i] and quad[i+1].
        PointF[] cur = quad(args, cachedPage.quad);
        PointF[] det = cachedPage.quad;
        PointF a = det[edge], b = det[(edge + 1) % 4];
        if (distToSegment(x, y, a, b) > snapRadius()) {
            return args;
        }
        // The dragged edge moves onto the detected line; its ends stay on the two adjacent sides.
        PointF prev = cur[(edge + 3) % 4], next = cur[(edge + 2) % 4];
        PointF p1 = intersect(a, b, prev, cur[edge]);
        PointF p2 = intersect(a, b, cur[(edge + 1) % 4], next);
        cur[edge] = p1 != null ? p1 : a;
        cur[(edge + 1) % 4] = p2 != null ? p2 : b;
        setQuad(args, cur);
        args.setHasSorption(true);
        return args;
    }

    @Implementation
    protected CZPoint on_book_sorption_native(int x, int y, boolean isLeft, boolean isUp, int index) {
        CZPoint point = new CZPoint(x, y);
        if (cachedPage == null) {
            return point;
        }
        PointF[] q = cachedPage.quad;
        float radius = snapRadius();
        if (isLeft) {
            // A side handle: x moves onto the nearer detected side at this height.
            float left = lineX(q[0], q[3], y), right = lineX(q[1], q[2], y);
            float side = Math.abs(x - left) <= Math.abs(x - right) ? left : right;
            if (Math.abs(x - side) <= radius) {
                point.setX(side);
            }
        } else {
            float edge = cachedPage.edgeY(isUp, x);
            if (Math.abs(y - edge) <= radius) {
                point.setY(edge);
            }
        }
        return point;
    }

    @Implementation
    protected Args on_update_curve_native(Args args) {
        // The side points lie on the page's straight sides (the book screen sends its handles at
        // the quarter heights); each curve runs through its points out to the sides, so its ends
        // are the page's corners.
        CZPoint lt = args.getLeftTopP(), ld = args.getLeftDownP(), rt = args.getRightTopP(), rd = args.getRightDownP();
        List<CZPoint> up = args.getUpPtss(), down = args.getDownPtss();
        args.setCurve(curve(corner(lt, ld, up, true), up, corner(rt, rd, up, false)),
                curve(corner(ld, lt, down, true), down, corner(rd, rt, down, false)));
        return args;
    }

    /** Where the side through a and b meets the line through the edge's two points nearest it; a if none. */
    private static CZPoint corner(CZPoint a, CZPoint b, List<CZPoint> edge, boolean first) {
        if (edge == null || edge.size() < 2) return a;
        CZPoint p = edge.get(first ? 0 : edge.size() - 1), q = edge.get(first ? 1 : edge.size() - 2);
        PointF c = intersect(new PointF(a.getX(), a.getY()), new PointF(b.getX(), b.getY()),
                new PointF(p.getX(), p.getY()), new PointF(q.getX(), q.getY()));
        return c == null ? a : new CZPoint(c.x, c.y);
    }

    @Implementation
    protected Args on_single_manual_finished_native(Args args, String basePath, String processPath,
            String baseSmallPath, String processSmallPath, int colorType) {
        Bitmap image = reload();
        if (image == null) {
            return args;
        }
        // NOTHING (no detection) keeps the whole image.
        Bitmap base = args.getScanType() == CZSaoMiao_Alg.ScanType.NOTHING
                ? image : warp(image, quad(args, whole(image).quad));
        writeOutputs(base, recolour(base, colorType), basePath, processPath, baseSmallPath, processSmallPath);
        return args;
    }

    @Implementation
    protected Args on_book_manual_finished_native(Args args, String basePath, String processPath,
            String baseSmallPath, String processSmallPath, int colorType) {
        Bitmap image = reload();
        if (image == null) {
            return args;
        }
        on_update_curve_native(args);
        Bitmap base = dewarp(image, args.getUpCurve(), args.getDownCurve());
        writeOutputs(base, recolour(base, colorType), basePath, processPath, baseSmallPath, processSmallPath);
        return args;
    }

    @Implementation
    protected Args static_process_native(String inputImgPath, String savePath, String baseSmallPath,
            String processSmallPath, int scanType, int colorType, boolean isOnlyGetKeyPoints,
            float angleX, float angleY) {
        Bitmap image = BitmapFactory.decodeFile(inputImgPath);
        if (image == null) {
            return failed(inputImgPath);
        }
        Page page = scanType == 0 ? whole(image) : detect(image);
        Args result = toArgs(page, "static");
        if (!isOnlyGetKeyPoints) {
            Bitmap base = page.found ? warp(image, page.quad) : image;
            writeOutputs(base, recolour(base, colorType), null, savePath, baseSmallPath, processSmallPath);
        }
        return result;
    }

    @Implementation
    protected List<Bitmap> cut_idcard_from_merged_img_naitive(String mergedImgPath) {
        List<Bitmap> cards = new ArrayList<>();
        Bitmap image = BitmapFactory.decodeFile(mergedImgPath);
        if (image == null) {
            return cards;
        }
        // The sides are stacked, or else side by side, with background between them.
        List<Rect> blocks = contentBlocks(image, true);
        if (blocks.size() < 2) {
            List<Rect> across = contentBlocks(image, false);
            if (across.size() >= 2) {
                blocks = across;
            }
        }
        if (blocks.isEmpty()) {
            cards.add(image);
            return cards;
        }
        // The two largest blocks, front first in reading order.
        while (blocks.size() > 2) {
            int smallest = 0;
            for (int i = 1; i < blocks.size(); i++) {
                if (area(blocks.get(i)) < area(blocks.get(smallest))) {
                    smallest = i;
                }
            }
            blocks.remove(smallest);
        }
        for (Rect r : blocks) {
            cards.add(Bitmap.createBitmap(image, r.left, r.top, r.width(), r.height()));
        }
        return cards;
    }

    @Implementation
    protected Args realtime_detect_native(byte[] data, int format, int length, int scanType) {
        // An NV21 frame: a w x h luminance plane then w x h / 2 chroma bytes; the frame is 4:3.
        int pixels = length * 2 / 3;
        int h = Math.max(1, (int) Math.round(Math.sqrt(pixels * 3 / 4.0)));
        int w = Math.max(1, pixels / h);
        int[] grey = new int[w * h];
        for (int i = 0; i < grey.length && i < data.length; i++) {
            int l = data[i] & 0xFF;
            grey[i] = Color.rgb(l, l, l);
        }
        Bitmap frame = Bitmap.createBitmap(grey, w, h, Bitmap.Config.ARGB_8888);
        return toArgs(scanType == 0 ? whole(frame) : detect(frame), "preview");
    }

    @Implementation
    protected Args miao_single_pipeline(byte[] data, int length, String inputImgPath, String basePath,
            String processPath, String baseSmallPath, String processSmallPath, String camName,
            boolean isEnhance, int scanType, int colorType, float angleX, float angleY, boolean isRgb) {
        save_picture(data, length, inputImgPath);
        Bitmap image = BitmapFactory.decodeByteArray(data, 0, length);
        if (image == null) {
            return failed(inputImgPath);
        }
        Page page = scanType == 0 ? whole(image) : detect(image);
        Bitmap base = page.found ? warp(image, page.quad) : image;
        Bitmap processed = isEnhance ? recolour(base, colorType) : base;
        writeOutputs(base, processed, basePath, processPath, baseSmallPath, processSmallPath);
        Args result = toArgs(page, "capture");
        result.setContentImg(processed);
        return result;
    }

    @Implementation
    protected void save_picture(byte[] data, int length, String outputPath) {
        if (!isPath(outputPath)) {
            return;
        }
        try (FileOutputStream out = open(outputPath)) {
            out.write(data, 0, length);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + outputPath, e);
        }
    }

    // ---- edit session ----

    private Args prepare(String path, int memoryMb, boolean book) {
        cachedPath = null;
        cachedPage = null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Downscaled by powers of two until the image takes at most an eighth of the memory.
        long budget = Math.max(memoryMb, MIN_MEMORY_MB) * 1024L * 1024L / 8;
        int sample = 1;
        while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) * 4 > budget) {
            sample *= 2;
        }
        Bitmap image = decode(path, sample);
        if (image == null) {
            Args args = failed(path);
            if (book) {
                args.setPtss(new ArrayList<>(), new ArrayList<>());
                args.setCurve(new ArrayList<>(), new ArrayList<>());
            }
            return args;
        }
        cachedPath = path;
        cachedSample = sample;
        cachedPage = detect(image);
        Args args = toArgs(cachedPage, path);
        args.setContentImg(image);
        if (book) {
            PointF[] q = cachedPage.quad;
            List<CZPoint> up = new ArrayList<>(), down = new ArrayList<>();
            for (int i = 1; i <= BOOK_POINTS; i++) {
                float t = i / (float) (BOOK_POINTS + 1);
                float ux = q[0].x + (q[1].x - q[0].x) * t, dx = q[3].x + (q[2].x - q[3].x) * t;
                up.add(new CZPoint(ux, cachedPage.edgeY(true, ux)));
                down.add(new CZPoint(dx, cachedPage.edgeY(false, dx)));
            }
            args.setPtss(up, down);
            on_update_curve_native(args);
        }
        return args;
    }

    private Bitmap reload() {
        return cachedPath == null ? null : decode(cachedPath, cachedSample);
    }

    private float snapRadius() {
        PointF[] q = cachedPage.quad;
        float diag = Math.max(dist(q[0], q[2]), dist(q[1], q[3]));
        return Math.max(templateSize, diag * 0.04f);
    }

    private static Bitmap decode(String path, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return path == null ? null : BitmapFactory.decodeFile(path, options);
    }

    // ---- page detection ----

    /**
     * Finds the page as the largest bright region against a darker background (Otsu threshold on
     * a small grey copy). Its corners are the region's extreme points along the diagonals; a region
     * that is not close to a quadrilateral, or no clear contrast, gives the whole image.
     */
    static Page detect(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        float step = Math.max(1f, Math.max(w, h) / (float) DETECT_SIZE);
        int sw = Math.max(1, Math.round(w / step)), sh = Math.max(1, Math.round(h / step));
        int[] lum = luminance(Bitmap.createScaledBitmap(image, sw, sh, true));
        int t = otsu(lum);
        long sumLow = 0, sumHigh = 0;
        int nLow = 0, nHigh = 0;
        for (int l : lum) {
            if (l > t) {
                sumHigh += l;
                nHigh++;
            } else {
                sumLow += l;
                nLow++;
            }
        }
        if (nLow == 0 || nHigh == 0 || sumHigh / nHigh - sumLow / nLow < MIN_CONTRAST) {
            return whole(image);
        }
        boolean[] page = largestRegion(lum, sw, sh, t);
        int n = 0, lt = -1, rt = -1, rd = -1, ld = -1;
        for (int i = 0; i < page.length; i++) {
            if (!page[i]) {
                continue;
            }
            n++;
            int x = i % sw, y = i / sw;
            if (lt < 0 || x + y < lt % sw + lt / sw) lt = i;
            if (rd < 0 || x + y > rd % sw + rd / sw) rd = i;
            if (rt < 0 || x - y > rt % sw - rt / sw) rt = i;
            if (ld < 0 || y - x > ld / sw - ld % sw) ld = i;
        }
        float fx = w / (float) sw, fy = h / (float) sh;
        // Corner pixels are taken at their outer edges.
        PointF[] quad = {
                new PointF(lt % sw * fx, lt / sw * fy),
                new PointF((rt % sw + 1) * fx, rt / sw * fy),
                new PointF((rd % sw + 1) * fx, (rd / sw + 1) * fy),
                new PointF(ld % sw * fx, (ld / sw + 1) * fy)};
        float regionArea = n * fx * fy, quadArea = polygonArea(quad);
        if (n < page.length / 20 || n > page.length * 97 / 100
                || quadArea < regionArea * 0.85f || quadArea > regionArea * 1.15f) {
            return whole(image);
        }
        Page result = new Page();
        result.quad = quad;
        result.found = true;
        result.stepX = fx;
        result.stepY = fy;
        result.top = new int[sw];
        result.bottom = new int[sw];
        for (int x = 0; x < sw; x++) {
            result.top[x] = -1;
            result.bottom[x] = -1;
            for (int y = 0; y < sh; y++) {
                if (page[y * sw + x]) {
                    if (result.top[x] < 0) result.top[x] = y;
                    result.bottom[x] = y + 1;
                }
            }
        }
        return result;
    }

    static Page whole(Bitmap image) {
        Page page = new Page();
        int w = image.getWidth(), h = image.getHeight();
        page.quad = new PointF[]{new PointF(0, 0), new PointF(w, 0), new PointF(w, h), new PointF(0, h)};
        return page;
    }

    /** The largest 4-connected region of pixels brighter than t. */
    private static boolean[] largestRegion(int[] lum, int w, int h, int t) {
        int[] label = new int[lum.length];
        int[] queue = new int[lum.length];
        int best = 0, bestSize = 0, next = 0;
        for (int s = 0; s < lum.length; s++) {
            if (lum[s] <= t || label[s] != 0) {
                continue;
            }
            next++;
            int head = 0, tail = 0;
            queue[tail++] = s;
            label[s] = next;
            while (head < tail) {
                int i = queue[head++], x = i % w, y = i / w;
                int[] around = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
                for (int j : around) {
                    if (j >= 0 && label[j] == 0 && lum[j] > t) {
                        label[j] = next;
                        queue[tail++] = j;
                    }
                }
            }
            if (tail > bestSize) {
                bestSize = tail;
                best = next;
            }
        }
        boolean[] region = new boolean[lum.length];
        for (int i = 0; i < lum.length; i++) {
            region[i] = label[i] == best && best != 0;
        }
        return region;
    }

    private static int otsu(int[] lum) {
        int[] hist = new int[256];
        long sum = 0;
        for (int l : lum) {
            hist[l]++;
            sum += l;
        }
        long sumB = 0;
        int wB = 0, best = 0;
        double bestVar = -1;
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            if (wB == 0) continue;
            int wF = lum.length - wB;
            if (wF == 0) break;
            sumB += (long) t * hist[t];
            double mB = sumB / (double) wB, mF = (sum - sumB) / (double) wF;
            double var = (double) wB * wF * (mB - mF) * (mB - mF);
            if (var > bestVar) {
                bestVar = var;
                best = t;
            }
        }
        return best;
    }

    /**
     * Blocks of content (pixels unlike the border's colour) separated by bands of background,
     * stacked top to bottom (rows) or left to right.
     */
    private static List<Rect> contentBlocks(Bitmap image, boolean rows) {
        int w = image.getWidth(), h = image.getHeight();
        float step = Math.max(1f, Math.max(w, h) / (float) DETECT_SIZE);
        int sw = Math.max(1, Math.round(w / step)), sh = Math.max(1, Math.round(h / step));
        int[] lum = luminance(Bitmap.createScaledBitmap(image, sw, sh, true));
        int[] border = new int[256];
        for (int x = 0; x < sw; x++) {
            border[lum[x]]++;
            border[lum[(sh - 1) * sw + x]]++;
        }
        int background = percentile(border, 2 * sw, 50);
        int along = rows ? sh : sw, across = rows ? sw : sh;
        boolean[] content = new boolean[along];
        for (int a = 0; a < along; a++) {
            int count = 0;
            for (int c = 0; c < across; c++) {
                int l = rows ? lum[a * sw + c] : lum[c * sw + a];
                if (Math.abs(l - background) > MIN_CONTRAST) count++;
            }
            content[a] = count > across / 50;
        }
        List<Rect> blocks = new ArrayList<>();
        int minRun = Math.max(1, along / 20);
        for (int a = 0; a < along; ) {
            if (!content[a]) {
                a++;
                continue;
            }
            int start = a;
            while (a < along && content[a]) a++;
            if (a - start < minRun) continue;
            // The block's extent across, from its own content.
            int lo = across, hi = -1;
            for (int c = 0; c < across; c++) {
                for (int b = start; b < a; b++) {
                    int l = rows ? lum[b * sw + c] : lum[c * sw + b];
                    if (Math.abs(l - background) > MIN_CONTRAST) {
                        lo = Math.min(lo, c);
                        hi = Math.max(hi, c);
                        break;
                    }
                }
            }
            float fx = w / (float) sw, fy = h / (float) sh;
            Rect r = rows ? new Rect((int) (lo * fx), (int) (start * fy), (int) ((hi + 1) * fx), (int) (a * fy))
                    : new Rect((int) (start * fx), (int) (lo * fy), (int) (a * fx), (int) ((hi + 1) * fy));
            r.intersect(0, 0, w, h);
            if (!r.isEmpty()) blocks.add(r);
        }
        return blocks;
    }

    // ---- geometry ----

    /** Perspective crop of a quad (left-top, right-top, right-down, left-down) to a rectangle. */
    static Bitmap warp(Bitmap image, PointF[] q) {
        int w = Math.max(1, Math.round(Math.max(dist(q[0], q[1]), dist(q[3], q[2]))));
        int h = Math.max(1, Math.round(Math.max(dist(q[0], q[3]), dist(q[1], q[2]))));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{q[0].x, q[0].y, q[1].x, q[1].y, q[2].x, q[2].y, q[3].x, q[3].y}, 0,
                new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    /** Flattens the page between its upper and lower curves: each column runs straight between them. */
    static Bitmap dewarp(Bitmap image, List<CZPoint> upper, List<CZPoint> lower) {
        int iw = image.getWidth(), ih = image.getHeight();
        int w = Math.max(1, Math.round((length(upper) + length(lower)) / 2));
        CZPoint u0 = upper.get(0), u1 = upper.get(upper.size() - 1);
        CZPoint d0 = lower.get(0), d1 = lower.get(lower.size() - 1);
        int h = Math.max(1, Math.round((float) (Math.hypot(u0.getX() - d0.getX(), u0.getY() - d0.getY())
                + Math.hypot(u1.getX() - d1.getX(), u1.getY() - d1.getY())) / 2));
        PointF[] top = resample(upper, w), bottom = resample(lower, w);
        int[] in = new int[iw * ih];
        image.getPixels(in, 0, iw, 0, 0, iw, ih);
        int[] out = new int[w * h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                float v = h > 1 ? y / (float) (h - 1) : 0;
                float sx = top[x].x + (bottom[x].x - top[x].x) * v;
                float sy = top[x].y + (bottom[x].y - top[x].y) * v;
                out[y * w + x] = bilinear(in, iw, ih, sx, sy);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** A Catmull-Rom curve through the corner, the control points and the other corner. */
    static List<CZPoint> curve(CZPoint start, List<CZPoint> points, CZPoint end) {
        List<CZPoint> knots = new ArrayList<>();
        knots.add(start);
        if (points != null) knots.addAll(points);
        knots.add(end);
        List<CZPoint> curve = new ArrayList<>();
        int steps = 8;
        for (int i = 0; i < knots.size() - 1; i++) {
            CZPoint p0 = knots.get(Math.max(0, i - 1)), p1 = knots.get(i), p2 = knots.get(i + 1);
            CZPoint p3 = knots.get(Math.min(knots.size() - 1, i + 2));
            for (int s = 0; s < steps; s++) {
                float t = s / (float) steps, t2 = t * t, t3 = t2 * t;
                curve.add(new CZPoint(
                        0.5f * (2 * p1.getX() + (p2.getX() - p0.getX()) * t + (2 * p0.getX() - 5 * p1.getX() + 4 * p2.getX() - p3.getX()) * t2 + (3 * p1.getX() - p0.getX() - 3 * p2.getX() + p3.getX()) * t3),
                        0.5f * (2 * p1.getY() + (p2.getY() - p0.getY()) * t + (2 * p0.getY() - 5 * p1.getY() + 4 * p2.getY() - p3.getY()) * t2 + (3 * p1.getY() - p0.getY() - 3 * p2.getY() + p3.getY()) * t3)));
            }
        }
        curve.add(new CZPoint(end.getX(), end.getY()));
        return curve;
    }

    private static float length(List<CZPoint> line) {
        float len = 0;
        for (int i = 1; i < line.size(); i++) {
            len += Math.hypot(line.get(i).getX() - line.get(i - 1).getX(), line.get(i).getY() - line.get(i - 1).getY());
        }
        return len;
    }

    /** n points evenly spaced by arc length along the polyline. */
    private static PointF[] resample(List<CZPoint> line, int n) {
        PointF[] out = new PointF[n];
        float total = length(line), walked = 0;
        int seg = 1;
        for (int i = 0; i < n; i++) {
            float target = n > 1 ? total * i / (n - 1) : 0;
            while (seg < line.size() - 1 && walked + segment(line, seg) < target) {
                walked += segment(line, seg++);
            }
            CZPoint a = line.get(seg - 1), b = line.get(Math.min(seg, line.size() - 1));
            float len = segment(line, Math.min(seg, line.size() - 1));
            float t = len > 0 ? Math.min(1, (target - walked) / len) : 0;
            out[i] = new PointF(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t);
        }
        return out;
    }

    private static float segment(List<CZPoint> line, int i) {
        return i <= 0 ? 0 : (float) Math.hypot(line.get(i).getX() - line.get(i - 1).getX(), line.get(i).getY() - line.get(i - 1).getY());
    }

    private static int bilinear(int[] px, int w, int h, float x, float y) {
        x = Math.max(0, Math.min(w - 1, x - 0.5f));
        y = Math.max(0, Math.min(h - 1, y - 0.5f));
        int x0 = (int) x, y0 = (int) y, x1 = Math.min(w - 1, x0 + 1), y1 = Math.min(h - 1, y0 + 1);
        float fx = x - x0, fy = y - y0;
        int a = px[y0 * w + x0], b = px[y0 * w + x1], c = px[y1 * w + x0], d = px[y1 * w + x1];
        int argb = 0xFF000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            float top = ((a >> shift) & 0xFF) * (1 - fx) + ((b >> shift) & 0xFF) * fx;
            float bottom = ((c >> shift) & 0xFF) * (1 - fx) + ((d >> shift) & 0xFF) * fx;
            argb |= Math.round(top * (1 - fy) + bottom * fy) << shift;
        }
        return argb;
    }

    private static float dist(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static float polygonArea(PointF[] q) {
        float s = 0;
        for (int i = 0; i < q.length; i++) {
            PointF a = q[i], b = q[(i + 1) % q.length];
            s += a.x * b.y - b.x * a.y;
        }
        return Math.abs(s) / 2;
    }

    private static float distToSegment(float x, float y, PointF a, PointF b) {
        float dx = b.x - a.x, dy = b.y - a.y, len2 = dx * dx + dy * dy;
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
        return (float) Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
    }

    /** Where line a1-a2 meets line b1-b2, or null when they are parallel. */
    private static PointF intersect(PointF a1, PointF a2, PointF b1, PointF b2) {
        float d = (a1.x - a2.x) * (b1.y - b2.y) - (a1.y - a2.y) * (b1.x - b2.x);
        if (Math.abs(d) < 1e-6f) return null;
        float ca = a1.x * a2.y - a1.y * a2.x, cb = b1.x * b2.y - b1.y * b2.x;
        return new PointF((ca * (b1.x - b2.x) - (a1.x - a2.x) * cb) / d, (ca * (b1.y - b2.y) - (a1.y - a2.y) * cb) / d);
    }

    private static float lineY(PointF a, PointF b, float x) {
        return a.x == b.x ? a.y : a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
    }

    private static float lineX(PointF a, PointF b, float y) {
        return a.y == b.y ? a.x : a.x + (b.x - a.x) * (y - a.y) / (b.y - a.y);
    }

    private static int area(Rect r) {
        return r.width() * r.height();
    }

    // ---- colour ----

    /** Recolours by CZSaoMiao_Alg.ColorType value. */
    static Bitmap recolour(Bitmap image, int colorType) {
        switch (colorType) {
            case 1: // COLOR
                return filter(image, saturation(1.25f));
            case 2: // GRAY
                return filter(image, saturation(0));
            case 3: // BW
                return binarize(image);
            case 4: { // AUTO: levels stretched, colours a little livelier
                ColorMatrix m = levels(image);
                m.postConcat(saturation(1.2f));
                return filter(image, m);
            }
            case 5: // BG_WHITEN
                return whiten(image);
            case 6: // ENTERPRISE_DOC_DEFAULT
            case 8: // IDCARD_DEFAULT
            case 10: // DRIVER_LICENSE_DEFAULT
                return filter(image, levels(image));
            case 7: // ENTERPRISE_DOC_GRAY
            case 9: // IDCARD_GRAY
            case 11: { // DRIVER_LICENSE_GRAY
                ColorMatrix m = saturation(0);
                m.postConcat(levels(image));
                return filter(image, m);
            }
            default: // NO_TRANS
                return image;
        }
    }

    private static ColorMatrix saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(s);
        return m;
    }

    /** Stretches the 1st..99th luminance percentiles to 0..255. */
    private static ColorMatrix levels(Bitmap image) {
        int[] hist = new int[256];
        int[] lum = luminance(image);
        for (int l : lum) hist[l]++;
        int lo = percentile(hist, lum.length, 1), hi = percentile(hist, lum.length, 99);
        if (hi - lo < 16) return new ColorMatrix();
        float s = 255f / (hi - lo), t = -lo * s;
        return new ColorMatrix(new float[]{s, 0, 0, 0, t, 0, s, 0, 0, t, 0, 0, s, 0, t, 0, 0, 0, 1, 0});
    }

    private static Bitmap filter(Bitmap image, ColorMatrix m) {
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(m));
        new Canvas(out).drawBitmap(image, 0, 0, paint);
        return out;
    }

    /** Black and white by a local mean threshold, so uneven lighting keeps the text. */
    private static Bitmap binarize(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] lum = luminance(image);
        long[] integral = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long row = 0;
            for (int x = 0; x < w; x++) {
                row += lum[y * w + x];
                integral[(y + 1) * (w + 1) + x + 1] = integral[y * (w + 1) + x + 1] + row;
            }
        }
        int r = Math.max(1, Math.max(w, h) / 16);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - r), y1 = Math.min(h, y + r + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - r), x1 = Math.min(w, x + r + 1);
                long sum = integral[y1 * (w + 1) + x1] - integral[y0 * (w + 1) + x1]
                        - integral[y1 * (w + 1) + x0] + integral[y0 * (w + 1) + x0];
                long count = (long) (x1 - x0) * (y1 - y0);
                out[y * w + x] = lum[y * w + x] * count * 100 < sum * 85 ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Divides out the paper's local brightness, so the background turns white and ink keeps its colour. */
    private static Bitmap whiten(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        int b = Math.max(16, Math.max(w, h) / 16);
        int gw = (w + b - 1) / b, gh = (h + b - 1) / b;
        float[] bg = new float[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                int[] hist = new int[256];
                int n = 0;
                for (int y = gy * b; y < Math.min(h, (gy + 1) * b); y++) {
                    for (int x = gx * b; x < Math.min(w, (gx + 1) * b); x++) {
                        hist[lum(px[y * w + x])]++;
                        n++;
                    }
                }
                bg[gy * gw + gx] = Math.max(1, percentile(hist, n, 90));
            }
        }
        // Each block takes the brightest of its neighbours, so blocks filled by ink still see paper.
        float[] paperOf = new float[bg.length];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                float max = 1;
                for (int y = Math.max(0, gy - 1); y <= Math.min(gh - 1, gy + 1); y++) {
                    for (int x = Math.max(0, gx - 1); x <= Math.min(gw - 1, gx + 1); x++) {
                        max = Math.max(max, bg[y * gw + x]);
                    }
                }
                paperOf[gy * gw + gx] = max;
            }
        }
        bg = paperOf;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            float gyf = Math.max(0, Math.min(gh - 1, (y + 0.5f) / b - 0.5f));
            int gy0 = (int) gyf, gy1 = Math.min(gh - 1, gy0 + 1);
            float fy = gyf - gy0;
            for (int x = 0; x < w; x++) {
                float gxf = Math.max(0, Math.min(gw - 1, (x + 0.5f) / b - 0.5f));
                int gx0 = (int) gxf, gx1 = Math.min(gw - 1, gx0 + 1);
                float fx = gxf - gx0;
                float paper = (bg[gy0 * gw + gx0] * (1 - fx) + bg[gy0 * gw + gx1] * fx) * (1 - fy)
                        + (bg[gy1 * gw + gx0] * (1 - fx) + bg[gy1 * gw + gx1] * fx) * fy;
                int c = px[y * w + x];
                int r = Math.min(255, Math.round(Color.red(c) * 255f / paper));
                int g = Math.min(255, Math.round(Color.green(c) * 255f / paper));
                int bl = Math.min(255, Math.round(Color.blue(c) * 255f / paper));
                out[y * w + x] = r > 235 && g > 235 && bl > 235 ? Color.WHITE : Color.rgb(r, g, bl);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int[] luminance(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = lum(px[i]);
        }
        return px;
    }

    private static int lum(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    private static int percentile(int[] hist, int total, int percent) {
        long need = (long) total * percent / 100, seen = 0;
        for (int v = 0; v < 256; v++) {
            seen += hist[v];
            if (seen > need) return v;
        }
        return 255;
    }

    // ---- Args and files ----

    private static Args toArgs(Page page, String what) {
        PointF[] q = page.quad;
        return new Args(new CZPoint(q[0].x, q[0].y), new CZPoint(q[3].x, q[3].y), new CZPoint(q[1].x, q[1].y),
                new CZPoint(q[2].x, q[2].y), page.found, page.found ? "page found: " + what : "no page found: " + what);
    }

    private static Args failed(String path) {
        CZPoint zero = new CZPoint();
        return new Args(zero, zero, zero, zero, false, "cannot read image: " + path);
    }

    /** The Args corners as a quad, or the fallback when a corner is missing. */
    private static PointF[] quad(Args args, PointF[] fallback) {
        CZPoint[] c = {args.getLeftTopP(), args.getRightTopP(), args.getRightDownP(), args.getLeftDownP()};
        PointF[] q = new PointF[4];
        for (int i = 0; i < 4; i++) {
            if (c[i] == null) {
                return fallback.clone();
            }
            q[i] = new PointF(c[i].getX(), c[i].getY());
        }
        return q;
    }

    private static void setQuad(Args args, PointF[] q) {
        args.setLeftTopP(new CZPoint(q[0].x, q[0].y));
        args.setRightTopP(new CZPoint(q[1].x, q[1].y));
        args.setRightDownP(new CZPoint(q[2].x, q[2].y));
        args.setLeftDownP(new CZPoint(q[3].x, q[3].y));
    }

    private static void writeOutputs(Bitmap base, Bitmap processed, String basePath, String processPath,
            String baseSmallPath, String processSmallPath) {
        write(base, basePath);
        write(processed, processPath);
        if (isPath(baseSmallPath)) write(small(base), baseSmallPath);
        if (isPath(processSmallPath)) write(small(processed), processSmallPath);
    }

    private static Bitmap small(Bitmap image) {
        int w = Math.max(1, Math.round(SMALL_HEIGHT * image.getWidth() / (float) image.getHeight()));
        return Bitmap.createScaledBitmap(image, w, SMALL_HEIGHT, true);
    }

    private static void write(Bitmap image, String path) {
        if (!isPath(path)) {
            return;
        }
        try (FileOutputStream out = open(path)) {
            image.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + path, e);
        }
    }

    private static boolean isPath(String path) {
        return path != null && !path.isEmpty() && !NO_PATH.equals(path);
    }

    private static FileOutputStream open(String path) throws IOException {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        return new FileOutputStream(path);
    }
}
