/*
 * Shows a web page in a WebView built in code and placed inside a frame, and swaps in a reload
 * panel when the main page fails to load. onCreate shows a progress dialog, then initWebView reads
 * the title, url and isLocal extras and starts the load, and bindListeners wires the back and
 * reload buttons. The WebViewClient callbacks share the isError, isFirstLoad and isVisible flags:
 * errors set isError and show the reload panel, and the first onPageFinished after a load or
 * reload decides whether the panel or the frame stays visible. Page scripts can open a URI in
 * another app through the JsBridge object.
 */
package com.meldenix.scanpro.ui.base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.meldenix.scanpro.R
import app.log.StatusBarUtils
import task.DelayedTaskRunner

class WebViewActivity : BaseActivity(), View.OnClickListener {

    private var webFrame: FrameLayout? = null
    private var webView: WebView? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var pageTitle: String? = null
    private var reloadLayout: RelativeLayout? = null
    private var reloadButton: TextView? = null
    private var isVisible = false
    private var isError = false
    private var isLocal = false
    private var handler: DelayedTaskRunner? = null
    private val privacy_url = "https://passport.vendor.example/privacy_part.html"
    /**
     * Holds the fallback address until initWebView replaces it with the "url" extra, or keeps the
     * fallback when that extra is absent.
     */
    private var url = privacy_url
    /**
     * Only the first onPageFinished after a load or reload may switch between panel and frame;
     * later finishes from in-page navigation only hide the loading dialog.
     */
    private var isFirstLoad = true
    private val webViewClient: WebViewClient = object : WebViewClient() {
        // Returns true for every URL, so links either load in this same WebView or, for mailto:,
        // go to an e-mail app, and never open in an outside browser.
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            Log.d("webview","url1: $url")
            // mailto: links are handed to an e-mail app instead of the WebView
            if (url.startsWith("mailto:")) {
                val address = url.replace("mailto:".toRegex(), "").trim { it <= ' ' }
                val ss = arrayOf(address)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "plain/text"
                intent.putExtra(Intent.EXTRA_EMAIL, ss)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    LogUtils.d("no e-mail app", e.message)
                }
                // Returns true even when no e-mail app exists, so the WebView never tries to load
                // the mailto: URL itself.
                return true
            }
            webView.loadUrl(url)
            return true
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        override fun onReceivedError(
            webView: WebView,
            webResourceRequest: WebResourceRequest,
            webResourceError: WebResourceError
        ) {
            super.onReceivedError(webView, webResourceRequest, webResourceError)
            // Failures of sub-resources such as images or scripts are ignored, so one broken image
            // does not hide an otherwise loaded page.
            if (!webResourceRequest.isForMainFrame) return
            hideLoadingDelayed()
            isError = true
            isVisible = false
            reloadLayout!!.visibility = View.VISIBLE
            webFrame!!.visibility = View.GONE
            LogUtils.d("above 6.0 error callback", webResourceError.description)
        }

        // Older callback without a request object, so any reported error switches to the reload
        // panel without a main-frame check.
        override fun onReceivedError(
            webView: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            hideLoadingDelayed()
            isError = true
            isVisible = false
            reloadLayout!!.visibility = View.VISIBLE
            webFrame!!.visibility = View.GONE
            LogUtils.d("below 6.0 error callback", errorCode)
        }

        override fun onPageFinished(webView: WebView, url: String) {
            LogUtils.d("WebView load finish")
            hideLoadingDelayed()
            // onPageFinished also fires after a failed load: onReceivedError sets isError and
            // shows the panel, then this first finish clears isFirstLoad, takes the else branch,
            // resets isError and keeps the panel shown.
            if (!isFirstLoad) {
                return
            }
            isFirstLoad = false
            LogUtils.d(isError)
            if (!isError) {
                isVisible = true
                reloadLayout!!.visibility = View.GONE
                webFrame!!.visibility = View.VISIBLE
            } else {
                isError = false
                reloadLayout!!.visibility = View.VISIBLE
                webFrame!!.visibility = View.GONE
            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private fun initWebView() {
        pageTitle = intent.getStringExtra("title")
        url = intent.getStringExtra("url") ?: privacy_url
        isLocal = intent.getBooleanExtra("isLocal", false)
        handler = DelayedTaskRunner()
        reloadLayout = findViewById(R.id.reload_webview_rl)
        reloadButton = findViewById(R.id.reload_btn)
        backButton = findViewById(R.id.webview_back_btn)
        titleView = findViewById(R.id.webview_title_tv)
        webFrame = findViewById(R.id.web_frame)

        titleView?.text = pageTitle
        // The WebView is created here and added to webFrame, which is why onDestroy detaches it
        // from its parent itself.
        webView = WebView(this)
        webView!!.settings.run {
            domStorageEnabled = true
            javaScriptEnabled = true
            blockNetworkImage = false
        }

        webView!!.webViewClient = webViewClient
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(
                webView: WebView,
                newProgress: Int
            ) {
                // Hides the dialog as soon as progress reaches 100, ahead of the 600 ms delayed
                // hide from the client callbacks.
                if (newProgress == 100) {
                    hideProgressDialog()
                }
            }
        }
        webFrame?.addView(webView)
        // Page scripts reach JsBridge under the name jsCallAndroidObject; its annotated methods
        // are called on a WebView background thread, not the UI thread.
        webView!!.addJavascriptInterface(JsBridge(), "jsCallAndroidObject")
        webView!!.loadUrl(url)
        Log.d("WebViewActivity", "url: $url")
    }

    private fun bindListeners() {
        // Sets only the panel from the connection state; the frame keeps its layout visibility
        // until a client callback changes it.
        if (NetworkUtils.isConnected()) {
            reloadLayout!!.visibility = View.GONE
        } else {
            reloadLayout!!.visibility = View.VISIBLE
        }

        // Steps back through the WebView history first and closes the activity only when no
        // earlier page remains.
        backButton!!.setOnClickListener { view ->
            if (webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                ActivityUtils.finishActivity(this)
            }
        }

        reloadButton!!.setOnClickListener { view ->
            showProgressDialog()
            // Resetting both flags lets the next onPageFinished choose again between frame and
            // panel.
            isFirstLoad = true
            isError = false
            webView!!.reload()
        }
    }

    private fun hideLoadingDelayed() {
        // The 600 ms delay keeps the dialog up briefly after a finish or error before
        // hideLoadingNow closes it.
        handler!!.postDelayed({ hideLoadingNow() }, 600)
    }

    private fun hideLoadingNow() {
        hideProgressDialog()
    }

    inner class JsBridge {
        private val TAG = JsBridge::class.java.simpleName

        @JavascriptInterface
        fun jsCallAndroid(msg: String): String {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(msg))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            startActivity(intent)
            LogUtils.d(msg)
            return "from Android"
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.normalBackBtn -> ActivityUtils.finishActivity(this)
        }
    }

    /**
     * showProgressDialog runs before initWebView starts the load, so the client callbacks always
     * have a dialog to hide.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(R.color.white)
        StatusBarUtils.setLightMode(this, true)
        setContentView(R.layout.activity_webview)
        showProgressDialog()
        initWebView()
        bindListeners()
    }

    /**
     * Blanks the page, clears history, detaches the view from its frame and destroys it before
     * super.onDestroy, then nulls the field so this runs once.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView!!.loadDataWithBaseURL(null, "", "text/html", "uft-8", null)
            webView!!.clearHistory()
            val viewGroup = webView!!.parent as ViewGroup
            viewGroup.removeView(webView)
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }
}
