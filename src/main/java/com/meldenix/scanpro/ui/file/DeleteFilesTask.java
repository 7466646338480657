/*
 * Deletes each file in a list of paths on a background thread and reports nothing back when done.
 */
package com.meldenix.scanpro.ui.file;

import com.blankj.utilcode.util.FileUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;

final class DeleteFilesTask extends ThreadUtils.SimpleTask<Void> {
    final ArrayList paths;

    DeleteFilesTask(ArrayList paths) {
        this.paths = paths;
    }

    @Override
    public Void doInBackground() {
        // Each element must be a String; any other type throws ClassCastException here.
        for (String path : (ArrayList<String>) paths) {
            FileUtils.delete(path);
        }
        return null;
    }

    @Override
    public void onSuccess(Void result) {
    }
}
