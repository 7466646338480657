/*
 * Shows a membership purchase screen: it reads the stored user profile to draw the header, fetches
 * product tiers and a feature comparison table, and lets the user pick a tier and a payment
 * channel. Pressing buy creates a server order, then hands it to the WeChat SDK, whose result
 * arrives later as an EventBus event, or to the Alipay SDK on a worker thread. Both paths confirm
 * the order with a blocking server check off the main thread and post back through the Handler. On
 * success they reload the account info into ScanProPrefs, redraw the header and broadcast a
 * PAY_SUCCESS event.
 */
package com.meldenix.scanpro.ui.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.NewPayActivityBinding
import app.event.Event
import app.event.EventType
import app.event.IntValueEvent
import app.event.ResumeEvent
import app.filelist.ui.ProductAdapter
import app.filelist.ui.VipDetailAdapter
import com.blankj.utilcode.util.SizeUtils
import app.log.StatusBarUtils
import app.prefs.ScanProPrefs
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.model.ProductModel
import com.meldenix.scanpro.entity.model.UserAllInfoModel
import com.meldenix.scanpro.entity.model.pay.AlipayResultModel
import com.meldenix.scanpro.entity.model.pay.PayCheckOrderModel
import com.meldenix.scanpro.entity.model.pay.PayOrderModel
import com.meldenix.scanpro.entity.model.pay.SaoMiaoPrice
import com.meldenix.scanpro.network.HttpManager
import com.meldenix.scanpro.network.HttpServices
import com.meldenix.scanpro.network.core.MiaoHttpEntity
import com.meldenix.scanpro.network.core.MiaoHttpManager
import com.meldenix.scanpro.ui.base.BaseActivity
import com.meldenix.scanpro.ui.base.SaomiaoApplication
import com.meldenix.scanpro.ui.base.WebViewActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException

/**
 * 新版支付页。
 *
 * - 通过 ViewBinding 进行视图绑定
 * - 通过事件订阅（EventBus）接收微信支付回调
 * - 内部使用 ProductAdapter 展示购买档位
 */
class NewPayActivity : BaseActivity(), View.OnClickListener {

    // ========== 状态字段 ==========

    /** 视图绑定对象（懒加载） */
    private val binding by lazy { NewPayActivityBinding.inflate(layoutInflater) }

    /** 用户偏好设置工具类 */
    private lateinit var pref: ScanProPrefs

    /** 主线程 Handler，用于从子线程切回界面 */
    private val handler: Handler = Handler()

    /** 服务端返回的产品（价格档位）列表 */
    private var productList: List<ProductModel>? = null

    /** 当前选择的产品 */
    private lateinit var selectedProduct: ProductModel

    /** 当前创建的支付订单信息 */
    private lateinit var payOrder: PayOrderModel

    /** true=微信支付，false=支付宝支付 */
    private var isWechat: Boolean = true

    /** 已成功调起微信支付，返回页面时关闭加载框 */
    private var wechatPayCallBack2: Boolean = false

    // ========== Activity 生命周期 ==========

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(R.color.gray_f9)
        StatusBarUtils.setStatusBarDarkFont(this, true)
        setContentView(R.layout.activity_new_pay)
        setContentView(binding.root)

