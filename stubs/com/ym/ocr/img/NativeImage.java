// Stand-in for YunMai's native image engine: per-handle image memory holding a decoded JPEG's bytes and size.
package com.ym.ocr.img;

import android.graphics.BitmapFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NativeImage {

    private static final Map<Long, Image> engines = new HashMap<>();
    private static long nextHandle = 1;

    private static final class Image {
        byte[] jpeg;
        int width;
        int height;
        int components;
    }

    public long createEngine() {
        synchronized (engines) {
            long handle = nextHandle++;
            engines.put(handle, new Image());
            return handle;
        }
    }

    /** Loads a JPEG (or other encoded image) into the engine's memory; 1 when it could be read. */
    public int loadmemjpg(long handle, byte[] data, int length) {
        Image image = image(handle);
        if (image == null || data == null || length <= 0 || length > data.length) {
            return 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 0;
        }
        image.jpeg = Arrays.copyOf(data, length);
        image.width = options.outWidth;
        image.height = options.outHeight;
        image.components = 3;
        return 1;
    }

    /** Makes an empty image of the given size; 1 on success. */
    public int initImage(long handle, int width, int height) {
        Image image = image(handle);
        if (image == null || width <= 0 || height <= 0) {
            return 0;
        }
        image.jpeg = null;
        image.width = width;
        image.height = height;
        image.components = 3;
        return 1;
    }

    public int getImageWidth(long handle) {
        Image image = image(handle);
        return image == null ? 0 : image.width;
    }

    public int getImageHeight(long handle) {
        Image image = image(handle);
        return image == null ? 0 : image.height;
    }

    public int getImageComponent(long handle) {
        Image image = image(handle);
        return image == null ? 0 : image.components;
    }

    /** Stands for the address of the image memory: the handle while an image is held, else 0. */
    public long getImageDataEx(long handle) {
        Image image = image(handle);
        return image == null || image.width == 0 ? 0 : handle;
    }

    /** The encoded image last loaded with loadmemjpg, or null. */
    public byte[] getImageBytes(long handle) {
        Image image = image(handle);
        return image == null ? null : image.jpeg;
    }

    public void freeImage(long handle) {
        Image image = image(handle);
        if (image != null) {
            image.jpeg = null;
            image.width = 0;
            image.height = 0;
            image.components = 0;
        }
    }

    public void closeEngine(long handle) {
        synchronized (engines) {
            engines.remove(handle);
        }
    }

    private static Image image(long handle) {
        synchronized (engines) {
            return engines.get(handle);
        }
    }
}
