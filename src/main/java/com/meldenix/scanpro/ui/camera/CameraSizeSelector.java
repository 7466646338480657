/*
 * Lazily created singleton that picks camera sizes. findClosestSize returns an exact width and
 * height match, or else the size whose width/height ratio is nearest the requested one.
 * findBestPictureSize sets a target pixel count from the DeviceTier level, then picks the 4:3 size
 * nearest that count, or searches all sizes when none is 4:3.
 */
package com.meldenix.scanpro.ui.camera;

import android.hardware.Camera;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

import app.helper.DeviceTier;

public class CameraSizeSelector {
    /**
     * volatile, so double-checked locking in getInstance never hands out a partly built instance.
     */
    private static volatile CameraSizeSelector instance = null;

    private CameraSizeSelector() {

    }

    public static CameraSizeSelector getInstance() {
        if (instance == null) {
            synchronized (CameraSizeSelector.class) {
                if (instance == null) {
                    instance = new CameraSizeSelector();
                }
            }
        }
        return instance;
    }

    /**
     * Integer check that h equals w/4*3. 1600x1200 gives 400*3 = 1200 and passes, 1602x1200 also
     * passes through truncation, and 1920x1080 gives 1440 and fails.
     */
    private boolean isFourThree(int w, int h) {
        int expectedHeight = w / 4 * 3;
        if (expectedHeight == h) {
            return true;
        }
        return false;
    }

    /**
     * An empty list returns null, and ties keep the earlier size. widthDelta holds each
     * candidate's ratio and heightDelta its distance from the target. For 800x600 (1.333),
     * 1280x720 scores 0.444 and 1024x768 scores 0, so 1024x768 wins.
     */
    protected Camera.Size findClosestSize(int width, int height, List<Camera.Size> parameterSizes) {
        for (Camera.Size size : parameterSizes) {
            if (size.width == width && size.height == height) {
                return size;
            }
        }
        float aspectRatio = (float) width / (float) height;
        float ep = Float.MAX_VALUE;
        Camera.Size closestSize = null;
        float widthDelta;
        float heightDelta;
        for (Camera.Size size : parameterSizes) {
            widthDelta = (float) size.width / (float) size.height;
            heightDelta = Math.abs(aspectRatio - widthDelta);
            if (heightDelta < ep) {
                ep = heightDelta;
                closestSize = size;
            }
        }
        return closestSize;
    }

    public Camera.Size findBestPictureSize(List<Camera.Size> parameterSizes) {
        int targetPixelCount = 0;

        // Level 0 maps to 2,000,000 pixels, 1 to 5,000,000, 2 to 8,000,000, and any other value to
        // 4,000,000.
        int level = DeviceTier.getLevel(Utils.getApp().getApplicationContext());
        switch (level) {
            case 0:
                targetPixelCount = 2000000;
                LogUtils.i("低端机");
                break;
            case 1:
                targetPixelCount = 5000000;
                LogUtils.i("中端机");
                break;
            case 2:
                LogUtils.i("高端机");
                targetPixelCount = 8000000;
                break;
            default:
                targetPixelCount = 4000000;
                break;
        }

        List<Camera.Size> fourThree = new ArrayList<>();
        for (Camera.Size size : parameterSizes) {
            if (isFourThree(size.width, size.height)) {
                fourThree.add(size);
            }
        }

        // With no 4:3 sizes, the whole list is searched. An empty list throws at get(0).
        if (fourThree.size() == 0) {
            if(parameterSizes.size()==1){
                return parameterSizes.get(0);
            }
            int bestIndex = 0;
            // Nearest pixel count wins, and ties keep the earlier index. For a 5,000,000 target,
            // 2592x1944 (5,038,848) is off by 38,848 and beats 3264x2448 (7,990,272).
            int bestDiff = Math.abs(parameterSizes.get(0).width * parameterSizes.get(0).height - targetPixelCount);
            for (int i = 1; i < parameterSizes.size(); i++) {
                int diff = Math.abs(parameterSizes.get(i).width * parameterSizes.get(i).height - targetPixelCount);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    bestIndex = i;
                }
            }
            return parameterSizes.get(bestIndex);
        } else if (fourThree.size() == 1) {
            // A single 4:3 size is returned whatever its pixel count.
            return fourThree.get(0);
        } else {
            // Same nearest-count search, limited to the 4:3 sizes.
            int bestIndex = 0;
            int bestDiff = Math.abs(fourThree.get(0).width * fourThree.get(0).height - targetPixelCount);
            for (int i = 1; i < fourThree.size(); i++) {
                int diff = Math.abs(fourThree.get(i).width * fourThree.get(i).height - targetPixelCount);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    bestIndex = i;
                }
            }
            return fourThree.get(bestIndex);
        }
    }
}
