/*
 * Runs the app's main screen: three pages (documents, images, tags) in a swipeable pager, a
 * blurred popup for choosing a capture mode, dialogs that add categories and tags to Realm, and
 * background network work for ad images, app updates and a photo-upload preference. onCreate calls
 * setupTabs, which opens Realm, loads preferences, registers for EventBus and builds the pages; it
 * then binds clicks, positions the tab underlines after layout and requests the ad list. The Realm
 * instance opened in setupTabs is closed and the EventBus registration dropped in onDestroy.
 * Update fields are written on a worker thread and read later on the UI thread through
 * runOnUiThread. Missing ad images download one at a time, each finished download starting the
 * next.
 */
package com.meldenix.scanpro.ui.base

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import checker.AccountSwitchChecker
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.model.ADModel
import com.meldenix.scanpro.entity.realm.CategoryEntity
import com.meldenix.scanpro.entity.realm.TagEntity
import com.meldenix.scanpro.network.core.MiaoHttpManager
import com.meldenix.scanpro.ui.album.ImageGridActivity
import com.meldenix.scanpro.ui.camera.CameraActivity
import com.meldenix.scanpro.ui.camera.CardCameraActivity
import com.meldenix.scanpro.ui.component.MediumBoldTextView
import com.meldenix.scanpro.ui.component.NoHintEditText
import com.meldenix.scanpro.ui.download.DownloadApkService
import com.meldenix.scanpro.ui.user.UserActivity
import com.google.android.renderscript.Toolkit
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.config.AppEnvironment
import app.binding.IndexBinding
import app.dialog.AddTagDialog
import app.dialog.ButtonType
import app.dialog.ChangeFileNameDialog
import app.dialog.CommonDialog
import app.dialog.UpdateDialog
import app.event.ChangeEvent
import app.event.Event
import app.event.EventType
import app.helper.FileCopier
import app.file.CategoryFragment
import app.file.FileFragment
import fragment.TagFragment
import com.blankj.utilcode.util.ImageUtils
import app.helper.ConfirmDialogHelper
import app.helper.FileUtils2
import app.helper.UpdateConfig
import helper.launchInLifecycle
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import ui.popup.MorePopupWindow
import app.prefs.ScanProPrefs
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ServiceUtils
import app.log.StatusBarUtils
import com.blankj.utilcode.util.ThreadUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.UUID

class IndexActivity : BaseActivity(), View.OnClickListener {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; handleBackPress
     * compares the next press against it.
     */
    private var lastBackPressTime: Long = 0
    private lateinit var settings: ScanProPrefs
    private lateinit var guideHelper: MorePopupWindow
    /**
     * Page index last reported by onPageSelected; openAddDialog uses it to choose between the
     * category and tag dialogs.
     */
    private var currentTabIndex: Int = 0
    /**
     * Set each time showAddTagDialog creates its dialog and read by that dialog's confirm
     * listener, so it always points at the most recently created dialog's field.
     */
    private var tagNameInput: EditText? = null
    private var categoryNameInput: EditText? = null
    private lateinit var realm: Realm
    /**
     * Generated together with categoryId by generateDefaultCategoryName and cleared by
     * saveCategory. If a dialog closes without saving, the same name and id are reused next time.
     */
    private var defaultCategoryName: String? = null
    private var categoryId: String? = null
    /**
     * These three fields come from the update response in requestUpdateInfo, which runs on a
     * background thread. They are read only after runOnUiThread hands control to promptUpdate.
     */
    private var updatePackage: String? = null
    private var updateNotes: String? = null
    private var updateVersion: String? = null
    /**
     * Set first by checkForUpdate and then replaced in requestUpdateInfo with a path built from
     * the server version. promptUpdate checks this path to decide between installing and
     * downloading.
     */
    private var apkPath: String? = null
    private var apkFileName: String? = null
    private lateinit var binding: IndexBinding

    // Fragment切换回调
    private var indexFragmentChangeListener: OnIndexFragmentChangeListener? = null

    // 广告相关变量
    private var adModel: ADModel? = null
    /**
     * Position of the next entry in pendingAdDownloads. downloadNextAd raises it on every call,
     * even when nothing is left to start.
     */
    private var adDownloadIndex: Int = 0
    /**
     * Ad images missing from adDirectory, filled by prepareAdImages and walked in order by
     * downloadNextAd.
     */
    private var pendingAdDownloads: ArrayList<AdImageItem> = ArrayList()
    /**
     * Absolute path ending in a slash, so file names are appended directly. It is set in
     * loadAdList before the network check.
     */
    private var adDirectory: String = ""

    // 页面相关数据
    private val fragments: ArrayList<Any> = ArrayList()
    /**
     * Tab titles, kept in the same order as the fragments list so title i labels page i.
     */
    private val tabTitles: ArrayList<String> = ArrayList()

    // 扫描相关标志
    private var canScan: Boolean = true

    // 请求码
    private val requestCode: Int = 666

