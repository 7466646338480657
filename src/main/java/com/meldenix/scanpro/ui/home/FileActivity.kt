package com.meldenix.scanpro.ui.home

import android.content.Intent
import android.net.Uri
import android.view.View
import app.helper.FileUtils2
import app.helper.PdfExporter
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UriUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.realm.DocEntity
import com.meldenix.scanpro.ui.camera.CameraActivity
import com.meldenix.scanpro.ui.camera.CardCameraActivity
import io.realm.Realm
import share.ShareHelper
import task.DelayedTaskRunner
import java.io.File
import java.util.UUID
import kotlin.random.Random

/**
 * Move state lives in the companion, so it is shared by every instance and outlives this screen
 * until a back press or getTotalCount clears it.
 */
@Route(path = ARouterPath.ACTIVITY_MAIN_FILE)
class FileActivity : BaseBlurActivity<HomeFileViewModel, ActivityFileBinding>() {

    companion object {
        const val FILE_COPY_LIST = "copyListId"

        var isFileMove = false
        var fileMove: ArrayList<String> = arrayListOf()
    }

    private var isShareMulti = false
    private var isTagMode = false
    private var tagId = 0L
    private var tagName: String? = null
    private var categoryId: String? = null
    private var categoryName: String? = null

    val requestCode = 102

    override val layoutId = R.layout.activity_file


    override fun initView() {
        AppManager.add(this)
        // Copied ids are appended to the shared list rather than replacing it, so it must be
        // cleared on every exit path.
        intent.getStringArrayListExtra(FILE_COPY_LIST)?.let {
            fileMove.addAll(it)
            viewModel.titleStr.value = getString(R.string.file_move_to)
            isFileMove = true
            viewModel.titleStr.value = getString(R.string.file_title)
        }

        // Back first leaves search mode. Otherwise it resets the sort, filter and category kept on
        // DocDetailActivity, so the next open starts from time descending, both types and category
        // "0".
        onBack {
            if (viewModel.isSearchModel.get()) {
                viewModel.isSearchModel.set(false)
            } else {
                if (isFileMove) {
                    fileMove.clear()
                    isFileMove = false
                }
                DocDetailActivity.sortType = SortType.TIME_DESCENDING
                DocDetailActivity.filterType = FilterType.BOTH
                DocDetailActivity.categoryID = "0"
                finish()
            }
        }

        // The view model takes its sort, filter and category from the shared DocDetailActivity
        // values, so these must already be set when the view is built.
        viewModel.sortType = DocDetailActivity.sortType
        viewModel.filterType = DocDetailActivity.filterType
        viewModel.categoryID = DocDetailActivity.categoryID
        initEvent()
    }

    /**
     * The bottom menu is re-enabled and navigation hidden on every resume, not only on first show.
     */
    override fun onResume() {
        super.onResume()
        showBottomMenu()
        viewModel.viewVisibility.set(false)
        hideNavigation()
    }

    private fun initEvent() {
        viewModel.showBottom.added(liveData) {
            if (it) {
                showNavigation()
            } else {
                hideNavigation()
            }
        }
    }

    /**
     * finish() does not end this method; the remaining resets still run after it when isFinish is
     * true.
     */
    fun getTotalCount(isFinish: Boolean) {
        if (isFinish) {
            finish()
            DocDetailActivity.sortType = SortType.TIME_DESCENDING
            DocDetailActivity.filterType = FilterType.BOTH
            DocDetailActivity.categoryID = "0"
        }
        isShareMulti = false
        // The delete label reads DocDetailActivity.isTagMode before it is reset below.
        mBinding.tvDelete.setText(if (DocDetailActivity.isTagMode) R.string.tag_undelete else R.string.delete)
        if (isFileMove) {
            fileMove.clear()
            isFileMove = false
        }
        if (DocDetailActivity.isTagMode) {
            DocDetailActivity.isTagMode = false
            this.tagId = 0
        }
        viewModel.allCount = 0

        if (isFileMove) {
            return
        }
        viewModel.isOpenMultiModel.set(false)
        showBottomMenu()
    }

    fun hideBottomMenu() {
        // Taps on the bottom sub view are still consumed, but no longer change brightness.
        mBinding.viewBottomSubView.setOnClickListener { null }
        viewModel.editEnable.set(false)
    }

    fun showBottomMenu() {
        mBinding.viewBottomSubView.setOnClickListener { controlBrightness() }
        viewModel.editEnable.set(true)
    }

    fun onBack() {
        if (viewModel.isSearchModel.get()) {
            viewModel.isSearchModel.set(false)
            return
        }
        // Only the multi-select type stays open, by leaving selection. Every other type, known or
        // not, finishes the screen.
        when (viewModel.fileType.get()) {
            DocDetailActivity.FILE_TYPE_NORMAL -> getTotalCount(true)
            DocDetailActivity.FILE_TYPE_SINGLE -> getTotalCount(true)
            DocDetailActivity.FILE_TYPE_OCR_SINGLE -> getTotalCount(true)
            DocDetailActivity.FILE_TYPE_MULTI -> closeMulti()
            else -> getTotalCount(true)
        }
    }

