/*
 * Lets a user page through images passed in the intent and adjust something on each page by touch,
 * while a subclass supplies the UI and the gesture logic. On create it reads the image list and
 * calls setupUi. Once the pager has been measured, it loads every image on an IO coroutine. Each
 * image is fitted into the pager's size and stored as a bitmap, Args and scale in parallel lists
 * indexed by page. Back on the main thread it installs the adapter, sizes the pager to the first
 * bitmap and attaches itself as touch listener to pointEventView, which must be set before then
 * because it is dereferenced with !!. Page changes repeat that sizing inside a handler post, and
 * touch moves are reduced to downPoint/touchPoint pairs handed to the abstract hooks.
 */
package lanvizo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.util.SizeF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.meldenix.scanpro.R
import com.meldenix.scanpro.alg.Args
import com.meldenix.scanpro.alg.CZOrientation
import com.meldenix.scanpro.alg.CZSaoMiao_Alg
import com.meldenix.scanpro.alg.Vec4f
import com.meldenix.scanpro.entity.model.ImageEntity
import com.meldenix.scanpro.ui.base.BaseActivity
import databinding.ActivityAdjustEdge2Binding
import app.helper.MemoryUtil
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import app.log.StatusBarUtils
import kotlin.math.abs

/**
 * Acts as its own touch listener, so onTouch receives every event from whichever view is
 * registered as pointEventView.
 */
abstract class LanviZoActivity : BaseActivity(), View.OnTouchListener {

    val binding: ActivityAdjustEdge2Binding by lazy {
        ActivityAdjustEdge2Binding.inflate(layoutInflater)
    }

    private lateinit var pagerAdapter: ImagePagerAdapter
    /**
     * Created during construction, so posted blocks run on the thread that built the activity,
     * which is the main thread for an Android activity.
     */
    private val handler = Handler()

    private var currentPage = 0
    /**
     * Holds the previously selected page so onPageChangedUi can be told which page is being left
     * before this is overwritten.
     */
    private var lastPage = 0

    /**
     * Zero until initPageLayout reads the pager's measured size; loadPage uses both values as the
     * box each image is fitted into.
     */
    private var pageWidth = 0f
    private var pageHeight = 0f

    private var viewOrigin = PointF()

    private var imageSize = SizeF(0f, 0f)

    protected val smallMarginPx = SizeUtils.dp2px(50f)
    protected val buttonSizePx = SizeUtils.dp2px(64f)
    protected val mediumSizePx = SizeUtils.dp2px(65f)
    protected val largeSizePx = SizeUtils.dp2px(180f)

    private val threshold = 100
    /**
     * Five percent of the screen width, e.g. 54 px on a 1080 px wide screen; exposed only through
     * getEdgeTolerance.
     */
    private val edgeTolerance = ScreenUtils.getScreenWidth() * 0.05f
    /**
     * Subtracted from both raw touch coordinates in onTouch, so touchPoint and downPoint sit up
     * and left of the finger by this many pixels.
     */
    private val touchOffset = SizeUtils.dp2px(20f)

    /**
     * Ratio of the current page bitmap to its source image; stays zero until setScale runs, and
     * screenToImage divides by it.
     */
    private var scale = 0f

    /**
     * Called in onCreate after the intent list is read and before any page is loaded.
     */
    abstract fun setupUi()
    abstract fun onNextClick()
    abstract fun onBackClick()
    abstract fun onPageChangedUi(position: Int)
    abstract fun onPageReady(position: Int)
    /**
     * Called first inside the posted page-change block, before the new page's bitmap and Args
     * become current.
     */
    abstract fun updateCropUi()

