/*
 * Checks on an IO thread whether one stored PDF's file still exists. If it is gone, the task posts
 * back to the UI thread, which deletes the record in a transaction through the activity's Realm
 * instance, since a Realm instance is used only on the thread that opened it.
 */
package com.meldenix.scanpro.ui.file;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.entity.realm.PdfEntity;

import com.blankj.utilcode.util.ThreadUtils;

import io.realm.Realm;

import java.util.ArrayList;

// Removes the database record of a PDF whose file no longer exists on disk.
final class CheckPdfTask extends ThreadUtils.SimpleTask<Void> {
    final String pdfPath;
    final ArrayList missingPaths;
    final PdfActivity activity;

    CheckPdfTask(String pdfPath, ArrayList missingPaths, PdfActivity activity) {
        this.pdfPath = pdfPath;
        this.missingPaths = missingPaths;
        this.activity = activity;
    }

    @Override
    public Void doInBackground() {
        if (!FileUtils.isFileExists(pdfPath)) {
            LogUtils.d("pdf not exist" + pdfPath);
            // One list is shared by every task the activity starts in a single check pass.
            missingPaths.add(pdfPath);
            PdfActivity activityLocal = activity;
            activityLocal.runOnUiThread(() -> deleteRecordAsync(activityLocal, pdfPath));
        } else {
            LogUtils.d("pdf exist" + pdfPath);
        }
        return null;
    }

    private static void deleteRecordAsync(PdfActivity activity, String pdfPath) {
        Realm realmDB = PdfActivity.getRealm(activity);
        realmDB.executeTransaction(it -> deleteRecordByPath(activity, pdfPath, it));
    }

    private static void deleteRecordByPath(PdfActivity activity, String pdfPath, Realm realmDB) {
        Realm realm = PdfActivity.getRealm(activity);
        // Deletes only the first record whose pdfPath matches; other records with the same path
        // stay.
        realm.where(PdfEntity.class).equalTo("pdfPath", pdfPath).findAll().deleteFirstFromRealm();
    }

    @Override
    public void onSuccess(Void result) {
    }
}
