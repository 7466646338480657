/*
 * Lets the user adjust a four-corner crop quad on each page image of a list, then turns every
 * image into a stored document. onPageReady builds one AdjustPointView per page and seeds its
 * corners from a saved rect or from the detected corners in currentArgs, converting image
 * coordinates to screen coordinates. The hooks canEdit and updateCropState run the hit test in
 * findNearestPoint and the move in applySorptionAndRefresh, and updateAllPoints then rebuilds the
 * handle lists derived from the corners. onPageChangedUi records the page being left in argsMap,
 * pageModeMap and savedPointsMap. onNextClick reads those maps on a background coroutine to insert
 * a DocEntity per image, run the algorithm's manual finish and write the final quad back.
 */
package com.meldenix.scanpro.ui.file.adjust

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.util.SizeF
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import util.BitmapUtils
import app.event.CountEvent
import app.event.DataEvent
import app.event.EventType
import app.event.ExitEvent
import app.helper.MemoryUtil
import checker.AccountSwitchChecker
import adjustview.AdjustPointView
import lanvizo.LanviZoActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.alg.Args
import com.meldenix.scanpro.alg.CZOrientation
import com.meldenix.scanpro.alg.CZPoint
import com.meldenix.scanpro.alg.CZSaoMiao_Alg
import com.meldenix.scanpro.alg.Vec4f
import com.meldenix.scanpro.entity.model.ImageEntity
import com.meldenix.scanpro.entity.realm.CategoryEntity
import com.meldenix.scanpro.entity.realm.DocEntity
import com.meldenix.scanpro.ui.base.IndexActivity
import com.meldenix.scanpro.ui.home.FileActivity
import io.realm.Realm
import io.realm.RealmList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlin.math.abs
import kotlin.math.min

class LanviZoSimpleActivity2 : LanviZoActivity() {
    /**
     * createCategoryIfNeeded fills this name and newCategoryId. While the name still tests empty
     * through AccountSwitchChecker.isEmpty, each call may create another category; once it is set,
     * the later images of the same run reuse it.
     */
    private var newCategoryName: String? = null
    private var newCategoryId: String? = null
    /**
     * Comes from the intent. It decides whether the page-mode bar is shown, which cleanup
     * onDestroy runs, whether fileSize is written and where onNextClick navigates afterwards.
     */
    private var isImport = false
    /**
     * Only used for type 2 documents, which get this tag along with the newly created category.
     */
    private var tagId: String? = null
    private var tagName: String? = null
    /**
     * Only used for type 1 documents, which are filed into this existing category instead of a new
     * one.
     */
    private var targetCategoryId: String? = null
    private var targetCategoryName: String? = null
    /**
     * Selects the category handling in insertDocTransaction. 0 means new category, 1 means the
     * target category, 2 means tag plus new category; any other value leaves the category fields
     * unset.
     */
    private var type = 0
    /**
     * True while the current page uses the detected or edited quad; false while it uses the whole
     * image. onPageChangedUi reads it to decide which corners to store.
     */
    private var isAlgPage = true
    /**
     * Comes from the intent. Index i here lines up with argsList, scaleList and bitmapList in the
     * base class.
     */
    private var imageList: ArrayList<ImageEntity> = ArrayList()
    /**
     * Mirrors the full-page checkbox. True means the next click will check the box, false means it
     * will uncheck it.
     */
    private var isCheckedToggle = true
    /**
     * Page index mapped to the isAlgPage value at the moment that page was left through
     * onPageChangedUi. onPageReady and onNextClick read it back.
     */
    private var pageModeMap = HashMap<Int, Boolean>()
    /**
     * Replaced by a fresh view in every onPageReady, so the many !! uses below assume a page has
     * already been shown.
     */
    private var pointView: AdjustPointView? = null
    /**
     * Set to false when a drag produces a non-convex quad, which makes isProcessing return true.
     * canEdit resets it at the start of the next hit test.
     */
    private var isPointsValid = true
    /**
     * Snapshot of the quad as seeded when the page was shown. It is restored when a drag breaks
     * convexity, and when switching back to the detected mode with no saved quad.
     */
    private var originalPoints: List<PointF> = ArrayList()
    /**
     * Screen-space quad per page, saved only when a page is left in detected mode. onAlgPageClick
     * restores it on switching back from whole-image mode.
     */
    private var savedPointsMap = HashMap<Int, List<PointF>>()
    /**
     * Index into pointsWithMiddle, from 0 to 7, or -1 when nothing is hit. Even values are corners
     * at selectedIndex / 2; odd values are the midpoint of the edge starting at corner
     * selectedIndex / 2.
     */
    private var selectedIndex = -1
    private var isMidpointSelected = false

    // Both diagonals must separate the two remaining corners
    private fun isConvexQuad(): Boolean {
        val p0 = pointView!!.points[0]
        val p1 = pointView!!.points[1]
        val p2 = pointView!!.points[2]
        val p3 = pointView!!.points[3]
        val diagY1 = p2.y - p0.y
        val diagX1 = p2.x - p0.x
        val diagY2 = p3.y - p1.y
        val diagX2 = p3.x - p1.x
        // Each factor is a 2D cross product with a diagonal, so its sign tells which side of that
        // diagonal a corner lies on; a product above zero means opposite sides. Collinear corners
        // give zero and fail. For the square (0,0), (10,0), (10,10), (0,10), the first pair is 100
        // × 100 and the second is 100 × 100, so the result is true.
        return ((p1.x - p0.x) * diagY1 - (p1.y - p0.y) * diagX1) *
            (diagX1 * (p3.y - p0.y) - (p3.x - p0.x) * diagY1) > 0f &&
            ((p2.x - p1.x) * diagY2 - (p2.y - p1.y) * diagX2) *
            (diagX2 * (p0.y - p1.y) - (p0.x - p1.x) * diagY2) > 0f
    }