    /**
     * setupTabs has to run before the other setup steps because it initializes realm, settings and
     * guideHelper, which later code uses as lateinit fields.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.gray_f9)
        StatusBarUtils.setLightMode(this, true)
        setContentView(R.layout.activity_index)

        // 绑定视图
        binding = IndexBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 检查通知权限
        if (Build.VERSION.SDK_INT >= 33) {
            // The notification permission is requested at runtime only on API 33 and above, with
            // request code 0. Its result is not handled here.
            requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 0)
        }

        setupTabs()
        bindClickListeners()
        // Indicator sizing is posted so it runs after the tab layout has been measured.
        scheduleTabLayout()
        loadAdList()
    }

    /**
     * Stops the APK download service if it is still running, so it does not outlive this screen.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (ServiceUtils.isServiceRunning(DownloadApkService::class.java)) {
            ServiceUtils.stopService(DownloadApkService::class.java)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Closes the instance opened in setupTabs. Any Realm use after this point would fail.
        realm.close()
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Runs on the main thread because it changes the avatar view. Each listed account, profile or
     * sync event redraws the avatar from preferences, and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: Event) {
        when (event.getType()) {
            EventType.LOG_IN,
            EventType.THIRD_PARTY_LOGIN_IN,
            EventType.REGISTER_SUCCESS,
            EventType.THIRD_PARTY_REGISTER_SUCCESS,
            EventType.THIRD_PARTY_BIND_ACCOUNT_SUCCESS,
            EventType.CHANGE_PASSWORD,
            EventType.BIND_PHONE,
            EventType.INPUT_INVITE_CODE,
            EventType.CHANGE_PHONE,
            EventType.BIND_EMAIL,
            EventType.CHANGE_EMAIL,
            EventType.EDIT_USER_IMAGE,
            EventType.USER_EDIT_NAME,
            EventType.LOG_OUT,
            EventType.SYNC_IS_FINISH,
            EventType.SYNC_IS_STOP,
            EventType.UPDATE_CACHE -> updateAvatar()
            else -> {}
        }
    }

    /**
     * Only request code 666 is forwarded, and always to fragments[1], the FileFragment. Other
     * codes stop at the superclass.
     */
    public override fun onActivityResult(reqCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(reqCode, resultCode, intent)
        if (reqCode == requestCode) {
            val fragment = fragments[1] as Fragment
            fragment.onActivityResult(reqCode, resultCode, intent)
        }
    }

    /**
     * Dispatches the five views bound in bindClickListeners. Any other id falls through without
     * action.
     */
    public override fun onClick(view: View) {
        when (view.id) {
            R.id.indexUserHeadImg -> {
                openUserActivity()
            }

            R.id.indexScanBtn -> {
                openScanCapture()
            }

            R.id.indexAddBtn -> {
                openAddDialog()
            }

            R.id.guideBtn -> {
                openGuideComplete()
            }

            R.id.multiCheckBtn -> {
                openMultiCheck()
            }
        }
    }

    /**
     * Order matters: settings must be loaded before setupTabsContent reads the guide flag, and the
     * pager must exist before updateAvatar and the network checks touch the binding.
     */
    private fun setupTabs() {
        realm = Realm.getDefaultInstance()
        LogUtils.e(filesDir.absolutePath + File.separator + "tessdata")
        settings = ScanProPrefs.getInstance(this)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        guideHelper = MorePopupWindow(this)
        guideHelper.setDismissListener { onGuideDismissed() }
        guideHelper.setClickListener { id -> onGuideItemSelected(id) }
        // The popup is attached to the window's decor view. Its dismiss callback re-enables the
        // scan button through onGuideDismissed.
        guideHelper.setupViews(window.decorView)
        setupTabsContent()
        setupViewPager()
        updateAvatar()
        // The update check starts only when a network is connected. refreshUserInfo runs only for
        // a logged-in user, and the push-photo check always runs.
        if (NetworkUtils.isConnected()) {
            checkForUpdate()
        }
        if (settings.isLoggedIn()) {
            refreshUserInfo()
        }
        checkPushPhoto()
    }

    /**
     * Clearing both lists first keeps titles and pages matched at three entries each if this
     * method runs again.
     */
    private fun setupTabsContent() {
        tabTitles.clear()
        fragments.clear()

        // 添加 Tab 标题
        tabTitles.add("文档")
        tabTitles.add("图片")
        tabTitles.add("标签")

        // Gives the tab strip its titles; the pager is attached later in setupViewPager.
        binding.tabLayout.setDataList(tabTitles)

        // 添加 Fragment 到列表
        fragments.add(CategoryFragment.newInstance())
        // Order must match tabTitles. Index 1 must stay the FileFragment because onActivityResult
        // forwards to fragments[1].
        fragments.add(FileFragment.newInstance())
        fragments.add(TagFragment.newInstance())

        // 第一个 Tab 选中，其他未选
        binding.redLine1.visibility = View.VISIBLE
        // Sets the underline for the starting page here, since setting currentItem to 0 on a fresh
        // pager may not trigger onPageSelected.
        binding.redLine2.visibility = View.GONE
        binding.redLine3.visibility = View.GONE

        // 根据首次引导隐藏或显示组件
        binding.guideGroup.visibility = if (settings.isIndexGuideFirst()) View.GONE else View.VISIBLE
    }

    /**
     * Re-enables openScanCapture once the capture popup closes.
     */
    private fun onGuideDismissed() {
        LogUtils.e("可以点击再次开启")
        canScan = true
    }

