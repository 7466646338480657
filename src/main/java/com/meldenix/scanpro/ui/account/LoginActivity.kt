/*
 * Drives the sign-in screen: a phone-or-email plus password login, and a Wechat, QQ or Weibo
 * authorization through ShareSDK. Both kinds are sent to the passport service once a channel is
 * stored. Text watchers and the privacy checkbox keep three flags that set how the login button
 * looks. A successful response goes to checkAccountAndSave, which asks before clearing data
 * another account left on the device; saveLoginResult then stores the user in ScanProPrefs, runs
 * the Realm and file migration and routes by the type extra. A third-party identity with no linked
 * account is sent to ThirdPartyBindActivity instead.
 */
package com.meldenix.scanpro.ui.account

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.LoginActivityBinding
import app.dialog.ButtonType
import app.dialog.CommonDialog
import app.event.Event
import app.event.EventType
import app.event.HideEvent
import app.helper.PasswordEncoder
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ScreenUtils
import app.log.StatusBarUtils
import com.blankj.utilcode.util.ThreadUtils
import app.prefs.ScanProPrefs
import task.DelayedTaskRunner
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.model.ChannelModel
import com.meldenix.scanpro.entity.model.RegisterModel
import com.meldenix.scanpro.entity.realm.CategoryEntity
import com.meldenix.scanpro.entity.realm.DocEntity
import com.meldenix.scanpro.entity.realm.DownloadEntity
import com.meldenix.scanpro.entity.realm.OcrModeEntity
import com.meldenix.scanpro.entity.realm.PdfEntity
import com.meldenix.scanpro.entity.realm.SyncCategoryEntity
import com.meldenix.scanpro.entity.realm.SyncDocEntity
import com.meldenix.scanpro.entity.realm.SyncTagEntity
import com.meldenix.scanpro.entity.realm.TagEntity
import com.meldenix.scanpro.network.HttpManager
import com.meldenix.scanpro.network.core.MiaoHttpEntity
import com.meldenix.scanpro.network.core.MiaoHttpManager
import com.meldenix.scanpro.ui.base.BaseActivity
import com.meldenix.scanpro.ui.base.IndexActivity
import com.meldenix.scanpro.ui.base.WebViewActivity
import com.meldenix.scanpro.ui.file.FilePreviewActivity
import com.meldenix.scanpro.ui.home.FileActivity
import com.meldenix.scanpro.ui.user.UserActivity
import com.google.gson.Gson
import com.noober.background.drawable.DrawableCreator
import io.realm.Realm
import com.facebook.drawee.backends.pipeline.Fresco
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import checker.AccountSwitchChecker
import java.io.File
import java.util.HashMap

class LoginActivity : BaseActivity(), View.OnClickListener {
    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later binding
     * use reads the same views.
     */
    private val binding by lazy { LoginActivityBinding.inflate(layoutInflater) }

    /**
     * 本地持久化数据
     */
    private lateinit var userPrefs: ScanProPrefs

    /**
     * 用于执行软键盘变化后的布局调整
     */
    private var taskRunner : DelayedTaskRunner ?= null

    /**
     * 登录成功后的跳转方式：
     * 0 返回用户页
     * 1 返回文件预览页
     * 2 返回主页
     * 3 返回文件页
     * 99 关闭当前页
     */
    private var type = 0

    /**
     * Time in milliseconds of the last third-party authorization that was handled; 0 means none
     * yet, so the first callback is never dropped as a repeat.
     */
    private var lastAuthTime = 0L

    /**
     * Opened in initData and closed in onDestroy; the Realm deletes in clearLocalUserData and the
     * migration in saveLoginResult both use this instance.
     */
    private lateinit var realm: Realm

    /**
     * Toggled only by the privacy checkbox image; both the login button state and the three
     * third-party buttons depend on it.
     */
    private var privacyAgreed = false

    /**
     * True while the account field holds at least one character; updateLoginButton combines it
     * with passwordFilled and privacyAgreed.
     */
    private var accountFilled = false

