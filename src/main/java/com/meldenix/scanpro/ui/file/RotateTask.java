/*
 * Bakes a 90° turn into the page's image files after rotateImages starts its animation, then
 * records the change. doInBackground rewrites the processed and base images and their thumbnails
 * on the IO pool. onPostResult then marks the DocEntity dirty in a Realm transaction, hides the
 * progress dialog, posts a ROTATE event and re-arms the activity's animating flag so another
 * rotation may start.
 */
package com.meldenix.scanpro.ui.file;

import android.graphics.Bitmap;

import app.event.EventType;
import app.event.ExitEvent;
import com.blankj.utilcode.util.ThreadUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;

import io.realm.Realm;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Rotates the processed and the base image of the page by 90 degrees and saves new thumbnails.
 */
public final class RotateTask extends ThreadUtils.SimpleTask<Void> {
    /**
     * The activity whose realm, paths and flag this task reads through its static accessors.
     */
    final FileEditActivity activity;

    RotateTask(FileEditActivity activity) {
        this.activity = activity;
    }

    public Void doInBackground() {
        // Processed image first, then base. Each is turned 90 degrees about its centre and written
        // back as JPEG to the same path at its full size.
        Bitmap bitmap = ImageUtils.getBitmap(FileEditActivity.getProcessImagePath(this.activity));
        ImageUtils.save(ImageUtils.rotate(bitmap, 90, (((float) bitmap.getWidth()) * 1.0f) / 2, (((float) bitmap.getHeight()) * 1.0f) / 2), FileEditActivity.getProcessImagePath(this.activity), Bitmap.CompressFormat.JPEG);
        Bitmap bitmap2 = ImageUtils.getBitmap(FileEditActivity.getBaseImagePath(this.activity));
        ImageUtils.save(ImageUtils.rotate(bitmap2, 90, (((float) bitmap2.getWidth()) * 1.0f) / 2, (((float) bitmap2.getHeight()) * 1.0f) / 2), FileEditActivity.getBaseImagePath(this.activity), Bitmap.CompressFormat.JPEG);
        // Thumbnails are made after both rotations so that they come from the rotated files; true
        // selects the base image, false the processed one.
        FileEditActivity.callSaveSmallImage(this.activity, true);
        FileEditActivity.callSaveSmallImage(this.activity, false);
        return null;
    }

    public void onSuccess(Void result) {
        onPostResult(result);
    }

    /**
     * On failure nothing is written to Realm, but the dialog is hidden and rotation is re-enabled
     * so the screen does not stay blocked.
     */
    public void onFail(Throwable th) {
        super.onFail(th);
        LogUtils.e(th);
        BaseActivity.hideProgressDialog$default(this.activity, false, 1, null);
        AtomicBoolean animating = FileEditActivity.getAnimating(this.activity);
        if (animating != null) {
            animating.set(true);
        }
    }

    public void onPostResult(Void result) {
        Realm realm = FileEditActivity.getRealm(this.activity);
        Intrinsics.checkNotNull(realm);
        // The entity is managed by the activity's realm, so its fields change inside a transaction
        // on the callback thread.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                updateDocEntity(activity, transactionRealm);
            }
        });
        BaseActivity.hideProgressDialog$default(this.activity, false, 1, null);
        EventBus.getDefault().post(new ExitEvent(EventType.ROTATE));
        AtomicBoolean animating = FileEditActivity.getAnimating(this.activity);
        Intrinsics.checkNotNull(animating);
        animating.set(true);
        this.activity.startAutoSyncIfNeeded();
    }

    /**
     * Marks the page dirty with a fresh random uuid and the current time string; unlike the
     * enhance tasks, it leaves enhanceMode unchanged.
     */
    private static final void updateDocEntity(FileEditActivity activity, Realm realm) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(realm, "it");
        DocEntity docEntity = FileEditActivity.getDocEntity(activity);
        Intrinsics.checkNotNull(docEntity);
        docEntity.setDirty(1);
        DocEntity docEntity2 = FileEditActivity.getDocEntity(activity);
        Intrinsics.checkNotNull(docEntity2);
        docEntity2.setUuid(UUID.randomUUID().toString());
        DocEntity docEntity3 = FileEditActivity.getDocEntity(activity);
        Intrinsics.checkNotNull(docEntity3);
        docEntity3.setUpdateTime(activity.getCurrentTimeString());
    }
}
