/*
 * Deletes each path in the list with FileUtils.delete on a ThreadUtils worker thread; onSuccess
 * ignores the null result.
 */
package app.filelist.ui

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.FileUtils

class DeleteImagesTask(private val list: ArrayList<String>) : ThreadUtils.SimpleTask<Void>() {

    override fun doInBackground(): Void? {

            for (filePath in list) {
                FileUtils.delete(filePath)
            }
            return null

    }

    override fun onSuccess(result: Void?) {

    }

}
