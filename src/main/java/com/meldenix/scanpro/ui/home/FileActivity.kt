/*
 * Shows the documents of one category or one tag in a three-column grid fed by live Realm queries,
 * and runs actions on a checked subset: delete, save to album, PDF export, system share, OSS link
 * share, tag, untag and move. The grid adapter reports checks through selectListener into
 * selectedMap, an insertion-ordered map of file IDs that every action reads and that
 * clearSelectionState resets. initData reads the intent extras, sets the buttons for the mode,
 * builds the dialogs and the list, then registers a Realm change listener that reloads docList
 * after every commit; EventBus events from other screens refresh the grid or end the selection.
 * Slow work runs on ThreadUtils IO tasks or plain threads, and background code that queries Realm
 * opens its own instance, with results handed back to the UI thread. Camera and import entries
 * pass a storage and camera permission check before starting their screens.
 */
package com.meldenix.scanpro.ui.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.model.OssModel
import com.meldenix.scanpro.entity.realm.CategoryEntity
import com.meldenix.scanpro.entity.realm.DocEntity
import com.meldenix.scanpro.entity.realm.PdfEntity
import com.meldenix.scanpro.network.HttpManager
import com.meldenix.scanpro.network.core.MiaoHttpEntity
import com.meldenix.scanpro.network.core.MiaoHttpManager
import com.meldenix.scanpro.ui.account.LoginActivity
import com.meldenix.scanpro.ui.album.ImageGridActivity
import com.meldenix.scanpro.ui.camera.CameraActivity
import com.meldenix.scanpro.ui.camera.CardCameraActivity
import com.meldenix.scanpro.ui.base.BaseActivity
import com.meldenix.scanpro.ui.component.GridSpacingDecoration
import com.meldenix.scanpro.ui.file.CategorySettingActivity
import com.meldenix.scanpro.ui.file.EditTagActivity
import com.meldenix.scanpro.ui.file.FileMoveActivity
import com.meldenix.scanpro.ui.file.FilePreviewActivity
import com.meldenix.scanpro.ui.file.PdfPreviewActivity
import com.meldenix.scanpro.ui.file.ShareActivity
import com.google.android.renderscript.Toolkit
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import app.filelist.ui.DocGridAdapter
import app.config.AppEnvironment
import app.binding.ActivityFileBinding
import app.dialog.BlackRightDialog
import app.dialog.ButtonType
import app.dialog.CommonDialog
import app.dialog.BottomSheetDialog
import app.dialog.CountWarnDialog
import app.dialog.PdfSettingDialog
import app.dialog.SavePdfDialog
import app.dialog.ShareSheetDialog
import app.event.CountEvent
import app.event.Event
import app.event.EventType
import app.event.RefreshEvent
import app.event.ResetEvent
import app.event.TextEvent
import app.helper.ConfirmDialogHelper
import app.helper.FileUtils2
import app.helper.PdfExporter
import helper.MediaStoreHelper
import com.blankj.utilcode.util.ImageUtils
import helper.launchInLifecycle
import ui.popup.MorePopupWindow
import app.prefs.ScanProPrefs
import task.DelayedTaskRunner
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import app.log.StatusBarUtils
import com.blankj.utilcode.util.ThreadUtils
import checker.AccountSwitchChecker

import io.realm.Realm
import io.realm.Sort

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UriUtils
import share.ShareHelper
import kotlin.random.Random

class FileActivity : BaseActivity(), View.OnClickListener {
    /**
     * UI-thread Realm opened in initData and closed in onDestroy; it backs docList and all
     * main-thread lookups of checked pages, while background tasks open their own instances
     * because Realm objects are confined to their thread.
     */
    private var realm: Realm? = null
    /**
     * Current query result; initData, the change listener, loadDocList and CHANGE_CATEGORY_NAME
     * reassign it, and the adapter receives each new list through refreshDocs, setEditState or
     * setDocsWithSort.
     */
    private var docList: List<DocEntity> = ArrayList()

    private var recyclerView: RecyclerView? = null
    private var adapter: DocGridAdapter? = null

    private var dateFormat: SimpleDateFormat? = null

    private var preferences: ScanProPrefs? = null
    /**
     * Scratch list of checked IDs, refilled by onTagClick just before it is sent to
     * EditTagActivity and emptied by clearSelectionState.
     */
    private val selectedPageIds = ArrayList<String>()
    /**
     * Checked file IDs in insertion order. Its keys drive every bulk action, and that order
     * becomes the page order of an exported PDF. After the first check it can be the same map
     * instance the adapter passes to onItemChecked.
     */
    private var selectedMap: LinkedHashMap<String, Boolean>? = null
    private var tutorialHelper: MorePopupWindow? = null
    private var tagId: String? = null
    private var tagName: String? = null
    private var categoryId: String? = null
    private var categoryName: String? = null
    /**
     * Read from the intent with default 0. In tag mode, 1 selects the fileType-based list without
     * multi-select; 0 makes the tag button strip the tag; itemListener sends preview type 2 for 0
     * and type 3 for anything else.
     */
    private var isDefault: Int? = null
    private var fileType: Int? = null
    private var isTag = false
    /**
     * True when more than one page is checked; shareSelected uses it to choose CopyDocsTask over
     * ShareImageTask, and ShareImageTask passes it to ShareHelper as the multiple flag.
     */
    private var isMultiShare = false
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var shareDialog: ShareSheetDialog? = null
    private var pdfOption1 = 0
    private var pdfOption2 = 1
    private var pdfOption3 = 0
    private var pdfNameEdit: EditText? = null
    private var loadingDialog: SavePdfDialog? = null
    private var pdfImagePaths = ArrayList<String>()
    private var sharePaths = ArrayList<String>()
    private var loadingText: TextView? = null
    private var pdfNameDialog: PdfSettingDialog? = null
    private var dataLoaded = false
    /**
     * Read by initDialogs when building the bottom sheet, so it has to be set before that call;
     * true only in category mode.
     */
    private var showNoTagMode = false
    /**
     * Stops repeated taps from opening the scan popup twice; onClick clears it and only the
     * popup's dismiss listener, through enableScanClick, sets it again.
     */
    private var canClickScan = true
    /**
     * While false, dispatchKeyEvent swallows back presses; only the OSS share flow sets it false
     * and every one of its outcomes sets it back.
     */
    private var canExit = true
    private lateinit var binding: ActivityFileBinding
    private var isMultiSelect = false
    private var isAllSelected = false
    /**
     * Time of the last accepted PDF request; shouldGeneratePdf updates it only when a request
     * passes the 600 ms gap.
     */
    private var lastClickTime3: Long = 0


    /**
     * Maps the checked count to the toolbar: one page enables every tool with single share, more
     * than one enables them with multi-share and an 'n selected' title, zero disables all tools.
     * Example: checking a third page sets the title to select_num with 3 and isMultiShare to true.
     */
    private val selectListener: DocGridAdapter.OnItemCheckListener = object : DocGridAdapter.OnItemCheckListener {
        override fun onItemChecked(
            position: Int, docEntity: DocEntity, isCheckedMap: LinkedHashMap<String, Boolean>, totalCount: Int
        ) {
            selectedMap = isCheckedMap
            LogUtils.d(Gson().toJson(isCheckedMap))
            if (isCheckedMap.size == 1) {
                isMultiShare = false
                binding.fileTitle.setText(R.string.select_one)
                showSelectionToolbar()
            } else {
                if (isCheckedMap.size > 1) {
                    isMultiShare = true
                    binding.fileTitle.text =
                        String.format(getString(R.string.select_num), isCheckedMap.size.toString())
                    showSelectionToolbar()
                } else {
                    isMultiShare = false
                    // With nothing checked every action button goes inactive, so no action can run
                    // on an empty selection; the title is rewritten only while multi-select is on.
                    disableAllToolItems()
                    if (isMultiSelect) {
                        binding.fileTitle.text =
                            String.format(getString(R.string.select_num), isCheckedMap.size.toString())
                    }
                }
            }
            // Called after every check change so the select-all button flips as soon as all, or no
            // longer all, items are checked.
            updateSelectAllText(isCheckedMap, totalCount)
        }
    }

