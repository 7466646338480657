/*
 * Shows the current user's scanned pages from Realm in a three-column grid split into month
 * sections, and runs a selection mode whose checked pages can be shared, tagged, exported to PDF,
 * saved to the gallery or soft-deleted. Data goes from loadDocs through groupByMonth into
 * DocSectionAdapter, and is reloaded on every Realm commit and on EventBus account, sync and add
 * events. checkedMap, keyed by fileID and filled by the adapter's check callback, is the selection
 * state that every bottom-bar action reads; clearSelection and exitSelectMode reset it. File
 * copies, deletes, PDF export and OSS uploads run on ThreadUtils IO tasks or plain threads that
 * open their own Realm, then report back on the UI thread. onActivityCreated must run before any
 * handler, because it opens the Realm, binds the activity-level controls and builds the adapter
 * they use.
 */
package app.file

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filelist.ui.DocSectionAdapter
import app.ui.BaseFragment2
import app.config.AppEnvironment
import app.dialog.BlackRightDialog
import app.dialog.BottomSheetDialog
import app.dialog.ButtonType
import app.dialog.CommonDialog
import app.dialog.CountWarnDialog
import app.dialog.PdfSettingDialog
import app.dialog.SavePdfDialog
import app.dialog.ShareSheetDialog
import app.event.CountEvent
import app.event.Event
import app.event.EventType
import app.event.RefreshEvent
import task.DelayedTaskRunner
import app.helper.FileUtils2
import helper.MediaStoreHelper
import app.helper.PdfExporter
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup
import app.prefs.ScanProPrefs
import share.ShareHelper
import com.blankj.utilcode.util.ThreadUtils
import java.util.concurrent.TimeUnit
import checker.AccountSwitchChecker
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.model.BeanDoEntity
import com.meldenix.scanpro.entity.model.OssModel
import com.meldenix.scanpro.entity.realm.DocEntity
import com.meldenix.scanpro.entity.realm.PdfEntity
import com.meldenix.scanpro.network.HttpManager
import com.meldenix.scanpro.network.core.MiaoHttpEntity
import com.meldenix.scanpro.network.core.MiaoHttpManager
import com.meldenix.scanpro.ui.account.LoginActivity
import com.meldenix.scanpro.ui.base.BaseActivity
import com.meldenix.scanpro.ui.component.NoScrollViewPager
import com.meldenix.scanpro.ui.file.EditTagActivity
import com.meldenix.scanpro.ui.file.FilePreviewActivity
import com.meldenix.scanpro.ui.file.PdfPreviewActivity
import com.meldenix.scanpro.ui.file.ShareActivity
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import io.realm.Realm
import io.realm.Sort
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own click listener for the header and bottom-bar controls, and onClick
 * dispatches on the view id.
 */
