/*
 * Lets the user mark up a stored document image with freehand brush strokes and movable text
 * labels, then writes the result back. initData loads the DocEntity from Realm by the intent's
 * fileId and copies its four image paths. initViews decodes the process image and passes it to
 * setupDoodle, which builds the DoodleView and its gesture listener. The marker and text dialogs
 * switch the shared pen between BRUSH and TEXT and call save() first when the other pen has
 * pending items. Finish sets saving and calls save(); onSaved rebuilds the view on the returned
 * bitmap and starts SaveBitmapTask on an IO thread only when saving is set.
 */
package com.meldenix.scanpro.ui.file

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import cn.hzw.doodle.DoodleColor
import cn.hzw.doodle.DoodleOnTouchGestureListener
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleText
import cn.hzw.doodle.DoodleTouchDetector
import cn.hzw.doodle.DoodleView
import cn.hzw.doodle.IDoodleListener
import cn.hzw.doodle.core.IDoodle
import cn.hzw.doodle.core.IDoodleColor
import cn.hzw.doodle.core.IDoodleItemListener
import cn.hzw.doodle.core.IDoodlePen
import cn.hzw.doodle.core.IDoodleSelectableItem
import cn.hzw.doodle.core.IDoodleTouchDetector
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ActivityUtils
import com.meldenix.scanpro.R
import app.binding.ActivityFileMarkBinding
import com.meldenix.scanpro.entity.realm.DocEntity
import com.meldenix.scanpro.ui.base.BaseActivity
import helper.launchInLifecycle
import io.realm.Realm
import java.io.File
import kotlinx.coroutines.delay
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ThreadUtils
import app.prefs.ScanProPrefs

/**
 * ColorSizeDialog reports brush colour, opacity and size back through the StyleChangeListener
 * overrides setColor, setOpacity and setSize.
 */
class FileMarkActivity : BaseActivity(), View.OnClickListener, ColorSizeDialog.StyleChangeListener {
    private val binding by lazy { ActivityFileMarkBinding.inflate(layoutInflater) }
    private var fileId: String? = null
    internal lateinit var realm: Realm
    /**
     * After setupDoodle, doodle and doodleView refer to the same DoodleView, and both are replaced
     * on every rebuild.
     */
    private var doodle: IDoodle? = null
    private var doodleView: DoodleView? = null
    private var markerDialog: ColorSizeDialog? = null
    private var textDialog: AddTextDialogFragment? = null

    // controller
    private var doodleControl: DoodleOnTouchGestureListener? = null
    private var touchDetector: IDoodleTouchDetector? = null

    // markStyle
    private var textColor = ColorUtils.getColor(R.color.red_de4d4d)
    private var brushColor = ColorUtils.getColor(R.color.red_de4d4d)
    private var opacity = 50
    /**
     * A brushSize of 50 gives a pen size of (4 + 50 × 0.08) = 8 × unitSize.
     */
    private var brushSize = 50f
    private var selectedItem: IDoodleSelectableItem? = null
    /**
     * Holds the last chosen mode, starting as TEXT. onReady reads it to restyle a rebuilt view,
     * and the dialogs read it to decide whether to commit.
     */
    private var pen: IDoodlePen = DoodlePen.TEXT

