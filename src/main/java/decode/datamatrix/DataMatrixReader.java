package decode.datamatrix;

import java.util.List;
import java.util.Map;

import n7.c_2;
import n7.f_2;
import n7.i_2;
import n7.l_2;
import n7.n_2;
import n7.o_2;
import n7.p_2;

import r7.b_2;
import r7.e_2;
import r7.g_2;

import v7.d_2;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 */
public final class DataMatrixReader implements l_2 {

    /**
     * Zero-length, so one shared instance serves every pure-image result.
     */
    private static final p_2[] EMPTY_POINTS = new p_2[0];

    private final d_2 detector = new d_2();

    /**
     * Locates and decodes a Data Matrix code in an image.
     */
    @Override
    public n_2 a(c_2 image, Map hints)
            throws n7.d_2, f_2, i_2 {
        e_2 decoderResult;
        p_2[] points;
        // Only the key's presence is checked; its mapped value is ignored.
        if (hints != null && hints.containsKey(n7.e_2.PURE_BARCODE)) {
            b_2 bits = extractPureBits(image.a());
            decoderResult = detector.b(bits);
            // The pure path reports no points in the result.
            points = EMPTY_POINTS;
        } else {
            g_2 detectorResult = new w7.a_2(image.a()).c();
            decoderResult = detector.b(detectorResult.a());
            points = detectorResult.b();
        }
        n_2 result = new n_2(decoderResult.h(), decoderResult.e(), points, n7.a_2.DATA_MATRIX);
        List byteSegments = decoderResult.a();
        // Optional metadata is attached only when the decoder supplied it.
        if (byteSegments != null) {
            result.h(o_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(o_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Nothing to clear; the only field is the final detector.
     */
    @Override
    public void reset() {
        // do nothing
    }

    /**
     * This method detects a code in a "pure" image -- that is, pure monochrome image
     * which contains only an unrotated, unskewed, image of a code, with some white border
     * around it.
     */
    private static b_2 extractPureBits(b_2 image) throws i_2 {

        int[] leftTopBlack = image.i();
        int[] rightBottomBlack = image.e();
        // Throws when either corner is missing, before any size is computed.
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw i_2.a();
        }

        int moduleSize = computeModuleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        // Span in pixels over module size. For example, left 10, right 49 and module 4 give 40 / 4
        // = 10 columns; any remainder is dropped.
        int matrixWidth = (right - left + 1) / moduleSize;
        int matrixHeight = (bottom - top + 1) / moduleSize;
        // Zero means the span was smaller than one module.
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw i_2.a();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module.
        int nudge = moduleSize / 2;
        // With module 4 the nudge is 2, so column x is sampled at left + 2 + 4x.
        top += nudge;
        left += nudge;

        // Now read the bits
        b_2 bits = new b_2(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + y * moduleSize;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.d(left + x * moduleSize, iOffset)) {
                    bits.l(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Measures the run length starting at leftTopBlack along its row.
     */
    private static int computeModuleSize(int[] leftTopBlack, b_2 image) throws i_2 {
        int width = image.j();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        // For example, starting at x 10 and stopping at 14 gives a module size of 4.
        while (x < width && image.d(x, y)) {
            x++;
        }
        // Reaching the image width means the run never ended, so no size is known.
        if (x == width) {
            throw i_2.a();
        }

        int moduleSize = x - leftTopBlack[0];
        // Zero happens when image.d is already false at the start point.
        if (moduleSize == 0) {
            throw i_2.a();
        }
        return moduleSize;
    }

}