    private fun scheduleTabLayout() {
        binding.tabLayout.post { layoutTabIndicators() }
    }

    /**
     * Sizes the three underlines from measured tab widths. With a density of 2, margin is 14px,
     * offset 1px and offset2 3px. A first tab 100px wide gives underlines 72px wide. With a second
     * tab also 100px wide, the underlines start at 14, 115 and 217px.
     */
    private fun layoutTabIndicators() {
        val margin = SizeUtils.dp2px(7f)
        val offset = SizeUtils.dp2px(0.5f)
        val offset2 = SizeUtils.dp2px(1.5f)

        // Underline width is the first tab's width less a margin on each side. The same width is
        // used for all three underlines.
        val tabWidth = (binding.tabLayout.getTextViewList()[0] as MediumBoldTextView).width - (margin * 2)
        val centerPoint = (binding.tabLayout.getTextViewList()[1] as MediumBoldTextView).width

        // 第一个指示器
        val params1 = binding.redLine1.layoutParams as RelativeLayout.LayoutParams
        params1.width = tabWidth
        params1.marginStart = margin
        binding.redLine1.layoutParams = params1

        // 第二个指示器
        val params2 = binding.redLine2.layoutParams as RelativeLayout.LayoutParams
        params2.width = tabWidth
        // The second tab's width is used as the step between tabs, so underlines 2 and 3 line up
        // only when the tabs share that width.
        params2.marginStart = centerPoint + margin + offset
        binding.redLine2.layoutParams = params2

        // 第三个指示器
        val params3 = binding.redLine3.layoutParams as RelativeLayout.LayoutParams
        params3.width = tabWidth
        // Two tab widths past the start, plus the margin and a slightly larger correction than the
        // second underline gets.
        params3.marginStart = (centerPoint * 2) + margin + offset2
        binding.redLine3.layoutParams = params3
    }