    /**
     * Same rule as accountFilled, for the password field.
     */
    private var passwordFilled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(R.color.white)
        StatusBarUtils.setLightMode(this, true)
        setContentView(binding.root)
        // Must run after setContentView, since it looks up the privacy views by id in the inflated
        // layout.
        initPrivacyLinks()
        // Opens Realm, reads the type extra and registers for EventBus and keyboard changes before
        // bindListeners lets any tap start a login.
        initData()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes each registration made in initData, then closes the Realm opened there.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        realm.close()
    }

    /** 监听输入框变化，更新登录按钮状态 */
    private val accountWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Both callbacks recompute the flag from the current text, so the button follows every
            // edit, including clearing the field to empty.
            accountFilled = s!!.length > 0
            updateLoginButton()
        }
        override fun afterTextChanged(s: Editable?) {
            accountFilled = s!!.length > 0
            updateLoginButton()
        }
    }

    /**
     * Mirrors accountWatcher for the password field, feeding passwordFilled.
     */
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            passwordFilled = s!!.length > 0
            updateLoginButton()
        }
        override fun afterTextChanged(s: Editable?) {
            passwordFilled = s!!.length > 0
            updateLoginButton()
        }
    }


    /**
     * 根据软键盘状态调整登录页布局
     */
    private inner class LayoutAdjuster(
        private val visibility: Int,
        private val remainHeight: Int
    ) : Runnable {
        /**
         * With the keyboard shown (visibility GONE), the header, social, forgot-password and
         * register views are hidden and the input block is pushed down to sit centred in the space
         * above the keyboard less 100dp; with the keyboard hidden, those views return and the top
         * margin goes back to 0.
         */
        override fun run() {
            binding.loginUserHeadRl.visibility = visibility
            binding.socialAccountLoginBtn.visibility = visibility
            binding.loginForgetPasswordBtn.visibility = visibility
            binding.loginNewUserRegisterBtn.visibility = visibility
            if (visibility == View.VISIBLE) {
                (binding.loginInputLl.layoutParams as LinearLayout.LayoutParams).apply {
                    setMargins(0, 0, 0, 0)
                    // Reassigning layoutParams is what makes the view lay itself out again with
                    // the changed margins.
                    binding.loginInputLl.layoutParams = this
                }
            } else {
                (binding.loginInputLl.layoutParams as LinearLayout.LayoutParams).apply {
                    // remainHeight is the screen height minus the keyboard height. For example
                    // 2000 - 800 = 1200 px, 100dp = 300 px at density 3, and an input block 400 px
                    // tall give (1200 - 300 - 400) / 2 = 250 px of top margin.
                    setMargins(0, 
                    (remainHeight - SizeUtils.dp2px(100f) - binding.loginInputLl.height) / 2, 0, 0)
                    binding.loginInputLl.layoutParams = this
                }
            }
        }
    }

    /**
     * 初始化数据
     *
     */
    private fun initData() {
        realm = Realm.getDefaultInstance()
        taskRunner = DelayedTaskRunner()
        // Defaults to 0 when the caller passes no type; a value outside the listed codes makes
        // navigateAfterLogin leave this screen open.
        type = intent.getIntExtra("type", 0)
        userPrefs = ScanProPrefs.getInstance(this)
        // Registered here so onEvent can finish this screen when the bind flow reports success.
        EventBus.getDefault().register(this)
        listenKeyboard()
    }

    private fun initPrivacyLinks() {
        val privacyImg = findViewById<ImageView>(R.id.user_privacy_img)
        val termsTv = findViewById<TextView>(R.id.user_terms_tv)
        val privacyTv = findViewById<TextView>(R.id.user_privacy_tv)
        privacyImg!!.setOnClickListener(this)
        termsTv!!.setOnClickListener(this)
        privacyTv!!.setOnClickListener(this)
    }

    /**
     * Every clickable control routes to onClick, which dispatches on the view id.
     */
    private fun bindListeners() {
        binding.loginUserNameEdt.addTextChangedListener(accountWatcher)
        binding.loginUserPasswordEdt.addTextChangedListener(passwordWatcher)
        binding.loginBtn.setOnClickListener(this)
        binding.loginNewUserRegisterBtn.setOnClickListener(this)
        binding.loginForgetPasswordBtn.setOnClickListener(this)
        binding.socialAccountLoginBtn.setOnClickListener(this)
        binding.loginBackBtn.setOnClickListener(this)
        binding.weixinAccount.setOnClickListener(this)
        binding.qqAccount.setOnClickListener(this)
        binding.weiboAccount.setOnClickListener(this)
    }

    private fun updateLoginButton() {
        val allFieldsFilled = accountFilled && passwordFilled
        // The button is enabled only when both fields hold text and the privacy box is ticked; for
        // example, a filled account and password with the box unticked still give the grey style.
        val enabled = allFieldsFilled && privacyAgreed
        if (enabled) {
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(36f).toFloat())
                .setSolidColor(resources.getColor(R.color.black_24))
                .build()
            binding.loginBtn.background = drawable
            binding.loginBtnImg.setImageResource(R.mipmap.login_icon_selected)
            binding.loginBtnTv.setTextColor(resources.getColor(R.color.red_de4d4d))
            binding.loginBtn.isClickable = true
        } else {
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(36f).toFloat())
                .setSolidColor(resources.getColor(R.color.gray_e6))
                .build()
            binding.loginBtn.background = drawable
            binding.loginBtnImg.setImageResource(R.mipmap.login_icon_unselected)
            binding.loginBtnTv.setTextColor(resources.getColor(R.color.gray_f9))
            // Turning off clickability is what stops taps; when taps do get through, attemptLogin
            // still checks the fields itself.
            binding.loginBtn.isClickable = false
        }
    }

    private fun loginWithThirdParty(platName: String, openId: String, accessToken: String, refreshToken: String) {
        // Maps the ShareSDK platform name to the label the passport service expects; any other
        // platform sends an empty string.
        val servicePlatName = when (platName) {
            SinaWeibo.NAME -> "微博"
            QQ.NAME -> "腾讯QQ"
            Wechat.NAME -> "微信"
            else -> ""
        }
        val passportService = HttpManager.getInstance().requestPassport()
        val channel = userPrefs.getChannel()
        val imeiNumber = userPrefs.getImei()
        // Sends the stored channel and device id along with the platform's access token and open
        // id; withChannel has already ensured that a channel is stored.
        passportService.thirdPartyLogin(
            channel, imeiNumber, "scan_pro_android", servicePlatName, accessToken, openId,
            RegisterModel::class.java, object : MiaoHttpManager.Callback<RegisterModel> {
                override fun onStart() {
                    showLoadingDialog()
                }

                override fun onResponse(httpEntity: MiaoHttpEntity<RegisterModel>) {
                    hideProgressDialog()
                    LogUtils.d(Gson().toJson(httpEntity))
                    // isActive false means the third-party identity has no linked account yet. The
                    // user is then sent to bind one, carrying every token and the server user id;
                    // type is forwarded so that flow can route the same way this one does.
                    val isBind = (httpEntity.body as RegisterModel).isActive
                    if (!isBind) {
                        val intent = Intent(this@LoginActivity, ThirdPartyBindActivity::class.java)
                        intent.putExtra("type", type)
                        intent.putExtra("thirdPartyToken", accessToken)
                        intent.putExtra("thirdPartyOpenId", openId)
                        intent.putExtra("thirdPartyPlatName", platName)
                        intent.putExtra("thirdPartyRefreshToken", refreshToken)
                        intent.putExtra("platName", servicePlatName)
                        intent.putExtra("userId", (httpEntity.body as RegisterModel).id)
                        ActivityUtils.startActivity(intent)
                    } else {
                        // Bound accounts go through the same account-switch check as password
                        // logins, with thirdParty true so the tokens get stored.
                        checkAccountAndSave(httpEntity, true, openId, accessToken, platName, servicePlatName, refreshToken)
                    }
                }

                override fun onFailure(httpEntity: MiaoHttpEntity<RegisterModel>) {
                    hideProgressDialog()
                    // Only the invalid-user-or-password status gets its own message; every other
                    // failure code and any exception show the generic request-failed toast.
                    if (httpEntity.code == MiaoHttpManager.STATUS_INVALID_USER_OR_PASSWORD) {
                        showSystemToastById(R.string.toast_error)
                    } else {
                        showSystemToastById(R.string.request_failed_alert)
                    }
                }

                override fun onError(e: Exception) {
                    hideProgressDialog()
                    showSystemToastById(R.string.request_failed_alert)
                }
            }
        )
    }

    /**
     * 通过账户密码登录
     *
     * @param username 用户名
     * @param password 用户密码
     */
    private fun passwordLogin(username: String, password: String, showLoading: Boolean) {
        // Only the encoded form from PasswordEncoder is sent to the passport service.
        val encryptedPassword = PasswordEncoder.encode(password)
        val passportService = HttpManager.getInstance().requestPassport()
        // LoginResponseCallback handles the result; showLoading decides whether it raises the
        // progress dialog when the request starts.
        passportService.login("scan_pro_android", userPrefs.getImei(), userPrefs.getChannel(),
            username, encryptedPassword, RegisterModel::class.java, LoginResponseCallback(showLoading, this))
    }

    /** The login sends the channel; on a fresh install it and the OSS endpoint are asked first, as registration does. */
    private fun withChannel(login: () -> Unit) {
        // Once a channel is stored, the login runs at once and no channel request is made.
        if (userPrefs.getChannel().isNotEmpty()) {
            return login()
        }
        // On failure or error only a toast appears and login is never invoked, so the user has to
        // tap again.
        HttpManager.getInstance().request().channel(ChannelModel::class.java, object : MiaoHttpManager.Callback<ChannelModel> {
            override fun onStart() {}

            override fun onResponse(entity: MiaoHttpEntity<ChannelModel>) {
                // Channel and endpoint are saved before login runs, so the login request reads the
                // new channel from prefs.
                userPrefs.setChannel(entity.body.channel)
                userPrefs.setEndpoint(entity.body.endPoint)
                login()
            }

            override fun onFailure(entity: MiaoHttpEntity<ChannelModel>) = showSystemToastById(R.string.request_failed_alert)

            override fun onError(e: Exception) = showSystemToastById(R.string.request_failed_alert)
        })
    }

    private fun saveLoginResult(httpEntity: MiaoHttpEntity<RegisterModel>, thirdParty : Boolean, thirdPartyOpenId : String?, thirdPartyToken : String?, thirdPartyPlatName : String?,
                                servicePlatName : String?, thirdPartyRefreshToken : String?) {
        // Writes the server's user record first; setLastUserId then records the id that the next
        // login compares against in checkAccountAndSave.
        userPrefs.setUserInfo(httpEntity.body as RegisterModel)
        userPrefs.setLastUserId(userPrefs.getId2())
        userPrefs.setUserLogin(true)
        LogUtils.d(Gson().toJson(userPrefs.getUserInfo()))
        if(thirdParty) {
            //保存第三方登录信息到本地
            userPrefs.setThirdParty(true)
            userPrefs.setThirdOpenId(thirdPartyOpenId)
            userPrefs.setThirdToken(thirdPartyToken)
            userPrefs.setThirdPlatName(thirdPartyPlatName)
            userPrefs.setServicePlatName(servicePlatName)
            userPrefs.setCloudRefreshToken(thirdPartyRefreshToken)
            LogUtils.d(userPrefs.isThirdParty(), userPrefs.getThirdOpenId(), userPrefs.getThirdPlatName(), userPrefs.getServicePlatName())
        } else {
            // For a password login, the typed credentials are read from the fields at this point,
            // so the fields must still hold what was sent.
            userPrefs.setLoginUserName(binding.loginUserNameEdt.text.toString())
            userPrefs.setLoginPassword(binding.loginUserPasswordEdt.text.toString())
        }
        // The Realm step runs on the calling thread with this activity's instance. The file step
        // runs on an IO thread behind a progress dialog, and navigation waits until it returns.
        migrateRealmData(realm)
        showProgressDialog(false)
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
            override fun doInBackground(): Void? {
                migrateLocalFiles()
                return null
            }
            override fun onSuccess(result: Void?) {
                hideProgressDialog()
                navigateAfterLogin(thirdParty)
            }
        })
    }

    private fun navigateAfterLogin( thirdParty : Boolean) {
        // Refreshes user info and posts a HideEvent whose type tells listeners whether this was a
        // third-party or a password login, then routes by type.
        requestUserInfo(null)
        if (thirdParty) {
            EventBus.getDefault().post(HideEvent(EventType.THIRD_PARTY_LOGIN_IN))
        } else {
            EventBus.getDefault().post(HideEvent(EventType.LOG_IN))
        }
        when (type) {
            0 -> {
                // When a UserActivity is already in the stack, every screen above it is finished;
                // otherwise a new one is started.
                if (ActivityUtils.isActivityExistsInStack(UserActivity::class.java)) {
                    ActivityUtils.finishToActivity(UserActivity::class.java, false)
                } else {
                    val intent = Intent(this, UserActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ActivityUtils.startActivity(intent)
                }
            }
            1 -> {
                // For 1, 2 and 3, the screens above the named activity are finished, this one
                // included, leaving that activity on top.
                ActivityUtils.finishToActivity(FilePreviewActivity::class.java, false)
            }
            2 -> {
                ActivityUtils.finishToActivity(IndexActivity::class.java, false)
            }
            3 -> {
                ActivityUtils.finishToActivity(FileActivity::class.java, false)
            }
            99 -> {
                // 99 closes only this screen, returning to whatever opened it.
                ActivityUtils.finishActivity(this)
            }
        }
    }

    /**
     * Result handler for password logins; it calls back into the given activity for dialogs,
     * toasts and checkAccountAndSave.
     */
    private inner class LoginResponseCallback(
        private val showProgressDialog: Boolean,
        private val loginActivity: LoginActivity
    ) : MiaoHttpManager.Callback<RegisterModel> {

        override fun onStart() {
            if (showProgressDialog) {
                loginActivity.showProgressDialog(false)
            }
        }

        override fun onResponse(httpEntity: MiaoHttpEntity<RegisterModel>) {
            loginActivity.hideProgressDialog()
            // The null arguments mark a password login, so saveLoginResult stores the typed
            // credentials instead of third-party tokens.
            loginActivity.checkAccountAndSave(httpEntity, false, null, null, null, null)
        }

        override fun onFailure(httpEntity: MiaoHttpEntity<RegisterModel>) {
            loginActivity.hideProgressDialog()
            if (httpEntity.code == MiaoHttpManager.STATUS_INVALID_USER_OR_PASSWORD) {
                loginActivity.showSystemToastById(R.string.toast_error)
            } else {
                loginActivity.showSystemToastById(R.string.request_failed_alert)
            }
        }

        override fun onError(e: Exception) {
            loginActivity.hideProgressDialog()
            loginActivity.showSystemToastById(R.string.request_failed_alert)
        }
    }

    /**
     * 清除本地用户数据
     *
     * @param httpEntity             httpEntity
     * @param thirdParty             thirdParty
     * @param thirdPartyOpenId       thirdPartyOpenId
     * @param thirdPartyToken        thirdPartyToken
     * @param thirdPartyPlatName     thirdPartyPlatName
     * @param servicePlatName        servicePlatName
     * @param thirdPartyRefreshToken thirdPartyRefreshToken
     */
    private fun clearLocalUserData(httpEntity: MiaoHttpEntity<RegisterModel>, thirdParty: Boolean,
                                   thirdPartyOpenId: String?, thirdPartyToken: String?,
                                   thirdPartyPlatName: String?, servicePlatName: String?,
                                   thirdPartyRefreshToken: String?) {
        // The previous user's folder under filesDir is deleted on the IO thread; its path is built
        // from getLastUserId before resetAll clears the prefs.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
            override fun doInBackground(): Void? {
                LogUtils.d("clean last user file and sp")
                val docPath = filesDir.toString() + File.separator + userPrefs.getLastUserId()
                FileUtils.delete(File(docPath))
                //切换账号后，清除本地数据并且设置帐户登录状态
                runOnUiThread {
                    userPrefs.resetAll()
                    realm.executeTransaction {
                        // Doc, category and tag records whose userID is NoUser are kept, so data
                        // made while signed out survives the switch; the PDF, OCR mode, sync and
                        // download tables are emptied entirely.
                        realm.where(DocEntity::class.java).notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm()
                        realm.where(CategoryEntity::class.java)
                            .notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm()
                        realm.where(TagEntity::class.java).notEqualTo("userID", "NoUser").findAll().deleteAllFromRealm()
                        realm.where(PdfEntity::class.java).findAll().deleteAllFromRealm()
                        realm.where(OcrModeEntity::class.java).findAll().deleteAllFromRealm()
                        realm.where(SyncTagEntity::class.java).findAll().deleteAllFromRealm()
                        realm.where(SyncDocEntity::class.java).findAll().deleteAllFromRealm()
                        realm.where(SyncCategoryEntity::class.java).findAll().deleteAllFromRealm()
                        realm.where(DownloadEntity::class.java).findAll().deleteAllFromRealm()
                    }
                    Fresco.getImagePipeline().clearCaches()
                    // The pdf folder under the app's files directory is cleaned as well.
                    CleanUtils.cleanCustomDir(
                        Utils.getApp().getFilesDir().toString()
                                + File.separator + "pdf/"
                    )
                    saveLoginResult(httpEntity, thirdParty, thirdPartyOpenId, thirdPartyToken,
                        thirdPartyPlatName, servicePlatName, thirdPartyRefreshToken)
                }
                return null
            }
            // Nothing to do here: the login continues from the runOnUiThread block above.
            override fun onSuccess(result: Void?) {}
        })
    }

    //监听软键盘
    private fun listenKeyboard() {
        // Every keyboard show or hide reaches onKeyboardChanged with the reported keyboard height.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            onKeyboardChanged(height)
        }
    }

    private fun onKeyboardChanged(height: Int) {
        // The full screen height is the base, so remainHeight - height is the room left above the
        // keyboard.
        val remainHeight = ScreenUtils.getScreenHeight()
        LogUtils.d(
            "keyBorad height///" + height
                    + " remainHeight///" + (remainHeight - height)
        )
        // Visibility is queried directly rather than inferred from the height. The adjustment runs
        // through taskRunner, and nothing is posted while taskRunner is null.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            taskRunner?.post(LayoutAdjuster(View.GONE, remainHeight - height))
        } else {
            taskRunner?.post(LayoutAdjuster(View.VISIBLE, remainHeight - height))
        }
    }

    internal fun checkAccountAndSave(httpEntity: MiaoHttpEntity<RegisterModel>, thirdParty: Boolean,
                                     thirdPartyOpenId: String?, thirdPartyToken: String?,
                                     thirdPartyPlatName: String?, servicePlatName: String?,
                                     thirdPartyRefreshToken: String? = null) {
        // Logging in as the same user as last time saves at once. A different user also saves at
        // once when the previous one left no local data. Only a different user with local data
        // left behind gets the confirm dialog; for example, last id 12 and new id 12 saves, while
        // last 12 and new 34 with data for 12 asks first.
        val newUserId = (httpEntity.body as RegisterModel).id
        if (!ObjectUtils.equals(userPrefs.getLastUserId(), newUserId)) {
            if (!AccountSwitchChecker.hasLocalData(userPrefs.getLastUserId())) {
                saveLoginResult(httpEntity, thirdParty, thirdPartyOpenId, thirdPartyToken,
                    thirdPartyPlatName, servicePlatName, thirdPartyRefreshToken)
                return
            }
            // The message names the previously stored user name, read before anything is cleared.
            val builder = CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON)
            builder.setTitle(resources.getString(R.string.prompt))
            builder.setMessage(
                java.lang.String.format(
                    getString(R.string.confirm_to_clear_account),
                    userPrefs.getUserName()
                )
            )
            builder.setPositiveButton { dialog, which ->
                onClearAccountConfirmed(httpEntity, thirdParty, thirdPartyOpenId, thirdPartyToken,
                    thirdPartyPlatName, servicePlatName, thirdPartyRefreshToken, dialog, which)
            }
            val cleanLocalDialog = builder.create()
            // Not cancelable, so the only way out is the button, which clears the old data and
            // then continues the login.
            cleanLocalDialog.setCancelable(false)
            cleanLocalDialog.show()
        } else {
            saveLoginResult(httpEntity, thirdParty, thirdPartyOpenId, thirdPartyToken,
                thirdPartyPlatName, servicePlatName, thirdPartyRefreshToken)
        }
    }

    private fun onClearAccountConfirmed(httpEntity: MiaoHttpEntity<RegisterModel>, thirdParty: Boolean,
                                        thirdPartyOpenId: String?, thirdPartyToken: String?,
                                        thirdPartyPlatName: String?, servicePlatName: String?,
                                        thirdPartyRefreshToken: String?,
                                        dialog: DialogInterface, which: Int) {
        // Closes the dialog; clearLocalUserData then wipes the old account's data and ends in
        // saveLoginResult.
        dialog.dismiss()
        clearLocalUserData(httpEntity, thirdParty, thirdPartyOpenId, thirdPartyToken,
            thirdPartyPlatName, servicePlatName, thirdPartyRefreshToken)
    }

    private fun attemptLogin() {
        val username = binding.loginUserNameEdt.text.toString()
        val password = binding.loginUserPasswordEdt.text.toString()
        // Checks run in order and stop at the first failure: empty account, empty password, a
        // password of 5 characters or fewer, then an account that is neither an exact mobile
        // number nor an email. For example, abc12 as the password gives the length message even if
        // the account format is also wrong.
        if (username.isEmpty()) {
            showToastById(R.string.account_empty)
        } else if (password.isEmpty()) {
            showToastById(R.string.login_alert_password_empty)
        } else if (password.length <= 5) {
            showToastById(R.string.login_alert_pwd_length)
        } else if (!RegexUtils.isMobileExact(username) && !RegexUtils.isEmail(username)) {
            showToastById(R.string.toast_format_wrong)
        } else {
            // Only input that passes every check reaches the network, after the channel is
            // ensured.
            withChannel { passwordLogin(username, password, true) }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_btn -> {
                // Hiding the keyboard first also lets onKeyboardChanged restore the full layout.
                KeyboardUtils.hideSoftInput(this)
                attemptLogin()
            }
            R.id.login_new_user_register_btn -> {
                val registerIntent = Intent(this, RegisterActivity::class.java)
                // Forwards type so the registration flow can route the same way after signing up.
                registerIntent.putExtra("type", type)
                ActivityUtils.startActivity(registerIntent)
            }
            R.id.login_forget_password_btn -> {
                ActivityUtils.startActivity(ForgetPasswordActivity::class.java)
            }
            R.id.social_account_login_btn -> {}
            R.id.login_back_btn -> {
                ActivityUtils.finishActivity(this)
            }
            R.id.weixin_account -> {
                // Each third-party button requires the privacy box to be ticked, independently of
                // updateLoginButton.
                if (!privacyAgreed) {
                    showToastById(R.string.user_agree_privacy_toast_tips)
                    return
                }
                val wechat = ShareSDK.getPlatform(Wechat.NAME)
                authorizeWithPlatform(wechat)
            }
            R.id.qq_account -> {
                if (!privacyAgreed) {
                    showToastById(R.string.user_agree_privacy_toast_tips)
                    return
                }
                val qq = ShareSDK.getPlatform(QQ.NAME)
                authorizeWithPlatform(qq)
            }
            R.id.weibo_account -> {
                if (!privacyAgreed) {
                    showToastById(R.string.user_agree_privacy_toast_tips)
                    return
                }
                val weibo = ShareSDK.getPlatform(SinaWeibo.NAME)
                authorizeWithPlatform(weibo)
            }
            R.id.user_privacy_img -> {
                // Flips consent, swaps the checkbox icon and tint to match, then recomputes the
                // login button.
                privacyAgreed = !privacyAgreed
                if (privacyAgreed) {
                    binding.userPrivacyImg.setImageResource(R.mipmap.sitting_select)
                    binding.userPrivacyImg.setImageTintList(ColorStateList.valueOf(
                        resources.getColor(R.color.identifying_code)))
                } else {
                    binding.userPrivacyImg.setImageResource(R.mipmap.sitting_no_select)
                    binding.userPrivacyImg.setImageTintList(ColorStateList.valueOf(
                        resources.getColor(R.color.gray_99)))
                }
                updateLoginButton()
            }
            R.id.user_privacy_tv -> {
                val privacyIntent = Intent(this, WebViewActivity::class.java)
                privacyIntent.putExtra("title", getString(R.string.privacy_policy1))
                privacyIntent.putExtra("url", "https://privacy.vendor.example/privacy")
                ActivityUtils.startActivity(privacyIntent)
            }
            R.id.user_terms_tv -> {
                val termsIntent = Intent(this, WebViewActivity::class.java)
                termsIntent.putExtra("title", getString(R.string.privacy_terms))
                termsIntent.putExtra("url", "https://privacy.vendor.example/terms")
                ActivityUtils.startActivity(termsIntent)
            }
            else -> {}
        }
    }

    private fun authorizeWithPlatform(platform: Platform) {
        // A still-valid authorization is removed first, so the user goes through a fresh
        // authorization and gets fresh tokens.
        if (platform.isAuthValid) {
            platform.removeAccount(true)
        }
        platform.SSOSetting(false)
        platform.setPlatformActionListener(platformListener)
        // Requesting the user profile starts the authorization; results arrive in
        // platformListener.
        platform.showUser(null)
    }

    private val platformListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>) {
            LogUtils.d(platform.name, platform.db.get("unionid"), platform.db.userId)
            // 忽略短时间内的重复授权回调
            if (lastAuthTime != 0L && System.currentTimeMillis() - lastAuthTime <= 1600L) {
                LogUtils.d("xxxxxxxxxxxxxxxxxxxx")
                return
            }
            lastAuthTime = System.currentTimeMillis()
            showToast("授权成功")
            val platName = platform.name
            val openId: String
            // Wechat identifies the user by the unionid stored in the platform db; QQ and Weibo
            // use the platform user id.
            openId = if (platName == Wechat.NAME) {
                platform.db.get("unionid")
            } else {
                platform.db.userId
            }
            val accessToken = platform.db.token
            val refreshToken = platform.db["refresh_token"]
            LogUtils.d(
                platName + "///" + "success UserID///" + openId
            )
            // The platform name, token and refresh token are asserted non-null here; like the
            // password path, the login waits for a stored channel.
            withChannel { loginWithThirdParty(platName!!, openId, accessToken!!, refreshToken!!) }
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            // Neither error nor cancel updates lastAuthTime, so a retry right afterwards is not
            // dropped as a repeat.
            runOnUiThread { showSystemToastById(R.string.request_third_party_failed_alert) }
        }

        override fun onCancel(platform: Platform, i: Int) {
            runOnUiThread { showSystemToastById(R.string.request_third_party_cancel) }
        }
    }

    /**
     * Runs on the main thread. A THIRD_PARTY_BIND_ACCOUNT_SUCCESS event closes this screen, and
     * every other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event) {
        when (event.type) {
            EventType.THIRD_PARTY_BIND_ACCOUNT_SUCCESS -> {
                ActivityUtils.finishActivity(this)
            }
            else -> {}
        }
    }
}
