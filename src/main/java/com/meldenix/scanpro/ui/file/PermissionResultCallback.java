/*
 * Handles the result of a runtime permission request for the preview screen. On grant, the flag
 * given at construction picks sharing the current image (true) or saving it to the SD card
 * (false). On denial, it shows a toast.
 */
package com.meldenix.scanpro.ui.file;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;

import java.util.List;

public final class PermissionResultCallback implements PermissionUtils.FullCallback {
    /**
     * Chooses the action to run once permission is granted.
     */
    final boolean granted;
    final FilePreviewActivity activity;

    PermissionResultCallback(boolean granted, FilePreviewActivity filePreviewActivity) {
        this.granted = granted;
        this.activity = filePreviewActivity;
    }

    @Override
    public void onGranted(List permissionsGranted) {
        LogUtils.d(permissionsGranted);
        if (this.granted) {
            this.activity.shareImage();
        } else {
            this.activity.saveImageToSdCard();
        }
    }

    @Override
    public void onDenied(List permissionsDeniedForever, List permissionsDenied) {
        // Both lists are only logged; a permanent denial is handled the same as a one-time one.
        this.activity.showSystemToastById(R.string.denied_sdcard);
        LogUtils.d(permissionsDeniedForever, permissionsDenied);
    }
}