        // The order matters: initViews installs the tab handlers and starts the price-table
        // request, initListeners registers for EventBus before any payment can start, and initData
        // assigns pref before showUserInfo reads it.
        initViews()
        initListeners()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Once the WeChat app has been launched, returning to this screen closes the loading
        // dialog whether or not the payment callback has arrived yet; the flag is never cleared,
        // so every later resume does the same.
        if (wechatPayCallBack2) {
            hideProgressDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initListeners so the bus keeps no reference to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /** 注册事件与点击监听 */
    private fun initListeners() {
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // All these views share onClick, which dispatches on the view id; the two tier tabs get
        // their own handlers in initViews.
        binding.tvBuy.setOnClickListener(this)
        binding.tvGetFree.setOnClickListener(this)
        binding.tvRenewal.setOnClickListener(this)
        binding.userBackBtn.setOnClickListener(this)
        binding.wechatRl.setOnClickListener(this)
        binding.callPhone.setOnClickListener(this)
        binding.alipayRl.setOnClickListener(this)
        binding.tvVipAgreement.setOnClickListener(this)
    }

    /** 初始化所有控件样式与默认状态 */
    private fun initViews() {
        // The tier list scrolls sideways; fixed size lets RecyclerView skip re-measuring itself
        // when the adapter is replaced on a tab switch.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.recyclerviewProduct.layoutManager = layoutManager
        binding.recyclerviewProduct.setHasFixedSize(true)

        // Tab taps switch between the VIP and SVIP tier sets; the visibility of the two indicator
        // views doubles as the record of which tab is current.
        binding.rlVip.setOnClickListener { v -> onVip(v) }
        binding.rlSvip.setOnClickListener { v -> onSvip(v) }

        // This also starts the comparison-table request, which opens the progress dialog.
        initPriceRecyclerView()
    }

    /** 页面初始数据：用户信息、产品列表等 */
    private fun initData() {
        // pref must be assigned here first, because showUserInfo and the payment follow-ups read
        // it.
        pref = ScanProPrefs.getInstance(this)
        showUserInfo()
        // The page opens on the VIP tab; these two indicators are what the list-loading code reads
        // to choose the tab.
        binding.viewVipIndexp.visibility = View.VISIBLE
        binding.viewSvipIndex.visibility = View.GONE
        // Fetches the product tiers for product type 1; filtering by tab happens later in
        // showProductList.
        loadVipListFromServerInternal(1, 0)
    }

    // ========== 界面与业务方法 ==========

    /** 显示用户的头像、名称、VIP 状态与有效期等信息 */
    private fun showUserInfo() {
        // Only a logged-in user gets the name, badge and expiry; otherwise just the not-logged-in
        // avatar is set and the other header views keep their layout state.
        if (pref.isLoggedIn == true) {
            if (pref.photo2.isNullOrEmpty()) {
                binding.payUserHeadImg.setImageResource(R.mipmap.user_login_icon)
            } else {
                binding.payUserHeadImg.setImageURI(pref.photo2)
            }
            binding.payUserName.text = pref.name2
            // Members see a renewal button in place of the buy row, and the badge and expiry line
            // are shown.
            if (pref.isVip == true) {
                binding.llBuy.visibility = View.GONE
                binding.tvRenewal.visibility = View.VISIBLE
                // SVIP gets its own badge at 40dp wide; every other member type uses the 26dp VIP
                // badge, so the width is reset whichever branch runs.
                if (pref.userType == "svip") {
                    binding.payUserVipImg.setImageResource(R.mipmap.img_svip)
                    val mLayoutParams = binding.payUserVipImg.layoutParams
                    mLayoutParams.width = SizeUtils.dp2px(40.0F)
                    binding.payUserVipImg.layoutParams = mLayoutParams
                    // The expiry shown is the first ten characters of the stored end string.
                    binding.payAdvanceDate.text =
                        String.format(
                            getString(R.string.pay_date_format),
                            "SVIP",
                            pref.svipEnd?.substring(0, 10)
                        )
                } else {
                    val mLayoutParams = binding.payUserVipImg.layoutParams
                    mLayoutParams.width = SizeUtils.dp2px(26.0F)
                    binding.payUserVipImg.layoutParams = mLayoutParams
                    binding.payUserVipImg.setImageResource(R.mipmap.img_vip)
                    // A member whose type is neither svip nor vip gets the generic label, together
                    // with the VIP end value.
                    if (pref.userType == "vip") {
                        binding.payAdvanceDate.text =
                            String.format(
                                getString(R.string.pay_date_format),
                                "VIP",
                                pref.vipEnd?.substring(0, 10)
                            )
                    } else {
                        binding.payAdvanceDate.text = String.format(
                            getString(R.string.pay_date_format),
                            "高级权限",
                            pref.vipEnd?.substring(0, 10)
                        )
                    }
                }
                // A freevip account is offered subscription wording rather than renewal, though
                // both labels sit on the same button that leads to createAppOrder.
                if (pref.userType == "freevip") {
                    binding.tvRenewal.text = getString(R.string.subscribe_right_now)
                } else {
                    binding.tvRenewal.text = getString(R.string.renewal)
                }
                binding.payUserVipImg.visibility = View.VISIBLE
                binding.tvNoVip.visibility = View.GONE
                binding.payAdvanceDate.visibility = View.VISIBLE
            } else {
                // Non-members get the buy row and a no-VIP label in place of the badge and expiry.
                binding.llBuy.visibility = View.VISIBLE
                binding.tvRenewal.visibility = View.GONE
                binding.payAdvanceDate.visibility = View.GONE
                binding.payUserVipImg.visibility = View.GONE
                binding.tvNoVip.visibility = View.VISIBLE
            }
        } else {
            binding.payUserHeadImg.setImageResource(R.mipmap.user_not_login_icon)
        }
    }

    /**
     * Fetches all product tiers and caches them in productList, so later tab switches can filter
     * locally without another request. Errors and failures show a toast and leave the cache as it
     * was, and having no network does nothing; only a non-null body replaces the cache.
     */
    private fun loadVipListFromServerInternal(type: Int, vipType: Int) {
        // 列表元素类型，供解析响应使用
        val typeToken = object : TypeToken<List<ProductModel>>() {}
        val services = HttpManager.getInstance().request()
        // The TypeToken carries the List<ProductModel> element type so the client can parse a list
        // body.
        services.getProductList(
            "com.meldenix.ScanPro", "android", typeToken.type,
            object : MiaoHttpManager.CallbackNetwork<ProductModel> {
                override fun onError(e: Exception) {
                    this@NewPayActivity.showSystemToastById(R.string.request_failed_alert)
                }

                override fun onFailure(httpEntity: MiaoHttpEntity<ProductModel>?) {
                    this@NewPayActivity.showSystemToastById(R.string.request_failed_alert)
                }

                override fun onNoNetwork() {}

                override fun onResponse(httpEntity: MiaoHttpEntity<ProductModel>?) {
                    // The unchecked cast relies on the client having parsed the body with the
                    // TypeToken above.
                    @Suppress("UNCHECKED_CAST")
                    val responseProductList =
                        httpEntity!!.getBodyList() as List<ProductModel>?
                    if (responseProductList != null) {
                        productList = responseProductList
                        // The tab is read from the indicator when the response arrives, so if the
                        // user switched tabs while the request was in flight, the list matches the
                        // tab now shown.
                        showProductList(
                            type,
                            if (binding.viewSvipIndex.visibility == View.VISIBLE) 1 else 0
                        )
                    }
                }

                override fun onStart() {}
            })
    }

    /**
     * Four vertical lists, one for each comparison group loaded below, with nested scrolling
     * turned off on each.
     */
    private fun initPriceRecyclerView() {
        binding.recyclerview0.layoutManager = LinearLayoutManager(this)
        binding.recyclerview0.setHasFixedSize(true)
        binding.recyclerview0.setNestedScrollingEnabled(false)
        binding.recyclerview1.layoutManager = LinearLayoutManager(this)
        binding.recyclerview1.setHasFixedSize(true)
        binding.recyclerview1.setNestedScrollingEnabled(false)
        binding.recyclerview2.layoutManager = LinearLayoutManager(this)
        binding.recyclerview2.setHasFixedSize(true)
        binding.recyclerview2.setNestedScrollingEnabled(false)
        binding.recyclerview3.layoutManager = LinearLayoutManager(this)
        binding.recyclerview3.setHasFixedSize(true)
        binding.recyclerview3.setNestedScrollingEnabled(false)
        loadPriceTableFromServerInternal()
    }

    /**
     * Fetches the VIP comparison table with a plain OkHttp GET against the configured base URL.
     * The callbacks run on an OkHttp worker thread, so parsing happens there and all view work is
     * pushed to runOnUiThread. The progress dialog opened here is closed on a failed request as
     * well as on a response.
     */
    private fun loadPriceTableFromServerInternal() {
        showProgressDialog()
        val request = Request.Builder()
            .url(app.config.AppEnvironment.getBaseUrl() + getString(R.string.price_url))
            .get()
            .build()
        MiaoHttpManager.getInstance().getClient().newCall(request)
            .enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    runOnUiThread { hideProgressDialog() }
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // The body can be read only once; a null body or bad JSON makes model null,
                    // and the tables are left empty.
                    val jsonString = response.body?.string()
                    val gson = Gson()
                    val model = try {
                        gson.fromJson(jsonString, SaoMiaoPrice::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    runOnUiThread {
                        hideProgressDialog()

                        if (model != null) {
                            // Groups 0 to 3 of VIPVSGeneral fill the four lists in order; each
                            // list is the group's title followed by its content lines, e.g. title
                            // T with content [a, b] becomes [T, a, b].
                            val generals = model.VIPVSGeneral

                            val list0 = mutableListOf<String>()
                            list0.add(generals[0].title)
                            list0.addAll(generals[0].content)
                            binding.recyclerview0.adapter =
                                VipDetailAdapter(this@NewPayActivity, list0)

                            val list1 = mutableListOf<String>()
                            list1.add(generals[1].title)
                            list1.addAll(generals[1].content)
                            binding.recyclerview1.adapter =
                                VipDetailAdapter(this@NewPayActivity, list1)

                            val list2 = mutableListOf<String>()
                            list2.add(generals[2].title)
                            list2.addAll(generals[2].content)
                            binding.recyclerview2.adapter =
                                VipDetailAdapter(this@NewPayActivity, list2)
                            val list3 = mutableListOf<String>()
                            list3.add(generals[3].title)
                            list3.addAll(generals[3].content)
                            binding.recyclerview3.adapter =
                                VipDetailAdapter(this@NewPayActivity, list3)

                        }
                    }
                }
            })
    }