    /**
     * The listener is added before the adapter is set. It keeps the buttons and underlines in step
     * with the visible page and informs the external listener.
     */
    private fun setupViewPager() {
        val adapter = MainPagerAdapter(supportFragmentManager, tabTitles)
        binding.viewPager.setScroll(true)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The external listener is called before currentTabIndex is updated. Page 0 shows add
            // and scan, page 1 shows multi-check and scan, and any other page shows only add.
            override fun onPageSelected(position: Int) {
                indexFragmentChangeListener?.onIndexChanged(position)
                currentTabIndex = position
                if (position == 0) {
                    // 文档页面
                    binding.multiCheckBtn.isClickable = false
                    binding.indexAddBtn.isClickable = true
                    binding.indexAddBtn.visibility = View.VISIBLE
                    binding.multiCheckBtn.visibility = View.GONE
                    binding.indexScanBtn.visibility = View.VISIBLE
                    binding.redLine1.visibility = View.VISIBLE
                    binding.redLine2.visibility = View.GONE
                    binding.redLine3.visibility = View.GONE
                } else if (position == 1) {
                    // 图片页面
                    binding.multiCheckBtn.isClickable = true
                    binding.indexAddBtn.isClickable = false
                    binding.indexAddBtn.visibility = View.GONE
                    binding.multiCheckBtn.visibility = View.VISIBLE
                    binding.indexScanBtn.visibility = View.VISIBLE
                    binding.redLine1.visibility = View.GONE
                    binding.redLine2.visibility = View.VISIBLE
                    binding.redLine3.visibility = View.GONE
                } else {
                    // 标签页面
                    binding.multiCheckBtn.isClickable = false
                    binding.indexAddBtn.isClickable = true
                    binding.indexAddBtn.visibility = View.VISIBLE
                    binding.multiCheckBtn.visibility = View.GONE
                    binding.indexScanBtn.visibility = View.GONE
                    binding.redLine1.visibility = View.GONE
                    binding.redLine2.visibility = View.GONE
                    binding.redLine3.visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        binding.viewPager.adapter = adapter
        // A limit of 3 keeps all three fragments alive, so switching pages does not recreate them.
        binding.viewPager.offscreenPageLimit = 3

        val tabLayout = binding.tabLayout
        // Links the tab strip to the pager so tab taps and swipes move together.
        tabLayout.setupWithViewPager(binding.viewPager)

        binding.viewPager.currentItem = 0
    }

    /**
     * canScan stops a second popup while one is showing. It stays false until the popup's dismiss
     * callback runs onGuideDismissed.
     */
    private fun openScanCapture() {
        LogUtils.d("IndexActivity.indexScanBtn.canTouch=$canScan")
        if (canScan) {
            canScan = false
            launchInLifecycle {
                // Takes a snapshot of the whole window for the popup's background; a null snapshot
                // throws here.
                val blurBitmap = ImageUtils.view2Bitmap(window.decorView)!!
                // 25 is the largest blur radius the renderscript toolkit accepts.
                val blurredBitmap = Toolkit.blur(blurBitmap, 25)
                guideHelper.showWithBlur(binding.rootLayout, blurredBitmap)
            }
        }
    }

    private fun openUserActivity() {
        LogUtils.d("IndexActivity.indexUserHeadImg")
        ActivityUtils.startActivity(UserActivity::class.java)
    }

    /**
     * Only pages 0 and 2 have an add action. On page 1 the add button is hidden and not clickable,
     * so other indexes do nothing.
     */
    private fun openAddDialog() {
        LogUtils.d("IndexActivity.indexAddBtn.position=$currentTabIndex")
        when (currentTabIndex) {
            0 -> showAddCategoryDialog()
            2 -> showAddTagDialog()
        }
    }

    /**
     * Saves the guide-finished flag so setupTabsContent hides the guide group on later launches,
     * and hides it now.
     */
    private fun openGuideComplete() {
        LogUtils.d("IndexActivity.guideBtn")
        settings.setIndexGuideFirst(true)
        binding.guideGroup.visibility = View.GONE
    }

    private fun openMultiCheck() {
        LogUtils.d("IndexActivity.multiCheckBtn")
    }

    /**
     * Asks for the first two storage permissions and the "CAMERA" permission group. Once they are
     * granted, IndexActivityCameraCallback opens the screen for cameraType.
     */
    private fun openCamera(cameraType: Int) {
        LogUtils.d("IndexActivity.openCamera.cameraType=$cameraType")
        // Indexes 0 and 1 are read directly, so getStoragePermissions must return at least two
        // entries.
        PermissionUtils.permission(
            ConfirmDialogHelper.getStoragePermissions()[0],
            ConfirmDialogHelper.getStoragePermissions()[1],
            "CAMERA"
        )
            .rationale { _, shouldRequest ->
                showSystemToastById(R.string.denied_camera)
                // After a denial with rationale, shows a toast and asks the system again straight
                // away.
                shouldRequest.again(true)
            }
            .callback(IndexActivityCameraCallback(cameraType, this))
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }

    /**
     * Camera types: 2 opens the card camera, 0 the single-shot camera and 1 the camera in
     * multi-shot mode. The mapping is applied in IndexActivityCameraCallback.onGranted.
     */
    private fun openCardCamera() {
        checkCameraPermission(2)
    }

    private fun openSingleCamera() {
        checkCameraPermission(0)
    }

    private fun openSurfaceCamera() {
        checkCameraPermission(1)
    }

    /**
     * With storage granted, opens the image picker in import mode at once. Otherwise a confirm
     * dialog comes first.
     */
    private fun openImport() {
        val needPermissions = ConfirmDialogHelper.getStoragePermissions()
        if (PermissionUtils.isGranted(*needPermissions)) {
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("isImport", true)
            ActivityUtils.startActivity(intent)
        } else {
            val title = getString(R.string.dialog_tips)
            val content = getString(R.string.import_tips)
            val settingText = getString(R.string.dialog_setting)
            val cancelText = getString(R.string.dialog_cancel)
            // The picker opens only when the dialog passes a non-null value to the callback.
            ConfirmDialogHelper.showConfirmDialog(this, title, content, settingText, cancelText) {
                if (it != null) {
                    val intent = Intent(this, ImageGridActivity::class.java)
                    intent.putExtra("isImport", true)
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }

    /**
     * Posts app code, version name and OS to the ad list endpoint. A successful parse starts the
     * image sync.
     */
    private fun loadAdList() {
        val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        // If the external documents directory is unavailable, the path starts with the text
        // "null".
        adDirectory = externalFilesDir?.absolutePath + "/ScanPro/Advertising/"

        // When offline, a toast is shown and no request is made, but adDirectory is already set.
        if (!NetworkUtils.isConnected()) {
            showSystemToastById(R.string.no_connection_network)
            return
        }

        val client = MiaoHttpManager.getInstance().client
        val formBody = FormBody.Builder()
            .add("code", "com.meldenix.scanpro")
            .add("version", AppUtils.getAppVersionName())
            .add("os", "android")
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url(AppEnvironment.getPassportServiceUrl() + "app/store/ad/list")
            .build()

        // OkHttp calls these methods on its own thread, so parsing, prepareAdImages and the first
        // download request all start off the UI thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val jsonString = response.body?.string()
                try {
                    // A body that does not parse as ADModel ends processing here, so no cleanup or
                    // download happens.
                    setAdModel(Gson().fromJson(jsonString, ADModel::class.java))
                } catch (e: JsonParseException) {
                    LogUtils.e(e)
                    return
                }
                // Runs only after setAdModel, because prepareAdImages reads adModel.
                onAdLoaded()
                LogUtils.e("adPassportServiceUrl:$jsonString")
            }
        })
    }

    /**
     * The queue must be filled before downloadNextAd is called for the first time, which starts at
     * index 0.
     */
    private fun onAdLoaded() {
        prepareAdImages()
        downloadNextAd()
    }

    /**
     * Exit needs two presses within 2000 ms. With the last press at 10000, a press at 11500 exits
     * and a press at 12500 shows the toast again.
     */
    private fun handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showSystemToastById(R.string.confirm_exit)
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Makes adDirectory match the ad list. Missing vertical images are queued and files no longer
     * listed are deleted. For a list of a.jpg and b.jpg with a folder holding a.jpg and c.jpg,
     * b.jpg is queued and c.jpg deleted.
     */
    private fun prepareAdImages() {
        val adDataList = adModel?.getData()
        val localFiles = ArrayList<String>()
        // With no data, the folder is deleted and processing continues with an empty name list, so
        // the cleanup loop removes any files that remain.
        if (adDataList == null) {
            FileUtils.delete(adDirectory)
        } else if (adDataList.size == 0) {
            FileUtils.delete(adDirectory)
            return
        } else {
            for (adData in adDataList) {
                val images = adData.getImagesVo().getVerticalImages()
                for (image in images) {
                    val fileName = FileUtils.getFileName(image.getImageUrl().toString())
                    localFiles.add(fileName)
                    // Only images without a local file are queued; files already on disk are never
                    // downloaded again.
                    if (!File(adDirectory + fileName).exists()) {
                        pendingAdDownloads.add(AdImageItem(image.getImageUrl().toString(), adDirectory, FileUtils.getFileName(image.getImageUrl())))
                    }
                }
            }
        }

        // 删除本地已不在广告列表中的图片
        val existingFiles = FileCopier.listFileNames(adDirectory)!!
        // Any file on disk whose name was not collected above is removed, including files from
        // earlier ad lists.
        val obsoleteFiles = ArrayList<String>()
        for (file in existingFiles) {
            if (!localFiles.contains(file)) {
                obsoleteFiles.add(file)
            }
        }

        for (file in obsoleteFiles) {
            FileUtils.delete(adDirectory + file)
        }

        // Saves the current ad model as adJson.txt, writing only when deleting the old copy
        // reports success.
        launchInLifecycle {
            if (FileUtils.delete(getAdDirectory() + "adJson.txt")) {
                FileCopier.writeText(Gson().toJson(getAdModel()), getAdDirectory(), "adJson.txt")
            }
        }
    }

    /**
     * Starts at most one download per call and always advances the index. Two pending items give:
     * call 1 starts item 0, call 2 starts item 1, call 3 starts nothing and leaves the index at 3.
     */
    @Synchronized
    private fun downloadNextAd() {
        if (pendingAdDownloads.size > 0 && adDownloadIndex <= pendingAdDownloads.size - 1) {
            val item = pendingAdDownloads[adDownloadIndex]
            startAdDownload(item.getUrl(), item.getFilePath(), item.getFileName())
        }
        adDownloadIndex += 1
    }

    /**
     * Downloads on blankj's IO pool. When the task succeeds, its result decides whether the chain
     * continues.
     */
    private fun startAdDownload(url: String, filePath: String, fileName: String) {
        ThreadUtils.executeByIo(AdImageDownloadTask(url, filePath, fileName, this))
    }

    /**
     * Reads the server's getPhoto flag and saves it as the push-original-photo preference.
     * Failures and non-success responses leave the preference unchanged.
     */
    private fun checkPushPhoto() {
        val calendar = Calendar.getInstance()
        val timeInMillis = calendar.timeInMillis
        // The current time is added as the query, so each request URL is different.
        val request = Request.Builder()
            .url(app.config.AppEnvironment.getBaseUrl() + getString(R.string.check_push_photo) + "?" + timeInMillis)
            .get()
            .build()
        val okHttpClient = MiaoHttpManager.getInstance().client
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (response.isSuccessful) {
                        try {
                            val jsonString = response.body!!.string()
                            val jsonObject = JSONObject(jsonString)
                            val getPhoto = jsonObject.getInt("getPhoto")
                            // Only the value 1 turns the preference on. A missing key throws
                            // JSONException, which is logged.
                            settings.setPushOriginalPhoto(getPhoto == 1)
                        } catch (e: JSONException) {
                            LogUtils.e(e)
                        }
                    }
                }
            }
        })
    }

    /**
     * The default name is generated before the dialog is built, so the hint can show it.
     */
    private fun showAddCategoryDialog() {
        generateDefaultCategoryName()
        val builder = ChangeFileNameDialog.ChangeFileNameDialogBuilder(this, ButtonType.CONFIRM_ONE_BUTTON)
        builder.setTitleText(getString(R.string.add_file))
        // The input is checked inside a Realm write transaction. Names with invalid characters
        // show a toast and save nothing. The dialog closes in both cases.
        builder.setPositiveListener { dialogInterface, _ ->
            realm.executeTransaction {
                if (!FileUtils2.hasInvalidChars(categoryNameInput!!.text.toString())) {
                    saveCategory()
                    startAutoSyncIfNeeded()
                } else {
                    ToastUtils.showShort(R.string.nickname_toast_symbol)
                }
            }
            dialogInterface.dismiss()
        }
        val dialog = builder.create()
        // The field is looked up in the created dialog's window; the !! below throws if it is
        // missing.
        val editText = dialog.getWindow()?.findViewById<NoHintEditText>(R.id.edt)
        categoryNameInput = editText
        editText!!.setHint(defaultCategoryName)
        dialog.show()
    }

    /**
     * Must run inside a Realm transaction, as the confirm listener does, because it creates an
     * object.
     */
    private fun saveCategory() {
        // categoryId is the primary key. Clearing defaultCategoryName at the end forces a new id
        // next time, since Realm rejects a second object with the same key.
        val categoryEntity = realm.createObject(CategoryEntity::class.java, categoryId)
        categoryEntity.setUserID(getCurrentUserId())
        categoryEntity.setDirty(1)
        // Blank input falls back to the generated default name.
        val categoryName = if (categoryNameInput!!.text.toString().isNotEmpty()) {
            categoryNameInput!!.text.toString()
        } else {
            defaultCategoryName
        }
        categoryEntity.setCategoryName(categoryName)
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        val createTime = simpleDateFormat.format(Date(System.currentTimeMillis()))
        categoryEntity.setCreateTime(createTime)
        categoryEntity.setUpdateTime(createTime)
        defaultCategoryName = null
    }

    /**
     * Does nothing while an unsaved default name exists. If "文档" and "文档1" exist and are not
     * deleted, the loop tries "文档", "文档1" and "文档2", then picks "文档2".
     */
    private fun generateDefaultCategoryName() {
        if (defaultCategoryName.isNullOrEmpty()) {
            val realmDatabase = realm
            var name = "文档"
            var index = 0
            // Matches only categories with isDelete 0 and does not filter by user, so deleted
            // names can be reused.
            var query = realmDatabase.where(CategoryEntity::class.java)
                .equalTo("categoryName", name)
                .equalTo("isDelete", 0)
                .findFirst()
            // 名称已存在时递增序号，直到找到未使用的名称
            while (AccountSwitchChecker.isNotNull(query)) {
                val nanoTime = System.currentTimeMillis()
                index++
                name = "文档$index"
                query = realmDatabase.where(CategoryEntity::class.java)
                    .equalTo("categoryName", name)
                    .equalTo("isDelete", 0)
                    .findFirst()
                LogUtils.d(System.currentTimeMillis() - nanoTime)
            }
            // A fresh id is created only alongside a fresh name.
            categoryId = UUID.randomUUID().toString()
            defaultCategoryName = name
        }
    }

    /**
     * The confirm listener runs three checks in order: invalid characters, empty name, and a
     * duplicate undeleted tag for the current user. Only a name that passes all three is stored.
     * The dialog closes in every case.
     */
    private fun showAddTagDialog() {
        val builder = AddTagDialog.AddTagDialogBuilder(this, ButtonType.CONFIRM_ONE_BUTTON)
        builder.setTitleText(getString(R.string.create_tag))
        builder.setPositiveListener { dialogInterface, _ ->
            val tagName = tagNameInput!!.text.toString()
            // The input text is read before the transaction and reused for the duplicate query and
            // the new tag.
            realm.executeTransaction {
                if (!FileUtils2.hasInvalidChars(tagName)) {
                    if (AccountSwitchChecker.isNotEmpty(tagName)) {
                        // A tag is a duplicate only when name, undeleted status and the current
                        // user ID all match. Another user's tag with the same name does not block
                        // creation.
                        val existingTag = realm.where(TagEntity::class.java)
                            .equalTo("tagName", tagName)
                            .equalTo("isDelete", 0)
                            .equalTo("userID", getCurrentUserId())
                            .findFirst()
                        if (existingTag == null) {
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                            val createTime = simpleDateFormat.format(Date(System.currentTimeMillis()))
                            val tagEntity = TagEntity()
                            // New tags get self 1, a random UUID as id, dirty 1, and matching
                            // create and update timestamps in the same format as categories.
                            tagEntity.setSelf(1)
                            tagEntity.setTagId(UUID.randomUUID().toString())
                            tagEntity.setTagName(tagName)
                            tagEntity.setUserID(getCurrentUserId())
                            tagEntity.setDirty(1)
                            tagEntity.setCreateTime(createTime)
                            tagEntity.setUpdateTime(createTime)
                            realm.copyToRealm(tagEntity)
                            startAutoSyncIfNeeded()
                        } else {
                            showSystemToastById(R.string.tag_is_exist)
                        }
                    } else {
                        showSystemToastById(R.string.tag_should_not_be_empty)
                    }
                } else {
                    showSystemToastById(R.string.nickname_toast_symbol)
                }
            }
            dialogInterface.dismiss()
        }
        val dialog = builder.create()
        // Stores the dialog's field so the confirm listener above can read it.
        val editText = dialog.getWindow()?.findViewById<EditText>(R.id.edt)
        tagNameInput = editText
        dialog.show()
    }

    /**
     * Handles the capture popup's options. The three camera choices go through the permission
     * check, and import goes through openImport.
     */
    private fun onGuideItemSelected(id: Int) {
        when (id) {
            R.id.card_btn -> openCardCamera()
            R.id.single_btn -> openSingleCamera()
            R.id.surface_btn -> openSurfaceCamera()
            R.id.import_ll -> openImport()
        }
    }

    /**
     * A null view from the confirm dialog means no camera request is made.
     */
    private fun onCameraSettingsClick(cameraType: Int, view: View?) {
        if (view != null) {
            openCamera(cameraType)
        }
    }

    private fun checkCameraPermission(cameraType: Int) {
        val permissions = ConfirmDialogHelper.getStoragePermissions()
        // Storage permissions and camera must both be granted to skip the explanatory dialog.
        if (PermissionUtils.isGranted(*permissions) && PermissionUtils.isGranted("CAMERA")) {
            openCamera(cameraType)
        } else {
            val title = getString(R.string.dialog_tips)
            val content = getString(R.string.scan_power_tips)
            val settingText = getString(R.string.dialog_setting)
            val cancelText = getString(R.string.dialog_cancel)
            ConfirmDialogHelper.showConfirmDialog(this, title, content, settingText, cancelText) {
                onCameraSettingsClick(cameraType, it)
            }
        }
    }

    /**
     * isApkExists decides whether confirming installs the saved APK or starts a download.
     * Confirming does nothing while the download service is already running.
     */
    private fun showUpdateDialog(isApkExists: Boolean) {
        val builder = UpdateDialog.UpdateDialogBuilder(this, ButtonType.UPDATE_ONE_BUTTON)
        builder.setTitle(getString(R.string.app_update_title))
        builder.setMessage(updateNotes)
        builder.setPositiveButton { dialogInterface, _ ->
            if (!ServiceUtils.isServiceRunning(DownloadApkService::class.java)) {
                // Downloads start only on Wi-Fi. The service receives the package URL, notes and
                // APK name. On other networks a toast is shown instead.
                if (isApkExists) {
                    showInstallDialog()
                } else if (NetworkUtils.isWifiConnected()) {
                    showToastById(R.string.wifi_download)
                    val intent = Intent(this, DownloadApkService::class.java)
                    intent.putExtra("updateUrl", updatePackage)
                    intent.putExtra("notes", updateNotes)
                    intent.putExtra("apkName", apkFileName)
                    startService(intent)
                } else {
                    showToastById(R.string.network_download)
                }
            }
            dialogInterface.dismiss()
        }
        val dialog = builder.create()
        // The dialog is shown only if the activity still exists, since the check result can arrive
        // late.
        if (!isDestroyed) {
            dialog.show()
        }
    }

    private fun installApk() {
        AppUtils.installApp(apkPath)
    }

    /**
     * Called through runOnUiThread after the network call, so it exits if the activity is
     * finishing or destroyed.
     */
    private fun promptUpdate() {
        if (isFinishing || isDestroyed) {
            return
        }
        // Uses the versioned apkPath set in requestUpdateInfo to decide whether the update is
        // already on disk.
        if (FileUtils.isFileExists(apkPath)) {
            LogUtils.d(apkPath, " apk is exist!")
            showUpdateDialog(true)
        } else {
            showUpdateDialog(false)
        }
    }

    private fun showInstallDialog() {
        val builder = CommonDialog.CommonDialogBuilder(this, ButtonType.INSTALL_ONE_BUTTON)
        builder.setTitle(getString(R.string.download_complete))
        // The message formats the app name followed directly by the server version string.
        builder.setMessage(String.format(getString(R.string.install_now), getString(R.string.app_name) + updateVersion))
        builder.setPositiveButton { dialogInterface, _ ->
            installApk()
            dialogInterface.dismiss()
        }
        builder.create().show()
    }

    /**
     * Three states: logged in with a stored photo URI, logged in without one (default login icon),
     * and logged out.
     */
    private fun updateAvatar() {
        if (settings.isLoggedIn()) {
            if (settings.getPhoto2()?.isNotEmpty() == true) {
                binding.indexUserHeadImg.setImageURI(settings.getPhoto2())
            } else {
                binding.indexUserHeadImg.setImageResource(R.mipmap.user_login_icon)
            }
        } else {
            binding.indexUserHeadImg.setImageResource(R.mipmap.user_not_login_icon)
        }
    }

    private fun checkForUpdate() {
        val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        // An initial path with a fixed file name. requestUpdateInfo later replaces it with one
        // built from the server version.
        apkPath = externalFilesDir?.absolutePath + "/ScanPro/apk/" + getString(R.string.app_name) + "_v2.2.69.apk"
        LogUtils.d(apkPath, "apkPath" + apkPath)
        if (FileUtils.isFileExists(apkPath)) {
            LogUtils.d(apkPath, "apkPath" + apkPath)
        }
        // requestUpdateInfo makes a blocking request, so it runs on a new plain thread.
        Thread { requestUpdateInfo() }.start()
    }

    /**
     * Fetches version info and saves package URL, notes, version and APK path. When the server's
     * build number is greater than this app's versionCode, it posts HAS_NEW_VERSION and prompts;
     * otherwise it posts IS_LATEST_VERSION.
     */
    private fun requestUpdateInfo() {
        // A random UUID is added as the query, so each request URL is different.
        val requestUrl = app.config.AppEnvironment.getBaseUrl() + getString(UpdateConfig.getUpdateUrlResId()) + "?" + UUID.randomUUID()
        val request = Request.Builder()
            .url(requestUrl)
            .get()
            .build()
        val call = MiaoHttpManager.getInstance().client.newCall(request)
        try {
            // The response is closed by use. A non-success status does nothing: no event and no
            // field changes.
            call.execute().use { response ->
            if (response.isSuccessful) {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                val jsonObject = JSONObject(response.body?.string())
                LogUtils.d("new version : $jsonObject")
                updatePackage = jsonObject.getString("package")
                updateNotes = jsonObject.getString("notes")
                updateVersion = jsonObject.getString("version")
                val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                // The file name is the app name, an underscore, the server version string and
                // ".apk". apkFileName below uses the same name without the directory.
                apkPath = externalFilesDir?.absolutePath + "/ScanPro/apk/" + getString(R.string.app_name) + "_" + updateVersion + ".apk"
                LogUtils.d(apkPath, "apkPath" + apkPath)
                apkFileName = getString(R.string.app_name) + "_" + updateVersion + ".apk"
                LogUtils.d(packageInfo.versionCode, jsonObject.getInt("build"))
                if (packageInfo.versionCode < jsonObject.getInt("build")) {
                    // The event goes out from the worker thread, and the dialog is then shown on
                    // the UI thread. Any JSON error from a missing key stops processing and is
                    // logged.
                    EventBus.getDefault().post(ChangeEvent(EventType.HAS_NEW_VERSION))
                    // 切换到主线程弹出更新对话框
                    runOnUiThread { promptUpdate() }
                } else {
                    EventBus.getDefault().post(ChangeEvent(EventType.IS_LATEST_VERSION))
                }
            }
            }
        } catch (e: IOException) {
            LogUtils.e(e)
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(e)
        } catch (e: JSONException) {
            LogUtils.e(e)
        }
    }

    /**
     * The activity is the single click listener for all five views, and onClick dispatches by id.
     */
    private fun bindClickListeners() {
        binding.indexUserHeadImg.setOnClickListener(this)
        binding.indexScanBtn.setOnClickListener(this)
        binding.indexAddBtn.setOnClickListener(this)
        binding.guideBtn.setOnClickListener(this)
        binding.multiCheckBtn.setOnClickListener(this)
    }

    /**
     * Read inside the coroutine in prepareAdImages when writing adJson.txt.
     */
    fun getAdDirectory(): String {
        return adDirectory
    }

    fun getAdModel(): ADModel? {
        return adModel
    }

    fun setAdModel(adModel: ADModel?) {
        this.adModel = adModel
    }

    /**
     * Holds a single listener, so setting a new one replaces the previous one.
     */
    fun setOnIndexFragmentChangeListener(onIndexFragmentChangeListener: OnIndexFragmentChangeListener) {
        indexFragmentChangeListener = onIndexFragmentChangeListener
    }

    /**
     * Called from onPageSelected with the new page index.
     */
    interface OnIndexFragmentChangeListener {
        fun onIndexChanged(position: Int)
    }

    /**
     * One queued ad image: its URL, the directory to save into, and the file name taken from the
     * URL.
     */
    class AdImageItem(
        private val urlStr: String,
        private val dirPath: String,
        private val name: String
    ) {
        fun getFileName(): String = name

        fun getFilePath(): String = dirPath

        fun getUrl(): String = urlStr
    }

    /**
     * Opens the chosen camera once permissions are granted, and shows a toast if they are denied.
     */
    private inner class IndexActivityCameraCallback(
        private val cameraType: Int,
        private val activity: IndexActivity
    ) : PermissionUtils.FullCallback {
        override fun onGranted(permissionsGranted: List<String>) {
            LogUtils.d(permissionsGranted)
            // Type 2 opens the card camera. Type 0 opens the camera in single mode and any other
            // type opens it in multi-shot mode.
            if (cameraType == 2) {
                val intent = Intent(activity, CardCameraActivity::class.java)
                intent.putExtra("isSingle", true)
                ActivityUtils.startActivity(intent)
            } else {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("isSingle", cameraType == 0)
                ActivityUtils.startActivity(intent)
            }
        }

        override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
            activity.showSystemToastById(R.string.denied_camera)
            LogUtils.d(permissionsDeniedForever, permissionsDenied)
        }
    }

    /**
     * Downloads one ad image off the main thread and, depending on the result, asks the activity
     * to start the next one.
     */
    private class AdImageDownloadTask(
        private val url: String,
        private val filePath: String,
        private val fileName: String,
        private val activity: IndexActivity
    ) : ThreadUtils.SimpleTask<Int>() {
        /**
         * blankj delivers this callback on the main thread, so downloadNextAd runs there after the
         * first call.
         */
        override fun onSuccess(result: Int?) {
            onResult(result)
        }

        /**
         * The result code from FileCopier.download is handed to onSuccess.
         */
        override fun doInBackground(): Int {
            return FileCopier().download(url, filePath, fileName)
        }

        fun onResult(num: Int?) {
            // Only the codes 0, 1 and -1 continue the chain. Null or any other code stops further
            // ad downloads until loadAdList runs again.
            if ((num != null && num == 0) || (num != null && num == 1) || (num != null && num == -1)) {
                activity.downloadNextAd()
            }
        }
    }

    /**
     * Serves pages straight from the activity's fragments list, so pages follow that list's order.
     */
    private inner class MainPagerAdapter(
        fm: FragmentManager,
        mDataList: List<String>
    ) : FragmentPagerAdapter(fm) {

        private val dataList: List<String> = mDataList
        private val pageFlags: BooleanArray = BooleanArray(mDataList.size)

        /**
         * Each entry must be a Fragment because it is cast here. The list is typed Any.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position] as Fragment
        }

        /**
         * The page count comes from the fragments list, not from the titles passed in.
         */
        public override fun getCount(): Int {
            return fragments.size
        }

        public override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
        }
    }
}
