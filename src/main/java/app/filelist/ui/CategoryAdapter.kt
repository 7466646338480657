/*
 * Shows one card per category with its document count, creation date and a cover thumbnail, and
 * lets a long press rename or delete that category. A long press stores the row's name in
 * selectedCategoryName, and the rename and delete paths use it to find the current user's matching
 * DocEntity and CategoryEntity rows. Both paths write through the adapter's own realm field, stamp
 * one shared updateTime on every changed record, set dirty flags and then ask the top BaseActivity
 * to start a sync. Deletion only flags records with isDelete = 1. It hands the image files to
 * DeleteImagesTask so they are removed on an IO thread.
 */
package app.filelist.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ButtonType
import app.dialog.CommonDialog
import app.dialog.LongPressDialog
import app.dialog.NameInputDialog
import app.helper.FileUtils2
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import app.prefs.ScanProPrefs
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.realm.CategoryEntity
import com.meldenix.scanpro.entity.realm.DocEntity
import com.meldenix.scanpro.ui.base.BaseActivity
import com.meldenix.scanpro.ui.component.NoHintEditText
import com.facebook.drawee.view.SimpleDraweeView
import database.RealmExecutor
import io.realm.Realm
import io.realm.Sort
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import checker.AccountSwitchChecker
import java.text.SimpleDateFormat
import java.util.Date