    /**
     * In multi-select a tap only toggles the item's index view. Otherwise FilePreviewActivity
     * opens with a type code: 1 in category mode with the page's fileType, 2 for a tag list with
     * isDefault 0, and 3 for any other isDefault, which sends the activity's fileType instead of
     * the page's.
     */
    private val itemListener: DocGridAdapter.OnItemClickListener = object : DocGridAdapter.OnItemClickListener {
        override fun onItemClicked(docEntity: DocEntity, position: Int, tvIndex: TextView) {
            if (isMultiSelect) {
                tvIndex.isEnabled = !tvIndex.isEnabled
            } else {
                val intent = Intent(this@FileActivity, FilePreviewActivity::class.java)
                if (!isTag) {
                    intent.putExtra("type", 1)
                    intent.putExtra("fileType", docEntity.fileType)
                } else {
                    if (isDefault == null || isDefault != 0) {
                        intent.putExtra("type", 3)
                        intent.putExtra("fileType", fileType)
                    } else {
                        intent.putExtra("type", 2)
                        intent.putExtra("fileType", docEntity.fileType)
                    }
                }
                // isItemTag is 1 when the page has a non-empty tag name, else 0; the page's own
                // tag and category values follow so the preview can show them.
                intent.putExtra("isItemTag", if (AccountSwitchChecker.isNotEmpty(docEntity.tagName)) 1 else 0)
                intent.putExtra("categoryName", docEntity.categoryName)
                intent.putExtra("tagId", docEntity.tagId)
                intent.putExtra("tagName", docEntity.tagName)
                intent.putExtra("categoryID", docEntity.categoryID)
                intent.putExtra("index", position)
                intent.putExtra("currentPageId", docEntity.fileID)
                startActivity(intent)
            }
        }
    }


