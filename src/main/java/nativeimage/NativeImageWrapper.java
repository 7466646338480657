/*
 * Wraps a native image engine whose handle is created in the constructor and passed to every
 * NativeImage call. Each getter returns 0 when nativeImage is null. initImage and loadJpeg report
 * success only when the native call returns exactly 1. finalize frees the image and then closes
 * the engine, and zeroes the handle so a second call does nothing.
 */
package nativeimage;

import com.ym.ocr.img.NativeImage;

public class NativeImageWrapper {

    protected long engineHandle;

    protected NativeImage nativeImage;

    public NativeImageWrapper() {
        engineHandle = 0;
        nativeImage = null;

        nativeImage = new NativeImage();
        engineHandle = nativeImage.createEngine();
    }

    public int getComponent() {
        if (nativeImage != null) {
            return nativeImage.getImageComponent(engineHandle);
        }

        return 0;
    }

    public long getImageData() {
        if (nativeImage != null) {
            return nativeImage.getImageDataEx(engineHandle);
        }
        return 0;
    }

    public int getHeight() {
        if (nativeImage != null) {
            return nativeImage.getImageHeight(engineHandle);
        }
        return 0;
    }

    public int getWidth() {
        if (nativeImage != null) {
            return nativeImage.getImageWidth(engineHandle);
        }
        return 0;
    }

    public boolean initImage(int width, int height) {
        return nativeImage != null && nativeImage.initImage(engineHandle, width, height) == 1;

    }

    /**
     * When nativeImage is non-null, a null data array throws NullPointerException at data.length.
     */
    public boolean loadJpeg(byte[] data) {
        return nativeImage != null && nativeImage.loadmemjpg(engineHandle, data, data.length) == 1;
    }

    @Override
    public void finalize() {

        if (nativeImage != null && engineHandle != 0) {
            nativeImage.freeImage(engineHandle);
            nativeImage.closeEngine(engineHandle);
            engineHandle = 0;
        }
    }
}