class CategoryAdapter(
    private val context: Context?,
    private var categories: List<CategoryEntity>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Field of the rename dialog, captured after the dialog is created and read later by its
     * positive listener to get the new name.
     */
    private var editText: NoHintEditText? = null
    /**
     * Stored by the four-argument setCategories together with the header and footer flags.
     */
    private var selectedPosition = -1
    /**
     * Set on each long press and read by the rename and delete queries, so it always names the
     * category of the last long-pressed row.
     */
    var selectedCategoryName: String? = null
        private set
    private var showFooter = false
    private var showHeader = false
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Default Realm opened when the adapter is built; the public getter lets callers close it,
     * which is why later uses reopen it when isClosed is true.
     */
    var realm: Realm = Realm.getDefaultInstance()
        private set
    private var showCount = false
    private var lastClickTime: Long = 0  // 上次点击时间

    /**
     * Menu shown on long press; the clicked view id picks between the delete confirmation and the
     * rename dialog.
     */
    private val pressDialog = LongPressDialog(context) { id, dialog ->
        when (id) {
            R.id.delete_ll -> {
                // The long-press menu stays open behind this confirmation and is only dismissed
                // inside deleteCategory once the user confirms.
                val confirmDialog = CommonDialog.CommonDialogBuilder(
                    context,

                    ButtonType.COMMON_ONE_BUTTON
                )
                    .setTitle(context!!.resources.getString(R.string.prompt))
                    .setMessage(context!!.resources.getString(R.string.confirm_delete))
                    .setPositiveButton { deleteDialog, _ ->
                        deleteCategory(dialog)
                        // Closes the confirmation after deleteCategory has already dismissed the
                        // long-press menu.
                        deleteDialog.dismiss()
                    }
                    .create()

                confirmDialog.show()
            }


            R.id.edit_ll -> {
                // The menu closes first so that only the rename dialog stays on screen.
                dialog.dismiss()

                // The positive listener does the whole rename inside one executeTransaction on the
                // adapter's realm.
                val builder = NameInputDialog.NameInputDialogBuilder(
                    context,
                    ButtonType.CONFIRM_ONE_BUTTON
                )
                    .setTitleText(context!!.getString(R.string.change_category))
                    .setPositiveListener { renDialog, _ ->
                        realm.executeTransaction { r ->


                            if (!FileUtils2.hasInvalidChars(
                                    editText!!.text.toString()
                                )
                            ) {
                                // A name containing characters rejected by
                                // FileUtils2.hasInvalidChars shows the symbol toast. A name
                                // rejected by AccountSwitchChecker.isValidName shows the
                                // empty-category toast. In both cases no record changes.
                                if (AccountSwitchChecker.isValidName(editText!!.text.toString())) {
                                    // One timestamp is shared by every document and category
                                    // touched by this rename.
                                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                                    val updateTime = sdf.format(Date(System.currentTimeMillis()))

                                    // Matches on the old name held in selectedCategoryName,
                                    // limited to records of the current user that are not deleted.
                                    for (doc in r.where(DocEntity::class.java)
                                        .equalTo("isDelete", 0)
                                        .equalTo("categoryName", selectedCategoryName)
                                        .equalTo("userID", queryUserId())
                                        .findAll()) {

                                        // A document whose dirty flag is already 1 keeps 1; any
                                        // other value becomes 2.
                                        doc.setDirty(if (doc.isDirty != 1) 2 else 1)
                                        doc.categoryName = editText!!.text.toString()
                                        doc.updateTime = updateTime
                                    }
                                    for (cate in r.where(CategoryEntity::class.java)
                                        .equalTo("isDelete", 0)
                                        .equalTo("categoryName", selectedCategoryName)
                                        .equalTo("userID", queryUserId())
                                        .findAll()) {

                                        // Category records are always marked 1, whatever their
                                        // previous flag.
                                        cate.setDirty(1)
                                        cate.categoryName = editText!!.text.toString()
                                        cate.updateTime = updateTime

                                    }

                                    (ActivityUtils.getTopActivity() as BaseActivity).startAutoSyncIfNeeded()

                                } else {
                                    ToastUtils.showShort(R.string.category_not_be_empty)
                                }
                            } else {
                                ToastUtils.showShort(R.string.nickname_toast_symbol)
                            }
                        }

                        // Runs even when validation failed, so an invalid name closes the dialog
                        // after its toast.
                        renDialog.dismiss()
                    }
                    .create()

                // Looked up after create() so that the dialog's window and its views exist.
                editText = builder.window?.findViewById<NoHintEditText>(R.id.edt)
                builder.show()
            }
        }
    }

    /**
     * Documents and categories are scoped by this id, so signed-out data is kept under the literal
     * "NoUser".
     */
    private fun queryUserId(): String {
        // Both the isLoggedIn and isUserLogin flags must be true before the stored user id is
        // used.
        return if (getUserManager().isLoggedIn && getUserManager().isUserLogin) {
            getUserManager().userId
        } else {
            "NoUser"
        }
    }
    private fun getUserManager(): ScanProPrefs {
        return ScanProPrefs.getInstance(context)
    }

    private fun deleteCategory(dialog: LongPressDialog) {
        // Reopens a default instance if the shared one was closed through the public getter.
        if (realm.isClosed) {
            realm = Realm.getDefaultInstance()
        }
        // The block queries and writes through the realm field, not the lambda parameter.
        RealmExecutor.execute(realm) { _ ->

            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            val updateTime = sdf.format(Date(System.currentTimeMillis()))

            // Paths are gathered while the records are marked and then deleted from disk as a
            // batch.
            val deleteImagePaths = ArrayList<String>()
            for (doc in realm.where(DocEntity::class.java).equalTo("isDelete", 0)
                .equalTo("categoryName", selectedCategoryName)
                .equalTo("userID", queryUserId())
                .findAll()) {
                doc.setDirty(1)
                // Soft delete: the records stay in Realm with isDelete = 1, so all of this
                // adapter's queries skip them.
                doc.isDelete = 1
                doc.updateTime = updateTime


                // These four paths are force-unwrapped, so a null value throws; only
                // originalImagePath is optional.
                deleteImagePaths.add(doc.processSmallImagePath!!)
                deleteImagePaths.add(doc.processImagePath!!)
                deleteImagePaths.add(doc.baseImagePath!!)
                deleteImagePaths.add(doc.baseSmallImagePath!!)
                if (doc.originalImagePath != null) {
                    deleteImagePaths.add(doc.originalImagePath!!)
                }
            }

            // Category rows with the same name and user are flagged the same way as their
            // documents.
            for (cate in realm.where(CategoryEntity::class.java).equalTo("isDelete", 0)
                .equalTo("categoryName", selectedCategoryName)
                .equalTo("userID", queryUserId())
                .findAll()) {
                cate.setDirty(1)
                cate.isDelete = 1
                cate.updateTime = updateTime



            }

            // File removal is queued from inside the block and runs on ThreadUtils' IO pool.
            ThreadUtils.executeByIo(DeleteImagesTask(deleteImagePaths))



        }
        // Dismisses the long-press menu passed in from the confirmation listener.
        dialog.dismiss()

        (ActivityUtils.getTopActivity() as BaseActivity).startAutoSyncIfNeeded()

    }

    /**
     * Replaces the list and redraws every row; the count and header/footer settings are kept.
     */
    fun setCategories(Categorys: List<CategoryEntity>) {
        this.categories = Categorys
        notifyDataSetChanged()
    }

    fun setCategories(Categorys: List<CategoryEntity>, showCount: Boolean) {
        this.showCount = showCount
        this.categories = Categorys
        notifyDataSetChanged()
    }

    fun setCategories(
        Categorys: List<CategoryEntity>,
        showFooter: Boolean,
        showHeader: Boolean,
        selectedPosition: Int
    ) {
        this.categories = Categorys
        this.showFooter = showFooter
        this.showHeader = showHeader
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Throws if the list is still null, so a list must be set before the RecyclerView lays out.
     */
    override fun getItemCount(): Int {
        return categories!!.size
    }

    /**
     * Ids are the positions, so they follow the row slot rather than the category.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every row reports type 0, so onCreateViewHolder takes its CategoryViewHolder branch for each
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is CategoryViewHolder) {

            holder.entity = categories!![position]
            val itemParams = holder.innerLayout.layoutParams as RelativeLayout.LayoutParams
            // Card size scales with screen width: on a 1080 px screen the width is 1080 * 576 /
            // 640 = 972 and the height is 972 * 292 / 576 = 492 after integer division.
            val width = ScreenUtils.getScreenWidth() * 576 / 640
            itemParams.width = width
            itemParams.height = width * 292 / 576
            holder.innerLayout.layoutParams = itemParams


            val imgParams = holder.imageView.layoutParams as RelativeLayout.LayoutParams
            // The image keeps a 356:292 ratio to the card height; with a height of 492 the width
            // is 492 * 356 / 292 = 599.
            imgParams.width = itemParams.height * 356 / 292
            holder.imageView.layoutParams = imgParams

            holder.nameText.text = holder.entity!!.categoryName
            if (realm.isClosed) {
                realm = Realm.getDefaultInstance()
            }
            // All current documents of this category and user; only the size is used, for the
            // count text.
            val docs = realm.where(DocEntity::class.java).equalTo("isDelete", 0)
                .equalTo("categoryName", holder.entity?.categoryName)
                .equalTo("userID", queryUserId())
                .findAll()
            // The most recently created document supplies the cover thumbnail.
            val entity = realm.where(DocEntity::class.java).equalTo("isDelete", 0)
                .equalTo("categoryName", holder.entity?.categoryName)
                .sort("createTime", Sort.DESCENDING)
                .equalTo("userID", queryUserId())
                .findFirst()
            holder.countText.text = String.format(
                context!!.getString(R.string.category_counts),
                docs.size.toString()
            )




            // Takes the first ten characters of createTime and turns its '-' separators into '.',
            // so a yyyy-MM-dd prefix is shown as yyyy.MM.dd. A value shorter than ten characters
            // throws.
            holder.dateText.text =
                holder.entity!!.createTime!!.substring(0, 10)
                    .replace("-", ".")

            // The cover comes from the newest document's processSmallImagePath. If that path is
            // empty, has no document, or FileUtils.getFileByPath returns null, the default
            // category icon is used instead.
            if (entity != null && !TextUtils.isEmpty(entity.processSmallImagePath)) {

                // Clears the previous image of a recycled view before a new controller is
                // attached.
                holder.imageView.setImageURI("")
                if(FileUtils.getFileByPath(entity.processSmallImagePath) != null) {
                    // setOldController lets Fresco reuse the holder's existing controller instead
                    // of building a new one from scratch.
                    val controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(UriUtils.file2Uri(FileUtils.getFileByPath(entity.processSmallImagePath))).build())
                        .setOldController(holder.imageView.controller)
                        .build()
                    holder.imageView.controller = controller
                }else {
                    val controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.default_category_icon).build())
                        .setOldController(holder.imageView.controller)
                        .build()
                    holder.imageView.controller = controller
                }
            } else {
                val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.default_category_icon).build())
                    .setOldController(holder.imageView.controller)
                    .build()
                holder.imageView.controller = controller
            }


            // Passes the position captured at bind time; isClickAllowed drops rapid repeat taps.
            holder.itemView.setOnClickListener {
                if (onItemClickListener != null && isClickAllowed()) {
                    onItemClickListener!!.onItemClick(holder.entity, position)
                }
            }
            holder.itemView.setOnLongClickListener {
                // Records which category the long-press menu applies to before showing it.
                selectedCategoryName = holder.entity!!.categoryName
                val location = intArrayOf(0, 0)
                holder.itemView.getLocationOnScreen(location)
                // location[1] is the row's top edge in screen coordinates, which places the menu
                // at that row.
                pressDialog.showAt(location[1])
                // Returning true consumes the long press so the row click does not also fire.
                true
            }
        } else if (holder is EmptyViewHolder) {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category, parent, false)
            return CategoryViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category, parent, false)
            return EmptyViewHolder(view)
        }

    }

    // Ignores clicks that come within 700 ms of the previous accepted one
    private fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The comparison is against the last accepted click: with taps at 1000, 1500 and 1800 ms,
        // the 1500 tap is dropped (500 ≤ 700) and the 1800 tap passes (800 > 700).
        if (currentTime - lastClickTime > 700) {
            lastClickTime = currentTime
            return true
        }
        return false
    }

    private inner class EmptyViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        private val rootView: View = mView
    }

    /**
     * Holds the views bound for one category card and the entity that its click and long-press
     * handlers read.
     */
    private inner class CategoryViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        val innerLayout = itemView.findViewById<RelativeLayout>(R.id.category_inner_item)!!
        val dateText: TextView = itemView.findViewById(R.id.category_date)!!
        val countText: TextView = itemView.findViewById(R.id.category_count)!!
        val imageView: SimpleDraweeView = itemView.findViewById(R.id.category_image)!!
        private val itemLayout: RelativeLayout = itemView.findViewById(R.id.category_item)!!
        val nameText: TextView = itemView.findViewById(R.id.category_name)!!
        var entity: CategoryEntity? = null
    }

    /**
     * Receives the tapped category and its bind-time position.
     */
    interface OnItemClickListener {
        fun onItemClick(entity: CategoryEntity?, position: Int)

    }
}
