/*
 * Lets the user choose an expiry period and a password for sharing the paths passed in the intent,
 * requests a share link from the server, and then offers to send that link to WeChat or QQ.
 * onCreate runs initData, which reads the paths, loads preferences and builds the bottom sheet,
 * and then attaches click handlers. onClick stores the chosen expiry or starts createShareLink.
 * createShareLink posts a JSON body through OkHttp and, on success, stores shareLink and shows the
 * sheet. Taps on the sheet go through shareItemListener to onShareItemClick and shareToPlatform,
 * which read the stored shareLink.
 */
package com.meldenix.scanpro.ui.file

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import app.binding.ActivityShareBinding
import app.config.AppEnvironment
import app.dialog.ShareBottomSheetDialog
import app.event.EventType
import app.event.LoadEvent
import app.helper.PasswordEncoder
import app.log.StatusBarUtils
import app.prefs.ScanProPrefs
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.model.ShareModel
import com.meldenix.scanpro.network.core.MiaoHttpManager
import com.meldenix.scanpro.ui.base.BaseActivity
import com.meldenix.scanpro.ui.sync.SyncService
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * 分享 Activity
 */
class ShareActivity : BaseActivity(), View.OnClickListener {

    private val binding by lazy {
        ActivityShareBinding.inflate(layoutInflater)
    }

    /**
     * Loaded in initData. createShareLink dereferences it with !!.
     */
    private var userAccount: ScanProPrefs? = null

