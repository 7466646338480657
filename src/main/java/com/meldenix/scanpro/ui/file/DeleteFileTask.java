/*
 * Removes one page of a multi-page preview after the user deletes it. The background step deletes
 * the page's image files. The main-thread success step then posts a DELETE_FILE event,
 * soft-deletes the matching Realm record, drops the page from the activity's list and refreshes
 * the title and pager. The event and the Realm update read the page at the pager's current item,
 * so both must run before the list removal shifts the indexes.
 */
package com.meldenix.scanpro.ui.file;

import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.FileUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.TempDocEntity;

import app.event.EventType;
import app.event.MessageEvent;

import io.realm.Realm;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.ThreadUtils;

import checker.AccountSwitchChecker;

/**
 * Runs doInBackground first, then onSuccess with its null result.
 */
public final class DeleteFileTask extends ThreadUtils.SimpleTask {
    /**
     * Paths deleted in doInBackground, one FileUtils.delete per element.
     */
    final ArrayList filePaths;
    final FilePreviewActivity activity;

    DeleteFileTask(ArrayList arrayList, FilePreviewActivity filePreviewActivity) {
        this.filePaths = arrayList;
        this.activity = filePreviewActivity;
    }

    // Marks the current document as deleted and dirty and stamps its update time.
    private static final void onPostExecute$lambda$0(FilePreviewActivity filePreviewActivity, Realm transactionRealm) {
        Realm realm = filePreviewActivity.getRealm();
        // Matches only records not yet deleted (isDelete 0) whose fileID is the page the pager
        // currently shows.
        DocEntity docEntity = realm.where(DocEntity.class).equalTo("fileID", ((TempDocEntity) filePreviewActivity.getTempDocList().get(filePreviewActivity.getBinding().pager.getCurrentItem())).getFileID()).equalTo("isDelete", 0).findFirst();
        docEntity.setDelete(1);
        docEntity.setDirty(1);
        DateFormat dateFormat = filePreviewActivity.getDateFormat();
        String format = dateFormat.format(new Date(System.currentTimeMillis()));
        docEntity.setUpdateTime(format);
        // Runs inside the same transaction, after the record is flagged dirty.
        filePreviewActivity.startAutoSyncIfNeeded();
    }

    @Override
    public void onSuccess(Object result) {
        // Bridge from the untyped callback to the Void overload; doInBackground always returns
        // null here.
        onSuccess((Void) result);
    }

    // Deletes the image files of the page.
    @Override
    public Void doInBackground() {
        Iterator it = this.filePaths.iterator();
        while (it.hasNext()) {
            FileUtils.delete((String) it.next());
        }
        return null;
    }

    /**
     * Reads the current page's fileID before tempDocList.remove, so the event and the Realm record
     * refer to the deleted page, not its neighbour.
     */
    public void onSuccess(Void result) {
        EventBus eventBus = EventBus.getDefault();
        EventType eventType = EventType.DELETE_FILE;
        String fileID = ((TempDocEntity) this.activity.getTempDocList().get(this.activity.getBinding().pager.getCurrentItem())).getFileID();
        eventBus.post(new MessageEvent(eventType, fileID));
        Realm realm = this.activity.getRealm();
        realm.executeTransaction(transactionRealm -> onPostExecute$lambda$0(this.activity, transactionRealm));
        ArrayList tempDocList = this.activity.getTempDocList();
        // Removes by index at getCurrentPosition, then docCount is reset from the list's new size.
        tempDocList.remove(this.activity.getCurrentPosition());
        this.activity.setDocCount(this.activity.getTempDocList().size());
        // An empty list closes the preview instead of showing a title.
        if (this.activity.getDocCount() <= 0) {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(this.activity);
            this.activity.getBinding().titleTv.setText("");
        } else {
            TextView textView = this.activity.getBinding().titleTv;
            String string = this.activity.getString(R.string.title_format);
            // The title shows a one-based position, e.g. pager item 1 of 3 remaining pages gives 2
            // and 3.
            String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(this.activity.getBinding().pager.getCurrentItem() + 1), Integer.valueOf(this.activity.getTempDocList().size())}, 2));
            textView.setText(format);
        }
        if (this.activity.getDocCount() >= 1) {
            // Example: with 3 pages and position 2 deleted, docCount is 2, so position equals
            // docCount and index becomes 1. Deleting position 1 of 3 keeps index 1.
            this.activity.getBinding().pager.setCurrentItem(this.activity.getCurrentPosition(), false);
            // The page now at the removed position, or the last page if the removed one was last.
            int index = 0;
            if (this.activity.getCurrentPosition() != 0) {
                index = this.activity.getCurrentPosition() == this.activity.getDocCount() ? this.activity.getDocCount() - 1 : this.activity.getCurrentPosition();
            }
            // Tag state and file type come from getDocEntities at the chosen index, and they drive
            // refreshMenu.
            this.activity.setTagged(AccountSwitchChecker.hasTag(((DocEntity) this.activity.getDocEntities().get(index)).getTagName()) ? 1 : 0);
            this.activity.setFileType(((DocEntity) this.activity.getDocEntities().get(index)).getFileType());
            this.activity.refreshMenu();
            this.activity.loadPage(index);
        }
        ArrayList selectedPositions = this.activity.getSelectedPositions();
        Integer position = Integer.valueOf(this.activity.getCurrentPosition());
        // Boxing to Integer calls remove(Object), which removes the position value itself, not the
        // element at that index.
        selectedPositions.remove(position);
        PagerAdapter pagerAdapter = this.activity.getAdapter();
        // Makes the pager rebuild its pages after the list change.
        pagerAdapter.notifyDataSetChanged();
    }
}