    /**
     * Single dispatcher for every click registered in initListeners.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.userBackBtn -> {
                com.blankj.utilcode.util.ActivityUtils.finishActivity(this)
            }

            // Buying and renewing go through the same order flow: selectedProduct decides what is
            // bought and isWechat decides the channel.
            R.id.tvBuy, R.id.tvRenewal -> {
                createAppOrder()
            }

            R.id.tvGetFree -> {
                com.blankj.utilcode.util.ActivityUtils.startActivity(InputInviteActivity::class.java)
            }

            // The channel toggle only flips isWechat and the two check icons; it takes effect at
            // the next createAppOrder.
            R.id.wechatRl -> {
                isWechat = true
                binding.wechatImg.setImageResource(R.mipmap.red_check_selected)
                binding.alipayImg.setImageResource(R.mipmap.red_check_unselected)
            }

            R.id.alipayRl -> {
                isWechat = false
                binding.alipayImg.setImageResource(R.mipmap.red_check_selected)
                binding.wechatImg.setImageResource(R.mipmap.red_check_unselected)
            }

            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            R.id.callPhone -> {
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                val data = Uri.parse("tel:" + "4001234567")
                intent.data = data
                startActivity(intent)
            }

            R.id.tvVipAgreement -> {
                // WebViewActivity reads the page title and address from the title and url extras.
                val vipAgrIntent = Intent(
                    this@NewPayActivity,
                    WebViewActivity::class.java
                )
                vipAgrIntent.putExtra("title", getString(R.string.user_agree_vip))
                vipAgrIntent.putExtra("url", "https://passport.example/sm_vip_privacy.html")
                com.blankj.utilcode.util.ActivityUtils.startActivity(vipAgrIntent)
            }
        }
    }

    /**
     * Asks the server to create an order for the selected tier and channel, then launches the
     * matching SDK with the returned order. The loading dialog is shown when the request starts
     * and is closed here on error or failure; on success it stays up until the payment result is
     * handled.
     */
    private fun createAppOrder() {
        // selectedProduct is lateinit and is only assigned in showProductList, so no order is
        // created before the product list has loaded.
        if (!::selectedProduct.isInitialized) return
        val pm = selectedProduct
        val prefs = ScanProPrefs.getInstance(this@NewPayActivity)

        // PayWay supplies the channel string sent to the server.
        val method = if (isWechat) HttpServices.PayWay.Wechat else HttpServices.PayWay.Alipay
        val restService = HttpManager.getInstance().request()

        restService.createPayOrder(
            prefs.id2, pm.productId, method.payWay, PayOrderModel::class.java,
            object : MiaoHttpManager.Callback<PayOrderModel> {
                override fun onStart() {
                    showLoadingDialog(false)
                }

                override fun onError(e: Exception) {
                    hideProgressDialog()
                    showSystemToastById(R.string.pay_defeat)
                }

                override fun onFailure(entity: MiaoHttpEntity<PayOrderModel>?) {
                    hideProgressDialog()
                    showSystemToastById(R.string.pay_defeat)
                }

                override fun onResponse(entity: MiaoHttpEntity<PayOrderModel>) {
                    // The body is taken as present on success and cast to the class passed in the
                    // request.
                    val order = entity.getBody()!! as PayOrderModel
                    // isWechat is read again here, so the SDK launched follows the channel
                    // selected when the response arrives.
                    if (isWechat) {
                        startWechatPayInternal(order)
                    } else {
                        startAlipayInternal(order)
                    }
                }
            })
    }