class FileFragment : BaseFragment2(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): FileFragment = FileFragment()
    }

    /**
     * Source of VIP state, remaining PDF quota, login state, sdPath, endpoint and user ids. It is
     * lateinit and assigned in onActivityCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userInfo: ScanProPrefs
    /**
     * True while the grid is in check mode. Item taps then toggle a check instead of opening the
     * preview, and a zero-selection title is shown only in this mode.
     */
    private var isSelectMode: Boolean = false
    /**
     * Decides what selectOrDeselectAll does: false means the next tap checks every doc, true means
     * it clears the selection.
     */
    private var isAllSelected: Boolean = false
    /**
     * Bound to the same multiCheckBtn view as multiCheckBtn.
     */
    private lateinit var checkBtnIcon: ImageView
    private lateinit var recyclerView: RecyclerView
    private var adapter: DocSectionAdapter? = null
    private lateinit var multiCheckBtn: ImageView
    private lateinit var fileSelectAllBtn: TextView
    private lateinit var fileCancelBtn: TextView
    private lateinit var fileTitle: TextView
    private lateinit var bottomBar: LinearLayout
    private lateinit var fileShareRl: RelativeLayout
    private lateinit var fileShareImg: ImageView
    private lateinit var fileShareTv: TextView
    private lateinit var fileTagRl: RelativeLayout
    private lateinit var tagFileImg: ImageView
    private lateinit var tagFileTv: TextView
    private lateinit var filePdfRl: RelativeLayout
    private lateinit var filePdfImg: ImageView
    private lateinit var filePdfTv: TextView
    private lateinit var fileMoreRl: RelativeLayout
    private lateinit var fileMoreImg: ImageView
    private lateinit var fileMoreTv: TextView
    private lateinit var multiRl: RelativeLayout
    private lateinit var moreDialog: BottomSheetDialog
    private lateinit var shareDialog: ShareSheetDialog
    private lateinit var emptyLayout: RelativeLayout
    /**
     * Host pager. Paging is switched off while selecting and switched back on in hideSelectionBar.
     */
    private lateinit var viewPager: NoScrollViewPager
    private lateinit var indexScanBtn: RelativeLayout
    /**
     * UI-thread Realm, opened in onActivityCreated and closed in onDestroy. Background tasks open
     * their own instances because a Realm instance is confined to the thread that opened it.
     */
    private lateinit var realm: Realm
    /**
     * Holds the latest loadDocs query result and is replaced on each reload rather than mutated
     * here.
     */
    private var docs: MutableList<DocEntity> = ArrayList()
    /**
     * Formats updateTime and PdfEntity.createTime. groupByMonth relies on createTime beginning
     * with the yyyy-MM prefix this pattern writes.
     */
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var pdfNameDialog: PdfSettingDialog
    private lateinit var pdfNameEdit: EditText
    private lateinit var loadingDialog: SavePdfDialog
    /**
     * Image paths of the PDF being generated. Its size is the total shown in the progress text.
     */
    private var pdfImagePaths: ArrayList<String> = arrayListOf()
    /**
     * Object keys collected by uploadImages and handed to ShareActivity.
     */
    private var sharePaths: ArrayList<String> = arrayListOf()
    /**
     * True when more than one doc is checked. shareSelected uses it to choose between the
     * single-copy path and ExportImagesTask.
     */
    private var isMultiSelected = false
    private var lastSortKey = "0"
    /**
     * Checked fileIDs. Insertion order is kept, so PDF pages and shared files follow the order in
     * which docs were checked or added by select-all. Only the keys are read here, never the
     * values.
     */
    private var checkedMap = LinkedHashMap<String, Boolean>()
    /**
     * Page ids passed to EditTagActivity. Only clearSelection empties it.
     */
    private val selectedIds: ArrayList<String> = ArrayList()
    /**
     * Set while an ADD_FILES event is applied, and reset only when that reload found at least one
     * doc.
     */
    private val isAdding: AtomicBoolean = AtomicBoolean(false)
    private lateinit var progressText: TextView
    /**
     * Request code handed to ShareHelper for the single-image system share.
     */
    val shareRequestCode: Int = 0x29a
    /**
     * orientation, paperSize and quality hold the last values confirmed in the PDF settings
     * dialog.
     */
    private var orientation: Int = 0
    private var paperSize: Int = 1
    private var quality: Int = 0
    /**
     * Time of the last click canClick accepted, used for its 600 ms debounce.
     */
    private var lastClickTime: Long = 0
    /**
     * Reused by every groupByMonth call, so each call clears and refills the same list instance
     * that earlier callers still hold.
     */
    private var beanList = arrayListOf<BeanDoEntity>()

    override fun getLayoutId(): Int = R.layout.fragment_file

    /**
     * Only the grid and the empty placeholder come from the fragment's own layout. The other
     * controls belong to the host activity and are bound in bindViews.
     */
    override fun initViews(view: View?) {
        recyclerView = view!!.findViewById(R.id.file_recyclerview)!!
        emptyLayout = view.findViewById(R.id.file_empty_layout)!!
    }

    /**
     * Order matters here. The Realm must be open before loadDocs, docs must be loaded before
     * initRecyclerView builds the adapter, and bindViews must run before setClickListeners
     * attaches to those controls.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        realm = Realm.getDefaultInstance()
        EventBus.getDefault().register(this)
        initDialogs()
        userInfo = ScanProPrefs.getInstance(requireContext())
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        bindViews()
        loadDocs()
        initRecyclerView()
        refreshEmpty()
        // Any commit to this Realm, including this fragment's own transactions, reloads docs and
        // reapplies the current select mode and checkedMap.
        realm.addChangeListener { loadDocsAndUpdateUI(it) }
        setClickListeners()
    }

    private fun loadDocs() {
        // Only live, non-temporary docs of the current user are listed, newest first. The
        // descending createTime order is what lets groupByMonth group months by comparing each doc
        // only with the previous one.
        docs = realm.where(DocEntity::class.java).equalTo("isDelete", 0).sort("createTime", Sort.DESCENDING).equalTo("isTemp", 0).equalTo("userID", getUserIdOrNoUser()).findAll()
    }

    /**
     * Unlike the EventBus reload, this keeps the adapter's edit mode and checked set by passing
     * them through setEditState.
     */
    private fun loadDocsAndUpdateUI(realm: Realm) {
        loadDocs()
        refreshEmpty()
        adapter!!.setEditState(groupByMonth(docs), isSelectMode, checkedMap)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.multiCheckBtn -> toggleSelectMode()
            R.id.fileSelectAllBtn -> selectOrDeselectAll()
            R.id.fileCancelBtn -> exitSelectMode()
            // VIP users get a sheet offering system or VIP sharing. Others go straight to the
            // system share.
            R.id.fileShareRl -> {
                if (userInfo.isVip) shareDialog.show() else shareSelected()
            }
            R.id.fileTagRl -> {
                // Keys are appended to selectedIds, and EditTagActivity receives them as pageIds
                // with isPreview false.
                for (key in checkedMap.keys) {
                    selectedIds.add(key)
                }
                // Jump edit
                val intent = Intent(requireActivity(), EditTagActivity::class.java)
                intent.putExtra("isPreview", false)
                intent.putStringArrayListExtra("pageIds", selectedIds)
                ActivityUtils.startActivity(intent)
            }
            R.id.filePdfRl -> {
                // PDF export needs a signed-in user. Otherwise a prompt offers LoginActivity.
                val checkLogin = checkLogin()
                if (!checkLogin) {
                    return
                }
                // syncUserInfo runs on a worker thread and handlePdfClick is then posted to the UI
                // thread, so the quota check reads whatever syncUserInfo left in userInfo.
                Thread { showPdfGenerating() }.start()
            }
            R.id.fileMoreRl -> showMoreDialog()
        }
    }

    private fun showPdfGenerating() {
        syncUserInfo()
        requireActivity().runOnUiThread { handlePdfClick() }
    }

    /**
     * Non-VIP users with no PDFs left get the count warning. Otherwise at most 100 pages are
     * accepted: 100 entries pass size < 101, while 101 show out_of_pdf_size. canClick drops a
     * second tap within 600 ms so the name dialog does not open twice.
     */
    private fun handlePdfClick() {
        if (!userInfo.isVip && userInfo.remainPdf <= 0) {
            showConfirmDialog(requireActivity().application, CountWarnDialog.CountType.PDF)
            return
        }
        if (checkedMap.size < 101) {
            if (canClick()) {
                pdfNameDialog()
            }
        } else showToastById(R.string.out_of_pdf_size)
    }

    /**
     * Delivered on the main thread. Account and sync events reload docs and reset the adapter list
     * with setDocs. ADD_FILES uses setDocsWithSort with the event's count. Page edits regroup docs
     * without a new query, and share or tag events leave select mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event) {
        when (event.type) {
            EventType.LOG_IN,
            EventType.THIRD_PARTY_LOGIN_IN,
            EventType.REGISTER_SUCCESS,
            EventType.THIRD_PARTY_REGISTER_SUCCESS,
            EventType.THIRD_PARTY_BIND_ACCOUNT_SUCCESS,
            EventType.CHANGE_PASSWORD,
            EventType.SYNC_IS_STOP,
            EventType.LOG_OUT,
            EventType.SYNC_IS_FINISH -> {
                loadDocs()
                refreshEmpty()
                adapter!!.setDocs(groupByMonth(docs))
            }

            EventType.ADD_FILES -> {
                isAdding.set(true)
                // The cast requires ADD_FILES to arrive as a CountEvent, whose count goes to
                // setDocsWithSort.
                val countEvent = event as CountEvent
                loadDocs()
                refreshEmpty()
                // With no docs the adapter is left as it was and isAdding stays true.
                if (docs.isNotEmpty()) {
                    adapter!!.setDocsWithSort(groupByMonth(docs), true, countEvent.count)
                    isAdding.set(false)
                }
            }

            EventType.ROTATE,
            EventType.COLOR,
            EventType.CUT,
            EventType.ADJUST -> adapter!!.setDocs(groupByMonth(docs))

            EventType.SHARE,
            EventType.ADD_TAG,
            EventType.ADD_TAGS -> exitSelectMode()

            else -> {
            }
        }
    }

    /**
     * Sends a Umeng counting event under eventId with a fixed PDFTimes attribute. generatePdf
     * calls it once per export.
     */
    fun reportEvent(context: Context?, eventId: String) {
        LogUtils.i("友盟_计数事件_$eventId")
        val map = HashMap<String, String>()
        map["PDFTimes"] = "PDFTimes"
        MobclickAgent.onEvent(context, eventId, map)
    }

    /**
     * EventBus is released with the view while the Realm stays open until onDestroy. The
     * isRegistered check avoids unregistering twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check covers a fragment destroyed before onActivityCreated opened the
        // Realm.
        if (::realm.isInitialized) realm.close()
    }

    /**
     * Both sheets are built once and reused. The listener properties declared further down are
     * initialized at construction, so they already exist when onActivityCreated calls this.
     */
    private fun initDialogs() {
        val moreBuilder = BottomSheetDialog.Builder(
            requireActivity(),
            false,
            onButtonClickListener
        )
        moreDialog = moreBuilder.create()

        val shareBuilder = ShareSheetDialog.ShareSheetDialogBuilder(
            requireActivity(),
            shareOnClickListener
        )
        shareDialog = shareBuilder.create()
    }

    /**
     * checkedMap starts empty. SectionedSpanSizeLookup takes each position's span size from the
     * adapter's sections for the 3-column grid. The item view cache keeps up to 100 off-screen
     * items bound.
     */
    private fun initRecyclerView() {
        checkedMap = LinkedHashMap()
        adapter = DocSectionAdapter(requireContext(), groupByMonth(docs), false)
        recyclerView.setHasFixedSize(true)
        adapter!!.setOnItemCheckListener(onItemCheckListener)
        adapter!!.setOnItemClickListener(onSectionFileClickListener)
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        gridLayoutManager.spanSizeLookup = SectionedSpanSizeLookup(adapter, gridLayoutManager)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setItemViewCacheSize(100)
        recyclerView.adapter = adapter
    }

    /**
     * Called by the adapter whenever a check changes. It adopts the adapter's map as checkedMap,
     * so both refer to one instance. One entry sets the title to select_one, several set
     * select_num with the count (4 checked shows 4), and zero greys out the bottom bar.
     */
    private fun selectionChanged(isCheckedMap: LinkedHashMap<String, Boolean>, itemSize: Int) {
        checkedMap = isCheckedMap
        val bools = Gson().toJson(isCheckedMap)
        LogUtils.d(bools)
        if (isCheckedMap.size == 1) {
            titleView().text = this@FileFragment.getString(R.string.select_one)
            isMultiSelected = false
            showSelectionBar()
        } else if (isCheckedMap.size > 1) {
            titleView().text =
                java.lang.String.format(this@FileFragment.getString(R.string.select_num), "" + isCheckedMap.size)
            isMultiSelected = true
            showSelectionBar()
        } else {
            isMultiSelected = false
            disableBottomBar()
            if (isSelectMode) titleView().text =
                java.lang.String.format(this@FileFragment.getString(R.string.select_num), "" + isCheckedMap.size)
        }
        navigateSelectAll(isCheckedMap, itemSize)
    }

    // update the select-all button
    private fun navigateSelectAll(isCheckedMap: LinkedHashMap<String, Boolean>, itemSize: Int) =
        if (isCheckedMap.size < itemSize) {
            // With itemSize 5, having 3 checked leaves the button on select_all with isAllSelected
            // false, while 5 checked switches it to not_select_all.
            fileSelectAllBtn.text = getString(R.string.select_all)
            isAllSelected = false
        } else {
            fileSelectAllBtn.text = getString(R.string.not_select_all)
            isAllSelected = true
        }

    /**
     * Shows the header and bottom bar with every action disabled until something is checked, and
     * disables the scan button so no scan starts while selecting.
     */
    private fun enterSelectMode() {
        disableBottomBar()
        indexScanBtn.isEnabled = false
        indexScanBtn.isClickable = false
        multiRl.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
        fileCancelBtn.visibility = View.VISIBLE
        fileSelectAllBtn.visibility = View.VISIBLE
        fileCancelBtn.text = getString(R.string.quit)
        fileSelectAllBtn.text = getString(R.string.select_all)
        fileTitle.text = java.lang.String.format(getString(R.string.select_num), "" + checkedMap.size)
    }

    private fun showSelectionBar() {
        enableShareButton()
        enablePdfButton()
        enableMoreButton()
        enableTagButton()
    }

    /**
     * Resets the selection, then regroups docs and pushes the emptied map with edit mode off, so
     * the grid drops its checks.
     */
    private fun exitSelectMode() {
        clearSelection()
        fileTitle.text = ""
        val beanDoEntities = groupByMonth(docs)
        adapter!!.setEditState(beanDoEntities, false, checkedMap)
    }

    // cancel
    private fun clearSelection() {
        // Emptying the old map before replacing it also empties any other holder of that instance,
        // such as the map adopted in selectionChanged. The adapter's edit mode is switched off,
        // but its list is refreshed only by exitSelectMode.
        selectedIds.clear()
        fileTitle.text = ""
        isSelectMode = false
        isAllSelected = false
        checkedMap.clear()
        checkedMap = LinkedHashMap()
        adapter!!.setEditMode(false)
        hideSelectionBar()
    }

    /**
     * Paging is switched off on every toggle, and hideSelectionBar switches it back on when
     * leaving. checkedMap is not cleared here, so entering again shows the previous count.
     */
    private fun toggleSelectMode() {
        viewPager.setScroll(false)
        isSelectMode = !isSelectMode
        adapter!!.setEditMode(isSelectMode)
        if (isSelectMode) enterSelectMode() else hideSelectionBar()
    }

    private fun titleView(): TextView = fileTitle

    /**
     * Asks the media scanner to index one file as image/jpeg. The callback only logs the path and
     * the resulting Uri.
     */
    private fun scanSdFile(picPath: String) {
        val arg: Array<String?> = arrayOfNulls(1)
        val file = FileUtils.getFileByPath(picPath)
        Uri.fromFile(file)
        arg[0] = file.absolutePath
        MediaScannerConnection.scanFile(
            requireContext(), arg, arrayOf("image/jpeg")
        ) { path, uri1 -> LogUtils.d("file $path", " scanned seccessfully: $uri1") }
    }

    /**
     * Turns newest-first docs into month sections. Each header is the first seven characters of
     * createTime without dashes, so a yyyy-MM prefix becomes yyyyMM. A doc whose header differs
     * closes the open section and starts a new one, and the last doc always flushes the open
     * section. Example with months A, A, B: i=0 opens A, i=1 adds to A, i=2 pushes A and opens B,
     * then pushes B as last, giving two sections. An empty list gives an empty result.
     * createTime!! throws on a null time.
     */
    fun groupByMonth(datas: MutableList<DocEntity>): ArrayList<BeanDoEntity> {
        beanList.clear()
        var beanDoEntity = BeanDoEntity()
        for (i in datas.indices) {
            if (i == 0 || datas[i].createTime!!.substring(0, 7).replace("-", "") != beanDoEntity.header) {
                if (beanDoEntity.header != null) beanList.add(beanDoEntity)
                beanDoEntity = BeanDoEntity()
                beanDoEntity.header = datas[i].createTime!!.substring(0, 7).replace("-", "")
                beanDoEntity.listDoc?.add(datas[i])
                if (i == datas.size - 1) beanList.add(beanDoEntity)
            } else {
                if (beanDoEntity.header == null) beanDoEntity.header = datas[i].createTime!!.substring(0, 7).replace("-", "")
                beanDoEntity.listDoc?.add(datas[i])
                if (i == datas.size - 1) beanList.add(beanDoEntity)
            }
        }
        return beanList
    }

    /**
     * Each enable and disable helper sets the clickable, enabled and selected flags together with
     * the label colour: white when active and dark_text when inactive.
     */
    private fun enableMoreButton() {
        fileMoreRl.isClickable = true
        fileMoreRl.isEnabled = true
        fileMoreImg.isSelected = true
        fileMoreTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun enablePdfButton() {
        filePdfRl.isClickable = true
        filePdfRl.isEnabled = true
        filePdfImg.isSelected = true
        filePdfTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun enableShareButton() {
        fileShareRl.isClickable = true
        fileShareRl.isEnabled = true
        fileShareImg.isSelected = true
        fileShareTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun enableTagButton() {
        fileTagRl.isClickable = true
        fileTagRl.isEnabled = true
        tagFileImg.isSelected = true
        tagFileTv.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Used whenever nothing is checked, so no action can run on an empty checkedMap.
     */
    private fun disableBottomBar() {
        disableMoreButton()
        disablePdfButton()
        disableShareButton()
        disableTagButton()
    }

    private fun disableMoreButton() {
        fileMoreRl.isClickable = false
        fileMoreRl.isEnabled = false
        fileMoreImg.isSelected = false
        fileMoreTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    private fun disablePdfButton() {
        filePdfRl.isClickable = false
        filePdfRl.isEnabled = false
        filePdfImg.isSelected = false
        filePdfTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    private fun disableShareButton() {
        fileShareRl.isClickable = false
        fileShareRl.isEnabled = false
        fileShareImg.isSelected = false
        fileShareTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    private fun disableTagButton() {
        fileTagRl.isClickable = false
        fileTagRl.isEnabled = false
        tagFileImg.isSelected = false
        tagFileTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    /**
     * Select-all adds every listed fileID not already checked, so earlier checks stay first in
     * order. Deselect clears the map. The regrouped list goes to setEditState with edit mode on so
     * the grid redraws its checks. fileID!! requires every listed doc to have an id.
     */
    private fun selectOrDeselectAll() {
        val beanGetBuy = groupByMonth(docs)
        val all = if (!isAllSelected) {
            for (beanBuyBack in beanGetBuy) {
                val listId = beanBuyBack.listDoc
                for (list in listId) {
                    if (!checkedMap.containsKey(list.fileID)) {
                        checkedMap[list.fileID!!] = true
                    }
                }
            }
            fileSelectAllBtn.setText(R.string.not_select_all)
            true
        } else {
            checkedMap.clear()
            checkedMap = LinkedHashMap()
            fileSelectAllBtn.setText(R.string.select_all)
            false
        }
        isAllSelected = all
        isMultiSelected = checkedMap.size > 1
        if (checkedMap.size > 0) showSelectionBar() else disableBottomBar()
        fileTitle.text = String.format(getString(R.string.select_num), "" + checkedMap.size)
        LogUtils.dTag("select all", Gson().toJson(checkedMap))
        adapter!!.setEditState(beanGetBuy, true, checkedMap)
    }

    /**
     * A single selection copies the processed image to a UUID-named jpg under sdPath and shares
     * that copy through ShareHelper. Several selections go to ExportImagesTask, which copies them
     * all and shares them together. The path is joined by plain concatenation, so sdPath has to
     * end with a separator. An empty selection does nothing.
     */
    private fun shareSelected() {
        val keys: MutableList<String> = ArrayList()
        for (entry in checkedMap.keys) {
            keys.add(entry)
        }

        val baseDir = userInfo.sdPath
        if (keys.size > 0) {
            if (!isMultiSelected) {
                val doc = realm.where(DocEntity::class.java)
                    .equalTo("fileID", keys[0])
                    .equalTo("isDelete", 0)
                    .findFirst()
                // doc!! requires the checked id to still match a record with isDelete 0.
                val picPath = doc!!.processImagePath
                val shareFilePath = baseDir + UUID.randomUUID() + ".jpg"
                // The copy runs on an IO thread. The broadcast and the share start only in
                // onSuccess, after the copy has returned.
                ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
                    override fun doInBackground(): Void? {
                        FileUtils.copy(picPath, shareFilePath) { _, _ -> true }
                        return null
                    }

                    override fun onSuccess(s: Void?) {
                        // The media scan broadcast goes out before sharing so the copied file is
                        // indexed. The file is exposed through the Uri from UriUtils.a rather than a
                        // file path.
                        DelayedTaskRunner().post {
                            requireContext().sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://$shareFilePath")
                                )
                            )
                            ShareHelper.Builder(requireActivity()).setRequestCode(shareRequestCode)
                                .setContentType("image/*")
                                .setMultiple(isMultiSelected)
                                .setTitle(
                                    getString(R.string.share_to)
                                ).setShareFileUri(UriUtils.file2Uri(File(shareFilePath)))
                                .build().shareBySystem()
                        }
                    }
                })
            } else {
                val tempPaths = ArrayList<String>()
                val copyList = ArrayList<File>()
                ThreadUtils.executeByIo(ExportImagesTask(baseDir, keys, copyList, this, tempPaths))
            }
        }
    }

    /**
     * Shows progress, then after a 10 ms delay saves each checked page on an IO thread, using a
     * Realm that use opens and closes on that thread. Each file also gets a scan broadcast and, on
     * the UI thread, a MediaScannerConnection scan. When all are done the progress is hidden, a
     * saved dialog shows for 900 ms and the selection is cleared.
     */
    private fun saveImagesToAlbum() {
        showProgressDialog()
        ThreadUtils.executeByIoWithDelay(object : ThreadUtils.SimpleTask<Void?>() {
            override fun doInBackground(): Void? {
                Realm.getDefaultInstance().use { realm ->
                    val baseDir = userInfo.sdPath
                    val keys: MutableList<String> = ArrayList()
                    for (entry in checkedMap.keys) {
                        keys.add(entry)
                    }
                    if (FileUtils.createOrExistsDir(baseDir)) {
                        for (key in keys) {
                            LogUtils.d("copyListId", key)
                            val doc = realm.where(DocEntity::class.java)
                                .equalTo("fileID", key)
                                .equalTo("isDelete", 0)
                                .findFirst()
                            val picPath = doc!!.processImagePath
                            val saveFilePath = baseDir + UUID.randomUUID() + ".jpg"
                            // This branch applies only when both the device and the app's
                            // targetSdkVersion are at least Android Q. In that case MediaStoreHelper
                            // writes to the gallery. Otherwise the processed image is copied to a
                            // UUID-named file under sdPath.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                && context?.applicationInfo?.targetSdkVersion!! >= Build.VERSION_CODES.Q
                            ) {
                                // Android q(10.0) and above
                                MediaStoreHelper.saveToAlbum(context, picPath)
                            } else {
                                FileUtils.copy(picPath, saveFilePath) { _, _ -> true }
                            }
                            // Refresh photo album, Compatible with Android version
                            requireContext().sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://$saveFilePath")
                                )
                            )
                            requireActivity().runOnUiThread {
                                onSavedImage(
                                    saveFilePath
                                )
                            }
                        }
                    }
                }
                return null
            }

            override fun onSuccess(voids: Void?) {
                hideProgressDialog(true)
                val builder = BlackRightDialog.BlackRightDialogBuilder(
                    requireActivity()
                )
                builder.setTitleText(getString(R.string.saved))
                val saveDialog = builder.create()
                saveDialog.show()
                clearSelection()
                val handler = DelayedTaskRunner()
                handler.postDelayed({ saveDialog.cancel() }, 900)
            }
        }, 10, TimeUnit.MILLISECONDS)
    }

    private fun onSavedImage(saveFilePath: String) {
        // Refresh photo album
        scanSdFile(saveFilePath)
    }

    /**
     * Deletion is soft. Records get isDelete 1, isDirty 1 and a new updateTime, and so drop out of
     * every query here that filters isDelete 0. File paths are gathered first, while the records
     * still match that filter, and the files are removed on an IO thread. The four processed and
     * base paths must be non-null, while originalImagePath is optional. The commit also fires the
     * Realm change listener, which reloads docs.
     */
    private fun deleteSelected() {

        val docEntities = ArrayList<String>()
        for (key in checkedMap.keys) {
            val doc = realm.where(DocEntity::class.java).equalTo("fileID", key).equalTo("isDelete", 0).findFirst()!!
            docEntities.add(doc.processImagePath!!)
            docEntities.add(doc.processSmallImagePath!!)
            docEntities.add(doc.baseImagePath!!)
            docEntities.add(doc.baseSmallImagePath!!)
            if (doc.originalImagePath != null) docEntities.add(doc.originalImagePath!!)
        }
        ThreadUtils.executeByIo(ClearTempTask(docEntities))
        realm.executeTransaction {
            for (key in checkedMap.keys) {
                val doc = realm.where(DocEntity::class.java).equalTo("fileID", key).equalTo("isDelete", 0).findFirst()!!
                doc.isDelete = 1
                doc.isDirty = 1
                doc.updateTime = dateFormat.format(Date(System.currentTimeMillis()))
            }
            clearSelection()
            refreshTagsAndDocs()
        }
    }

    /**
     * up images
     *
     * @param ossClient ossClient
     * @return return can or not
     */
    private fun uploadImages(ossClient: OSSClient): Boolean {
        // Each checked page maps to share/<id2>/<fileID>_<uuid>.base.jpg, recorded in sharePaths
        // whether or not its upload succeeds. Objects already present are not uploaded again. Any
        // client or service failure, or a failed put, makes the result false, but the remaining
        // pages are still tried. It runs on the upload thread, so it opens its own Realm and
        // closes it before returning.
        var canUpload = true
        val realm = Realm.getDefaultInstance()
        sharePaths = arrayListOf()
        realm.executeTransaction {
            for (key in checkedMap.keys) {
                val doc = realm.where(DocEntity::class.java).equalTo("fileID", key).equalTo("isDelete", 0).findFirst()
                val objectKey = doc!!.fileID + "_" + doc.uuid + ".base.jpg"
                val uploadPath = userInfo.id2 + File.separator + objectKey
                val uploadObject = "share/$uploadPath"
                sharePaths.add(uploadObject)
                try {
                    val exist = ossClient.doesObjectExist("example-bucket", uploadObject)
                    if (exist) {
                        LogUtils.i("doesObjectExist", "object exist.", uploadObject)
                    } else {
                        LogUtils.i("doesObjectExist", "object does not exist.", uploadObject)
                        val filePath = doc.baseImagePath!!
                        if (!uploadObject(filePath, uploadObject, ossClient)) {
                            canUpload = false
                        }
                    }
                } catch (e: ClientException) {
                    canUpload = false
                    LogUtils.e(e)
                } catch (oe: ServiceException) {
                    canUpload = false
                    // An exception that caused the request to be sent to OSS and returned an incorrect result
                    LogUtils.e("ErrorCode", oe.errorCode)
                    LogUtils.e("RequestId", oe.requestId)
                    LogUtils.e("HostId", oe.hostId)
                    LogUtils.e("RawMessage", oe.rawMessage)
                }
            }
        }
        realm.close()
        return canUpload
    }

    // upload
    private fun uploadObject(filePath: String, uploadObject: String, ossClient: OSSClient): Boolean {
        // putObject is synchronous and blocks the calling thread. A client or service exception is
        // logged and reported as false instead of being thrown.
        LogUtils.d("upload", filePath, uploadObject)
        val put = PutObjectRequest("example-bucket", uploadObject, filePath)
        return try {
            val result = ossClient.putObject(put)
            LogUtils.d(
                "PutObject: UploadSuccess",
                "ETag :" + result.eTag,
                "RequestId: " + result.requestId
            )
            true
        } catch (e: ClientException) {
            e.printStackTrace()
            false
        } catch (e: ServiceException) {
            LogUtils.e("RequestId", e.requestId)
            LogUtils.e("ErrorCode", e.errorCode)
            LogUtils.e("HostId", e.hostId)
            LogUtils.e("RawMessage", e.rawMessage)
            false
        }
    }

    private fun showMoreDialog() {
        moreDialog.show()
    }

    /**
     * Deletes each given path on an IO thread. No result is reported on completion.
     */
    private class ClearTempTask(private val docEntities: MutableList<String>) : ThreadUtils.SimpleTask<Void>() {
        override fun doInBackground(): Void? {
            for (path in docEntities) FileUtils.delete(path)
            return null
        }

        override fun onSuccess(unused: Void?) {}
    }

    /**
     * Copies every checked page to a UUID-named jpg under baseDir and broadcasts a scan for each,
     * then in onSuccess shares all copies in one system share through FileUtils2.shareImages.
     * tempPaths is filled in doInBackground and read only in onSuccess, after doInBackground has
     * returned. requireActivity throws if the fragment is detached while the copy or the share
     * runs.
     */
    private class ExportImagesTask(
        private val baseDir: String?,
        private val keys: MutableList<String>,
        private val copyList: ArrayList<File>,
        private val fragment: FileFragment,
        private val tempPaths: ArrayList<String>
    ) : ThreadUtils.SimpleTask<Void>() {

        override fun doInBackground(): Void? {
            // Opens a separate Realm because this runs on an IO thread, and closes it after the
            // loop.
            val realm = Realm.getDefaultInstance()
            if (FileUtils.createOrExistsDir(baseDir)) {
                for (key in keys) {
                    LogUtils.d("copyListId", key)
                    val doc = realm.where(DocEntity::class.java).equalTo("fileID", key).equalTo("isDelete", 0).findFirst()
                    val picPath = doc!!.processImagePath
                    val shareFilePath = baseDir + UUID.randomUUID() + ".jpg"
                    tempPaths.add(shareFilePath)
                    FileUtils.copy(picPath, shareFilePath) { _, _ -> true }
                    fragment.requireActivity().sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$shareFilePath")
                        )
                    )
                }
            }
            realm.close()
            return null
        }

        override fun onSuccess(unused: Void?) {
            DelayedTaskRunner().post {
                val imageUris = ArrayList<Uri>()
                for (path in tempPaths) {
                    val uri = UriUtils.file2Uri(File(path))
                    imageUris.add(uri)
                    copyList.add(FileUtils.getFileByPath(path))
                }
                FileUtils2.shareImages(fragment.requireActivity(), imageUris)
            }
        }
    }

    /**
     * Delete asks for confirmation first, save starts saveImagesToAlbum, and cancel only closes
     * the sheet.
     */
    private val onButtonClickListener = BottomSheetDialog.Builder.OnButtonClickListener { v ->
        if (v == R.id.file_bottom_sheet_delete_btn) {
            showDeleteConfirm()
            moreDialog.dismiss()
        } else if (v == R.id.file_bottom_sheet_save_btn) {
            saveImagesToAlbum()
            moreDialog.dismiss()
        } else if (v == R.id.file_bottom_sheet_cancel_btn) {
            moreDialog.dismiss()
        }
    }

    /**
     * In select mode a tap flips the enabled state of the item's TextView. Otherwise the tapped
     * doc's position in docs is found by fileID, taking the last match and defaulting to 0, and
     * FilePreviewActivity opens at that index with the doc's tag and category. dataBean!! requires
     * the adapter to pass a doc.
     */
    private val onSectionFileClickListener = object : DocSectionAdapter.SectionClickListener{

        override fun onItemClicked(dataBean: DocEntity?, sectionPosition: Int, itemPosition: Int, mImgView: TextView) {

            if (isSelectMode) {
                mImgView.isEnabled = !mImgView.isEnabled
            } else {
                var docIndex = 0
                for (p in docs.indices) {
                    if (docs[p].fileID == dataBean!!.fileID) {
                        docIndex = p
                    }
                }
                val intent = Intent(requireActivity(), FilePreviewActivity::class.java)
                intent.putExtra("type", 0)
                // isItemTag is 1 when tagName has text, 0 otherwise.
                intent.putExtra("isItemTag", if (AccountSwitchChecker.hasText(dataBean!!.tagName)) 1 else 0)
                intent.putExtra("fileType", dataBean.fileType)
                intent.putExtra("categoryName", dataBean.categoryName)
                intent.putExtra("tagId", dataBean.tagId)
                intent.putExtra("tagName", dataBean.tagName)
                intent.putExtra("categoryID", dataBean.categoryID)
                intent.putExtra("index", docIndex)
                intent.putExtra("currentPageId", dataBean.fileID)
                startActivity(intent)
            }
        }
    }

    /**
     * Passes the adapter's map and item count on to selectionChanged.
     */
    private val onItemCheckListener = (object : DocSectionAdapter.SectionCheckListener {
        override fun onItemChecked(sectionFocusPosition: Int, itemFocusPosition: Int, mDataBean: DocEntity?, mCheckedMap: LinkedHashMap<String, Boolean>, adapterSize: Int) {
            selectionChanged(mCheckedMap, adapterSize)
        }
    })

    /**
     * System share goes through shareSelected, while VIP share uploads through shareToVip.
     */
    private val shareOnClickListener = ShareSheetDialog.ShareSheetDialogBuilder.OnShareItemClickListener {
            v ->
        if (v == R.id.share_system_btn) {
            shareSelected()
            shareDialog.dismiss()
        } else if (v == R.id.share_vip_btn) {
            shareToVip()
            shareDialog.dismiss()
        } else if (v == R.id.share_cancel_btn) {
            shareDialog.dismiss()
        }
    }

    /**
     * onStart builds a new loading dialog for each export and looks up its title view, so
     * onPageExported depends on onStart having run first.
     */
    private val pdfGenerateListener = object : PdfExporter.ExportListener {
        override fun onStart() {
            LogUtils.d("onStart")
            val dialogBuilder = SavePdfDialog.SavePdfDialogBuilder(requireActivity())
            dialogBuilder.setTitle("")
            loadingDialog = dialogBuilder.create()
            val window = loadingDialog.window
            progressText = window?.findViewById(R.id.title)!!
            if (!loadingDialog.isShowing) loadingDialog.show()
        }

        override fun onPageExported(page: Int, time: Long) {
            LogUtils.d(page, "耗时" + time + "毫秒")
            // With 10 image paths, page 3 shows 3 of 10 through have_been_generated.
            progressText.text =
                java.lang.String.format(getString(R.string.have_been_generated), page.toString(), pdfImagePaths.size.toString())
        }

        override fun onExportFailed() {
            loadingDialog.dismiss()
        }

        override fun onExportComplete(pdfSize: Long, pdfPath: String, pdfName: String) {
            loadingDialog.dismiss()
            // createObject is given pdfName as the primary key value, so the name must be unused.
            // pdfNameDialog searches for a free name before starting the export.
            realm.executeTransaction { db: Realm ->
                val pdf = db.createObject(
                    PdfEntity::class.java,
                    pdfName
                )
                pdf.pdfPath = pdfPath
                pdf.createTime = dateFormat.format(Date(System.currentTimeMillis()))
            }
            showToastById(R.string.saved_pdf)
            val intent = Intent(requireActivity(), PdfPreviewActivity::class.java)
            intent.putExtra("pdfPath", pdfPath)
            intent.putExtra("pdfName", pdfName)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Fetches STS credentials, builds an OSSClient for userInfo.endpoint, then uploads on a new
     * thread because uploadImages blocks. Success opens ShareActivity with the object keys, while
     * failure leaves select mode and shows share_defeat. Each ending callback hides the progress
     * shown in onStart. substring(0, 18) throws if getImei returns fewer than 18 characters.
     */
    private fun shareToVip() {
        HttpManager.getInstance().request().getOssInfo(userInfo.getImei().substring(0, 18), OssModel::class.java, object : MiaoHttpManager.CallbackNetwork<OssModel> {
            override fun onNoNetwork() {
                hideProgressDialog()
            }

            override fun onResponse(request: MiaoHttpEntity<OssModel>) {
                val body = request.body as OssModel
                val credentialProvider = OSSStsTokenCredentialProvider(body.accessKeyId, body.accessKeySecret, body.securityToken)
                val conf = ClientConfiguration()
                conf.connectionTimeout = 15 * 1000 // connect timeout
                conf.socketTimeout = 15 * 1000 // socket timeout
                conf.maxConcurrentRequest = 5 // max concurrent requests
                conf.maxErrorRetry = 2 // max error retries
                val oss = OSSClient(activity, userInfo.endpoint, credentialProvider, conf)
                val uploadThread = Thread {
                    val upload = uploadImages(oss)
                    if (upload) {
                        requireActivity().runOnUiThread {
                            hideProgressDialog()
                            val intent = Intent(requireActivity(), ShareActivity::class.java)
                            intent.putExtra("sharePaths", sharePaths)
                            ActivityUtils.startActivity(intent)
                        }
                    } else {
                        requireActivity().runOnUiThread {
                            exitSelectMode()
                            hideProgressDialog()
                            showToastById(R.string.share_defeat)
                        }
                    }
                }
                uploadThread.start()
            }

            override fun onStart() {
                showProgressDialog(false, false, "", false)
            }

            override fun onError(e: Exception) {
                hideProgressDialog()
                showToastById(R.string.request_failed_alert)
            }

            override fun onFailure(request: MiaoHttpEntity<OssModel>) {
                hideProgressDialog()
                showToastById(R.string.request_failed_alert)
            }
        })
    }

    // setting name of pdf
    private fun pdfNameDialog() {
        // On confirm the chosen settings are stored, then the name is checked. An empty name shows
        // pdf_name_length_toast, invalid characters show a prompt, and otherwise a free name is
        // found and export starts. Example: if a PdfEntity named X exists, X plus tag_counts
        // formatted with 1 is tried, then with 2, and so on while hasSame matches.
        val builder =
            PdfSettingDialog.Builder(requireActivity(), ButtonType.CONFIRM_ONE_BUTTON)
        val onConfirmListener =
            PdfSettingDialog.Builder.OnConfirmListener { paperSize, qualityGear, orientation, dialog ->
                this.orientation = orientation
                this.paperSize = paperSize
                this.quality = qualityGear
                if (!AccountSwitchChecker.hasText(pdfNameEdit.text.toString())) {
                    showToastById(R.string.pdf_name_length_toast)
                } else if (FileUtils2.hasInvalidChars(pdfNameEdit.text.toString())) {
                    val symbolBuild =
                        CommonDialog.CommonDialogBuilder(
                            requireActivity(),
                            ButtonType.COMMON_ONE_BUTTON
                        )
                    symbolBuild.setTitle(getString(R.string.prompt))
                    symbolBuild.setMessage(getString(R.string.nickname_toast_symbol))
                    symbolBuild.setPositiveButton { viewId, _ -> viewId.dismiss() }
                    val dialog = symbolBuild.create()
                    dialog.show()
                } else {
                    var pdfRealmName = pdfNameEdit.text.toString()
                    var pdf =
                        realm.where(PdfEntity::class.java).equalTo("pdfName", pdfRealmName).findFirst() as PdfEntity?
                    var count = 0

                    // pdf exist or not
                    while (AccountSwitchChecker.hasSame(pdf)) {
                        count++
                        pdfRealmName = pdfNameEdit.text.toString() + java.lang.String.format(
                            getString(R.string.tag_counts),
                            "" + count
                        )
                        pdf =
                            realm.where(PdfEntity::class.java).equalTo("pdfName", pdfRealmName).findFirst() as PdfEntity?
                    }
                    // generatePdf has to run before clearSelection because it reads the page paths
                    // from checkedMap synchronously. In the reverse order the export would get no
                    // pages.
                    generatePdf(pdfRealmName)
                    clearSelection()
                    dialog.dismiss()
                }
            }
        builder.setConfirmListener(onConfirmListener)
        builder.setClickListener { dialog, _ -> dialog.dismiss() }
        pdfNameDialog = builder.build2()
        val window = pdfNameDialog.window
        // pdfNameEdit is bound to this dialog's field, which the confirm listener reads when the
        // user confirms.
        pdfNameEdit = window?.findViewById(R.id.create_pdf_edt)!!
        pdfNameDialog.show()
    }

    /**
     * Collects processed image paths in checkedMap order, so page order follows selection order.
     * It then records the usage event and runs PdfExporter on an IO thread, writing under
     * ScanPro/pdf/ in the app's external Documents directory.
     */
    private fun generatePdf(pdfName: String) {
        pdfNameDialog.dismiss()
        pdfImagePaths = arrayListOf()

        realm.executeTransaction {
            for (key in checkedMap.keys) {
                val doc = realm.where(DocEntity::class.java).equalTo("fileID", key).equalTo("isDelete", 0).findFirst()
                val imgPath = doc!!.processImagePath
                pdfImagePaths.add(imgPath!!)
            }
        }
        reportEvent(context, AppEnvironment.buildType.getGeneratePdfCount())
        val pdfRootPath = activity?.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath + "/ScanPro/pdf/"
        LogUtils.d("pdf path: $pdfRootPath", "paths$pdfImagePaths")

        val pdfCreator = PdfExporter(activity, pdfRootPath, pdfImagePaths, pdfName)
        pdfCreator.setListener(pdfGenerateListener)
        val task = PdfGenerateTask(pdfCreator, this)
        ThreadUtils.executeByIo(task)
    }

    /**
     * Runs exportPdf on an IO thread and calls requestPdfCount after it returns.
     */
    private class PdfGenerateTask(
        private val creator: PdfExporter,
        private val fragment: FileFragment
    ) : ThreadUtils.SimpleTask<Void>() {

        override fun doInBackground(): Void? {
            creator.exportPdf()
            return null
        }

        override fun onSuccess(voids: Void?) {
            fragment.requestPdfCount()
        }
    }

    private fun checkLogin(): Boolean {
        // Returns false and shows the login prompt when no user is signed in.
        return if (!userInfo.isUserLogin) {
            showLoginPrompt()
            false
        } else true
    }

    private fun showLoginPrompt() {
        // The positive button opens LoginActivity with type 2.
        val dialogBuilder =
            CommonDialog.CommonDialogBuilder(requireActivity(), ButtonType.COMMON_ONE_BUTTON)
        dialogBuilder.setTitle(resources.getString(R.string.prompt))
        dialogBuilder.setMessage(resources.getString(R.string.please_login))
        dialogBuilder.setPositiveButton { viewId, _ ->
            val intent = Intent(
                requireActivity(),
                LoginActivity::class.java
            )
            intent.putExtra("type", 2)
            ActivityUtils.startActivity(intent)
            viewId.dismiss()
        }
        val dialog = dialogBuilder.create()
        dialog.show()
    }

    private fun showDeleteConfirm() {
        // Only the positive button deletes. The selection is left unchanged until deleteSelected
        // runs.
        val dialogBuilder =
            CommonDialog.CommonDialogBuilder(requireActivity(), ButtonType.COMMON_ONE_BUTTON)
        dialogBuilder.setTitle(resources.getString(R.string.prompt))
        dialogBuilder.setMessage(resources.getString(R.string.confirm_delete))
        dialogBuilder.setPositiveButton { viewId, _ ->
            deleteSelected()
            viewId.dismiss()
        }
        val dialog = dialogBuilder.create()
        dialog.show()
    }

    /**
     * Sends a consumption request of type pdf. On response it refreshes user info through the host
     * activity and posts PDF_COUNT_REDUCE, and the cast requires that host to be a BaseActivity.
     */
    private fun requestPdfCount() {
        HttpManager.getInstance().request().consumption(userInfo.id2, "pdf", String::class.java, object : MiaoHttpManager.CallbackNetwork<String> {
            override fun onNoNetwork() {
                hideProgressDialog()
            }

            override fun onResponse(request: MiaoHttpEntity<String>) {
                hideProgressDialog()
                val bodyStr = Gson().toJson(request.body)
                LogUtils.d(bodyStr)
                (requireActivity() as BaseActivity).refreshUserInfo()
                EventBus.getDefault().post(RefreshEvent(EventType.PDF_COUNT_REDUCE))
            }

            override fun onStart() {}
            override fun onError(e: Exception) {
                showToastById(R.string.request_failed_alert)
            }

            override fun onFailure(request: MiaoHttpEntity<String>) {
            }
        })
    }

    /**
     * Example: a tap accepted at 1000 ms makes one at 1400 ms fail (400 is not over 600), while
     * one at 1700 ms is accepted and becomes the new reference.
     */
    private fun canClick(): Boolean {
        val current = System.currentTimeMillis()
        if (current - lastClickTime > 600) {
            lastClickTime = current
            return true
        }
        return false
    }

    private fun setClickListeners() {
        fileShareRl.setOnClickListener(this)
        fileTagRl.setOnClickListener(this)
        filePdfRl.setOnClickListener(this)
        fileMoreRl.setOnClickListener(this)
        fileCancelBtn.setOnClickListener(this)
        fileSelectAllBtn.setOnClickListener(this)
        multiCheckBtn.setOnClickListener(this)
    }

    private fun bindViews() {
        // All these controls are looked up in the host activity, not the fragment view, so the
        // activity layout must contain every id, and !! turns a missing one into a
        // NullPointerException.
        multiCheckBtn = requireActivity().findViewById(R.id.multiCheckBtn)!!
        fileSelectAllBtn = requireActivity().findViewById(R.id.fileSelectAllBtn)!!
        fileCancelBtn = requireActivity().findViewById(R.id.fileCancelBtn)!!
        fileTitle = requireActivity().findViewById(R.id.fileTitle)!!
        viewPager = requireActivity().findViewById(R.id.viewpager)!!
        checkBtnIcon = requireActivity().findViewById(R.id.multiCheckBtn)!!
        bottomBar = requireActivity().findViewById(R.id.fileBottomLl)!!
        fileShareRl = requireActivity().findViewById(R.id.fileShareRl)!!
        fileTagRl = requireActivity().findViewById(R.id.fileTagRl)!!
        tagFileImg = requireActivity().findViewById(R.id.fileTagImg)!!
        tagFileTv = requireActivity().findViewById(R.id.fileTagTv)!!
        multiRl = requireActivity().findViewById(R.id.multiRl)!!
        fileShareImg = requireActivity().findViewById(R.id.fileShareImg)!!
        fileShareTv = requireActivity().findViewById(R.id.fileShareTv)!!
        filePdfRl = requireActivity().findViewById(R.id.filePdfRl)!!
        fileMoreRl = requireActivity().findViewById(R.id.fileMoreRl)!!
        filePdfImg = requireActivity().findViewById(R.id.filePdfImg)!!
        filePdfTv = requireActivity().findViewById(R.id.filePdfTv)!!
        fileMoreImg = requireActivity().findViewById(R.id.fileMoreImg)!!
        fileMoreTv = requireActivity().findViewById(R.id.fileMoreTv)!!
        indexScanBtn = requireActivity().findViewById(R.id.indexScanBtn)!!
    }

    private fun refreshEmpty() {
        // Swaps the grid for the empty placeholder whenever docs has no entries.
        if (docs.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
        }
    }

    private fun hideSelectionBar() {
        // Counterpart of enterSelectMode: it re-enables the scan button and paging and hides the
        // selection header and bottom bar, without touching checkedMap.
        indexScanBtn.isEnabled = true
        indexScanBtn.isClickable = true
        viewPager.setScroll(true)
        multiRl.visibility = View.GONE
        bottomBar.visibility = View.GONE
        fileCancelBtn.visibility = View.GONE
        fileSelectAllBtn.visibility = View.GONE
    }

}
