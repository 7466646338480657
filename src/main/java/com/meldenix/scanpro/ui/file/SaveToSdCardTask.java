/*
 * Copies the current page's original image on a background thread. Once the copy returns, it posts
 * a task that records the destination path on the activity.
 */
package com.meldenix.scanpro.ui.file;

import com.blankj.utilcode.util.FileUtils;
import com.meldenix.scanpro.entity.realm.TempDocEntity;

import java.io.File;

import task.DelayedTaskRunner;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Copies the original image of the current page to the given SD card path.
 */
public final class SaveToSdCardTask extends ThreadUtils.SimpleTask {
    final FilePreviewActivity activity;
    /**
     * Copy destination, also stored on the activity after success.
     */
    final String sdPicPath;

    SaveToSdCardTask(FilePreviewActivity filePreviewActivity, String sdPicPath) {
        this.activity = filePreviewActivity;
        this.sdPicPath = sdPicPath;
    }

    // Always replaces an existing file at the destination.
    private static final boolean doInBackground$lambda$0(File file, File file2) {
        return true;
    }

    private static final void onPostExecute$lambda$1(FilePreviewActivity filePreviewActivity, String sdPicPath) {
        filePreviewActivity.setSdPicPath(sdPicPath);
    }

    @Override
    public void onSuccess(Object result) {
        onSuccess((Void) result);
    }

    @Override
    public Void doInBackground() {
        // Takes the source from the pager's current item at the time the task runs. The listener
        // answers true for any existing destination, so it is replaced.
        FileUtils.copy(((TempDocEntity) this.activity.getTempDocList().get(this.activity.getBinding().pager.getCurrentItem())).getOriginalImagePath(), this.sdPicPath, (file, file2) -> doInBackground$lambda$0(file, file2));
        return null;
    }

    public void onSuccess(Void result) {
        DelayedTaskRunner delayedTaskRunner = this.activity.getDelayedTaskRunner();
        // Sets the path through the activity's delayed task runner instead of directly in the
        // callback.
        delayedTaskRunner.post(() -> onPostExecute$lambda$1(this.activity, this.sdPicPath));
    }
}