    // Picks the corner or edge midpoint closest to the touch point
    private fun findNearestPoint() {
        // A handle qualifies only if the touch lies within touchOffset of it on both axes, a
        // square box rather than a circle. It is then scored by the sum of its x and y distances.
        val validPoints = mutableMapOf<Int, Float>()

        pointView!!.pointsWithMiddle.forEachIndexed { index, point ->
            val xDistance = abs(touchPoint.x - point.x)
            val yDistance = abs(touchPoint.y - point.y)

            if (xDistance <= touchOffset && yDistance <= touchOffset) {
                validPoints[index] = xDistance + yDistance
            }
        }

        if (validPoints.isEmpty()) {
            selectedIndex = -1
        } else {
            var index = -1
            var minDistance = 0f
            // Keeps the candidate with the smallest score among the handles that qualified.
            for ((key, value) in validPoints) {
                if (minDistance == 0f || value < minDistance) {
                    index = key
                    minDistance = value
                }
            }
            selectedIndex = index
            // Odd indexes are midpoints because updateMidPoints interleaves corner, midpoint,
            // corner, midpoint.
            isMidpointSelected = index == 1 || index == 3 || index == 5 || index == 7
            // Holds the offset from the grabbed handle to the finger, so later moves place the
            // handle at touch minus offset instead of jumping its centre under the finger.
            // Example: handle (100,200) and touch (108,195) give (8,-5); a later touch at
            // (150,260) puts the corner at (142,265).
            imageSize = SizeF(
                (touchPoint.x) - pointView!!.pointsWithMiddle[index].x,
                (touchPoint.y) - pointView!!.pointsWithMiddle[index].y
            )
        }
    }