    /**
     * Reloads the account from the server after a confirmed payment and copies its fields into
     * ScanProPrefs, where showUserInfo reads them. The header is then redrawn, and a PAY_SUCCESS
     * ResumeEvent is posted for other subscribers.
     */
    private fun queryAppVIPStatusAfterPayInternal() {
        val services = HttpManager.getInstance().request()
        services.userAllInfo(
            pref.id2, UserAllInfoModel::class.java,
            object : MiaoHttpManager.CallbackNetwork<UserAllInfoModel> {
                override fun onStart() {}
                override fun onError(e: Exception) {
                    this@NewPayActivity.showSystemToastById(R.string.request_failed_alert)
                }

                override fun onFailure(entity: MiaoHttpEntity<UserAllInfoModel>?) {
                    this@NewPayActivity.showSystemToastById(R.string.request_failed_alert)
                }

                override fun onNoNetwork() {
                    hideProgressDialog()
                }

                override fun onResponse(entity: MiaoHttpEntity<UserAllInfoModel>) {
                    hideProgressDialog()
                    com.blankj.utilcode.util.LogUtils.d(Gson().toJson(entity.getBody()))
                    val model = entity.getBody() as UserAllInfoModel
                    pref.usages = model.usages
                    pref.usagesLimit = model.usagesLimit
                    pref.photoOssKey = model.photoOssKey
                    pref.isInvited = model.isIsInvitate
                    pref.isVip = model.isIsVip
                    pref.userType = model.userType
                    pref.vipEnd = model.vipEndOn
                    pref.svipEnd = model.svipEndOn
                    pref.goInviteCode = model.invitationCode
                    pref.inviteCount = model.invitationCount
                    pref.remainCor = model.remainingOcr
                    pref.remainCard = model.remainingCertificate
                    pref.remainVip = model.remainingVip
                    pref.remainPdf = model.remainingPdf
                    // Cloud OCR and handwriting quotas come in VIP and normal variants; which one
                    // is stored depends on the isVip value saved just above.
                    if (pref.isVip!!) {
                        pref.remainCloud = model.remainingCloudocrVip
                        pref.remainHandwriting = model.remainingHandwriting
                    } else {
                        pref.remainCloud = model.remainingCloudocrNormal
                        pref.remainHandwriting = model.remainingHandwritingNormal
                    }
                    // Runs after the prefs are updated so the header reflects the new membership.
                    showUserInfo()
                    EventBus.getDefault().post(ResumeEvent(EventType.PAY_SUCCESS))
                }
            })
    }