    // data
    internal lateinit var docEntity: DocEntity
    internal var processImagePath: String? = null
    internal var processSmallImagePath: String? = null
    internal var baseImagePath: String? = null
    internal var baseSmallImagePath: String? = null
    /**
     * Set only by tvFinish, so that onSaved persists the bitmap instead of only rebuilding the
     * view.
     */
    private var saving = false
    private lateinit var userHelper: ScanProPrefs
    private lateinit var userDir: String
    private var originalBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(R.color.black_24)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_file_mark)
        setContentView(binding.root)

        // initData must run first, because initViews reads processImagePath.
        initData()
        initViews()
    }

    private fun showMarkerDialog() {
        if (isFinishing) return
        // drawing mode on
        // and disable text mode
        doodleView?.setEditMode(false)
        // Brush style is applied only when no text-pen items are pending. Otherwise only
        // `doodle?.save()` runs here.
        if (pen == DoodlePen.TEXT && doodle?.itemCount!! > 0) {
            // commit current items
            doodle?.save()
        } else {
            // set style
            doodle?.let {
                // The size scales linearly with brushSize: 0 gives 4, 50 gives 8 and 100 gives 12,
                // each multiplied by unitSize.
                val textScaleSize = 4 + brushSize * 0.08f
                doodle?.setSize(textScaleSize * doodle?.unitSize!!)
            }
            doodle?.setColor(DoodleColor(brushColor))
            doodle?.setOpacity(opacity)
        }
        doodle?.pen = DoodlePen.BRUSH
        pen = DoodlePen.BRUSH
        if (markerDialog == null) {
            markerDialog = ColorSizeDialog()
            markerDialog?.setStyleListener(this)
        }
        // A fragment that is already added is reshown through its dialog, because calling show()
        // again on an added fragment is not allowed.
        if (markerDialog!!.isAdded) {
            markerDialog?.dialog?.show()
        } else {
            markerDialog!!.show(supportFragmentManager, markerDialog!!.tag)
        }
    }

    /**
     * A non-null item means an existing label is being edited; null means a new label is being
     * added.
     */
    private fun showTextDialog(item: DoodleText?) {
        if (isFinishing) return
        if (pen == DoodlePen.BRUSH && doodle?.itemCount!! > 0) {
            // commit current items
            doodle?.save()
        } else {
            doodle?.let {
                // Text uses a fixed size of 25 × unitSize, whatever brushSize is.
                val textScaleSize = 25f
                doodle?.setSize(textScaleSize * doodle?.unitSize!!)
            }
            doodle?.setColor(DoodleColor(textColor))
        }
        doodle?.pen = DoodlePen.TEXT
        pen = DoodlePen.TEXT

        // The dialog is prefilled with the item's text only when that text is non-empty.
        textDialog = if (item != null && !TextUtils.isEmpty(item.text)) {
            AddTextDialogFragment.factory.newInstance(this, item.text, textColor)
        } else {
            AddTextDialogFragment.factory.newInstance(this,"",textColor)
        }
        textDialog?.setInputListener(object : AddTextDialogFragment.TextConfirmListener {
            override fun onConfirm(text: String, color: Int) {
                // An empty confirmation is ignored, and textColor stays unchanged.
                if (TextUtils.isEmpty(text)) return
                textColor = color
                doodle?.setColor(DoodleColor(textColor))
                if (item == null) {
                    // add new text item
                    // drawing mode off
                    // so we can select item and drag
                    doodleView?.setEditMode(true)
                    // A new label starts at the centre of photoView, for example at 540 for a
                    // width of 1080. toX and toY convert these view coordinates into doodle
                    // coordinates.
                    val initX = (binding.photoView.width * 0.5).toFloat()
                    val initY = (binding.photoView.height * 0.5).toFloat()
                    val insert = DoodleText(
                        this@FileMarkActivity, doodle,
                        text, doodle?.size!!,
                        doodle?.color,
                        doodleView?.toX(initX)!!,
                        doodleView?.toY(initY)!!
                    )

                    doodle?.addItem(insert)
                    // Selecting the new item right away lets it be dragged, and it goes through
                    // onSelectedItem.
                    doodleControl?.setSelectedItem(insert)

                    updateToolVisibility()
                } else {
                    // update existing item
                    item.setText(text)
                    item.setColor(DoodleColor(color))
                    item.refresh()
                    doodle?.refresh()
                }
            }
        })

        // Waits 300 ms before requesting focus and the keyboard. The coroutine is bound to this
        // activity's lifecycle.
        launchInLifecycle {
            delay(300L)
            textDialog?.focusAndShowKeyboard()
        }
    }

    private fun initData() {
        userHelper = ScanProPrefs.getInstance(this)

        intent.also {
            fileId = it.getStringExtra("fileId")
            binding.tvTitle.text = it.getStringExtra("title")
        }

        realm = Realm.getDefaultInstance()
        // Takes the first entity that is not deleted and matches fileId. If there is no match, the
        // cast fails and onCreate throws.
        docEntity = realm.where(DocEntity::class.java)
            .equalTo("isDelete", 0)
            .equalTo("fileID", fileId)
            .findFirst() as DocEntity
        userDir = filesDir.absolutePath + File.separator + userHelper.getId2() + File.separator
        // SaveBitmapTask later writes to these copied paths.
        docEntity.also {
            baseImagePath = it.baseImagePath
            baseSmallImagePath = it.baseSmallImagePath
            processImagePath = it.processImagePath
            processSmallImagePath = it.processSmallImagePath
        }
    }

    private fun initViews() {
        binding.markerLl.setOnClickListener(this)
        binding.waterMarkLl.setOnClickListener(this)
        binding.llBack.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.tvFinish.setOnClickListener(this)


        // setup doodle
        originalBitmap = ImageUtils.getBitmap(processImagePath, 2048, 2048)
        setupDoodle(originalBitmap!!)
    }

    private fun setupDoodle(bitmap: Bitmap) {
        // On a rebuild the old view is removed, so photoView holds only one DoodleView.
        if (doodleView != null) binding.photoView.removeView(doodleView)
        selectedItem = null

        doodleView = DoodleView(this, bitmap, true, object : IDoodleListener {
            // Reapplies the activity's stored brush or text style to the new view, based on the
            // pen field.
            override fun onReady(doodle: IDoodle) {
                // init pen mode
                if (pen === DoodlePen.BRUSH) {
                    this@FileMarkActivity.doodle?.let {
                        val textScaleSize = 4 + brushSize * 0.08f
                        this@FileMarkActivity.doodle?.setSize(textScaleSize * this@FileMarkActivity.doodle?.unitSize!!)
                    }
                    this@FileMarkActivity.doodle?.setColor(DoodleColor(brushColor))
                    this@FileMarkActivity.doodle?.pen = DoodlePen.BRUSH
                    this@FileMarkActivity.doodle?.setOpacity(opacity)
                } else {
                    this@FileMarkActivity.doodle?.let {
                        val textScaleSize = 25f
                        this@FileMarkActivity.doodle?.setSize(textScaleSize * this@FileMarkActivity.doodle?.unitSize!!)
                    }
                    this@FileMarkActivity.doodle?.setColor(DoodleColor(textColor))
                    this@FileMarkActivity.doodle?.pen = DoodlePen.TEXT
                }
            }

            // Receives the flattened bitmap from save(). The view is rebuilt on it either way, and
            // the bitmap is written to disk only while saving is set.
            override fun onSaved(doodle: IDoodle?, bitmap: Bitmap?, onInitializeFailed: Runnable?) {
                bitmap?.let {
                    setupDoodle(it)
                    if (saving) {
                        ThreadUtils.executeByIo(SaveBitmapTask(bitmap, this@FileMarkActivity))
                    }
                }
            }
        })
        doodle = doodleView
        doodleControl = DoodleOnTouchGestureListener(this, doodleView, object : DoodleOnTouchGestureListener.ISelectionListener {
            private var savedPen: IDoodlePen? = null
            private var savedColor: IDoodleColor? = null
            private var savedSize: Float? = null
            private val itemListener = IDoodleItemListener {
                doodleControl?.selectedItem
            }

            // Any change in item count toggles the finish, cancel and back controls.
            override fun onItemsChanged(doodle: IDoodle?) {
                updateToolVisibility()
            }

            // Starting a stroke shows finish and cancel and hides back, even before any item
            // exists.
            override fun onDrawingStarted(doodle: IDoodle?) {
                binding.tvFinish.visibility = View.VISIBLE
                binding.tvCancel.visibility = View.VISIBLE
                binding.llBack.visibility = View.GONE
            }

            override fun onSelectedItem(doodle: IDoodle, selectableItem: IDoodleSelectableItem, selected: Boolean) {
                if (selected) {
                    // remember currently state
                    if (savedPen == null) {
                        savedPen = this@FileMarkActivity.doodle?.pen
                    }
                    if (savedColor == null) {
                        savedColor = this@FileMarkActivity.doodle?.color
                    }
                    if (savedSize == null) {
                        savedSize = this@FileMarkActivity.doodle?.size
                    }
                    doodleView?.setEditMode(true)
                    // update doodle state wth selected item state
                    this@FileMarkActivity.doodle?.pen = selectableItem.pen
                    this@FileMarkActivity.doodle?.setColor(selectableItem.color)
                    this@FileMarkActivity.doodle?.setSize(selectableItem.size)
                    selectableItem.addItemListener(itemListener)

                    // Selecting the item that is already selected opens the text dialog to edit
                    // it, if it is a DoodleText.
                    if (selectedItem != null && selectedItem == selectableItem) {
                        if (doodleControl?.selectedItem is DoodleText) {
                            showTextDialog(doodleControl?.selectedItem as DoodleText)
                        }
                    }
                    selectedItem = selectableItem
                } else {
                    selectableItem.removeItemListener(itemListener)
                    // The saved state is restored only when nothing is left selected; deselecting
                    // one item while another becomes selected keeps the current state.
                    if (doodleControl?.selectedItem == null) {
                        savedPen?.let {
                            this@FileMarkActivity.doodle?.pen = it
                        }
                        savedPen = null
                        savedColor?.let {
                            this@FileMarkActivity.doodle?.setColor(it)
                        }
                        savedColor = null
                        savedSize?.let {
                            this@FileMarkActivity.doodle?.setSize(it)
                        }
                        savedSize = null
                        selectedItem = null
                    }
                }
            }
        })

        touchDetector = DoodleTouchDetector(applicationContext, doodleControl)
        doodleView?.setDefaultTouchDetector(touchDetector)
        // The view is added with -1 for width and height, which is MATCH_PARENT for both.
        binding.photoView.addView(doodleView, -1, -1)

        // In brush mode, a touch down closes the marker dialog. Returning false lets the
        // DoodleView still handle the event.
        doodleView?.setOnTouchListener { _, event ->
            if (doodle?.pen === DoodlePen.BRUSH) {
                val action = event.action and MotionEvent.ACTION_MASK
                if (action == MotionEvent.ACTION_DOWN) {
                    markerDialog?.dialog?.dismiss()
                }
            }
            false
        }
    }

    /**
     * Shows finish and cancel when at least one item exists, and otherwise shows only back.
     */
    private fun updateToolVisibility() {
        if (doodle?.itemCount!! > 0) {
            binding.tvFinish.visibility = View.VISIBLE
            binding.tvCancel.visibility = View.VISIBLE
            binding.llBack.visibility = View.GONE
        } else {
            binding.tvFinish.visibility = View.GONE
            binding.tvCancel.visibility = View.GONE
            binding.llBack.visibility = View.VISIBLE
        }
    }

    /**
     * Each ColorSizeDialog callback forces BRUSH and stores the value, so that onReady can restore
     * it after a rebuild.
     */
    override fun setColor(color: Int) {
        doodle?.pen = DoodlePen.BRUSH
        brushColor = color
        doodle?.setColor(DoodleColor(color))
    }

    override fun setOpacity(opacity: Int) {
        doodle?.pen = DoodlePen.BRUSH
        this.opacity = opacity
        doodle?.setOpacity(opacity)
    }

    override fun setSize(size: Int) {
        doodle?.pen = DoodlePen.BRUSH
        brushSize = size.toFloat()
        doodle?.let {
            // Uses the same formula as showMarkerDialog, so a size of 50 gives 8 × unitSize.
            val textScaleSize = 4 + brushSize * 0.08f
            doodle?.setSize(textScaleSize * doodle?.unitSize!!)
        }
    }

    override fun onDestroy() {
        // Guards the case where onCreate stopped before realm was assigned.
        if (::realm.isInitialized && !realm.isClosed) {
            realm.close()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes an open marker dialog and only otherwise leaves the screen.
        if (markerDialog != null && markerDialog!!.dialog != null && markerDialog!!.dialog!!.isShowing) {
            markerDialog!!.dialog!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llMarker -> showMarkerDialog()
            R.id.llWaterMark -> showTextDialog(doodleControl?.selectedItem as DoodleText?)
            // Back and cancel close the screen without writing any changes.
            R.id.llBack, R.id.tvCancel -> ActivityUtils.finishActivity(this)
            R.id.tvFinish -> {
                // save
                doodle?.save()
                saving = true
                // The progress dialog stays up until SaveBitmapTask hides it in onFail or
                // finishAfterSave.
                showProgressDialog(true)
            }
        }
    }
}