    /**
     * Only acts for type 0 and type 2. It calls Realm.createObject, so it must run inside the
     * write transaction that insertDocTransaction opens.
     */
    private fun createCategoryIfNeeded() {
        if (AccountSwitchChecker.isEmpty(newCategoryName)) {
            if (type == 0 || type == 2) {
                // The ADD_CATEGORY_HIDE event is posted before the new category row is created.
                EventBus.getDefault().post(DataEvent(EventType.ADD_CATEGORY_HIDE))

                val realm = Realm.getDefaultInstance()
                var index = 0
                var currentName = "文档"
                var existingEntity = realm.where(CategoryEntity::class.java)
                    .equalTo("categoryName", currentName)
                    .equalTo("isDelete", 0)
                    .findFirst()

                // Appends a growing counter until no non-deleted category has that name. If the
                // base name and base1 exist, the loop tries base1, which is taken, then base2,
                // which is free, and base2 becomes the name.
                while (AccountSwitchChecker.isNotEmpty(existingEntity)) {
                    val start = System.currentTimeMillis()
                    currentName = "文档${++index}"
                    existingEntity = realm.where(CategoryEntity::class.java)
                        .equalTo("categoryName", currentName)
                        .equalTo("isDelete", 0)
                        .findFirst()

                    val duration = System.currentTimeMillis() - start
                    LogUtils.d(duration)
                }

                newCategoryName = currentName
                newCategoryId = UUID.randomUUID().toString()

                // The fresh UUID is the category's primary key, and the type 0 and type 2
                // documents reference it through categoryID.
                val newCategory = realm.createObject(CategoryEntity::class.java, newCategoryId)
                newCategory.userID = currentUserId
                newCategory.dirty = 1
                newCategory.categoryName = newCategoryName

                // createTime and updateTime get the same millisecond timestamp string.
                val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date(System.currentTimeMillis()))
                newCategory.createTime = currentTime
                newCategory.updateTime = currentTime
            }
        }
    }

    /**
     * Runs within one write transaction. It makes sure userDataPath exists, creates the category
     * if needed and copies the source image to <fileId>.original.jpg. Only if both the directory
     * and the copy succeed is a DocEntity inserted. onNextClick looks that row up by fileId right
     * afterwards.
     */
    private fun insertDocTransaction(realm: Realm, index: Int, originImagePath: String, fileId: String, args: Args) {
        realm.executeTransaction {

            if (FileUtils.createOrExistsDir(
                    userDataPath
                )
            ) {
                createCategoryIfNeeded()

                // Logs the list entry's path next to the copy destination. The copy itself uses
                // the originImagePath argument.
                LogUtils.e(imageList[index].imagePath, userDataPath + fileId + ".original.jpg")
                //如果没拷贝成功就不插入数据库
                if (FileUtils.copy(
                        originImagePath,
                        userDataPath + fileId + ".original.jpg"
                    )
                ) {
                    val docEntity = DocEntity().apply {
                        this.fileID = fileId
                        this.bucket = "example-saomiao"
                        this.uuid = UUID.randomUUID().toString()
                        // onNextClick maps this value through toColorType, where 3 falls to the
                        // else branch and gives NO_TRANS.
                        this.enhanceMode = 3
                        this.userID = currentUserId
                        // Type 0 files the document into the new category, type 1 into the target
                        // category (also setting nameTemp), and type 2 into the new category with
                        // the tag attached.
                        when (type) {
                            0 -> {
                                this.categoryID = newCategoryId
                                this.categoryName = newCategoryName
                            }

                            1 -> {
                                nameTemp = 1
                                this.categoryID = targetCategoryId
                                this.categoryName = targetCategoryName
                            }

                            2 -> {
                                this.tagId = this@LanviZoSimpleActivity2.tagId
                                this.tagName = this@LanviZoSimpleActivity2.tagName
                                this.categoryID = newCategoryId
                                this.categoryName = newCategoryName
                            }
                        }
                        this.newAdd = 1
                        // Assigned after the bucket set at the top of this block, so this is the
                        // value the entity keeps.
                        this.bucket = "scan_pro_android"
                        this.fileType = 0
                        dirty = 1
                        // All five paths share the prefix userDataPath + fileId. For fileId "abc"
                        // they are abc.base.jpg, abc.baseSmall.jpg, abc.original.jpg,
                        // abc.small.jpg and abc.jpg, and onNextClick reads them back from the row.
                        this.baseImagePath = userDataPath + fileId + ".base.jpg"
                        this.baseSmallImagePath = userDataPath + fileId + ".baseSmall.jpg"
                        this.originalImagePath = userDataPath + fileId + ".original.jpg"
                        this.processSmallImagePath = userDataPath + fileId + ".small.jpg"
                        this.processImagePath = userDataPath + fileId + ".jpg"
                        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date(System.currentTimeMillis()))
                        this.createTime = currentTime
                        this.updateTime = currentTime
                        this.takePhotoTime = currentTime
                        // Eight image-space floats in the order left-top, right-top, right-down,
                        // left-down, each as x then y. onPageReady relies on this layout when it
                        // rebuilds pointView.points from rects[0..7].
                        val list: RealmList<Float?> = RealmList()
                        list.add(args.leftTopP.x )
                        list.add(args.leftTopP.y )
                        list.add(args.rightTopP.x )
                        list.add(args.rightTopP.y )
                        list.add(args.rightDownP.x )
                        list.add(args.rightDownP.y )
                        list.add(args.leftDownP.x )
                        list.add(args.leftDownP.y )
                        for (f in list) {
                            LogUtils.e(f)
                        }
                        this.rect = list

                    }
                    // The DocEntity was built unmanaged; copyToRealm is what stores it in the open
                    // transaction.
                    realm.copyToRealm(docEntity)
                }
            }
        }
    }

    /**
     * Converts the stored enhanceMode into the algorithm's colour type: 0 AUTO, 1 BW, 2 BG_WHITEN,
     * anything else NO_TRANS.
     */
    private fun toColorType(mode: Int): CZSaoMiao_Alg.ColorType = when (mode) {
        0 -> CZSaoMiao_Alg.ColorType.AUTO
        1 -> CZSaoMiao_Alg.ColorType.BW
        2 -> CZSaoMiao_Alg.ColorType.BG_WHITEN
        else -> CZSaoMiao_Alg.ColorType.NO_TRANS
    }

    /**
     * Args for the image being handled in the current onNextClick iteration. It is replaced on
     * every pass.
     */
    var currentArgs2: Args? = null

    var currentBitmap: Bitmap? = null

    /**
     * Asks the algorithm singleton for initial Args for the image at the given path, passing the
     * available memory in MB from MemoryUtil. onNextClick calls it once per image, and twice when
     * the full-page box is checked.
     */
    fun beforeManualProcess(originalImagePath: String): Args {
        return CZSaoMiao_Alg.getInstance(this).before_single_manual_process(
            originalImagePath,
            MemoryUtil.getAvailableMemoryMb(this)
        )
    }

    override fun setupUi() {
        isImport = intent.getBooleanExtra("isImport", false)
        tagId = intent.getStringExtra("tagId")
        tagName = intent.getStringExtra("tagName")
        targetCategoryId = intent.getStringExtra("categoryID")
        targetCategoryName = intent.getStringExtra("categoryName")
        type = intent.getIntExtra("type", 0)
        // The !! requires the intent to carry imageList; without it the screen throws here.
        imageList = intent.getParcelableArrayListExtra("imageList")!!

        // Import mode shows the page-mode bar in its starting state, where isAlgPage is true and
        // the label offers "all page". Otherwise the bar is INVISIBLE, which keeps its layout
        // space.
        if (isImport) {
            binding.pageModeIcon.background = resources.getDrawable(
                com.meldenix.scanpro.R.mipmap.all_page_icon
            )
            binding.pageModeText.text = getString(com.meldenix.scanpro.R.string.all_page)
            binding.pageModeText.visibility = View.VISIBLE
            binding.pageModeBar.visibility = View.VISIBLE
            binding.pageModeIcon.setOnClickListener {
                onAlgPageClick(it)
            }
            binding.fullPageCheckBox.setOnClickListener {
                onCheckClick(it)
            }
        } else {
            binding.pageModeText.visibility = View.INVISIBLE
            binding.pageModeBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Switches the current page between the whole-image quad (the regionBitmap corners in view
     * space) and the detected quad. Switching back uses the quad saved for this page, falling back
     * to the one first seeded.
     */
    private fun onAlgPageClick(view: View) {
        if (isAlgPage) {
            LogUtils.e(pointView!!.points)
            pointView!!.points = listOf(
                PointF(0f, 0f),
                PointF((regionBitmap!!.width.toFloat()), 0f),
                PointF((regionBitmap!!.width.toFloat()), (regionBitmap!!.height.toFloat())),
                PointF(0f, (regionBitmap!!.height.toFloat()))
            )
        } else {
            LogUtils.e(pointView!!.points)
            if (savedPointsMap[currentPage] != null) {
                pointView!!.points = savedPointsMap[currentPage]!!.copyPoints()
            } else {
                pointView!!.points = originalPoints.copyPoints()
            }
        }
        updateAllPoints()
        pointView!!.refresh()

        // Icon and text are picked from the value before the flip, so they always name the mode a
        // further tap would switch to, not the current one.
        binding.pageModeIcon.background = if (isAlgPage) {
            resources.getDrawable(R.mipmap.alg_page_icon)
        } else {
            resources.getDrawable(R.mipmap.all_page_icon)
        }

        binding.pageModeText.text = if (isAlgPage) {
            getString(R.string.alg_page)
        } else {
            getString(R.string.all_page)
        }

        // Flipped last because every branch above reads the old value.
        isAlgPage = !isAlgPage

    }

    /**
     * The box state is set explicitly from isCheckedToggle. Click one checks it, click two
     * unchecks it, and so on.
     */
    private fun onCheckClick(view: View) {
        if (isCheckedToggle) {
            binding.fullPageCheckBox.isChecked = true
            isCheckedToggle = false
        } else {
            binding.fullPageCheckBox.isChecked = false
            isCheckedToggle = true
        }
    }

    /**
     * The magnifier content is a crop of regionBitmap around (x, y) at magnifierScale; the
     * pointView coordinates are used directly as bitmap pixels.
     */
    override fun setCropBitmap(x: Float, y: Float) {
        val bitmap = BitmapUtils.crop(regionBitmap!!, x.toInt(), y.toInt(), magnifierScale)
        binding.magnifierImage.setImageBitmap(bitmap)
    }

    /**
     * Any page index at or beyond the number of stored modes counts as unvisited and starts in
     * detected mode. A stored page restores its mode, and its label again names the opposite mode.
     */
    override fun onPageReady(page: Int) {
        if(page >= pageModeMap.keys.size) {
            isAlgPage = true
            binding.pageModeText.text = getString(R.string.all_page)
            binding.pageModeIcon.background = resources.getDrawable(R.mipmap.all_page_icon)
        } else {
            isAlgPage = pageModeMap[page] == true
            binding.pageModeText.text =
                if (pageModeMap[page] == false) getString(R.string.alg_page) else getString(
                    R.string.all_page
                )
            binding.pageModeIcon.background =
                if (pageModeMap[page] == false) resources.getDrawable(R.mipmap.alg_page_icon) else resources.getDrawable(
                    R.mipmap.all_page_icon
                )

        }
        // Removes the previous page's pointView before a new one is added, so only one is attached
        // at a time.
        updateCropUi()

        val fileId = imageList[page].fileId

        // The fixed id is needed because ConstraintSet addresses views by id.
        pointView = AdjustPointView(this).apply{
            id = R.id.LanviZoSimplePointView
        }

        binding.adjustLayout.addView(pointView)
        val set = ConstraintSet()
        // Centres the view on previewImage and makes it touchOffset larger than regionBitmap on
        // every side. An 800×600 bitmap with touchOffset 40 gives an 880×680 view.
        set.connect(pointView!!.id, ConstraintSet.START, binding.previewImage.id, ConstraintSet.START)
        set.connect(pointView!!.id, ConstraintSet.TOP, binding.previewImage.id, ConstraintSet.TOP)
        set.connect(pointView!!.id, ConstraintSet.END, binding.previewImage.id, ConstraintSet.END)
        set.connect(pointView!!.id, ConstraintSet.BOTTOM, binding.previewImage.id, ConstraintSet.BOTTOM)
        set.constrainWidth(pointView!!.id, regionBitmap!!.width + touchOffset * 2)
        set.constrainHeight(pointView!!.id, regionBitmap!!.height + touchOffset * 2)
        set.applyTo(binding.adjustLayout)

        // Seeding order: a non-empty rect on the non-deleted DocEntity for this fileId wins;
        // otherwise the detected corners in currentArgs are used. Both are image coordinates,
        // converted with imageToScreen.
        val docEntity: DocEntity?
        val realm = Realm.getDefaultInstance()
        docEntity = realm.where(DocEntity::class.java)
            .equalTo("fileID", fileId)
            .equalTo("isDelete", 0).findFirst()

        if (docEntity != null) {
            LogUtils.e(docEntity?.rect)
            // The rect needs at least eight non-null entries in the layout written by
            // insertDocTransaction; the !! on each entry throws otherwise.
            if (docEntity?.rect != null && docEntity.rect?.isNotEmpty() == true) {
                LogUtils.e(docEntity.rect)
                val rects = docEntity.rect!!
                var s = ""
                for (f in rects) {
                    s += "$f,"
                }
                LogUtils.e(s)
                pointView!!.points = listOf(
                    PointF(
                        imageToScreen(rects[0]!!.toFloat()), imageToScreen(
                            rects[1]!!.toFloat()
                        )
                    ),
                    PointF(
                        imageToScreen(rects[2]!!.toFloat()), imageToScreen(
                            rects[3]!!.toFloat()
                        )
                    ),
                    PointF(
                        imageToScreen(rects[4]!!.toFloat()), imageToScreen(
                            rects[5]!!.toFloat()
                        )
                    ),
                    PointF(
                        imageToScreen(rects[6]!!.toFloat()), imageToScreen(
                            rects[7]!!.toFloat()
                        )
                    )
                )
            } else {
                pointView!!.points = listOf(
                    PointF(
                        imageToScreen((currentArgs!!.leftTopP.x + 0f)), imageToScreen(
                            (currentArgs!!.leftTopP.y + 0f)
                        )
                    ),
                    PointF(
                        imageToScreen((currentArgs!!.rightTopP.x + 0f)), imageToScreen(
                            (currentArgs!!.rightTopP.y + 0f)
                        )
                    ),
                    PointF(
                        imageToScreen((currentArgs!!.rightDownP.x + 0f)), imageToScreen(
                            (currentArgs!!.rightDownP.y + 0f)
                        )
                    ),
                    PointF(
                        imageToScreen((currentArgs!!.leftDownP.x + 0f)), imageToScreen(
                            (currentArgs!!.leftDownP.y + 0f)
                        )
                    )
                )
            }
        } else {
            pointView!!.points = listOf(
                PointF(
                    imageToScreen((currentArgs!!.leftTopP.x + 0f)), imageToScreen(
                        (currentArgs!!.leftTopP.y + 0f)
                    )
                ),
                PointF(
                    imageToScreen((currentArgs!!.rightTopP.x + 0f)), imageToScreen(
                        (currentArgs!!.rightTopP.y + 0f)
                    )
                ),
                PointF(
                    imageToScreen((currentArgs!!.rightDownP.x + 0f)), imageToScreen(
                        (currentArgs!!.rightDownP.y + 0f)
                    )
                ),
                PointF(
                    imageToScreen((currentArgs!!.leftDownP.x + 0f)), imageToScreen(
                        (currentArgs!!.leftDownP.y + 0f)
                    )
                )
            )
        }

        // The snapshot is taken before any drag, so restoring it later undoes every edit made on
        // this page, not just the last one.
        originalPoints = pointView!!.points.copyPoints()


        // Rebuilds the midpoints, hit rects and cross lines from the new corners; findNearestPoint
        // hit-tests against pointsWithMiddle, so this must run before any touch.
        updateAllPoints()
        pointView!!.refresh()

        setPointEventView(pointView)
    }

    /**
     * Detaches the current pointView from the layout; onPageReady calls it before building the
     * next one.
     */
    override fun updateCropUi() {
        if (pointView != null) {
            binding.adjustLayout.removeView(pointView)
        }
    }

    /**
     * Reads pointView, so it has to run while the view still shows page curId, before onPageReady
     * replaces it. Screen points are divided by scale: with scale 0.5, screen (100,40) becomes
     * image (200,80).
     */
    override fun onPageChangedUi(curId: Int) {
        val args = argsList[curId]
        if (!isAlgPage) {
            args.leftTopP = CZPoint(0f, 0f)
            args.rightTopP = CZPoint((regionBitmap!!.width / scale), 0f)
            args.rightDownP = CZPoint((regionBitmap!!.width / scale), (regionBitmap!!.height / scale))
            args.leftDownP = CZPoint(0f, (regionBitmap!!.height / scale))
        } else {
            // Only detected-mode pages save their screen quad; a page left in whole-image mode
            // keeps whatever was saved for it before.
            savedPointsMap[curId] = pointView!!.points.copyPoints()
            args.leftTopP = CZPoint(pointView!!.points[0].x / scale, pointView!!.points[0].y/ scale)
            args.rightTopP = CZPoint(pointView!!.points[1].x / scale, pointView!!.points[1].y/ scale)
            args.rightDownP = CZPoint(pointView!!.points[2].x / scale, pointView!!.points[2].y/ scale)
            args.leftDownP = CZPoint (pointView!!.points[3].x / scale, pointView!!.points[3].y/ scale)
        }

        // argsMap stores the same Args object that sits in argsList, which is changed in place
        // above.
        pageModeMap[curId] = isAlgPage
        argsMap[curId] = args
    }

    /**
     * Hold the values of the current onNextClick iteration.
     */
    var fileId: String? = null
    var imagePath: String? = null

    /**
     * Import and non-import runs each use their own base cleanup. Import runs of type 0 or 2 then
     * post ADD_CATEGORY and an ADD_FILES count of 1, whether or not Next was pressed, and the base
     * job is cancelled last.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (isImport) {
            cleanUpImport()
        } else {
            cleanUp()
        }

        if (isImport && (type == 0 || type == 2)) {
            EventBus.getDefault().post(DataEvent(EventType.ADD_CATEGORY))
            EventBus.getDefault().post(CountEvent(EventType.ADD_FILES, 1))
        }
        job.cancel()
    }

    override fun onBackClick() {
        finish()
    }

    /**
     * Reports true while the last drag was rejected as non-convex.
     */
    override fun isProcessing(): Boolean = !isPointsValid

    /**
     * Resets validity, hit-tests the touch and reports whether a handle was hit; selectedIndex and
     * imageSize are left set for the drag that follows.
     */
    override fun canEdit(): Boolean {
        isPointsValid = true
        findNearestPoint()
        return selectedIndex != -1
    }

    /**
     * Set from scaleList for each image inside onNextClick and used to turn bitmap pixels into
     * image coordinates.
     */
    var scaleRatio: Float? = 0f
    /**
     * The Boolean argument is ignored; nothing moves unless a handle was selected.
     */
    override fun updateCropState(bool: Boolean) {
        if (selectedIndex != -1) {
            applySorptionAndRefresh()
        }
    }

    // Moves the edge belonging to the selected midpoint by the given offset, keeping it on its neighbouring edges
    private fun lanviZoByOffset(offset: Float) {
        // Works on a copy of the corners and assigns it back at the end. Case 1 shifts the top
        // edge (corners 0 and 1) vertically and slides its ends along the left (0–3) and right
        // (1–2) edges. Example: corners (100,100), (300,100), (300,300), (100,300) with offset 20
        // give the line y = 120, which meets the sides at (100,120) and (300,120).
        val list = pointView!!.points.copyPoints()
        when (selectedIndex) {
            1 -> {
                val lineStart = PointF(list[0].x, list[0].y + offset)
                val lineEnd = PointF(list[1].x, list[1].y + offset)
                val newStart = lineIntersection(Vec4f(list[0], list[3]), Vec4f(lineStart, lineEnd))
                val newEnd = lineIntersection(Vec4f(list[1], list[2]), Vec4f(lineStart, lineEnd))
                list[0].x = newStart.x
                list[0].y = newStart.y
                list[1].x = newEnd.x
                list[1].y = newEnd.y
                // A corner that reaches the top border is pinned to y = 0, and the other top
                // corner's y is moved by the offset in the opposite direction.
                if (list[0].y <= 0f) {
                    LogUtils.e("1111111111")
                    list[0].y = 0f
                    list[1].y -= offset
                }
                if (list[1].y <= 0f) {
                    LogUtils.e("22222222222")
                    list[1].y = 0f
                    list[0].y -= offset
                }
            }

            // Case 3 moves the right edge (corners 1 and 2) horizontally, sliding its ends along
            // the top (0–1) and bottom (2–3) edges. A corner crossing the bitmap width is pinned
            // to the width and the other corner is moved by the offset.
            3 -> {
                val lineStart = PointF(list[1].x + offset, list[1].y)
                val lineEnd = PointF(list[2].x + offset, list[2].y)
                val newStart = lineIntersection(Vec4f(list[0], list[1]), Vec4f(lineStart, lineEnd))
                val newEnd = lineIntersection(Vec4f(list[2], list[3]), Vec4f(lineStart, lineEnd))
                list[1].x = newStart.x
                list[1].y = newStart.y
                list[2].x = newEnd.x
                list[2].y = newEnd.y
                if (list[2].x >= regionBitmap!!.width) {
                    LogUtils.e("3333333", offset)
                    list[2].x = regionBitmap!!.width.toFloat()
                    list[1].x += offset
                }
                if (list[1].x >= regionBitmap!!.width) {
                    LogUtils.e("44444")
                    list[1].x = regionBitmap!!.width.toFloat()
                    list[2].x += offset
                }
            }

            // Case 5 moves the bottom edge (corners 2 and 3) vertically, sliding along the right
            // (1–2) and left (0–3) edges. A corner crossing the bitmap height is pinned there.
            5 -> {
                val lineStart = PointF(list[2].x, list[2].y + offset)
                val lineEnd = PointF(list[3].x, list[3].y + offset)
                val newStart = lineIntersection(Vec4f(list[1], list[2]), Vec4f(lineStart, lineEnd))
                val newEnd = lineIntersection(Vec4f(list[0], list[3]), Vec4f(lineStart, lineEnd))
                list[2].x = newStart.x
                list[2].y = newStart.y
                list[3].x = newEnd.x
                list[3].y = newEnd.y
                if (list[2].y >= regionBitmap!!.height) {
                    LogUtils.e("55555555", offset)
                    list[2].y = regionBitmap!!.height.toFloat()
                    list[3].y += offset
                }
                if (list[3].y >= regionBitmap!!.height) {
                    LogUtils.e("6666666", offset)
                    list[3].y = regionBitmap!!.height.toFloat()
                    list[2].y += offset
                }
            }

            // Case 7 moves the left edge (corners 0 and 3) horizontally, sliding along the top and
            // bottom edges. A corner reaching x = 0 is pinned there and the other corner is moved
            // opposite to the offset.
            7 -> {
                val lineStart = PointF(list[0].x + offset, list[0].y)
                val lineEnd = PointF(list[3].x + offset, list[3].y)
                val newStart = lineIntersection(Vec4f(list[0], list[1]), Vec4f(lineStart, lineEnd))
                val newEnd = lineIntersection(Vec4f(list[2], list[3]), Vec4f(lineStart, lineEnd))
                list[0].x = newStart.x
                list[0].y = newStart.y
                list[3].x = newEnd.x
                list[3].y = newEnd.y
                if (list[3].x <= 0f) {
                    LogUtils.e("77777777", offset)
                    list[3].x = 0f
                    list[0].x -= offset
                }
                if (list[0].x <= 0f) {
                    LogUtils.e("88888888", offset)
                    list[0].x = 0f
                    list[3].x -= offset
                }
            }
        }
        pointView!!.points = list
    }

    /**
     * Applies one drag step to the selected handle. Then it rejects non-convex results, clamps the
     * moved corner into the bitmap, positions the magnifier for corner drags and rebuilds the
     * derived handle lists.
     */
    private fun applySorptionAndRefresh() {
        // Top and bottom midpoints (1, 5) take the vertical drag distance from downPoint; left and
        // right midpoints (3, 7) take the horizontal one.
        if (isMidpointSelected) {
            lanviZoByOffset(
                if (selectedIndex == 1 || selectedIndex == 5) touchPoint.y - downPoint.y else touchPoint.x - downPoint.x
            )

            // The moved quad is converted to image coordinates for the snapping call.
            val args = Args()
            args.leftTopP = CZPoint((screenToImage(pointView!!.points[0].x)), screenToImage(pointView!!.points[0].y))
            args.rightTopP = CZPoint((screenToImage(pointView!!.points[1].x)), screenToImage(pointView!!.points[1].y))
            args.rightDownP = CZPoint((screenToImage(pointView!!.points[2].x)), screenToImage(pointView!!.points[2].y))
            args.leftDownP = CZPoint((screenToImage(pointView!!.points[3].x)), screenToImage(pointView!!.points[3].y))

            // Passes the edge as the index of its starting corner, so midpoint 5 becomes edge 2.
            // The touch point minus the grab offset is also passed in image coordinates.
            val index = when (selectedIndex) {
                1 -> 0
                3 -> 1
                5 -> 2
                else -> 3
            }
            val args1 = CZSaoMiao_Alg.getInstance(this).on_single_sorption(
                args,
                screenToImage((touchPoint.x - imageSize.width)).toInt(),
                screenToImage((touchPoint.y - imageSize.height)).toInt(),
                index
            )
            // The algorithm's quad replaces the dragged one only when it reports a snap; otherwise
            // the result of lanviZoByOffset stays.
            if(args1.isHasSorption) {
                pointView!!.points = listOf(
                    PointF(
                        imageToScreen(args1.leftTopP.x), imageToScreen(
                            args1.leftTopP.y
                        )
                    ),
                    PointF(
                        imageToScreen(args1.rightTopP.x), imageToScreen(
                            args1.rightTopP.y
                        )
                    ),
                    PointF(
                        imageToScreen(args1.rightDownP.x), imageToScreen(
                            args1.rightDownP.y
                        )
                    ),
                    PointF(
                        imageToScreen(args1.leftDownP.x), imageToScreen(
                            args1.leftDownP.y
                        )
                    )
                )
            }
        } else {
            // A corner drag puts corner selectedIndex / 2 at the touch point minus the grab offset
            // recorded by findNearestPoint.
            pointView!!.points[selectedIndex / 2].x = touchPoint.x - imageSize.width
            pointView!!.points[selectedIndex / 2].y = touchPoint.y - imageSize.height
        }
        // Convexity is checked after the snap. A failure restores the seeded quad and makes
        // isProcessing true until the next canEdit.
        if (!isConvexQuad()) {
            isPointsValid = false
            pointView!!.points = originalPoints.copyPoints()
        }

        // Clamps corner selectedIndex / 2 into [0, width] × [0, height] of regionBitmap. For a
        // midpoint this is the edge's starting corner, so for index 5 only corner 2 is clamped.
        if (selectedIndex != -1) {
            if(pointView!!.points[selectedIndex / 2].x <= 0) {
                pointView!!.points[selectedIndex / 2].x = 0f
            }
            if(pointView!!.points[selectedIndex / 2].y <= 0) {
                pointView!!.points[selectedIndex / 2].y = 0f
            }
            if(pointView!!.points[selectedIndex / 2].x >= regionBitmap!!.width) {
                pointView!!.points[selectedIndex / 2].x = regionBitmap!!.width.toFloat()
            }
            if(pointView!!.points[selectedIndex / 2].y >= regionBitmap!!.height) {
                pointView!!.points[selectedIndex / 2].y = regionBitmap!!.height.toFloat()
            }

            // Only corner drags show the magnifier. It sits above and left of the corner in layout
            // coordinates (viewOrigin plus the corner), with both cross lines placed inside it.
            if (!isMidpointSelected) {
                binding.magnifierImage.x = pointView!!.points[selectedIndex / 2].x + viewOrigin.x - mediumSizePx
                binding.magnifierImage.y = pointView!!.points[selectedIndex / 2].y + viewOrigin.y - largeSizePx
                binding.crossLineHorizontal.x = binding.magnifierImage.x + smallMarginPx
                binding.crossLineHorizontal.y = binding.magnifierImage.y + largeMarginPx
                binding.crossLineVertical.x = binding.magnifierImage.x + largeMarginPx
                binding.crossLineVertical.y = binding.magnifierImage.y + smallMarginPx
                binding.magnifierLayout.visibility = View.VISIBLE

                setCropBitmap(
                    pointView!!.points[selectedIndex / 2].x,
                    pointView!!.points[selectedIndex / 2].y
                )
            }
        }
        updateAllPoints()
        pointView!!.refresh()
    }

    /**
     * Order matters: the rects are built from pointsWithMiddle, and the cross lines read both
     * lists.
     */
    private fun updateAllPoints() {
        updateMidPoints()
        updatePointRects()
        updateCrossLines()
    }

    /**
     * Produces eight entries: corner i at 2i and the midpoint of the edge from corner i to corner
     * i+1 at 2i+1, with the last edge wrapping back to corner 0.
     */
    private fun updateMidPoints() {
        pointView!!.pointsWithMiddle.clear()
        pointView!!.points.forEachIndexed { index, point ->
            val nextPoint = if (index == pointView!!.points.size - 1) {
                pointView!!.points[0]
            } else {
                pointView!!.points[index + 1]
            }
            pointView!!.pointsWithMiddle.add(point)
            // min plus half the absolute difference equals the average, so (0,0) and (10,4) give
            // (5,2).
            pointView!!.pointsWithMiddle.add(
                PointF(
                    (min(point.x, nextPoint.x) + abs(point.x - nextPoint.x) / 2),
                    (min(point.y, nextPoint.y) + abs(point.y - nextPoint.y) / 2)
                )
            )
        }
    }

    /**
     * One buttonSizePx square per entry of pointsWithMiddle, in the same index order. With
     * buttonSizePx 40, a handle at (100,100) gets (80,80,120,120).
     */
    private fun updatePointRects() {
        pointView!!.pointRect.clear()
        pointView!!.pointsWithMiddle.forEach { point ->
            val left = point.x - buttonSizePx / 2f
            val top = point.y - buttonSizePx / 2f
            val right = left + buttonSizePx
            val bottom = top + buttonSizePx
            pointView!!.pointRect.add(RectF(left, top, right, bottom))
        }
    }

    /**
     * Builds eight segments, one between each pair of neighbouring handles, wrapping from 7 to 0.
     * Each Vec4f pairs what intersectEdge returns for the start handle's rect and for the end
     * handle's rect. The sides passed assume the quad keeps the layout left-top, right-top,
     * right-down, left-down: Right/Left on the top edge, Bottom/Top on the right edge, Left/Right
     * on the bottom edge, Top/Bottom on the left edge.
     */
    private fun updateCrossLines() {
        pointView!!.pointCrossLines.clear()
        pointView!!.pointCrossLines.add(
            Vec4f(
                intersectEdge(
                    pointView!!.pointRect[0],
                    pointView!!.pointsWithMiddle[0],
                    pointView!!.pointsWithMiddle[1],
                    CZOrientation.Right
                ),
                    intersectEdge(
                        pointView!!.pointRect[1],
                        pointView!!.pointsWithMiddle[0],
                        pointView!!.pointsWithMiddle[1],
                        CZOrientation.Left
                    )
            )
        )
        pointView!!.pointCrossLines.add(
            Vec4f(
                intersectEdge(
                    pointView!!.pointRect[1],
                    pointView!!.pointsWithMiddle[1],
                    pointView!!.pointsWithMiddle[2],
                    CZOrientation.Right
                ),
                    intersectEdge(
                        pointView!!.pointRect[2],
                        pointView!!.pointsWithMiddle[1],
                        pointView!!.pointsWithMiddle[2],
                        CZOrientation.Left
                    )
            )
        )

        pointView!!.pointCrossLines.add(
            Vec4f(
                intersectEdge(
                    pointView!!.pointRect[2],
                    pointView!!.pointsWithMiddle[2],
                    pointView!!.pointsWithMiddle[3],
                    CZOrientation.Bottom
                ),
                    intersectEdge(
                        pointView!!.pointRect[3],
                        pointView!!.pointsWithMiddle[2],
                        pointView!!.pointsWithMiddle[3],
                        CZOrientation.Top
                    )
            )
        )
        pointView!!.pointCrossLines.add(
            Vec4f(
                intersectEdge(
                    pointView!!.pointRect[3],
                    pointView!!.pointsWithMiddle[3],
                    pointView!!.pointsWithMiddle[4],
                    CZOrientation.Bottom
                ),
                    intersectEdge(
                        pointView!!.pointRect[4],
                        pointView!!.pointsWithMiddle[3],
                        pointView!!.pointsWithMiddle[4],
                        CZOrientation.Top
                    )
            )
        )

        pointView!!.pointCrossLines.add(
            Vec4f(
                intersectEdge(
                    pointView!!.pointRect[4],
                    pointView!!.pointsWithMiddle[4],
                    pointView!!.pointsWithMiddle[5],
                    CZOrientation.Left
                ),
                    intersectEdge(
                        pointView!!.pointRect[5],
                        pointView!!.pointsWithMiddle[4],
                        pointView!!.pointsWithMiddle[5],
                        CZOrientation.Right
                    )
            )
        )
        pointView!!.pointCrossLines.add(
            Vec4f(
                intersectEdge(
                    pointView!!.pointRect[5],
                    pointView!!.pointsWithMiddle[5],
                    pointView!!.pointsWithMiddle[6],
                    CZOrientation.Left
                ),
                    intersectEdge(
                        pointView!!.pointRect[6],
                        pointView!!.pointsWithMiddle[5],
                        pointView!!.pointsWithMiddle[6],
                        CZOrientation.Right
                    )
            )
        )

        pointView!!.pointCrossLines.add(
            Vec4f(
                intersectEdge(
                    pointView!!.pointRect[6],
                    pointView!!.pointsWithMiddle[6],
                    pointView!!.pointsWithMiddle[7],
                    CZOrientation.Top
                ),
                    intersectEdge(
                        pointView!!.pointRect[7],
                        pointView!!.pointsWithMiddle[6],
                        pointView!!.pointsWithMiddle[7],
                        CZOrientation.Bottom
                    )
            )
        )
        pointView!!.pointCrossLines.add(
            Vec4f(
                intersectEdge(
                    pointView!!.pointRect[7],
                    pointView!!.pointsWithMiddle[7],
                    pointView!!.pointsWithMiddle[0],
                    CZOrientation.Top
                ),
                    intersectEdge(
                        pointView!!.pointRect[0],
                        pointView!!.pointsWithMiddle[7],
                        pointView!!.pointsWithMiddle[0],
                        CZOrientation.Bottom
                    )
            )
        )
    }

    /**
     * Lifting the finger only hides the magnifier; the moved quad stays as it is.
     */
    override fun onTouchUp() {
        hideMagnifier()
    }

    /**
     * Shows progress and runs the document loop on an IO coroutine, returning to Main for
     * navigation. Import runs of type 0 return to IndexActivity, other import runs return to
     * FileActivity, and non-import runs simply finish.
     */
    override fun onNextClick() {
        showProgressDialog(true)
        MainScope().launch(Dispatchers.IO) {
            // The page on screen has not gone through a page change, so it is stored now;
            // otherwise argsMap would lack it.
            if (!binding.fullPageCheckBox.isChecked) {
                onPageChangedUi(currentPage)
            }
            val realm = Realm.getDefaultInstance()
            // Per image: fresh Args, then the quad chosen, the row inserted and read back, the
            // images processed, and the row updated.
            for (i in 0..<imageList.size) {
                scaleRatio = scaleList[i]
                currentArgs2 = beforeManualProcess(imageList[i].imagePath!!)
                imagePath = imageList[i].imagePath
                fileId = imageList[i].fileId
                currentBitmap = bitmapList[i]
                currentArgs2!!.scanType = CZSaoMiao_Alg.ScanType.SINGLE

                // The checked box sets a whole-image quad on every image in image coordinates. A
                // 540×720 bitmap at scale 0.5 gives right-down (1080,1440).
                if(binding.fullPageCheckBox.isChecked){
                    currentArgs2 = beforeManualProcess(imageList[i].imagePath!!)
                    currentArgs2!!.leftTopP = CZPoint(0f, 0f)
                    currentArgs2!!.rightTopP = CZPoint(currentBitmap!!.width.toFloat() / scaleRatio!!, 0f)
                    currentArgs2!!.rightDownP = CZPoint(currentBitmap!!.width.toFloat() / scaleRatio!!, currentBitmap!!.height.toFloat() / scaleRatio!!)
                    currentArgs2!!.leftDownP = CZPoint(0f, currentBitmap!!.height.toFloat() / scaleRatio!!)

                }else{
                    // Unchecked, a page with an entry in argsMap uses its stored quad; a page with
                    // no entry keeps the freshly detected Args.
                    if (argsMap[i] != null) {
                        currentArgs2 = argsMap[i]
                    }
                }

                // The row, and possibly the category, is created in its own transaction before
                // processing.
                insertDocTransaction(realm, i, imagePath!!, fileId!!, currentArgs2!!)

                val docEntity = realm.where(DocEntity::class.java)
                    .equalTo("fileID", fileId)
                    .findFirst()

                // The !! on this bare expression throws if insertDocTransaction did not insert a
                // row for this fileId.
                docEntity!!.originalImagePath
                val enhanceMode = docEntity.enhanceMode
                val baseImagePath = docEntity.baseImagePath!!
                val baseSmallImagePath = docEntity.baseSmallImagePath!!
                val processImagePath = docEntity.processImagePath!!
                val processSmallImagePath = docEntity.processSmallImagePath!!
                // Each image keeps its own page's mode; a page never left has none and keeps its
                // detected quad.
                if (pageModeMap[i] == false && !binding.fullPageCheckBox.isChecked) {
                    currentArgs2?.scanType = CZSaoMiao_Alg.ScanType.NOTHING
                }
                // The enhanceMode was just written as 3 by insertDocTransaction, so this gives
                // NO_TRANS.
                currentArgs2?.colorType = toColorType(enhanceMode)

                CZSaoMiao_Alg.getInstance(this@LanviZoSimpleActivity2).on_single_manual_finished(
                    currentArgs2,
                    baseImagePath,
                    processImagePath,
                    baseSmallImagePath,
                    processSmallImagePath
                )
                // Runs after on_single_manual_finished, which received baseImagePath, the same
                // <fileId>.base.jpg path whose length is stored as fileSize for imports.
                realm.executeTransaction { _ ->
                    docEntity.apply {
                        updateTime = currentTimeString()
                        dirty = 1
                        uuid = UUID.randomUUID().toString()
                        if (isImport) {
                            fileSize =
                                FileUtils.getFileLength(
                                    userDataPath + fileId + ".base.jpg"
                                )
                                    .toString()
                        }
                        // The final quad is written in the same eight-float layout as at insert
                        // time, replacing the rect stored then.
                        val list: RealmList<Float?> = RealmList()
                        list.add(currentArgs2?.leftTopP!!.x)
                        list.add(currentArgs2?.leftTopP!!.y)
                        list.add(currentArgs2?.rightTopP!!.x)
                        list.add(currentArgs2?.rightTopP!!.y)
                        list.add(currentArgs2?.rightDownP!!.x)
                        list.add(currentArgs2?.rightDownP!!.y)
                        list.add(currentArgs2?.leftDownP!!.x)
                        list.add(currentArgs2?.leftDownP!!.y)
                        for (f in list) {
                            LogUtils.e(f)
                        }
                        rect = list

                    }
                }
            }
            // The ADJUST exit event is posted from the IO coroutine once every image is done.
            EventBus.getDefault().post(ExitEvent(EventType.ADJUST))
            // Dialog and activity calls need the main thread, hence a second launch on
            // Dispatchers.Main.
            MainScope().launch(Dispatchers.Main) {
                hideProgressDialog()
                if (isImport) {
                    if (type == 0) {
                        ActivityUtils.finishToActivity(IndexActivity::class.java, false)
                    } else {
                        ActivityUtils.finishToActivity(FileActivity::class.java, false)
                    }
                } else {
                    finish()
                }
            }
        }

    }

    /**
     * Page index mapped to the Args stored by onPageChangedUi. onNextClick prefers these over
     * freshly detected corners.
     */
    private var argsMap = HashMap<Int, Args>()

}

// LanviZoActivity keeps its state private behind getters; these give this screen the property forms it uses.
private val LanviZoActivity.touchPoint get() = getTouchPoint()
private val LanviZoActivity.downPoint get() = getDownPoint()
private val LanviZoActivity.touchOffset get() = getTouchOffset()
private val LanviZoActivity.viewOrigin get() = getViewOrigin()
private val LanviZoActivity.scale get() = getScale()
private val LanviZoActivity.job get() = getJob()
private val LanviZoActivity.argsList get() = getArgsList()
private val LanviZoActivity.scaleList get() = getScaleList()
private val LanviZoActivity.bitmapList get() = getBitmapList()
/**
 * In this screen it holds the grab offset set by findNearestPoint and read during drags.
 */
private var LanviZoActivity.imageSize
    get() = getImageSize()
    set(value) = setImageSize(value)
/**
 * Its pixel size bounds the clamping in lanviZoByOffset and applySorptionAndRefresh, and defines
 * the whole-image quad.
 */
private var LanviZoActivity.regionBitmap
    get() = getRegionBitmap()
    set(value) = setRegionBitmap(value)
/**
 * The page currently shown; onAlgPageClick and onNextClick pass it as the page to restore or
 * store.
 */
private var LanviZoActivity.currentPage
    get() = getCurrentPage()
    set(value) = setCurrentPage(value)
/**
 * Its detected corners seed pointView whenever no non-empty rect is stored for the page.
 */
private var LanviZoActivity.currentArgs
    get() = getCurrentArgs()
    set(value) = setCurrentArgs(value)

// DocEntity and CategoryEntity read their 0/1 flags as isX(): no Kotlin property of their own.
private var DocEntity.dirty
    get() = isDirty()
    set(value) = setDirty(value)
private var DocEntity.newAdd
    get() = isNewAdd()
    set(value) = setNewAdd(value)
private var DocEntity.nameTemp
    get() = isNameTemp()
    set(value) = setNameTemp(value)
/**
 * createCategoryIfNeeded sets this flag to 1 on the category it creates.
 */
private var CategoryEntity.dirty
    get() = isDirty()
    set(value) = setDirty(value)