    /**
     * Switches to the VIP tab (vipType 0) unless it is already showing. A cached productList is
     * filtered locally; the list is requested again only when nothing has loaded yet.
     */
    private fun onVip(view: View?) {
        if (binding.viewVipIndexp.visibility != View.VISIBLE) {
            binding.viewVipIndexp.visibility = View.VISIBLE
            binding.viewSvipIndex.visibility = View.GONE
            if (productList == null) {
                loadVipListFromServerInternal(1, 0)
            } else {
                showProductList(1, 0)
            }
        }
    }

    /**
     * SVIP counterpart of onVip, filtering with vipType 1.
     */
    private fun onSvip(view: View?) {
        if (binding.viewSvipIndex.visibility != View.VISIBLE) {
            binding.viewSvipIndex.visibility = View.VISIBLE
            binding.viewVipIndexp.visibility = View.GONE

            if (productList == null) {
                loadVipListFromServerInternal(1, 1)
            } else {
                showProductList(1, 1)
            }
        }
    }

    /**
     * Builds the tier list for one tab by keeping only products whose type and vipType both match.
     * The first kept product becomes selectedProduct and fills the subscription summary, and
     * tapping another row replaces it. For example, with products (1,0), (1,1), (1,0) and vipType
     * 0, two rows show and the first is selected.
     */
    private fun showProductList(type: Int, vipType: Int) {
        val payPrices: MutableList<ProductModel?> =
            ArrayList<ProductModel?>()
        if (productList != null) {
            for (price in (productList)!!) {
                if (price.type == type && price.vipType == vipType) {
                    payPrices.add(price)
                }
            }
        }

        for (price in payPrices) {
            // Only the element at position 0 is flagged, which also clears select flags left from
            // an earlier display of the same cached objects.
            price!!.select = payPrices.indexOf(price) == 0
        }
        // This assignment is what lets createAppOrder go ahead.
        selectedProduct = payPrices.get(0)!!
        updateDetailPrice()
        val adapter = ProductAdapter(
            this,
            payPrices.filterNotNull()
        )
        adapter.setOnItemClickListener(object : ProductAdapter.OnProductClickListener {
            override fun onProductClick(model: ProductModel?, position: Int) {
                // The adapter reports the tapped model, and the summary text follows the new
                // choice.
                selectedProduct = model!!
                updateDetailPrice()
            }
        })
        binding.recyclerviewProduct.adapter = adapter
    }