    /**
     * Progress listener for PdfExporter. onStart creates and shows the loading dialog and caches
     * its title view, which onPageExported writes to, so onStart has to run first; failure and
     * completion both dismiss the dialog, and completion also records and opens the PDF.
     */
    private val pdfCallback: PdfExporter.ExportListener = object : PdfExporter.ExportListener {
        override fun onStart() {
            LogUtils.d("onStart")
            val builder = SavePdfDialog.SavePdfDialogBuilder(this@FileActivity)
            builder.setTitle("")
            loadingDialog = builder.create()
            val window = loadingDialog!!.window
            loadingText = window?.findViewById<View>(R.id.title) as TextView
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
        }

        override fun onPageExported(index: Int, cost: Long) {
            LogUtils.d(index, "耗时" + cost + "毫秒")
            // Example: page 3 of a 10-image export fills have_been_generated with "3" and "10";
            // the total comes from pdfImagePaths, filled by generatePdf before export starts.
            loadingText!!.text = String.format(
                getString(R.string.have_been_generated), index.toString(), pdfImagePaths.size.toString()
            )
        }

        override fun onExportFailed() {
            loadingDialog!!.dismiss()
        }

        override fun onExportComplete(cost: Long, pdfPath: String, pdfName: String) {
            loadingDialog!!.dismiss()
            // pdfName is passed to createObject as the primary key, so an existing name would make
            // it fail; showPdfNameDialog appends a counter until the name is free for this reason.
            realm!!.executeTransaction { m ->
                val pdfEntity = m.createObject(PdfEntity::class.java, pdfName)
                pdfEntity.pdfPath = pdfPath
                // createTime uses the millisecond pattern built in initData, the same text format
                // used for updateTime elsewhere.
                pdfEntity.createTime = dateFormat!!.format(Date(System.currentTimeMillis()))
            }
            showMessage(R.string.saved_pdf)
            val intent = Intent(this@FileActivity, PdfPreviewActivity::class.java)
            intent.putExtra("pdfPath", pdfPath)
            intent.putExtra("pdfName", pdfName)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Passed to ShareHelper by ShareImageTask; when a result with this code comes back,
     * onActivityResult clears the selection.
     */
    val requestCode = 666

    /**
     * Both sheet listeners just forward the clicked view ID to onShareDialogClick or
     * onBottomSheetClick.
     */
    private val shareDialogListener =
        ShareSheetDialog.ShareSheetDialogBuilder.OnShareItemClickListener { viewId -> onShareDialogClick(viewId) }

    private val bottomSheetListener =
        BottomSheetDialog.Builder.OnButtonClickListener { viewId -> onBottomSheetClick(viewId) }

    /**
     * Camera type codes are 0 for single, 1 for surface and 2 for card; CameraPermissionCallback
     * reads the same codes to pick the screen.
     */
    private fun openSingleCamera() {
        checkCameraPermission(0)
    }

    private fun openSurfaceCamera() {
        checkCameraPermission(1)
    }

    private fun openCardCamera() {
        checkCameraPermission(2)
    }

    /**
     * Starts the album picker in import mode with type 2 plus the tag in tag mode, or type 1 plus
     * the category otherwise. With storage already granted it opens at once; else a tips dialog is
     * shown and the same intent starts only when its callback receives a non-null view.
     */
    private fun openImportPicker() {
        if (PermissionUtils.isGranted(*ConfirmDialogHelper.getStoragePermissions())) {
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("isImport", true)
            intent.putExtra("type", if (isTag) 2 else 1)
            intent.putExtra("isTag", isTag)
            if (isTag) {
                intent.putExtra("tagName", tagName)
                intent.putExtra("tagId", tagId)
            } else {
                intent.putExtra("categoryID", categoryId)
                intent.putExtra("categoryName", categoryName)
            }
            ActivityUtils.startActivity(intent)
        } else {
            ConfirmDialogHelper.showConfirmDialog(this, getString(R.string.dialog_tips), getString(R.string.import_tips), getString(R.string.dialog_setting), getString(R.string.dialog_cancel)) { view ->
                if (view != null) {
                    val intent = Intent(this, ImageGridActivity::class.java)
                    intent.putExtra("isImport", true)
                    intent.putExtra("type", if (isTag) 2 else 1)
                    intent.putExtra("isTag", isTag)
                    if (isTag) {
                        intent.putExtra("tagName", tagName)
                        intent.putExtra("tagId", tagId)
                    } else {
                        intent.putExtra("categoryID", categoryId)
                        intent.putExtra("categoryName", categoryName)
                    }
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }

    /**
     * Click handler for the scan popup; routes its four buttons to the three camera types and the
     * importer.
     */
    private fun onToolbarClick(viewId: Int) {
        when (viewId) {
            R.id.card_btn -> openCardCamera()
            R.id.single_btn -> openSingleCamera()
            R.id.surface_btn -> openSurfaceCamera()
            R.id.import_ll -> openImportPicker()
        }
    }

    private fun openCategorySetting() {
        val intent = Intent(this, CategorySettingActivity::class.java)
        intent.putExtra("categoryName", categoryName)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Requests the first two storage permissions and the CAMERA group in one call. If a rationale
     * is needed it shows denied_camera and asks again; the grant or denial goes to
     * CameraPermissionCallback, which starts the camera screen for cameraType.
     */
    private fun openCamera(cameraType: Int) {
        LogUtils.d("FileActivity.openCamera.cameraType=$cameraType")
        PermissionUtils.permission(
            ConfirmDialogHelper.getStoragePermissions()[0], ConfirmDialogHelper.getStoragePermissions()[1], "CAMERA"
        )
            .rationale { _, shouldRequest ->
                showMessage(R.string.denied_camera)
                shouldRequest.again(true)
            }
            .callback(CameraPermissionCallback(cameraType, this))
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }

    /**
     * When every storage permission and the camera group are already granted it goes straight to
     * openCamera; otherwise a tips dialog comes first and openCamera runs only if its callback
     * gets a non-null view.
     */
    private fun checkCameraPermission(cameraType: Int) {
        if (PermissionUtils.isGranted(*ConfirmDialogHelper.getStoragePermissions())
            && PermissionUtils.isGranted("CAMERA")) {
            openCamera(cameraType)
        } else {
            ConfirmDialogHelper.showConfirmDialog(
                this, getString(R.string.dialog_tips), getString(R.string.scan_power_tips), getString(R.string.dialog_setting), getString(R.string.dialog_cancel)
            ) { view -> if (view != null) openCamera(cameraType) }
        }
    }

    /**
     * Status bar color and light mode are set before the content, then the binding root becomes
     * the content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(R.color.gray_f9)
        StatusBarUtils.setLightMode(this, true)
        setContentView(R.layout.activity_file)
        binding = ActivityFileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initData reads binding views and findViewById(R.id.file_recyclerview), so it must follow
        // setContentView(binding.root); click listeners are bound last.
        initData()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.fileSaveRl.setOnClickListener(this)
        binding.fileDeleteRl.setOnClickListener(this)
        binding.cancelFileTagRl.setOnClickListener(this)
        binding.fileHideTv.setOnClickListener(this)
        binding.fileSettingBtn.setOnClickListener(this)
        binding.fileMultiSelectBtn.setOnClickListener(this)
        binding.fileScanBtn.setOnClickListener(this)
        binding.fileBackBtn.setOnClickListener(this)
        binding.filePdfRl.setOnClickListener(this)
        binding.fileMoreRl.setOnClickListener(this)
        binding.fileTagRl.setOnClickListener(this)
        binding.fileShareRl.setOnClickListener(this)
        binding.fileCancelBtn.setOnClickListener(this)
        binding.fileSelectAllBtn.setOnClickListener(this)
    }

    /**
     * Order matters: extras first, then Realm, prefs and the date format, then mode-specific
     * buttons, then dialogs (which read showNoTagMode), the list query, the adapter, and only then
     * the change listener, which needs both docList and the adapter.
     */
    private fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        tagId = intent.getStringExtra("tagId")
        tagName = intent.getStringExtra("tagName")
        categoryId = intent.getStringExtra("categoryID")
        categoryName = intent.getStringExtra("categoryName")
        isTag = intent.getBooleanExtra("isTag", false)
        isDefault = intent.getIntExtra("isDefault", 0)
        fileType = intent.getIntExtra("fileType", 0)
        recyclerView = findViewById(R.id.file_recyclerview)
        realm = Realm.getDefaultInstance()
        preferences = ScanProPrefs.getInstance(this)
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        tutorialHelper = MorePopupWindow(this)
        // The dismiss listener is the only place canClickScan becomes true again after a scan tap.
        tutorialHelper!!.setDismissListener { enableScanClick() }
        tutorialHelper!!.setClickListener { viewId -> onToolbarClick(viewId) }
        // Tag mode with isDefault other than 1 shows the tag and untag buttons; tag mode with
        // isDefault 1 shows save and delete; category mode shows tag and more, with delete, save
        // and move reached through the bottom sheet.
        if (isTag) {
            showNoTagMode = false
            if (isDefault == null || isDefault != 1) {
                binding.fileTagRl.visibility = View.VISIBLE
                binding.fileSaveRl.visibility = View.GONE
                binding.fileDeleteRl.visibility = View.GONE
                binding.fileMoreRl.visibility = View.GONE
                binding.cancelFileTagRl.visibility = View.VISIBLE
            } else {
                binding.fileTagRl.visibility = View.GONE
                binding.fileSaveRl.visibility = View.VISIBLE
                binding.fileDeleteRl.visibility = View.VISIBLE
                binding.fileMoreRl.visibility = View.GONE
                binding.cancelFileTagRl.visibility = View.GONE
            }
        } else {
            showNoTagMode = true
            binding.fileTagRl.visibility = View.VISIBLE
            binding.fileSaveRl.visibility = View.GONE
            binding.fileDeleteRl.visibility = View.GONE
            binding.fileMoreRl.visibility = View.VISIBLE
            binding.cancelFileTagRl.visibility = View.GONE
        }
        initDialogs()
        tutorialHelper!!.setupViews(window.decorView)
        refreshDocList()
        initRecycler()
        // Fires after commits to this Realm, including this activity's own transactions, reloading
        // docList and pushing it with the current selection and edit state to the adapter before
        // updating the empty view.
        realm!!.addChangeListener {
            dataLoaded = true
            loadDocList()
            adapter!!.setEditState(docList, isMultiSelect, selectedMap)
            updateEmptyView()
        }
        updateEmptyView()
        updateBottomButtons()
    }

    private fun enableScanClick() {
        LogUtils.e("可以点击再次开启")
        canClickScan = true
    }

    /**
     * selectedMap is created here so select-all and the listeners have a map before the first
     * check; the adapter gets !isTag as its third argument.
     */
    private fun initRecycler() {
        selectedMap = LinkedHashMap()
        adapter = DocGridAdapter(this, docList, !isTag)
        recyclerView!!.adapter = adapter
        recyclerView!!.setHasFixedSize(true)
        adapter!!.setOnItemCheckListener(selectListener)
        adapter!!.setOnItemClickListener(itemListener)
        // Three columns with 16 dp spacing.
        recyclerView!!.layoutManager = GridLayoutManager(this, 3)
        recyclerView!!.addItemDecoration(GridSpacingDecoration(this, SizeUtils.dp2px(16f), true))
    }

    /**
     * Swaps between the grid and the empty placeholder from the size of docList; called after each
     * reload.
     */
    private fun updateEmptyView() {
        if (docList.isEmpty()) {
            recyclerView!!.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
        }
    }

    /**
     * Every tool button has an enable/disable pair that sets clickable, enabled, the icon's
     * selected state and the label color (white when active, dark_text when not) together;
     * showSelectionToolbar and disableAllToolItems call them as sets.
     */
    private fun disablePdfItem() {
        binding.filePdfRl.isClickable = false
        binding.filePdfRl.isEnabled = false
        binding.filePdfImg.isSelected = false
        binding.filePdfTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    private fun enableTagItem() {
        binding.fileTagRl.isClickable = true
        binding.fileTagRl.isEnabled = true
        binding.fileTagImg.isSelected = true
        binding.fileTagTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun disableMoreItem() {
        binding.fileMoreRl.isClickable = false
        binding.fileMoreRl.isEnabled = false
        binding.fileMoreImg.isSelected = false
        binding.fileMoreTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    /**
     * The sheet opens only when BaseActivity.canShowDialog allows it.
     */
    private fun showBottomSheet() {
        if (BaseActivity.canShowDialog()) {
            bottomSheetDialog!!.show()
        }
    }

    private fun enableShareItem() {
        binding.fileShareRl.isClickable = true
        binding.fileShareRl.isEnabled = true
        binding.fileShareImg.isSelected = true
        binding.fileShareTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun enableDeleteItem() {
        binding.fileDeleteRl.isClickable = true
        binding.fileDeleteRl.isEnabled = true
        binding.fileDeleteImg.isSelected = true
        binding.fileDeleteTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun enablePdfItem() {
        binding.filePdfRl.isClickable = true
        binding.filePdfRl.isEnabled = true
        binding.filePdfImg.isSelected = true
        binding.filePdfTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun enableMoreItem() {
        binding.fileMoreRl.isClickable = true
        binding.fileMoreRl.isEnabled = true
        binding.fileMoreImg.isSelected = true
        binding.fileMoreTv.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * A return from the system share started with requestCode ends the selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            cancelSelection()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fileScanBtn -> {
                // canClickScan is dropped before the asynchronous blur, so a second tap during the
                // snapshot cannot open another popup.
                if (canClickScan) {
                    canClickScan = false
                    LogUtils.e(false)
                    // Blur a snapshot of the screen as the scan menu background
                    this.launchInLifecycle {
                        // The popup is shown only after the blur with radius 25 finishes inside
                        // the lifecycle-bound launch.
                        val bitmap = ImageUtils.view2Bitmap(window.decorView)!!
                        val content = Toolkit.blur(bitmap, 25)
                        tutorialHelper!!.showWithBlur(binding.rootContainer, content)
                    }
                }
            }
            R.id.fileHideTv -> {
                binding.fileGuideTv.visibility = View.GONE
                binding.fileGuideImg.visibility = View.GONE
                binding.fileHideTv.visibility = View.GONE
                // Hiding the guide is stored in preferences, so updateBottomButtons keeps it
                // hidden on later visits.
                preferences!!.setShowFileGuide(false)
            }
            R.id.fileSaveRl -> saveToAlbum()
            R.id.fileDeleteRl -> confirmDelete()
            R.id.fileSettingBtn -> openCategorySetting()
            R.id.fileMultiSelectBtn -> toggleMultiSelect()
            R.id.fileSelectAllBtn -> toggleSelectAll()
            R.id.fileCancelBtn -> cancelSelection()
            R.id.fileMoreRl -> showBottomSheet()
            // PDF export needs a logged-in user; fetchUserInfo then runs on a new worker thread
            // before the count check goes back to the UI thread.
            R.id.filePdfRl -> if (checkLogin()) {
                Thread { runPdfGeneration() }.start()
            }

            R.id.fileShareRl -> onShareClick()
            R.id.fileTagRl, R.id.cancelFileTagRl -> onTagClick()
            R.id.fileBackBtn -> ActivityUtils.finishActivity(this)
        }
    }

    /**
     * VIP users choose between system share and the OSS link share in a sheet; others share
     * through the system directly.
     */
    private fun onShareClick() {
        if (preferences!!.isVip()) {
            if (BaseActivity.canShowDialog()) {
                shareDialog!!.show()
            }
        } else {
            shareSelected()
        }
    }

    /**
     * In tag mode with isDefault 0 the button strips the current tag from each checked page inside
     * one transaction: tagName and tagId become empty, updateTime is refreshed, and isDirty stays
     * 1 if it was 1, otherwise becomes 2. Every other mode sends the checked IDs to
     * EditTagActivity.
     */
    private fun onTagClick() {
        if (isTag && isDefault != null && isDefault == 0) {
            realm!!.executeTransaction {
                for (pageId in selectedMap!!.keys) {
                    val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date(System.currentTimeMillis()))
                    // Each checked ID must match a live page carrying the current tagName, since
                    // findFirst()!! throws when nothing matches.
                    val docEntity = realm!!.where(DocEntity::class.java).equalTo("tagName", tagName).equalTo("isDelete", 0).equalTo("fileID", pageId).findFirst()!!
                    docEntity.tagName = ""
                    docEntity.tagId = ""
                    docEntity.updateTime = currentTime
                    docEntity.isDirty = if (docEntity.isDirty == 1) 1 else 2
                }
                // DELETE_TAGS is posted and a sync requested from inside the transaction block,
                // after all checked pages are changed.
                EventBus.getDefault().post(ResetEvent(EventType.DELETE_TAGS))
                requestSync()
            }
            cancelSelection()
        } else {
            // selectedPageIds is rebuilt here from the current selection.
            selectedPageIds.clear()
            for (pageId in selectedMap!!.keys) {
                selectedPageIds.add(pageId)
            }
            val intent = Intent(this, EditTagActivity::class.java)
            intent.putExtra("isPreview", false)
            intent.putStringArrayListExtra("pageIds", selectedPageIds)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Shows or hides the three guide views from the stored guide preference; no other bottom
     * button is touched.
     */
    private fun updateBottomButtons() {
        if (preferences!!.isShowFileGuide()) {
            binding.fileGuideTv.visibility = View.VISIBLE
            binding.fileGuideImg.visibility = View.VISIBLE
            binding.fileHideTv.visibility = View.VISIBLE
        } else {
            binding.fileGuideTv.visibility = View.GONE
            binding.fileGuideImg.visibility = View.GONE
            binding.fileHideTv.visibility = View.GONE
        }
    }

    private fun checkLogin(): Boolean {
        if (!preferences!!.isUserLogin()) {
            showLoginRequired()
            return false
        }
        return true
    }

    /**
     * Closes the name dialog, then collects each checked page's processed image path in
     * selectedMap order, so pages appear in the PDF in the order they were checked. It logs an
     * analytics count and runs the exporter on an IO thread; FinishTask reports the use to the
     * server once the export returns.
     */
    private fun generatePdf(pdfName: String) {
        pdfNameDialog!!.dismiss()
        pdfImagePaths = ArrayList()
        realm!!.executeTransaction {
            for (pageId in selectedMap!!.keys) {
                val docEntity = realm!!.where(DocEntity::class.java).equalTo("fileID", pageId).equalTo("isDelete", 0).findFirst()!!
                val processImagePath = docEntity.processImagePath
                pdfImagePaths.add(processImagePath!!)
            }
        }
        val eventId = AppEnvironment.buildType.getGeneratePdfCount()
        logPdfCountEvent(this, eventId)
        // Example: if the Documents folder resolves to /x/Documents, the PDF goes under
        // /x/Documents/pdf/.
        val directory = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absoluteFile
        val pdfPath = "$directory/pdf/"
        LogUtils.d("pdf path: $pdfPath", "paths" + pdfImagePaths)
        val exporter = PdfExporter(this@FileActivity, pdfPath, pdfImagePaths, pdfName)
        exporter.setListener(pdfCallback)
        // pdfCallback is attached before the task is queued so onStart is not missed.
        ThreadUtils.executeByIo(FinishTask(exporter, this@FileActivity))
    }

    /**
     * Sends an analytics event with the build-specific ID and a fixed PDFTimes attribute.
     */
    private fun logPdfCountEvent(context: Context, eventId: String) {
        LogUtils.i("友盟_计数事件_$eventId")
        val map: MutableMap<String, String> = HashMap()
        map["PDFTimes"] = "PDFTimes"
        MobclickAgent.onEvent(context, eventId, map)
    }

    /**
     * Delivered on the main thread. CHANGE_CATEGORY_NAME requeries by the new name, using "NoUser"
     * as the user ID when logged out, and updates the title and categoryName so later reloads use
     * it; edit events only redraw; share and tag events end the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event) {
        when (event.type) {
            EventType.CHANGE_CATEGORY_NAME -> if (event is TextEvent) {
                LogUtils.e(event.text)
                docList = if (isLoggedIn()) {
                    realm!!.where(DocEntity::class.java).equalTo("isTemp", 0).equalTo("isDelete", 0).equalTo("categoryName", event.text).equalTo("userID", currentUserId()).sort("createTime", Sort.ASCENDING).findAll()
                } else {
                    realm!!.where(DocEntity::class.java).equalTo("isTemp", 0).equalTo("isDelete", 0).equalTo("categoryName", event.text).equalTo("userID", "NoUser").sort("createTime", Sort.ASCENDING).findAll()
                }
                adapter!!.refreshDocs(docList)
                binding.fileTitleTv.text = event.text
                categoryName = event.text
            }
            EventType.ADD_FILES -> {
                // ADD_FILES has to arrive as a CountEvent; the cast throws for any other Event
                // type.
                val countEvent = event as CountEvent
                loadDocList()
                updateEmptyView()
                // With an empty list the adapter keeps its previous data while the empty view is
                // shown.
                if (docList.isNotEmpty()) {
                    adapter!!.setDocsWithSort(docList, true, countEvent.count)
                }
            }
            EventType.ROTATE,
            EventType.COLOR,
            EventType.CUT,
            EventType.ADJUST -> {
                adapter!!.refreshDocs(docList)
            }
            EventType.SHARE,
            EventType.ADD_TAG,
            EventType.ADD_TAGS -> cancelSelection()
            else -> {
            }
        }
    }

    /**
     * Resets isNameTemp to 0 on every live page and category still flagged, not only those of this
     * category, undoing the marks refreshDocList set. Listeners are removed before close so none
     * fires on a closed Realm.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        realm!!.executeTransaction { m ->
            val docs = m.where(DocEntity::class.java).equalTo("isDelete", 0).equalTo("isNameTemp", 1).findAll()
            for (docEntity in docs) {
                docEntity.isNameTemp = 0
            }
            val categoryList = m.where(CategoryEntity::class.java).equalTo("isDelete", 0).equalTo("isNameTemp", 1).findAll()
            for (categoryEntity in categoryList) {
                categoryEntity.isNameTemp = 0
            }
        }
        // Removing all change listeners also drops the one added in initData.
        realm!!.removeAllChangeListeners()
        realm!!.close()
    }

    /**
     * On confirm the three options are stored and the typed name is checked: empty shows a length
     * message; invalid characters show a prompt and keep the dialog open; otherwise a free name is
     * chosen, export starts, the selection is cleared and the dialog closes. The dialog only
     * appears while this activity is on top and not finishing.
     */
    private fun showPdfNameDialog() {
        val builder = PdfSettingDialog.Builder(this, ButtonType.CONFIRM_ONE_BUTTON)
        builder.setConfirmListener { option1, option2, option3, dlg ->
            LogUtils.e(option1, option2, option3)
            pdfOption1 = option1
            pdfOption2 = option2
            pdfOption3 = option3
            if (AccountSwitchChecker.isNotEmpty(pdfNameEdit!!.text.toString())) {
                if (FileUtils2.hasInvalidChars(pdfNameEdit!!.text.toString())) {
                    val commonDialog = CommonDialog.CommonDialogBuilder(this@FileActivity, ButtonType.COMMON_ONE_BUTTON)
                    commonDialog.setTitle(resources.getString(R.string.prompt))
                    commonDialog.setMessage(resources.getString(R.string.nickname_toast_symbol))
                    commonDialog.setPositiveButton { d2, i -> dismissDialog(d2, i) }
                    commonDialog.create().show()
                } else {
                    val filename = pdfNameEdit!!.text.toString()
                    var proceed2 = realm!!.where(PdfEntity::class.java).equalTo("pdfName", filename).findFirst()
                    var i = 0
                    var realFilename = filename
                    // Append a counter until the PDF name is unused
                    while (AccountSwitchChecker.isNotNull(proceed2)) {
                        // Example: "Scan" exists, so i becomes 1 and the candidate is "Scan"
                        // followed by tag_counts formatted with 1; if that exists too, i becomes
                        // 2. Each candidate is built from the base name, never from the previous
                        // candidate.
                        i++
                        val format = getString(R.string.tag_counts)
                        val nextName = String.format(format, "" + i)
                        realFilename = filename + nextName
                        proceed2 = realm!!.where(PdfEntity::class.java).equalTo("pdfName", realFilename).findFirst()
                    }
                    // generatePdf reads selectedMap, so it has to run before clearSelectionState
                    // empties it.
                    generatePdf(realFilename)
                    clearSelectionState()
                    dlg.dismiss()
                }
            } else {
                showMessage(R.string.pdf_name_length_toast)
            }
        }
        builder.setClickListener { dialog, which ->
            dismissPdfDialog(dialog, which)
        }
        val dialog = builder.build2()
        pdfNameDialog = dialog
        val window = dialog!!.window
        // The name field is taken from the built dialog's window and read by the confirm listener
        // above.
        pdfNameEdit = window?.findViewById<View>(R.id.create_pdf_edt) as EditText
        if (ActivityUtils.getTopActivity() is FileActivity && !isFinishing) {
            pdfNameDialog!!.show()
        }
    }

    /**
     * Both sheets are built once; the bottom sheet's mode is fixed by showNoTagMode at this point.
     */
    private fun initDialogs() {
        bottomSheetDialog = BottomSheetDialog.Builder(this, showNoTagMode, bottomSheetListener).create()
        shareDialog = ShareSheetDialog.ShareSheetDialogBuilder(this, shareDialogListener).create()
    }

    /**
     * Runs the same queries as loadDocList and also sets the title, the setting and multi-select
     * buttons and the guide text. In category mode it flags every listed page and matching
     * category row with isNameTemp 1 in one transaction; onDestroy clears the flag.
     */
    private fun refreshDocList() {
        if (isTag) {
            binding.fileTitleTv.text = tagName
            if (isDefault == null || isDefault != 1) {
                binding.fileMultiSelectBtn.visibility = View.VISIBLE
                // Tag lists sort by createTime newest first, category lists oldest first.
                docList = realm!!.where(DocEntity::class.java).equalTo("isTemp", 0).equalTo("isDelete", 0).equalTo("tagName", tagName).equalTo("userID", currentUserId()).sort("createTime", Sort.DESCENDING).findAll()
            } else {
                binding.fileMultiSelectBtn.visibility = View.GONE
                docList = realm!!.where(DocEntity::class.java).equalTo("isTemp", 0).equalTo("isDelete", 0).equalTo("fileType", fileType).equalTo("userID", currentUserId()).sort("createTime", Sort.DESCENDING).findAll()
            }
            binding.fileSettingBtn.visibility = View.GONE
            binding.fileGuideTv.text = getText(R.string.file_prompt_without_move)
            // In tag mode the guide text's end margin is set to 0.
            val layoutParams = binding.fileGuideTv.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginEnd = 0
            binding.fileGuideTv.layoutParams = layoutParams
        } else {
            binding.fileTitleTv.text = categoryName
            binding.fileSettingBtn.visibility = View.VISIBLE
            binding.fileGuideTv.text = getText(R.string.file_prompt)
            binding.fileMultiSelectBtn.visibility = View.VISIBLE
            docList = realm!!.where(DocEntity::class.java).equalTo("isTemp", 0).equalTo("isDelete", 0).equalTo("categoryName", categoryName).equalTo("userID", currentUserId()).sort("createTime", Sort.ASCENDING).findAll()
            realm!!.executeTransaction {
                if (docList.isNotEmpty()) {
                    for (docEntity in docList) {
                        docEntity.isNameTemp = 1
                    }
                }
                val categoryList = realm!!.where(CategoryEntity::class.java).equalTo("isDelete", 0).equalTo("categoryName", categoryName).equalTo("userID", currentUserId()).findAll()
                for (categoryEntity in categoryList) {
                    categoryEntity.isNameTemp = 1
                }
            }
        }
    }

    /**
     * Example: 5 items with 3 checked gives 3 < 5, so the button shows select_all and
     * isAllSelected is false; with all 5 checked it shows not_select_all and isAllSelected is
     * true.
     */
    private fun updateSelectAllText(
        selectedMap: LinkedHashMap<String, Boolean>, totalCount: Int
    ) {
        if (selectedMap.size < totalCount) {
            binding.fileSelectAllBtn.setText(R.string.select_all)
            isAllSelected = false
        } else {
            binding.fileSelectAllBtn.setText(R.string.not_select_all)
            isAllSelected = true
        }
    }

    /**
     * clear() empties the map instance that may be shared with the adapter before a new empty map
     * replaces the reference; multi-select and edit mode are turned off and the normal bar
     * restored.
     */
    private fun clearSelectionState() {
        selectedPageIds.clear()
        binding.fileTitle.text = ""
        isMultiSelect = false
        isAllSelected = false
        selectedMap!!.clear()
        selectedMap = LinkedHashMap()
        adapter!!.setEditMode(false)
        showNormalToolbar()
    }

    /**
     * Restores the back button, hides the selection bars and re-enables the multi-select button.
     */
    private fun showNormalToolbar() {
        updateBottomButtons()
        binding.fileMultiSelectBtn.isEnabled = true
        binding.fileMultiSelectBtn.isClickable = true
        binding.fileBottomLl.visibility = View.GONE
        binding.fileTopBar.visibility = View.GONE
        binding.fileBackBtn.visibility = View.VISIBLE
        binding.fileCancelBtn.visibility = View.GONE
        binding.fileSelectAllBtn.visibility = View.GONE
    }

    /**
     * Enables all seven tool buttons, including ones the current mode keeps hidden.
     */
    private fun showSelectionToolbar() {
        enableDeleteItem()
        enableSaveItem()
        enablePdfItem()
        enableShareItem()
        enableTagItem()
        enableMoreItem()
        enableCancelTagItem()
    }

    private fun disableAllToolItems() {
        disableSaveItem()
        disableDeleteItem()
        disableShareItem()
        disableTagItem()
        disablePdfItem()
        disableMoreItem()
        disableCancelTagItem()
    }

    private fun enableSaveItem() {
        binding.fileSaveRl.isClickable = true
        binding.fileSaveRl.isEnabled = true
        binding.fileSaveImg.isSelected = true
        binding.fileSaveTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun disableSaveItem() {
        binding.fileSaveRl.isClickable = false
        binding.fileSaveRl.isEnabled = false
        binding.fileSaveImg.isSelected = false
        binding.fileSaveTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    private fun enableCancelTagItem() {
        binding.cancelFileTagRl.isClickable = true
        binding.cancelFileTagRl.isEnabled = true
        binding.cancelFileTagImg.isSelected = true
        binding.cancelFileTagTv.setTextColor(resources.getColor(R.color.white))
    }

    private fun disableCancelTagItem() {
        binding.cancelFileTagRl.isClickable = false
        binding.cancelFileTagRl.isEnabled = false
        binding.cancelFileTagImg.isSelected = false
        binding.cancelFileTagTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    /**
     * Runs on the worker thread started from onClick; checkPdfLimit touches dialogs and views, so
     * it is posted back to the UI thread.
     */
    private fun runPdfGeneration() {
        fetchUserInfo()
        runOnUiThread { checkPdfLimit() }
    }

    /**
     * Non-VIP users with a PDF count of 0 or less get the count warning and stop here; VIP users
     * skip the count check.
     */
    private fun checkPdfLimit() {
        LogUtils.e(preferences!!.getPdfCount())
        if (!preferences!!.isVip() && preferences!!.getPdfCount() <= 0) {
            showConfirmDialog(this, CountWarnDialog.CountType.PDF)
            return
        }
        // Allows up to 100 checked pages; 101 or more shows out_of_pdf_size.
        if (selectedMap!!.size < 101) {
            if (shouldGeneratePdf()) {
                showPdfNameDialog()
            }
        } else {
            showMessage(R.string.out_of_pdf_size)
        }
    }

    /**
     * Example: a request accepted at t=1000 ms blocks one at 1400 ms (gap 400); one at 1700 ms
     * passes (gap 700 > 600) and becomes the new reference.
     */
    private fun shouldGeneratePdf(): Boolean {
        return if (System.currentTimeMillis() - lastClickTime3 > 600) {
            lastClickTime3 = System.currentTimeMillis()
            true
        } else {
            false
        }
    }

    private fun shareSelected() {
        // isMultiShare is set by selectListener and toggleSelectAll from the checked count. One
        // page goes through ShareImageTask as a single UUID-named .jpg; more pages go through
        // CopyDocsTask. The size check makes an empty selection a no-op on the single-page path.
        val onlyOnePageIds: MutableList<String> = ArrayList()
        onlyOnePageIds.addAll(selectedMap!!.keys)
        val shareCacheDir = preferences!!.getSdPath()
        if (!isMultiShare) {
            if (onlyOnePageIds.size > 0) {
                // Each checked page must still be live, as findFirst()!! throws otherwise; the
                // copy name is the share folder path followed directly by a random UUID and .jpg,
                // so earlier copies are not overwritten.
                val docEntity = realm!!.where(DocEntity::class.java).equalTo("fileID", onlyOnePageIds[0]).equalTo("isDelete", 0).findFirst()!!
                val sourcePath = docEntity.processImagePath
                val targetPath = shareCacheDir + UUID.randomUUID() + ".jpg"
                ThreadUtils.executeByIo(ShareImageTask(sourcePath, targetPath, this))
            }
        } else {
            // CopyDocsTask fills shareList with copied paths and shareCacheDirs with their File
            // objects.
            val shareCacheDirs = ArrayList<File>()
            val shareList = ArrayList<String>()
            ThreadUtils.executeByIo(CopyDocsTask(shareCacheDir, onlyOnePageIds, shareList, this, shareCacheDirs))
        }
    }

    /**
     * For each checked page it gathers the four derived image paths, all of which must be
     * non-null, plus the original path when present. The files are deleted on an IO thread while
     * the rows are soft-deleted in a transaction that does not wait for that deletion.
     */
    private fun deleteSelectedDocs() {
        val deleteFilePaths: MutableList<String> = ArrayList()
        for (pageId in selectedMap!!.keys) {
            val docEntity = realm!!.where(DocEntity::class.java).equalTo("fileID", pageId).equalTo("isDelete", 0).findFirst()!!
            val processSmallImage = docEntity.processSmallImagePath
            deleteFilePaths.add(processSmallImage!!)
            val processImage = docEntity.processImagePath
            deleteFilePaths.add(processImage!!)
            val baseImage = docEntity.baseImagePath
            deleteFilePaths.add(baseImage!!)
            val baseSmallImage = docEntity.baseSmallImagePath
            deleteFilePaths.add(baseSmallImage!!)
            if (docEntity.originalImagePath != null) {
                val originalImage = docEntity.originalImagePath
                deleteFilePaths.add(originalImage!!)
            }
        }
        ThreadUtils.executeByIo(DeleteFilesTask(deleteFilePaths))
        // Runs right after the delete task is queued, on the UI-thread Realm.
        realm!!.executeTransaction { markDocsDeleted() }
    }

    /**
     * Runs inside the transaction opened by deleteSelectedDocs; rows get isDelete 1, isDirty 1 and
     * a new updateTime.
     */
    private fun markDocsDeleted() {
        for (pageId in selectedMap!!.keys) {
            val docEntity = realm!!.where(DocEntity::class.java).equalTo("fileID", pageId).equalTo("isDelete", 0).findFirst()!!
            docEntity.isDelete = 1
            docEntity.isDirty = 1
            docEntity.updateTime = dateFormat!!.format(Date(System.currentTimeMillis()))
        }
        // The selection is cleared only after the loop, since the loop iterates selectedMap.
        clearSelectionState()
        requestSync()
    }

    /**
     * The IDs are copied into a fresh list before clearSelectionState empties the map.
     */
    private fun openMoveActivity() {
        val pageIdsToMove = ArrayList<String>()
        for (pageId in selectedMap!!.keys) {
            pageIdsToMove.add(pageId)
        }
        val intent = Intent(this, FileMoveActivity::class.java)
        intent.putExtra("fileIds", pageIdsToMove)
        intent.putExtra("categoryName", categoryName)
        ActivityUtils.startActivity(intent)
        // The selection ends as soon as the move screen is launched, not when it returns.
        clearSelectionState()
    }

    /**
     * Flips multi-select and switches between the edit bars and the normal bars.
     */
    private fun toggleMultiSelect() {
        isMultiSelect = !isMultiSelect
        adapter!!.setEditMode(isMultiSelect)
        if (isMultiSelect) {
            showEditToolbar()
        } else {
            showNormalToolbar()
        }
    }

    /**
     * When not all selected, it adds every docList ID not yet in the map, in list order after the
     * existing ones; otherwise it swaps in an empty map. Example: 5 pages with 2 checked adds 3,
     * giving size 5, isMultiShare true and all tools enabled.
     */
    private fun toggleSelectAll() {
        if (!isAllSelected) {
            for (i in docList.indices) {
                if (!selectedMap!!.containsKey(docList[i].fileID)) {
                    selectedMap!![docList[i].fileID!!] = true
                }
            }
            binding.fileSelectAllBtn.setText(R.string.not_select_all)
            isAllSelected = true
        } else {
            selectedMap!!.clear()
            selectedMap = LinkedHashMap()
            binding.fileSelectAllBtn.setText(R.string.select_all)
            isAllSelected = false
        }
        // Recomputed here because select-all bypasses selectListener.
        isMultiShare = selectedMap!!.size > 1
        if (selectedMap?.size!! > 0) {
            showSelectionToolbar()
        } else {
            disableAllToolItems()
        }
        binding.fileTitle.text = String.format(getString(R.string.select_num), "" + selectedMap!!.size)
        LogUtils.dTag("select all", Gson().toJson(selectedMap))
        // Hands the updated map to the adapter so its checkmarks match; the adapter may then share
        // this instance.
        adapter!!.setEditState(docList, true, selectedMap)
    }

    /**
     * Clears the state and pushes the empty map with edit mode off to the adapter.
     */
    private fun cancelSelection() {
        clearSelectionState()
        binding.fileTitle.text = ""
        adapter!!.setEditState(docList, false, selectedMap)
    }

    /**
     * Entering multi-select starts with every tool disabled until a page is checked, and shows the
     * current selected count in the title.
     */
    private fun showEditToolbar() {
        disableAllToolItems()
        binding.fileMultiSelectBtn.isEnabled = false
        binding.fileMultiSelectBtn.isClickable = false
        binding.fileGuideTv.visibility = View.GONE
        binding.fileGuideImg.visibility = View.GONE
        binding.fileHideTv.visibility = View.GONE
        binding.fileBottomLl.visibility = View.VISIBLE
        binding.fileTopBar.visibility = View.VISIBLE
        binding.fileBackBtn.visibility = View.GONE
        binding.fileCancelBtn.visibility = View.VISIBLE
        binding.fileSelectAllBtn.visibility = View.VISIBLE
        binding.fileCancelBtn.setText(R.string.quit)
        binding.fileSelectAllBtn.setText(R.string.select_all)
        binding.fileTitle.text = String.format(getString(R.string.select_num), "" + selectedMap!!.size)
    }

    /**
     * Same queries as refreshDocList without touching views or isNameTemp; used by the change
     * listener and ADD_FILES.
     */
    private fun loadDocList() {
        if (isTag) {
            if (isDefault == null || isDefault != 1) {
                docList = realm!!.where(DocEntity::class.java).equalTo("isTemp", 0).equalTo("isDelete", 0).equalTo("tagName", tagName).equalTo("userID", currentUserId()).sort("createTime", Sort.DESCENDING).findAll()
            } else {
                docList = realm!!.where(DocEntity::class.java).equalTo("isTemp", 0).equalTo("isDelete", 0).equalTo("fileType", fileType).equalTo("userID", currentUserId()).sort("createTime", Sort.DESCENDING).findAll()
            }
        } else {
            docList = realm!!.where(DocEntity::class.java).equalTo("isTemp", 0).equalTo("isDelete", 0).equalTo("categoryName", categoryName).equalTo("userID", currentUserId()).sort("createTime", Sort.ASCENDING).findAll()
        }
    }

    /**
     * Each sheet action runs before the sheet is dismissed.
     */
    private fun onBottomSheetClick(viewId: Int) {
        when (viewId) {
            R.id.file_bottom_sheet_delete_btn -> {
                confirmDelete()
                bottomSheetDialog!!.dismiss()
            }
            R.id.file_bottom_sheet_save_btn -> {
                saveToAlbum()
                bottomSheetDialog!!.dismiss()
            }
            R.id.file_bottom_sheet_move_btn -> {
                openMoveActivity()
                bottomSheetDialog!!.dismiss()
            }
            R.id.file_bottom_sheet_cancel_btn -> {
                bottomSheetDialog!!.dismiss()
            }
        }
    }

    /**
     * Copies each checked page's processed image into the gallery on an IO thread with a
     * full-screen progress dialog, then on the main thread shows a short saved notice and clears
     * the selection.
     */
    private fun saveToAlbum() {
        showProgressDialogFull()
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
            // Starts true and is ANDed with each page's result, so one failure makes it false.
            // Example: three pages where the second fails give true, false, false.
            private var saved = true

            override fun doInBackground(): Void? {
                // The task opens its own Realm, closed by use, because the UI-thread instance
                // cannot be used here.
                Realm.getDefaultInstance().use { rm ->
                    val targetFolder = preferences!!.getSdPath()
                    val targetPaths = ArrayList<String>()
                    targetPaths.addAll(selectedMap!!.keys)
                    if (FileUtils.createOrExistsDir(targetFolder)) {
                        for (copyListId in targetPaths) {
                            LogUtils.d("copyListId", copyListId)
                            val docEntity = rm.where(DocEntity::class.java).equalTo("fileID", copyListId).equalTo("isDelete", 0).findFirst()!!
                            val docPath = docEntity.processImagePath
                            val sdPicPath = targetFolder + UUID.randomUUID() + ".jpg"
                            // The MediaStore path needs both the running system and the app's
                            // target SDK at Android 10 or later; otherwise the file is copied into
                            // the share folder under a random name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this@FileActivity.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
                                saved = MediaStoreHelper.saveToAlbum(this@FileActivity, docPath) != null && saved
                            } else {
                                saved = FileUtils.copy(docPath, sdPicPath) { _, _ -> true } && saved
                            }
                            // Each page's target path is broadcast and then scanned on the UI
                            // thread.
                            this@FileActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$sdPicPath")))
                            runOnUiThread {
                                scanMediaFile(sdPicPath)
                            }
                        }
                    }
                }
                return null
            }

            override fun onSuccess(result: Void?) {
                hideProgressDialog()
                // A failed save skips the notice but still ends the selection.
                if (!saved) {
                    clearSelectionState()
                    return
                }
                val dialog = BlackRightDialog.BlackRightDialogBuilder(this@FileActivity)
                dialog.setTitleText(getString(R.string.saved))
                val alertDialog = dialog.create()
                alertDialog.show()
                val runner = DelayedTaskRunner()
                // The saved notice is cancelled after 900 ms.
                runner.postDelayed({
                    alertDialog.cancel()
                }, 900L)
                clearSelectionState()
            }

        })
    }

    /**
     * Scans one path as image/jpeg; the completion callback only logs.
     */
    private fun scanMediaFile(path: String) {
        val paths = arrayOfNulls<String>(1)
        val file = FileUtils.getFileByPath(path)
        Uri.fromFile(file)
        paths[0] = file.absolutePath

        MediaScannerConnection.scanFile(
            this, paths, arrayOf("image/jpeg"), MediaScannerConnection.OnScanCompletedListener { path2, uri2 ->
                LogUtils.d("file $path2", " scanned seccessfully: $uri2")
            })
    }

    /**
     * Deletion runs only from the positive button of the confirm dialog.
     */
    private fun confirmDelete() {
        val dialog = CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON)
        dialog.setTitle(resources.getString(R.string.prompt))
        dialog.setMessage(resources.getString(R.string.confirm_delete))
        dialog.setPositiveButton { d, i -> onDeleteConfirmed(d, i) }
        dialog.create().show()
    }

    private fun onDeleteConfirmed(d: DialogInterface, i: Int) {
        deleteSelectedDocs()
        d.dismiss()
    }

    private fun showLoginRequired() {
        val dialog = CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON)
        dialog.setTitle(resources.getString(R.string.prompt))
        dialog.setMessage(resources.getString(R.string.please_login))
        dialog.setPositiveButton { d, i -> navigateToLogin(d, i) }
        dialog.create().show()
    }

    private fun navigateToLogin(d: DialogInterface, i: Int) {
        val intent = Intent(this, LoginActivity::class.java)
        // LoginActivity gets type 3.
        intent.putExtra("type", 3)
        ActivityUtils.startActivity(intent)
        d.dismiss()
    }

    private fun dismissDialog(d2: DialogInterface, i: Int) {
        d2.dismiss()
    }

    private fun dismissPdfDialog(d2: DialogInterface, i: Int) {
        d2.dismiss()
    }

    private fun onShareDialogClick(viewId: Int) {
        when (viewId) {
            R.id.share_system_btn -> {
                shareSelected()
                shareDialog!!.dismiss()
            }
            R.id.share_vip_btn -> {
                requestOssShare()
                shareDialog!!.dismiss()
            }
            R.id.share_cancel_btn -> {
                shareDialog!!.dismiss()
            }
        }
    }

    /**
     * Passes the uploaded object keys collected by uploadPagesToOss.
     */
    private fun openShareActivity() {
        hideProgressDialog()
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("sharePaths", sharePaths)
        ActivityUtils.startActivity(intent)
    }

    /**
     * Uploads a local file to the fixed bucket under objectKey; putObject blocks, so callers must
     * be off the main thread. Returns true on success and false after logging a client or service
     * exception.
     */
    private fun uploadFile(imagePath: String, objectKey: String, client: OSSClient): Boolean {
        LogUtils.d("upload", imagePath, objectKey)
        val put = PutObjectRequest("changer-saomiao", objectKey, imagePath)
        return try {
            val putResult = client.putObject(put)
            LogUtils.d("PutObject: UploadSuccess", "ETag :" + putResult.eTag, "RequestId: " + putResult.requestId)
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

    private fun failShare() {
        hideProgressDialog()
        cancelSelection()
        showMessage(R.string.share_defeat)
    }

    /**
     * Reports one PDF use for the current user to the server; on a response it calls
     * refreshUserInfo and posts PDF_COUNT_REDUCE, while errors and failures show
     * request_failed_alert.
     */
    private fun requestPdfCount() {
        val httpService = HttpManager.getInstance().request()
        httpService.consumption(preferences!!.getUserId(), "pdf", String::class.java, object : MiaoHttpManager.CallbackNetwork<String> {
            override fun onError(e: Exception) {
                showMessage(R.string.request_failed_alert)
            }

            override fun onFailure(entity: MiaoHttpEntity<String>) {
                showMessage(R.string.request_failed_alert)
            }

            override fun onNoNetwork() {
                hideProgressDialog()
            }

            override fun onResponse(entity: MiaoHttpEntity<String>) {
                hideProgressDialog()
                LogUtils.d(Gson().toJson(entity.body))
                refreshUserInfo()
                EventBus.getDefault().post(RefreshEvent(EventType.PDF_COUNT_REDUCE))
            }

            override fun onStart() {
            }
        })
    }

    /**
     * Fetches temporary STS credentials keyed by the first 18 characters of the stored IMEI,
     * builds an OSS client for the stored endpoint, uploads on a new thread, and returns to the UI
     * thread to open ShareActivity or report failure.
     */
    private fun requestOssShare() {
        val httpService = HttpManager.getInstance().request()
        val imei = preferences!!.getIMEI()
        val key = imei.substring(0, 18)
        httpService.getOssInfo(key, OssModel::class.java, object : MiaoHttpManager.CallbackNetwork<OssModel> {
            override fun onError(e: Exception) {
                canExit = true
                hideProgressDialog()
                showMessage(R.string.request_failed_alert)
            }

            override fun onFailure(entity: MiaoHttpEntity<OssModel>) {
                canExit = true
                hideProgressDialog()
                showMessage(R.string.request_failed_alert)
            }

            override fun onNoNetwork() {
                canExit = true
                hideProgressDialog()
            }

            override fun onResponse(entity: MiaoHttpEntity<OssModel>) {
                val accessKeyId = entity.body.accessKeyId
                val accessKeySecret = entity.body.accessKeySecret
                val securityToken = entity.body.securityToken
                val stsTokenCredentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
                val conf = ClientConfiguration()
                conf.connectionTimeout = 15 * 1000 // 连接超时
                conf.socketTimeout = 15 * 1000 // socket超时
                conf.maxConcurrentRequest = 5 // 最大并发请求数
                // A failed OSS request is retried up to two times.
                conf.maxErrorRetry = 2

                val endpoint = preferences!!.getEndpoint()
                val oss = OSSClient(this@FileActivity, endpoint, stsTokenCredentialProvider, conf)

                // Uploads block, so they run on a plain thread; canExit is restored on both
                // outcomes before the next step.
                Thread {
                    if (uploadPagesToOss(oss)) {
                        this@FileActivity.runOnUiThread {
                            canExit = true
                            openShareActivity()
                        }
                    } else {
                        this@FileActivity.runOnUiThread {
                            canExit = true
                            failShare()
                        }
                    }
                }.start()
            }

            override fun onStart() {
                // Back presses are swallowed by dispatchKeyEvent from here on. The error, failure
                // and no-network callbacks and the upload result set canExit back to true.
                canExit = false
                showProgressDialogFull(false, false, "", false)
            }
        })
    }

    /**
     * Records an object key for every checked page and uploads the page's base image only when
     * that key is absent on the server. A failure on one page sets success to false but the loop
     * goes on, so sharePaths still gets a key for each page.
     */
    private fun uploadPagesToOss(client: OSSClient): Boolean {
        // Opened on the calling worker thread and closed before returning.
        val realm = Realm.getDefaultInstance()
        sharePaths = ArrayList()
        var success = true
        realm!!.executeTransaction {
            for (s in selectedMap!!.keys) {
                val docEntity = realm.where(DocEntity::class.java).equalTo("fileID", s).equalTo("isDelete", 0).findFirst()!!
                // Example: user 42, file a1 and uuid u9 give the key share/42/a1_u9.base.jpg.
                val uploadPath = docEntity.fileID + "_" + docEntity.uuid + ".base.jpg"
                val filePath = preferences!!.getUserId() + File.separator + uploadPath
                val objectKey = "share/$filePath"
                sharePaths.add(objectKey)
                try {
                    // An existing object is reused, so pages shared before are not uploaded again.
                    if (client.doesObjectExist("changer-saomiao", objectKey)) {
                        LogUtils.i("doesObjectExist", "object exist.", objectKey)
                    } else {
                        LogUtils.i("doesObjectExist", "object does not exist.", objectKey)
                        if (!uploadFile(docEntity.baseImagePath!!, objectKey, client)) {
                            success = false
                        }
                    }
                } catch (e: ClientException) {
                    success = false
                    LogUtils.e(e)
                } catch (e: ServiceException) {
                    success = false
                    LogUtils.e("ErrorCode", e.errorCode)
                    LogUtils.e("RequestId", e.requestId)
                    LogUtils.e("HostId", e.hostId)
                    LogUtils.e("RawMessage", e.rawMessage)
                }
            }
        }
        realm.close()
        return success
    }

    private fun disableMoveItem() {
        binding.fileDeleteRl.isClickable = false
    }

    private fun disableDeleteItem() {
        binding.fileDeleteRl.isClickable = false
        binding.fileDeleteRl.isEnabled = false
        binding.fileDeleteImg.isSelected = false
        binding.fileDeleteTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    private fun disableTagItem() {
        binding.fileTagRl.isClickable = false
        binding.fileTagRl.isEnabled = false
        binding.fileTagImg.isSelected = false
        binding.fileTagTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    private fun disableShareItem() {
        binding.fileShareRl.isClickable = false
        binding.fileShareRl.isEnabled = false
        binding.fileShareImg.isSelected = false
        binding.fileShareTv.setTextColor(resources.getColor(R.color.dark_text))
    }

    /**
     * Back presses are consumed while canExit is false; all other keys pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (canExit) {
                return super.dispatchKeyEvent(event)
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * FILE_COPY_LIST is used as the log tag in CopyDocsTask.
     */
    companion object {
        const val FILE_COPY_LIST = "copyListId"
    }

    /**
     * Copies one processed image to the share path on an IO thread, then on success posts the
     * system share with requestCode so onActivityResult can clear the selection.
     */
    class ShareImageTask(private val path: String, private val sdPicPath: String, private val activity: FileActivity) : ThreadUtils.SimpleTask<Void?>() {

        override fun onSuccess(result: Void?) {
            DelayedTaskRunner().post {
                shareImage(activity, sdPicPath)
            }
        }

        override fun doInBackground(): Void? {
            // The replace callback returning true lets an existing target be overwritten.
            FileUtils.copy(path, sdPicPath) { _, _ -> true }
            return null
        }

        private fun shareImage(activity: FileActivity, sdPicPath: String) {
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$sdPicPath")))
            ShareHelper.Builder(activity).setRequestCode(activity.requestCode).setContentType("image/*")
                .setMultiple(activity.isMultiShare).setTitle(activity.getString(R.string.share_to))
                .setShareFileUri(UriUtils.file2Uri(File(sdPicPath))).build().shareBySystem()
        }
    }

    /**
     * Picks one of six hex color strings uniformly; Random.nextInt(6) yields 0 to 5.
     */
    fun getRandomColor(): String {
        val list = listOf(
            "#FFA500", "#FF0000", "#00FF00", "#0000FF", "#FFFF00", "#00FFFF"
        )
        val randomIndex = Random.nextInt(list.size)
        return list[randomIndex]
    }

    /**
     * Copies each page's processed image into destDir under a random .jpg name on an IO thread,
     * filling sdPicPaths; on success it converts them to URIs, appends their File objects to files
     * and hands the URIs to FileUtils2.shareImages. If destDir cannot be created, nothing is
     * copied and the URI list passed on is empty.
     */
    class CopyDocsTask(
        private val destDir: String,
        private val fileIds: MutableList<String>,
        private val sdPicPaths: ArrayList<String>,
        private val activity: FileActivity,
        private val files: ArrayList<File>,
    ) : ThreadUtils.SimpleTask<Void?>() {

        override fun onSuccess(result: Void?) {
            DelayedTaskRunner().post {
                copyToGallery(sdPicPaths, files, activity)
            }
        }

        override fun doInBackground(): Void? {
            // The task opens its own Realm because it runs off the main thread, and closes it
            // after the loop.
            val realm = Realm.getDefaultInstance()
            if (FileUtils.createOrExistsDir(destDir)) {
                for (fileId in fileIds) {
                    LogUtils.d(FILE_COPY_LIST, fileId)
                    val doc = realm.where(DocEntity::class.java).equalTo("fileID", fileId).equalTo("isDelete", 0).findFirst()!!
                    val path = doc.processImagePath
                    val sdPicPath = destDir + UUID.randomUUID() + ".jpg"
                    FileUtils.copy(path, sdPicPath) { _, _ -> true }
                    sdPicPaths.add(sdPicPath)
                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$sdPicPath")))
                }
            }
            realm.close()
            return null
        }

        /**
         * URIs come from UriUtils.file2Uri in the order the pages were copied.
         */
        private fun copyToGallery(sdPicPaths: ArrayList<String>, files: ArrayList<File>, activity: FileActivity) {
            val files2 = arrayListOf<Uri>()
            for (sdPicPath in sdPicPaths) {
                files2.add(UriUtils.file2Uri(File(sdPicPath)))
                files.add(FileUtils.getFileByPath(sdPicPath))
            }
            FileUtils2.shareImages(activity, files2)
        }

    }

    /**
     * Runs the export on an IO thread, then reports the PDF use through requestPdfCount on the
     * main thread.
     */
    class FinishTask(private val exporter: PdfExporter, private val activity: FileActivity) : ThreadUtils.SimpleTask<Void?>() {

        override fun onSuccess(result: Void?) {
            activity.requestPdfCount()
        }

        override fun doInBackground(): Void? {
            exporter.exportPdf()
            return null
        }

    }

    /**
     * On grant, scanType 2 opens the card camera, and 0 or 1 open CameraActivity with isSingle
     * true only for 0; both send type 2 with the tag in tag mode, or type 1 with the category.
     * Denial shows denied_camera.
     */
    class CameraPermissionCallback(
        private val scanType: Int,
        private val activity: FileActivity,
    ) : PermissionUtils.FullCallback {
        override fun onGranted(permissionsGranted: List<String>) {
            LogUtils.d(permissionsGranted)
            if (scanType == 2) {
                val intent = Intent(activity, CardCameraActivity::class.java)
                intent.putExtra("type", when (activity.isTag) {
                    true -> 2
                    else -> 1
                })
                intent.putExtra(
                    "isTag",
                    when (activity.isTag) {
                        true -> true
                        else -> false
                    },
                )
                if (activity.isTag) {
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
                    when (activity.isTag) {
                        true -> 2
                        else -> 1
                    },
                )
                intent.putExtra(
                    "isTag",
                    when (activity.isTag) {
                        true -> true
                        else -> false
                    },
                )
                if (activity.isTag) {
                    intent.putExtra("tagName", activity.tagName)
                    intent.putExtra("tagId", activity.tagId)
                } else {
                    intent.putExtra("categoryID", activity.categoryId)
                    intent.putExtra("categoryName", activity.categoryName)
                }
                ActivityUtils.startActivity(intent)
            }
        }

        override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
            activity.showSystemToastById(R.string.denied_camera)
            LogUtils.d(permissionsDeniedForever, permissionsDenied)
        }

    }

    /**
     * Deletes each listed path in order on an IO thread; onSuccess does nothing.
     */
    class DeleteFilesTask(private val files: MutableList<String>) : ThreadUtils.SimpleTask<Void?>() {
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