    abstract fun onTouchUp()
    abstract fun isProcessing(): Boolean
    /**
     * Receives whether the latest move point lies inside the current page bitmap.
     */
    abstract fun updateCropState(point: Boolean)
    abstract fun canEdit(): Boolean

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings. The scope has
     * no dispatcher, so each launch names one.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job)

    private var currentArgs: Args? = null
    private var regionBitmap: Bitmap? = null

    private var entityList = mutableListOf<ImageEntity>()
    /**
     * After readIntentImages both fields refer to the same list, so the adapter's count and the
     * load loop see the same entries.
     */
    private var entities = mutableListOf<ImageEntity>()

    private val touchPoint = PointF()
    /**
     * Set on ACTION_DOWN and then advanced to touchPoint after each handled move, so during a drag
     * it holds the previous move's point.
     */
    private val downPoint = PointF()

    private var pageViews = arrayListOf<View>()
    /**
     * Ends up holding the ImageView created by the most recent loadPage call.
     */
    private var pageImageView: ImageView? = null


    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, offset: Float, pixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}

        // currentPage is updated at once, but the layout work is deferred with handler.post so it
        // runs after this callback returns; the z-order and title are set right away.
        override fun onPageSelected(position: Int) {

            currentPage = position

            handler.post {

                onPageChangedUi(lastPage)
                lastPage = currentPage


                updateCropUi()
                setScale(scaleList[currentPage])

                // The cast holds because loadPage only ever adds ImageViews to pageViews.
                val view = pageViews[currentPage] as ImageView

                val set = ConstraintSet()

                regionBitmap = bitmapList[currentPage]
                currentArgs = argsList[currentPage]


                // Gives the newly selected view a fixed id so the ConstraintSet calls below can
                // reference it.
                view.id = R.id.LanviZoSimpleImage

                // Pins both the page view and the pager to imageMaxRegion2 on all four sides,
                // which centres them in that region at the size set below.
                set.connect(view.id, ConstraintSet.START, R.id.imageMaxRegion2, ConstraintSet.START)
                set.connect(view.id, ConstraintSet.TOP, R.id.imageMaxRegion2, ConstraintSet.TOP)
                set.connect(view.id, ConstraintSet.END, R.id.imageMaxRegion2, ConstraintSet.END)
                set.connect(view.id, ConstraintSet.BOTTOM, R.id.imageMaxRegion2, ConstraintSet.BOTTOM)

                set.connect(binding.viewPager.id, ConstraintSet.START, R.id.imageMaxRegion2, ConstraintSet.START)
                set.connect(binding.viewPager.id, ConstraintSet.TOP, R.id.imageMaxRegion2, ConstraintSet.TOP)
                set.connect(binding.viewPager.id, ConstraintSet.END, R.id.imageMaxRegion2, ConstraintSet.END)
                set.connect(binding.viewPager.id, ConstraintSet.BOTTOM, R.id.imageMaxRegion2, ConstraintSet.BOTTOM)

                // Sizes come from the fitted bitmap in pixels, e.g. a 1080x810 page bitmap makes
                // both the view and the pager 1080x810.
                set.constrainWidth(view.id, regionBitmap!!.width)
                set.constrainHeight(view.id, regionBitmap!!.height)

                set.constrainWidth(binding.viewPager.id, regionBitmap!!.width)
                set.constrainHeight(binding.viewPager.id, regionBitmap!!.height)



                set.applyTo(binding.contentLayout)
                onPageReady(currentPage)


                //事件层
                pointEventView!!.setOnTouchListener(this@LanviZoActivity)

                // Records regionView's current x/y as the origin the subclass reads through
                // getViewOrigin.
                touchPointOrigin()

            }

            // Only the relative order matters here (lower below middle below upper).
            // initPageLayout uses different absolute values with the same order.
            binding.lowerLayer.z = 996f
            binding.middleLayer.z = 997f
            binding.upperLayer.z = 998f


            // Passes the 1-based selected index and the total image count to the title format
            // string.
            binding.titleText.text = String.format(getString(R.string.title_format), binding.viewPager.currentItem + 1, entities.size)
        }

        private fun touchPointOrigin() {
            viewOrigin.x = binding.regionView.x
            viewOrigin.y = binding.regionView.y
        }
    }


    /**
     * Parallel lists. loadPage appends to all three (and to pageViews) together, so one index
     * addresses the same page in each.
     */
    private var bitmapList = arrayListOf<Bitmap>()
    private var argsList = arrayListOf<Args>()
    private var scaleList = arrayListOf<Float>()

    private var pointEventView: View? = null

    private val cache = HashMap<String, Any>()



    /**
     * Order matters: the intent list is read before setupUi, and listeners are bound before the
     * deferred page loading in initPageLayout finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setStatusBarColor2(R.color.black_2a)
        StatusBarUtils.setLightStatusBar(this, false)

        setContentView(R.layout.activity_adjust_edge2)
        // The binding's root becomes the content view, so every binding.* view used later is the
        // one on screen.
        setContentView(binding.root)

        readIntentImages()

        setupUi()


        initPageLayout()

        bindListeners()


    }

    /**
     * Runs on the IO coroutine for each image. It requires a non-null Args with a contentImg,
     * otherwise the this!! below throws.
     */
    private fun loadPage(path: String, pageSize: SizeF) {

        val args = CZSaoMiao_Alg.getInstance(this).before_single_manual_process(
            path,
            MemoryUtil.getAvailableMemoryMb(this)
        )
        val srcContent = args?.contentImg?.run { SizeF(width.toFloat(), height.toFloat()) }
        val dst = srcContent?.run {

            // Float division, so the aspect ratio keeps its fraction.
            val ratio = width / height
            // True when the source is relatively wider than the page, making width the limiting
            // side.
            val isWidth = ratio >= pageSize.width / pageSize.height

            when {
                // Only images larger than the page in some dimension are shrunk. E.g. 4000x3000
                // into 1080x1500: ratio 1.333 exceeds 0.72, so the result is 1080x810. An 800x600
                // image stays 800x600.
                width > pageSize.width || height > pageSize.height -> when {
                    isWidth -> SizeF(pageSize.width, pageSize.width / ratio)
                    else -> SizeF(pageSize.height * ratio, pageSize.height)
                }

                else -> this
            }
        }.run {
            val size = this!!
            Bitmap.createBitmap(
                size.width.toInt(),
                size.height.toInt(),
                Bitmap.Config.ARGB_8888
            ).apply {

                val canvas = Canvas(this)

                // Drawing with a null source rect stretches the whole content image into this
                // rect, which is the fitted size.
                val rect = RectF(0f, 0f, size.width, size.height)
                args?.contentImg?.run {
                    canvas.drawBitmap(this, null, rect, null)
                }
            }
        }.run {

            // Because the aspect ratio is kept, one width ratio serves both axes; in the 4000 px
            // example it is 1080/4000 = 0.27, and 1 for images that were not shrunk.
            val scale = this.width / srcContent!!.width

            ImageView(this@LanviZoActivity).also {
                it.setImageBitmap(this)
                pageImageView = it
            }.let { pageViews.add(it) }

            argsList.add(args!!)
            bitmapList.add(this)
            scaleList.add(scale)
        }
    }

    private fun readIntentImages() {

        // The "imageList" extra must be present; the !! throws if it is missing.
        this.entityList = intent.getParcelableArrayListExtra("imageList")!!
        this.entities = this.entityList
    }

    private fun bindListeners() {
        binding.viewPager.addOnPageChangeListener(pageChangeListener)

        binding.backButton.setOnClickListener(::handleBack)
        binding.nextButton.setOnClickListener(::handleNext)
    }

    /**
     * touchPoint is refreshed for every event before the action is examined, so the checks below
     * compare the new point with downPoint.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {


        touchPoint.x = event!!.x - touchOffset
        touchPoint.y = event.y - touchOffset


        when (event.action) {

            MotionEvent.ACTION_DOWN -> {

                downPoint.x = event.x - touchOffset
                downPoint.y = event.y - touchOffset

                // Clamps the down point to the bitmap bounds using the raw event coordinates; e.g.
                // event.x = -5 gives downPoint.x = 0.
                if (event.x <= 0) downPoint.x = 0f
                if (event.y <= 0) downPoint.y = 0f

                if (event.x >= regionBitmap!!.width) downPoint.x = regionBitmap!!.width.toFloat()
                if (event.y >= regionBitmap!!.height) downPoint.y = regionBitmap!!.height.toFloat()

                // Returning false passes the DOWN on to the view's own handling; if nothing
                // consumes it, the rest of the gesture is not delivered here.
                if (!canEdit()) return false

            }
            MotionEvent.ACTION_UP -> onTouchUp()
            MotionEvent.ACTION_MOVE -> {


                // While the subclass reports processing, moves are refused and downPoint is not
                // advanced.
                if (isProcessing()) return false
                // Exact float equality, so only a move to the identical offset point is skipped.
                if (isPointUnmoved()) return true
                if (!isPointInBitmap()) hideProgress()

                // Called for every move, inside the bitmap or not; only moves outside it also hide
                // the progress view.
                updateCropState(isPointInBitmap())


                downPoint.x = touchPoint.x
                downPoint.y = touchPoint.y

            }

        }
        // All other actions, such as ACTION_CANCEL, are reported as consumed.
        return true
    }

    fun hideProgress() {
        binding.progressView.visibility = View.GONE
    }


    private fun isPointUnmoved() = touchPoint.x == downPoint.x && touchPoint.y == downPoint.y
    /**
     * Bounds are inclusive, from 0 to the bitmap's width and height in page pixels.
     */
    private fun isPointInBitmap() =
        touchPoint.x >= 0 && touchPoint.y >= 0 && touchPoint.x <= regionBitmap!!.width && touchPoint.y <= regionBitmap!!.height


    /**
     * Treats the chosen rect side and the line through point1 and point2 as infinite lines and
     * returns where they cross. E.g. (0,0)-(10,10) against a top edge at y=5 gives (5,5).
     */
    fun intersectEdge(
        rect: RectF,
        point1: PointF,
        point2: PointF,
        pointOrientation: CZOrientation
    ): PointF {


        val mouseLine = Vec4f(point1, point2)

        val boundary = when (pointOrientation) {

            CZOrientation.Top -> Vec4f(PointF(rect.left, rect.top), PointF(rect.right, rect.top))
            CZOrientation.Bottom -> Vec4f(PointF(rect.left, rect.bottom), PointF(rect.right, rect.bottom))
            CZOrientation.Left -> Vec4f(PointF(rect.left, rect.top), PointF(rect.left, rect.bottom))
            CZOrientation.Right -> Vec4f(PointF(rect.right, rect.top), PointF(rect.right, rect.bottom))
        }

        val point = intersectLines(mouseLine, boundary)

        return point
    }

    fun intersectLines(line1: Vec4f, line2: Vec4f): PointF {

        var lineA = Vec4f(line1)
        var lineB = Vec4f(line2)


        // Orders each line so point1 has the smaller x, swapping x and y together so the endpoints
        // stay paired.
        if (lineA.point1.x > lineA.point2.x) {


            val tempX = lineA.point1.x
            lineA.point1.x = lineA.point2.x
            lineA.point2.x = tempX

            val tempY = lineA.point1.y
            lineA.point1.y = lineA.point2.y
            lineA.point2.y = tempY
        }

        if (lineB.point1.x > lineB.point2.x) {

            val tempX = lineB.point1.x
            lineB.point1.x = lineB.point2.x
            lineB.point2.x = tempX

            val tempY = lineB.point1.y
            lineB.point1.y = lineB.point2.y
            lineB.point2.y = tempY
        }

        // Float.MIN_VALUE keeps the denominator from being exactly zero
        val denominator =  (lineA.point1.y - lineA.point2.y) * (lineB.point2.x - lineB.point1.x) + Float.MIN_VALUE - (lineA.point2.x - lineA.point1.x) * (lineB.point1.y - lineB.point2.y)
        // Standard two-line intersection from the endpoint cross products. abs makes both returned
        // coordinates non-negative.
        val nx =  abs(((lineA.point1.y * lineA.point2.x - lineA.point1.x * lineA.point2.y) * (lineB.point2.x - lineB.point1.x) - (lineA.point2.x - lineA.point1.x) * (lineB.point1.y * lineB.point2.x - lineB.point1.x * lineB.point2.y)) / denominator)
        val ny = abs(((lineA.point1.y - lineA.point2.y) * (lineB.point1.y * lineB.point2.x - lineB.point1.x * lineB.point2.y) - (lineB.point1.y - lineB.point2.y) * (lineA.point1.y * lineA.point2.x - lineA.point1.x * lineA.point2.y)) / denominator)
        return PointF(nx, ny)
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    /**
     * Converts page pixels to source-image pixels; with scale 0.27, 108 becomes 400. imageToScreen
     * is the inverse.
     */
    fun screenToImage(point: Float) = point / scale

    fun imageToScreen(point: Float) = point * scale

    private fun handleNext(view: View?) {

        onNextClick()
    }

    private fun handleBack(view: View?) {

        onBackClick()
    }

    private fun initPageLayout() {


        // The dialog stays up until every image has been loaded and the first page laid out.
        showProgressDialog(true)

        // init view

        binding.viewPager.post {

            // Read inside post because the measured size is zero until the pager has been laid
            // out.
            pageWidth = binding.viewPager.measuredWidth.toFloat()
            pageHeight = binding.viewPager.measuredHeight.toFloat()

            scope.launch(Dispatchers.IO) {

                // Loads run one after another, so list order matches the intent order.
                entityList.forEach {

                    val imgPath = it.imagePath
                    loadPage(imgPath!!, SizeF(pageWidth, pageHeight))

                }


                // Launched only after the loop ends, so all lists are complete. It requires at
                // least one image, since index 0 is read directly.
                scope.launch(Dispatchers.Main) {

                    setupPager()

                    setScale(scaleList[0])

                    val view = pageViews[0] as ImageView

                    regionBitmap = bitmapList[0]
                    currentArgs = argsList[0]


                    val set = ConstraintSet()
                    set.connect(view.id, ConstraintSet.START, R.id.imageMaxRegion2, ConstraintSet.START)
                    set.connect(view.id, ConstraintSet.TOP, R.id.imageMaxRegion2, ConstraintSet.TOP)
                    set.connect(view.id, ConstraintSet.END, R.id.imageMaxRegion2, ConstraintSet.END)
                    set.connect(view.id, ConstraintSet.BOTTOM, R.id.imageMaxRegion2, ConstraintSet.BOTTOM)

                    set.connect(binding.viewPager.id, ConstraintSet.START, R.id.imageMaxRegion2, ConstraintSet.START)
                    set.connect(binding.viewPager.id, ConstraintSet.TOP, R.id.imageMaxRegion2, ConstraintSet.TOP)
                    set.connect(binding.viewPager.id, ConstraintSet.END, R.id.imageMaxRegion2, ConstraintSet.END)
                    set.connect(binding.viewPager.id, ConstraintSet.BOTTOM, R.id.imageMaxRegion2, ConstraintSet.BOTTOM)


                    set.constrainWidth(view.id, regionBitmap!!.width)
                    set.constrainHeight(view.id, regionBitmap!!.height)

                    set.constrainWidth(binding.viewPager.id, regionBitmap!!.width)
                    set.constrainHeight(binding.viewPager.id, regionBitmap!!.height)


                    set.applyTo(binding.contentLayout)
                    onPageReady(currentPage)


                    //事件层
                    pointEventView!!.setOnTouchListener(this@LanviZoActivity)
                    viewOrigin.x = binding.regionView.x
                    viewOrigin.y = binding.regionView.y


                    hideProgressDialog()
                }
            }
        }

        binding.lowerLayer.z = 666f
        binding.middleLayer.z = 667f
        binding.upperLayer.z = 668f

    }


    /**
     * The adapter serves views that were built in advance rather than creating them on demand.
     */
    private fun setupPager() {

        pagerAdapter = ImagePagerAdapter()
        pagerAdapter.also {

            binding.viewPager.adapter = it
            // Keeps up to three pages on each side of the current one attached, e.g. pages 2
            // through 8 around page 5.
            binding.viewPager.offscreenPageLimit = 3 // 预加载位置
            binding.viewPager.setCurrentItem(currentPage, false)

            binding.titleText.text = String.format(getString(R.string.title_format), binding.viewPager.currentItem + 1, entities.size)

        }
    }


    /**
     * Builds new PointF instances, so changing the copy leaves the source points untouched.
     */
    fun copyPoints(mutableList: MutableList<PointF>) =
        ArrayList(mutableList.map { PointF(it.x, it.y) })


    inner class ImagePagerAdapter : PagerAdapter() {

        // The count comes from entities, so pageViews must hold one view per entity.
        override fun getCount() = entities.size
        // Each page's key is the view itself, so identity comparison matches them.
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            container.addView(pageViews[position])
            return pageViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

            // The view is only detached; it stays in pageViews and is re-added when the page is
            // instantiated again.
            container.removeView(`object` as View?)
        }
    }

    fun setCurrentArgs(args: Args?) {
        this.currentArgs = args
    }

    fun setRegionBitmap(bitmap: Bitmap?) {
        this.regionBitmap = bitmap
    }


    fun setCurrentPage(page: Int) {
        this.currentPage = page
    }

    fun setImageSize(size: SizeF) {
        this.imageSize = size
    }

    /**
     * Must be called before the first page is laid out, because initPageLayout and onPageSelected
     * dereference this view with !!.
     */
    fun setPointEventView(view: View?) {
        this.pointEventView = view
    }

    fun getRegionBitmap(): Bitmap? {
        return regionBitmap
    }

    fun getCurrentArgs(): Args? {
        return currentArgs
    }

    fun getThreshold(): Int {
        return threshold
    }

    fun getEdgeTolerance(): Float {
        return edgeTolerance
    }

    fun getScaleList(): ArrayList<Float> {
        return scaleList
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun getPointEventView(): View? {
        return pointEventView
    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * Returns the live instance that onTouch mutates, not a snapshot; the same holds for
     * getTouchPoint and getViewOrigin.
     */
    fun getDownPoint(): PointF {
        return downPoint
    }

    fun getTouchPoint(): PointF {
        return touchPoint
    }

    fun getPageWidth(): Float {
        return pageWidth
    }

    fun getPageHeight(): Float {
        return pageHeight
    }

    fun getViewOrigin(): PointF {
        return viewOrigin
    }

    protected fun getSmallMarginPxValue(): Int {
        return smallMarginPx
    }

    protected fun getButtonSizePxValue(): Int {
        return buttonSizePx
    }

    fun getTouchOffset(): Int {
        return touchOffset
    }

    protected fun getMediumSizePxValue(): Int {
        return mediumSizePx
    }

    protected fun getLargeSizePxValue(): Int {
        return largeSizePx
    }

    fun getJob(): CompletableJob {
        return job
    }

    fun getArgsList(): ArrayList<Args> {
        return argsList
    }

    fun getPageViews(): ArrayList<View> {
        return pageViews
    }

    fun getScale(): Float {
        return scale
    }

    fun getImageSize(): SizeF {
        return imageSize
    }

    fun getBitmapList(): ArrayList<Bitmap> {
        return bitmapList
    }

    protected val largeMarginPx = SizeUtils.dp2px(64f)

    /**
     * Side of the square the magnifier shows around a dragged corner, in page-bitmap px.
     */
    val magnifierScale get() = threshold

    abstract fun setCropBitmap(x: Float, y: Float)

    fun hideMagnifier() {
        binding.magnifierLayout.visibility = View.GONE
    }

    fun lineIntersection(line1: Vec4f, line2: Vec4f) = intersectLines(line1, line2)

    /**
     * Both copyPoints functions take a java.util.List on the JVM, so the extension needs its own
     * JVM name to avoid a signature clash.
     */
    @JvmName("copyPointList")
    fun List<PointF>.copyPoints() = copyPoints(toMutableList())

    fun currentTimeString(): String = getCurrentTimeString()

    /** Leaving an import: the new pages are synced when the user syncs automatically. */
    fun cleanUpImport() = startSyncIfNeeded()

    fun cleanUp() = startAutoSyncIfNeeded()
}