    /**
     * expireType  0 是一天 1 是七天 2 是一个月
     */
    private var expireType = 0L
    /**
     * Stays null until a successful server response sets it. The sheet that uses it is only shown
     * after that.
     */
    private var shareLink: String? = null
    /**
     * Replaced from the intent in initData. The !! throws if the intent has no such extra.
     */
    private var sharePaths = arrayListOf<String>()
    private var shareDialog: ShareBottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(R.color.gray_f9)
        StatusBarUtils.setLightMode(this, true)
        setContentView(R.layout.activity_share)
        setContentView(binding.root)
        // This order is safe because shareItemListener is a property set at construction, so it is
        // non-null when initData builds the dialog.
        initData()
        setClickListeners()
    }

    private fun initShareDialog() {
        shareDialog = ShareBottomSheetDialog(this, shareItemListener)
    }

    private fun setClickListeners() {
        binding.cancelBtn.setOnClickListener(this)
        binding.commitBtn.setOnClickListener(this)
        binding.oneDayRl.setOnClickListener(this)
        binding.sevenDayRl.setOnClickListener(this)
        binding.thirtyDayRl.setOnClickListener(this)
    }

    private fun initData() {
        initShareDialog()
        sharePaths = intent.getStringArrayListExtra(EXTRA_SHARE_PATHS)!!
        LogUtils.e(
            Gson().toJson(
                sharePaths
            )
        )
        userAccount = ScanProPrefs.getInstance(this)
    }

    private fun createShareLink() {
        // The password must be longer than five characters. onClick already rejects an empty
        // field, so 1 to 5 characters end up here and show the share_cant_empty toast, while
        // "123456" passes.
        if (binding.passwordEdt.text.toString().length > 5) {
            showProgressDialog()
            val shareModel = ShareModel()
            shareModel.setExpireType(expireType)
            shareModel.setOssKey(sharePaths)
            shareModel.setUserId(userAccount!!.userId)
            // Only the uppercased result of PasswordEncoder.md5 is sent, never the typed text.
            val password = PasswordEncoder.md5(
                binding.passwordEdt.text.toString()
            ).uppercase()
            shareModel.setPassword(password)
            // The serialized model carries expireType (0, 1 or 2), the path list as the OSS key,
            // the user id and the hashed password.
            val data = Gson().toJson(shareModel)
            val body = RequestBody.create(SyncService.JSON_MEDIA_TYPE, data)
            // The device id, token and user id from the preferences identify the caller to the
            // server.
            val request: Request = Request.Builder()
                .header("udid", userAccount!!.getImei())
                .header("App-Key", "YOUR_APP_KEY")
                .header("T-ID", userAccount!!.token)
                .header("U-ID", userAccount!!.userId)
                .header("Content-Type", "application/json")
                .url(
                    AppEnvironment.getBaseUrl() +
                            "v3/saomiao/createShareFileLink"
                )
                .post(body)
                .build()
            MiaoHttpManager.getInstance().httpClient
                .newCall(request).enqueue(object : okhttp3.Callback {
                    // OkHttp runs callbacks off the main thread, so all UI work is posted with
                    // runOnUiThread.
                    override fun onFailure(call: Call, e: IOException) {
                        runOnUiThread {
                            hideProgressDialog()
                            showSystemToastById(R.string.share_failed)
                        }
                        LogUtils.e(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // The body is read on the callback thread before switching threads. The !!
                        // throws if the response has no body.
                        val string = response.body!!.string()
                        runOnUiThread {
                            hideProgressDialog()
                            try {
                                // Non-success HTTP codes also arrive here. A payload without
                                // body.link throws JSONException and shows the failure toast.
                                val rootObject = JSONObject(string)
                                val bodyObject = rootObject.getJSONObject("body")
                                shareLink = bodyObject.getString("link")
                                LogUtils.e(shareLink)
                                shareDialog!!.show()
                            } catch (e: JSONException) {
                                LogUtils.e(e)
                                showSystemToastById(R.string.share_failed)
                            }
                        }
                    }
                })
        } else {
            showSystemToastById(R.string.share_cant_empty)
        }
    }

    /**
     * Adapts the sheet's click callback, which passes an id, to onShareItemClick.
     */
    private val shareItemListener: ShareBottomSheetDialog.OnAccountClickListener =
        ShareBottomSheetDialog.OnAccountClickListener { view -> onShareItemClick(view) }

    /**
     * The three expiry rows act as one radio group. Each shows only its own check mark and sets
     * expireType to 0, 1 or 2. If no row is tapped, it stays at the initial 0.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.oneDayRl -> {
                binding.oneDayCheck.visibility = View.VISIBLE
                binding.sevenDayCheck.visibility = View.GONE
                binding.thirtyDayCheck.visibility = View.GONE
                expireType = 0
            }

            R.id.sevenDayRl -> {
                binding.oneDayCheck.visibility = View.GONE
                binding.sevenDayCheck.visibility = View.VISIBLE
                binding.thirtyDayCheck.visibility = View.GONE
                expireType = 1
            }

            R.id.thirtyDayRl -> {
                binding.oneDayCheck.visibility = View.GONE
                binding.sevenDayCheck.visibility = View.GONE
                binding.thirtyDayCheck.visibility = View.VISIBLE
                expireType = 2
            }

            R.id.commitBtn -> {
                // This only catches an empty field. The length rule is enforced inside
                // createShareLink.
                if (binding.passwordEdt.text == null ||
                    binding.passwordEdt.text.isEmpty()
                ) {
                    showSystemToastById(R.string.password_empty)
                } else {
                    createShareLink()
                }
            }

            R.id.cancelBtn -> ActivityUtils.finishActivity(this)
        }
    }

    /**
     * 分享到第三方app
     */
    private fun shareToPlatform(platform: Int) {
        // The SHARE LoadEvent is posted before the platform call, whatever the share's outcome.
        EventBus.getDefault().post(LoadEvent(EventType.SHARE))
        val sp = Platform.ShareParams()
        // The launcher icon is used as the share image for both platforms.
        val image = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        sp.setImageData(image)
        sp.setTitle(getString(R.string.share_title))
        sp.setTitleUrl(shareLink)
        sp.setSite(getString(R.string.app_name))
        // WeChat gets a webpage share with the link as its URL, while QQ receives the link as
        // text. Both get it as the title URL.
        if (platform == R.id.weixin_account) {
            sp.setShareType(Platform.SHARE_WEBPAGE)
            sp.setUrl(shareLink)
            val wxMoment: Platform = ShareSDK.getPlatform(
                Wechat.NAME
            )
            // Only errors produce feedback. Completion and cancel are ignored.
            wxMoment.setPlatformActionListener(object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform,
                    actionId: Int,
                    hashMap: HashMap<String, Any>
                ) {
                }

                override fun onError(
                    platform: Platform,
                    errorCode: Int,
                    throwable: Throwable
                ) {
                    runOnUiThread {
                        //错误码9 微信没安装
                        if (errorCode == 9) {
                            showSystemToastById(R.string.WEXIN_NOT_INSTALL)
                        } else {
                            showSystemToastById(R.string.share_failed)
                        }
                    }
                }

                override fun onCancel(platform: Platform, action: Int) {}
            })
            wxMoment.share(sp)
        } else if (platform == R.id.qq_account) {
            sp.setText(shareLink)
            val qq = ShareSDK.getPlatform(QQ.NAME)
            // Same listener pattern as WeChat, with a QQ-specific toast for error code 9.
            qq.setPlatformActionListener(object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform,
                    i: Int,
                    hashMap: HashMap<String, Any>
                ) {
                }

                override fun onError(
                    platform: Platform,
                    errorCode: Int,
                    throwable: Throwable
                ) {
                    runOnUiThread {
                        //错误码9 qq没安装
                        if (errorCode == 9) {
                            showSystemToastById(R.string.QQ_NOT_INSTALL)
                        } else {
                            showSystemToastById(R.string.share_failed)
                        }
                    }
                }

                override fun onCancel(platform: Platform, i: Int) {}
            })
            qq.share(sp)
        }
    }

    /**
     * Receives a view id, not a View. Both platform ids start the share and then close the sheet,
     * the cancel id only closes it, and any other id does nothing.
     */
    private fun onShareItemClick(view: Int) {
        if (view == R.id.weixin_account) {
            shareToPlatform(R.id.weixin_account)
            shareDialog!!.dismiss()
        } else if (view == R.id.qq_account) {
            shareToPlatform(R.id.qq_account)
            shareDialog!!.dismiss()
        } else if (view == R.id.share_cancel_btn) {
            shareDialog!!.dismiss()
        }
    }

    companion object {
        private const val EXTRA_SHARE_PATHS = "sharePaths"
    }
}