    fun closeMulti() {
        // With everything selected (for example allCount 5 and multiList size 5), only the
        // selection is cleared and multi mode stays on. Otherwise multi mode is closed.
        if (viewModel.allCount == viewModel.multiList.size) {
            cancelAllSelect()
        } else {
            cancelOpenMulti()
        }
    }

    fun cancelAllSelect() {
        viewModel.allCount = 0
        viewModel.multiList.clear()
        dispatch()
        viewModel.conTitleLiveDate.onBubbling()
    }

    fun cancelOpenMulti() {
        viewModel.isOpenMultiModel.set(false)
        viewModel.allCount = 0
        viewModel.multiList.clear()
        dispatch()
        showBottomMenu()
    }

    fun setMultiLibAllBg(isAll: Boolean) {
        if (!isAll) {
            mBinding.tvMultiLibSelectAll.text = getString(R.string.select_all)
            mBinding.ivMultiLibSelectAll.visibility = View.VISIBLE
            mBinding.ivMultiLibSelectAll.setImageResource(R.mipmap.icon_doc_select)
        } else {
            mBinding.tvMultiLibSelectAll.text = getString(R.string.cancel_selected)
            mBinding.ivMultiLibSelectAll.visibility = View.GONE
        }
    }

    /**
     * Unlike setMultiLibAllBg, this also bubbles the select-all event to listeners.
     */
    fun selectAllOrCancel(isAll: Boolean) {
        if (!isAll) {
            mBinding.tvMultiLibSelectAll.text = getString(R.string.select_all)
            mBinding.ivMultiLibSelectAll.visibility = View.VISIBLE
            mBinding.ivMultiLibSelectAll.setImageResource(R.mipmap.icon_doc_select)
        } else {
            mBinding.tvMultiLibSelectAll.text = getString(R.string.cancel_selected)
            mBinding.ivMultiLibSelectAll.visibility = View.GONE
        }
        EventLiveDate.viewModel.multiSelectAllLiveDate.onBubbling()
    }

    fun setNormalView() {
        mBinding.flTitleNormal.visibility = View.VISIBLE
        mBinding.flTitleMulti.visibility = View.GONE
    }

    /**
     * The copy runs off the main thread. Sharing is posted only after it succeeds, so the target
     * file exists before the media scan and the share.
     */
    class ShareImageTask(private val path: String, private val sdPicPath: String, private val activity: FileActivity) : ThreadUtils.SimpleTask<Void?, Void?, Void?>() {

        override fun onSuccess(result: Void?) {
            DelayedTaskRunner().post {
                shareImage(activity, sdPicPath)
            }
        }

        override fun doInBackground(): Void? {
            FileUtils.copy(path, sdPicPath) { _, _ -> true }
            return null
        }

        private fun shareImage(activity: FileActivity, sdPicPath: String) {
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$sdPicPath")))
            ShareHelper.Builder(activity).setRequestCode(activity.requestCode).setContentType("image/*")
                .setMultiple(activity.isShareMulti).setTitle(activity.getString(R.string.share_to))
                .setShareFileUri(UriUtils.file2Uri(File(sdPicPath))).build().shareBySystem()
        }
    }

    /**
     * Picks one of the six colour strings, each equally likely.
     */
    fun getRandomColor(): String {
        val list = listOf(
            "#FFA500", "#FF0000", "#00FF00", "#0000FF", "#FFFF00", "#00FFFF"
        )
        val randomIndex = Random.nextInt(list.size)
        return list[randomIndex]
    }

    /**
     * sdPicPaths is filled in the background and read on success. For each copied path, files
     * receives the result of FileUtils.r.
     */
    class CopyDocsTask(
        private val destDir: String,
        private val fileIds: ArrayList<String>,
        private val sdPicPaths: ArrayList<String>,
        private val activity: FileActivity,
        private val files: ArrayList<String>,
    ) : ThreadUtils.SimpleTask<Void?, Void?, Void?>() {

        override fun onSuccess(result: Void?) {
            DelayedTaskRunner().post {
                copyToGallery(sdPicPaths, files, activity)
            }
        }

        override fun doInBackground(): Void? {
            val realm = Realm.getDefaultInstance()
            // If the check on destDir fails, nothing is copied and an empty list is shared.
            if (FileUtils.createOrExistsDir(destDir)) {
                for (fileId in fileIds) {
                    LogUtils.d(FILE_COPY_LIST, fileId)
                    // Every id must match a document with isDelete 0; otherwise the non-null
                    // assertion throws and stops the remaining copies.
                    val doc = realm.where(DocEntity::class.java).equalTo("fileID", fileId).equalTo("isDelete", 0).findFirst()!!
                    val path = doc.processImagePath
                    // destDir is concatenated directly, so it must end with a separator, e.g.
                    // "/dir/" + uuid + ".jpg".
                    val sdPicPath = destDir + UUID.randomUUID() + ".jpg"
                    FileUtils.copy(path, sdPicPath) { _, _ -> true }
                    sdPicPaths.add(sdPicPath)
                    // The media scan broadcast lets the gallery pick up each copy.
                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$sdPicPath")))
                }
            }
            return null
        }

        private fun copyToGallery(sdPicPaths: ArrayList<String>, files: ArrayList<String>, activity: FileActivity) {
            val files2 = arrayListOf<Uri>()
            for (sdPicPath in sdPicPaths) {
                files2.add(UriUtils.file2Uri(File(sdPicPath)))
                files.add(FileUtils.getFileByPath(sdPicPath))
            }
            FileUtils2.shareImages(activity, files2)
        }

    }