    /**
     * Writes the subscription summary for selectedProduct, prefixing its name with VIP or SVIP
     * according to vipType. With no discount (showPrice equal to price) the plain pattern is used.
     * Otherwise the discount pattern also gets price times ten over showPrice with one decimal:
     * for example, a price of 18 against a showPrice of 30 gives 180 / 30, shown as 6.0.
     */
    private fun updateDetailPrice() {
        if (selectedProduct.showPrice == selectedProduct.price) {
            if (selectedProduct.vipType == 0) {
                val pattern: String = getString(R.string.subscribe_detail_without_discount)
                val format = String.format(pattern, "VIP" + selectedProduct!!.name)
                binding.tvSubscribe.text = format
            } else {
                val pattern: String = getString(R.string.subscribe_detail_without_discount)
                val format = String.format(pattern, "SVIP" + selectedProduct!!.name)
                binding.tvSubscribe.text = format
            }
        } else {
            if (selectedProduct.vipType == 0) {
                val pattern: String = getString(R.string.subscribe_detail)
                val format2 = String.format(
                    "%.1f",
                    (selectedProduct!!.price * 10) / selectedProduct!!.showPrice
                )
                val format = String.format(pattern, "VIP" + selectedProduct!!.name, format2)
                binding.tvSubscribe.text = format
            } else {
                val pattern: String = getString(R.string.subscribe_detail)
                val format2 = String.format(
                    "%.1f",
                    (selectedProduct!!.price * 10) / selectedProduct!!.showPrice
                )
                val format = String.format(pattern, "SVIP" + selectedProduct!!.name, format2)
                binding.tvSubscribe.text = format
            }
        }
    }

