/*
 * Lists categories as folder rows, each with its name and a thumbnail of one of its documents, and
 * reports the tapped category to an OnItemClickListener. setCategories replaces the backing list
 * and redraws. Each bind opens a Realm through the realm getter and closes it with use, so no
 * instance is held between binds. Unlike CategoryAdapter, the thumbnail query here is not filtered
 * by userID, and taps pass straight through without a time-based filter.
 */
package app.filelist.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.realm.CategoryEntity
import com.meldenix.scanpro.entity.realm.DocEntity
import com.facebook.drawee.view.SimpleDraweeView
import io.realm.Realm
import io.realm.Sort
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder

class MoveFolderAdapter(
    private val context: Context?,
    private var categories: List<CategoryEntity>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set through setOnItemClickListener; while it is null, taps do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Realm instances are confined to the thread that opens them, so each read opens an instance
     * on the binding thread and closes it when the row is bound.
     */
    private val realm: Realm get() = Realm.getDefaultInstance()

    /**
     * Replacing the list redraws every row, because notifyDataSetChanged is called without item
     * ranges.
     */
    fun setCategories(Categorys: List<CategoryEntity>) {
        this.categories = Categorys
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        // Throws if no list was ever given, either through the constructor or through
        // setCategories.
        return this.categories!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only one row type exists, and onCreateViewHolder inflates item_move_folder for every
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates FolderViewHolder, so this branch handles every bound
        // row.
        if(holder is FolderViewHolder) {
            holder.entity = categories!![position]
            holder.titleView.text = holder.entity!!.categoryName
            // Each access to the realm getter opens a new default instance; use closes it when the
            // block ends, even if the block throws.
            realm.use { realm ->
            realm.where(DocEntity::class.java).equalTo("isDelete", 0)
                .equalTo("categoryName", holder.entity?.categoryName)
                .findAll()
            // The thumbnail comes from the document with the earliest createTime among this
            // category's non-deleted documents.
            val entity = realm.where(DocEntity::class.java).equalTo("isDelete", 0)
                .equalTo("categoryName", holder.entity?.categoryName)
                .sort("createTime", Sort.ASCENDING).findFirst()
            // Any matching document yields a file URI built from processSmallImagePath; only a
            // category with no document falls back to the default icon.
            if (entity != null) {
                val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(UriUtils.file2Uri(FileUtils.getFileByPath(entity.processSmallImagePath))).build())
                    .setOldController(holder.imageView.controller)
                    .build()
                holder.imageView.controller = controller
            } else {
                val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.mipmap.default_category_icon).build())
                    .setOldController(holder.imageView.controller)
                    .build()
                holder.imageView.controller = controller
            }
            }
            // The position is the one captured when this row was bound, passed together with the
            // row's entity.
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(holder.entity, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_move_folder, parent, false)
        return FolderViewHolder(view)
    }

    /**
     * Caches the row's image and title views and the category that the click handler reports.
     */
    private inner class FolderViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        private val rootLayout = itemView.findViewById<ConstraintLayout>(R.id.item_file_move_folder_rl)
        val imageView = itemView.findViewById<SimpleDraweeView>(R.id.item_file_move_folder_img)!!
        var entity: CategoryEntity? = null
        val titleView = itemView.findViewById<TextView>(R.id.item_file_move_folder_tv)!!
    }

    interface OnItemClickListener {
        fun onItemClick(entity: CategoryEntity?, position: Int)
    }
}
