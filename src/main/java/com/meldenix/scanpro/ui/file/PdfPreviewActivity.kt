/*
 * Displays a PDF whose file path and name arrive as intent extras and lets the user share that
 * file. onCreate inflates the layout, then initViews binds the views and reads the extras, loadPdf
 * configures the PDFView builder and starts loading, and setListeners registers the activity for
 * back and share clicks. The builder callbacks route to private handlers: load completion and load
 * errors close the progress dialog, errors also show a toast, and the rest only log. Sharing hands
 * a file URI built from the same path to the system chooser through Share2.
 */
package com.meldenix.scanpro.ui.file

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.ui.base.BaseActivity
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.github.barteksc.pdfviewer.util.FitPolicy
import gdut.bsx.share2.Share2
import pdf.link.PdfLinkHandler
import app.log.StatusBarUtils
import java.io.File

class PdfPreviewActivity : BaseActivity(), View.OnClickListener {
    private var shareLayout: RelativeLayout? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var pdfView: PDFView? = null
    private var pdfPath: String? = null
    private var pdfName: String? = null


    private fun initViews() {
        shareLayout = findViewById<View>(R.id.preview_no_icon_share) as RelativeLayout
        backButton = findViewById<View>(R.id.preview_no_icon_back_btn) as ImageView
        titleView = findViewById<View>(R.id.preview_no_icon_title) as TextView
        pdfView = findViewById<View>(R.id.pdfView) as PDFView

        pdfName = intent.getStringExtra("pdfName")
        pdfPath = intent.getStringExtra("pdfPath")
        LogUtils.d(pdfPath, pdfName)

        titleView!!.text = pdfName
    }

    /**
     * Reads the pdfPath field filled by initViews rather than its argument, so initViews must run
     * first; a missing "pdfPath" extra makes the !! throw a NullPointerException.
     */
    private fun loadPdf(path: String?) {
        showLoading(true)
        LogUtils.e(pdfPath!!)

        var pdfFile:File = File(pdfPath!!)
        // Where a setting is given twice, as pageFitPolicy and scrollHandle are, the later call is
        // the value the builder keeps, so pages fit to width with no scroll handle.
        pdfView!!.fromFile(pdfFile)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .pageFitPolicy(FitPolicy.BOTH)
            .defaultPage(0)
            .onDraw { canvas, pageWidth, pageHeight, displayedPage ->
                Log.i("xxx onDraw",
                    "pageWidth:$pageWidth //pageHeight:$pageHeight//displayedPage:$displayedPage"
                )
            }
            .onLoad { nbPages -> //页面加载完毕之后
                onLoadComplete(nbPages)
            }
            .onPageScroll { page, positionOffset ->  //页面滚动监听( 页， 偏移值)
                onPageScrolled(page,positionOffset)
            }
            .onError { throwable -> //页面加载失败
                onLoadError(throwable)
            }
            .onPageChange { page, pageCount -> //翻页监听( 当前页面， 共多少页)
                onPageChanged(page,pageCount)
            }
            .scrollHandle(DefaultScrollHandle(this, false))
            .onRender { nbPages -> //页面渲染监听
                onRendered(nbPages)
            }
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .linkHandler(PdfLinkHandler(pdfView))
            .enableAntialiasing(true)
            .spacing(20)
            .pageFitPolicy(FitPolicy.WIDTH)
            .load()
    }

    private fun onRendered(nbPages:Int) {
        Log.i("xxx onRender",
            "nbPages:$nbPages"
        )
    }

    private fun onPageChanged(page: Int, pageCount: Int) {
        Log.i("xxx onPageChange",
            "page:$page //pageCount:$pageCount"
        )
    }

    /**
     * Closes the progress dialog and shows a toast; the throwable is not logged.
     */
    private fun onLoadError(throwable: Throwable) {
        hideProgressDialog()
        showToastById(R.string.load_pdf_error)
    }

    private fun onPageScrolled(page: Int, positionOffset: Float) {

    }

    /**
     * nbPages is the total page count of the loaded document.
     */
    private fun onLoadComplete(nbPages:Int) {
        hideProgressDialog()
        Log.i("xxx onLoadComplete",
            "nbPages:$nbPages"
        )
    }

    private fun setListeners() {
        backButton!!.setOnClickListener(this)
        shareLayout!!.setOnClickListener(this)
    }

    /**
     * Share2 starts its chooser with shareRequestCode, so the share result arrives here and is
     * only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("requestCode=$requestCode"," resultCode=$resultCode")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.preview_no_icon_back_btn -> ActivityUtils.finishActivity(this)
            R.id.preview_no_icon_share -> {
                LogUtils.d(pdfPath)
                Share2.Builder(this)
                    .setOnActivityResult(shareRequestCode)
                    .setContentType("*/*") //此处可发送多种文件
                    .setShareFileUri(UriUtils.file2Uri(File(pdfPath?:"")))
                    .setTitle(getString(R.string.share_to))
                    .build()
                    .shareBySystem()
            }
        }
    }

    /**
     * setContentView must precede initViews, and initViews must precede loadPdf, which needs
     * pdfPath.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(R.color.black_2a)
        StatusBarUtils.setLightMode(this, false)
        setContentView(R.layout.activity_pdf_preview)
        initViews()
        loadPdf(pdfPath)
        setListeners()
    }

    companion object {
        /**
         * Request code handed to Share2 and seen again in onActivityResult.
         */
        private const val shareRequestCode = 666
    }
}