    /** 微信支付回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event) {
        // Only WeChat pay callbacks are handled here, and the event carries the SDK result code.
        // Code 0 is checked with the server, -2 shows the cancel toast, -1 shows the failure
        // toast, and any other value leaves the dialog open.
        if (event.type == EventType.WECHAT_PAY_CALLBACK) {
            val eventValue = (event as IntValueEvent).value
            if (eventValue == 0) {
                // The order check waits on the network, so it runs on a fresh thread, and the
                // outcome is posted back to the main thread through handler.
                Thread {
                    run {
                        // payOrder was stored by startWechatPayInternal when the SDK was launched;
                        // its prepay id and order id identify the order to check.
                        val alreadyPay = checkOrderAlreadyPaidInternal(
                            payOrder.prepayid,
                            payOrder.orderId,
                            HttpServices.PayWay.Wechat
                        )
                        handler.post {
                            if (alreadyPay) {
                                showSystemToastById(R.string.pay_success)
                                queryAppVIPStatusAfterPayInternal()
                            } else {
                                showSystemToast("检查订单失败")
                            }
                            hideProgressDialog()
                        }
                    }
                }.start()
            } else if (eventValue == -2) {
                hideProgressDialog()
                showSystemToastById(R.string.pay_cancel)
            } else if (eventValue == -1) {
                hideProgressDialog()
                showSystemToastById(R.string.pay_defeat)
            }
        }
    }

    /** 发起微信支付 */
    private fun startWechatPayInternal(payReq: PayOrderModel) {
        // Kept so that the later callback in onEvent knows which order to verify.
        payOrder = payReq
        // The IWXAPI instance comes from the application object rather than being created here.
        val mWxApi: IWXAPI = (getApplication() as SaomiaoApplication).getWxApi()
        val req = PayReq()
        req.appId = payReq.appid
        req.partnerId = payReq.partnerid
        req.prepayId = payReq.prepayid
        // The package value is a fixed literal; every other field is copied unchanged from the
        // server's order.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = payReq.noncestr
        req.timeStamp = payReq.timestamp
        req.sign = payReq.sign
        // A false return from sendReq is reported as WeChat not being installed, with the dialog
        // closed. On true, the result comes later through onEvent, and the flag makes onResume
        // close the dialog.
        if (!mWxApi.sendReq(req)) {
            hideProgressDialog()
            ToastUtils.showShort(R.string.WEXIN_NOT_INSTALL)
        } else {
            wechatPayCallBack2 = true
        }
    }

    /** 发起支付宝支付 */
    private fun startAlipayInternal(orderInfo: PayOrderModel) {
        // payV2 blocks until the Alipay flow finishes, so it runs on a worker thread and all UI
        // work is posted through handler.
        val payRunnable: Runnable = object : Runnable {
            override fun run() {
                val result =
                    PayTask(this@NewPayActivity).payV2(orderInfo.alipayResponse, true)
                val resultStatus = result.get("resultStatus")
                val resultPay = result.get("result")
                // Only status 9000 goes on to server verification; every other status is reported
                // as a failure.
                if ("9000" == resultStatus) {
                    val gson = Gson()
                    // The result string is parsed for the trade number and the merchant order
                    // number, which the server check takes as transaction id and order number.
                    val resultModel = gson.fromJson(
                        resultPay!!,
                        AlipayResultModel::class.java
                    )
                    val alreadyPay = checkOrderAlreadyPaidInternal(
                        resultModel.getAlipay_trade_app_pay_response().getTrade_no(),
                        resultModel.getAlipay_trade_app_pay_response().getOut_trade_no(),
                        HttpServices.PayWay.Alipay
                    )
                    handler.post {
                        if (alreadyPay) {
                            showSystemToastById(R.string.pay_success)
                            queryAppVIPStatusAfterPayInternal()
                        } else {
                            showSystemToastById(R.string.pay_defeat)
                        }
                        hideProgressDialog()
                    }
                } else {
                    handler.post {
                        showSystemToastById(R.string.pay_defeat)
                        hideProgressDialog()
                    }
                }
            }
        }
        val payThread: Thread = Thread(payRunnable)
        payThread.start()
    }

    /** 检查订单是否已支付 */
    private fun checkOrderAlreadyPaidInternal(
        transactionId: String?,
        orderNo: String?,
        payWay: HttpServices.PayWay
    ): Boolean {
        // Calls checkPayOrder and treats the order as paid only when the response code is 1000.
        // Any exception, including a network error, counts as not paid and has its message logged.
        // Both callers run this on worker threads because it returns only after the request
        // completes.
        var result: Boolean
        try {
            result =
                HttpManager.getInstance().request()
                    .checkPayOrder(
                        ScanProPrefs.getInstance(this)
                            .id2, transactionId, orderNo, payWay.payWay,
                        PayCheckOrderModel::class.java
                    ).getCode() == 1000
        } catch (ex: Exception) {
            result = false
            val message = ex.message
            if (message != null) Log.e("PayActivity", message)
        }
        return result
    }
}
