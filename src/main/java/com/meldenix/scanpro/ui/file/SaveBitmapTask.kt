/*
 * Writes the annotated bitmap on an IO thread and then finalises the document. The full image is
 * saved as JPEG to both the process and base paths, and a 300×300 copy to both small paths. On
 * success it posts an ExitEvent and, 500 ms later on the main looper, marks the entity dirty with
 * a new uuid and update time. It then starts auto-sync and closes the activity. On failure it only
 * logs and hides the progress dialog, so the activity stays open.
 */
package com.meldenix.scanpro.ui.file

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat.JPEG
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import app.event.EventType
import app.event.ExitEvent
import io.realm.Realm
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ThreadUtils

internal class SaveBitmapTask(private val bitmap: Bitmap, private val activity: FileMarkActivity) : ThreadUtils.SimpleTask<Void?>() {
    override fun doInBackground(): Void? {
        ImageUtils.save(bitmap, activity.processImagePath, JPEG)
        ImageUtils.save(bitmap, activity.baseImagePath, JPEG)

        // The thumbnail is always 300×300, whatever the source's aspect ratio.
        val smallBitmap = ImageUtils.scale(bitmap, 300, 300)
        ImageUtils.save(smallBitmap, activity.processSmallImagePath, JPEG)
        ImageUtils.save(smallBitmap, activity.baseSmallImagePath, JPEG)
        return null
    }

    override fun onFail(e: Throwable?) {
        super.onFail(e)
        LogUtils.e(e)
        activity.hideProgressDialog()
    }

    override fun onSuccess(v: Void?) {
        Handler(Looper.getMainLooper()).postDelayed({finishAfterSave(activity)}, 500L)
        EventBus.getDefault().post(ExitEvent(EventType.CUT))
    }

    companion object {
        private fun finishAfterSave(activity: FileMarkActivity) {
            // This runs on the main looper, the thread where the activity's Realm instance was
            // opened.
            activity.realm.executeTransaction {
                updateEntity(activity, it)
            }
            activity.startAutoSyncIfNeeded()
            activity.hideProgressDialog()
            ActivityUtils.finishActivity(activity)
        }

        private fun updateEntity(activity: FileMarkActivity, realm: Realm) {
            activity.docEntity.also {
                it.setDirty(1)
                it.uuid = UUID.randomUUID().toString()
                it.updateTime = activity.currentTimeString
            }
        }
    }
}