    /**
     * Consumption is reported only after exportPdf returns without throwing.
     */
    class FinishTask(private val exporter: PdfExporter, private val activity: FileActivity) : ThreadUtils.SimpleTask<Void?, Void?, Void?>() {

        override fun onSuccess(result: Void?) {
            activity.reportPdfConsumptionExternal()
        }

        override fun doInBackground(): Void? {
            exporter.exportPdf()
            return null
        }

    }

    fun checkPermissionOfStorage(scanType: Int, isTag: Boolean = false) {
        // Stored before the request because the permission callback reads isTagMode when it fires.
        this.isTagMode = isTag
        PermissionUtils.permission(PermissionConstants.GALLERY)
            .callback(CameraPermissionCallback(scanType, this))
            .request()
    }

    class CameraPermissionCallback(
        private val scanType: Int,
        private val activity: FileActivity,
    ) : PermissionUtils.FullCallback {
        override fun onGranted(permissionsGranted: List<String>) {
            LogUtils.d(permissionsGranted)
            // scanType 2 opens the card camera. Any other value opens the normal camera, single
            // mode only for 0.
            if (scanType == 2) {
                val intent = Intent(activity, CardCameraActivity::class.java)
                // type is 2 in tag mode and 1 otherwise.
                intent.putExtra("type", when (activity.isTagMode) {
                    true -> 2
                    else -> 1
                })
                intent.putExtra(
                    "isTag",
                    when (activity.isTagMode) {
                        true -> true
                        else -> false
                    },
                )
                // Tag mode passes the tag name and id; otherwise the category id and name are
                // passed.
                if (activity.isTagMode) {
                    intent.putExtra("tagName", activity.tagName)
                    intent.putExtra("tagId", activity.tagId)
                } else {
                    intent.putExtra("categoryID", activity.categoryId)
                    intent.putExtra("categoryName", activity.categoryName)
                }
                ActivityUtils.startActivity(intent)

            } else {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("isSingle", scanType == 0)
                intent.putExtra(
                    "type",
                    when (activity.isTagMode) {
                        true -> 2
                        else -> 1
                    },
                )
                intent.putExtra(
                    "isTag",
                    when (activity.isTagMode) {
                        true -> true
                        else -> false
                    },
                )
                if (activity.isTagMode) {
                    intent.putExtra("tagName", activity.tagName)
                    intent.putExtra("tagId", activity.tagId)
                } else {
                    intent.putExtra("categoryID", activity.categoryId)
                    intent.putExtra("categoryName", activity.categoryName)
                }
                ActivityUtils.startActivity(intent)
            }
        }

        /**
         * Both forever-denied and denied lists lead to the same toast.
         */
        override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
            activity.showSystemToastById(R.string.denied_camera)
            LogUtils.d(permissionsDeniedForever, permissionsDenied)
        }

    }

    /**
     * One delete task is started per id, each removing six paths independently.
     */
    fun deleteFileCompleted(fileIds: List<String>) {
        for (fileId in fileIds) {
            // This path has no "/" between prefix and id, unlike the paths below. The folder
            // differs from it only by a trailing slash.
            val path = FileUtils2.FILE_PREFIX + fileId
            val repereatImagePath = FileUtils2.FILE_PREFIX + "/" + fileId + "_repereat"

            val repereatImageTifPath = FileUtils2.FILE_PREFIX + "/" + fileId + "_repereat.tif"
            val folder = path + "/"
            val pdfFile = FileUtils2.FILE_PREFIX + "/" + fileId + ".pdf"
            val imgFile = FileUtils2.FILE_PREFIX + "/" + fileId + ".jpg"
            val fileList: ArrayList<String> = arrayListOf()
            fileList.add(path)
            fileList.add(repereatImagePath)
            fileList.add(repereatImageTifPath)
            fileList.add(folder)
            fileList.add(pdfFile)
            fileList.add(imgFile)
            DeleteFilesTask(fileList).start()
        }
    }

    /**
     * Each path is deleted in turn. Nothing is done on success.
     */
    class DeleteFilesTask(private val files: ArrayList<String>) : ThreadUtils.SimpleTask<Void?, Void?, Void?>() {
        override fun onSuccess(result: Void?) {
        }

        override fun doInBackground(): Void? {
            for (path in files) {
                FileUtils.delete(path)
            }
            return null
        }
    }

}
