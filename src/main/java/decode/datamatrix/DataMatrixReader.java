package decode.datamatrix;

import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.datamatrix.decoder.Decoder;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 */
public final class DataMatrixReader implements Reader {

    /**
     * Zero-length, so one shared instance serves every pure-image result.
     */
    private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

    private final Decoder detector = new Decoder();

    /**
     * Locates and decodes a Data Matrix code in an image.
     */
    @Override
    public Result decode(BinaryBitmap image, Map hints)
            throws com.google.zxing.ChecksumException, FormatException, NotFoundException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the key's presence is checked; its mapped value is ignored.
        if (hints != null && hints.containsKey(com.google.zxing.DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = extractPureBits(image.getBlackMatrix());
            decoderResult = detector.decode(bits);
            // The pure path reports no points in the result.
            points = EMPTY_POINTS;
        } else {
            DetectorResult detectorResult = new com.google.zxing.datamatrix.detector.Detector(image.getBlackMatrix()).detect();
            decoderResult = detector.decode(detectorResult.getBits());
            points = detectorResult.getPoints();
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, com.google.zxing.BarcodeFormat.DATA_MATRIX);
        List byteSegments = decoderResult.getByteSegments();
        // Optional metadata is attached only when the decoder supplied it.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Nothing to clear; the only field is the final detector.
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, com.google.zxing.ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * This method detects a code in a "pure" image -- that is, pure monochrome image
     * which contains only an unrotated, unskewed, image of a code, with some white border
     * around it.
     */
    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {

        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        // Throws when either corner is missing, before any size is computed.
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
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
            throw NotFoundException.getNotFoundInstance();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module.
        int nudge = moduleSize / 2;
        // With module 4 the nudge is 2, so column x is sampled at left + 2 + 4x.
        top += nudge;
        left += nudge;

        // Now read the bits
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + y * moduleSize;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(left + x * moduleSize, iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Measures the run length starting at leftTopBlack along its row.
     */
    private static int computeModuleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        // For example, starting at x 10 and stopping at 14 gives a module size of 4.
        while (x < width && image.get(x, y)) {
            x++;
        }
        // Reaching the image width means the run never ended, so no size is known.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }

        int moduleSize = x - leftTopBlack[0];
        // Zero happens when image.get is already false at the start point.
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }

}
