/*
 * Shows a list of DocEntity records as square thumbnail tiles and lets the user pick several of
 * them in a numbered order. Callers load data with refreshDocs, setDocsWithSort or setEditState,
 * and switch modes with setEditMode. Each of these ends in notifyDataSetChanged. Outside edit mode
 * a tap goes to OnItemClickListener. In edit mode a tap adds or removes the tile's fileID in
 * checkedDocs, rebuilds checkedIds, reports to OnItemCheckListener and rebinds every tile, so each
 * checked tile shows its pick rank and the bgImage overlay.
 */
package app.filelist.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.realm.DocEntity
import com.facebook.drawee.view.SimpleDraweeView

/**
 * docs must be non-null before the adapter is attached, because getItemCount and onBindViewHolder
 * dereference it with !!.
 */
class DocGridAdapter(private val context: Context?, private var docs: List<DocEntity>?, private var flag: Boolean?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var isEditMode = false
    private var sortType = 0
    private var clickListener: OnItemClickListener? = null
    private var checkListener: OnItemCheckListener? = null
    /**
     * Selected fileIDs in pick order. The adapter only stores true and reads only key presence.
     * After setEditState this is the caller's own map, so taps change it for the caller too.
     */
    private var checkedDocs: LinkedHashMap<String, Boolean>? = LinkedHashMap()
    /**
     * Keys of checkedDocs copied out in iteration order, so binding can turn a fileID into its
     * 1-based pick rank. It must be rebuilt after every change to checkedDocs.
     */
    private val checkedIds = ArrayList<String>()

    interface OnItemClickListener {
        fun onItemClicked(entity: DocEntity, position: Int, indexView: TextView)
    }

    interface OnItemCheckListener {
        fun onItemChecked(
            position: Int,
            entity: DocEntity,
            checkedDocs: LinkedHashMap<String, Boolean>,
            allDocSize: Int
        )
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return typeGrid
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        clickListener = onItemClickListener
    }

    /**
     * Replaces the list but keeps edit mode and the selection as they are.
     */
    fun refreshDocs(docs: List<DocEntity>) {
        this.docs = docs
        notifyDataSetChanged()
    }

    fun setDocsWithSort(datas: List<DocEntity>, sortAscending: Boolean, sortType: Int) {
        docs = datas
        this.sortType = sortType
        notifyDataSetChanged()
    }

    /**
     * checkedDocs must be non-null here or the loop throws. The map is kept by reference, and
     * checkedIds is rebuilt from it so the ranks start out consistent.
     */
    fun setEditState(books: List<DocEntity>, isEdit: Boolean, checkedDocs: LinkedHashMap<String, Boolean>?) {
        isEditMode = isEdit
        docs = books
        this.checkedDocs = checkedDocs
        checkedIds.clear()
        for ((key) in checkedDocs!!) {
            checkedIds.add(key)
        }
        notifyDataSetChanged()
    }

    fun setEditMode(isEdit: Boolean) {
        isEditMode = isEdit
        notifyDataSetChanged()
    }

    fun setOnItemCheckListener(onItemCheckListener: OnItemCheckListener) {
        checkListener = onItemCheckListener
    }

    private inner class GridViewHolder(mView: View) : RecyclerView.ViewHolder(
        mView
    ) {
        /**
         * Reassigned on every bind; the click listener reads it at tap time, so it names the
         * document this recycled holder currently shows.
         */
        var entity: DocEntity? = null
        val imageView =
            itemView.findViewById<View>(R.id.file_image) as SimpleDraweeView
        val innerLayout = itemView.findViewById<View>(R.id.file_inner_item) as RelativeLayout
        val bgImage = itemView.findViewById<View>(R.id.bg_img) as SimpleDraweeView
        val indexView = itemView.findViewById<View>(R.id.tv_index) as TextView

    }

    override fun getItemCount(): Int {
        return docs!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GridViewHolder) {
            holder.entity = docs!![position]
            val params = holder.innerLayout.layoutParams
            // Three tiles per row after 64dp is taken off the width. On a 1080px screen at density
            // 3, 64dp is 192px, so each tile is (1080 - 192) / 3 = 296px square.
            val w = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(64f)) / 3
            params.height = w
            params.width = w
            holder.innerLayout.layoutParams = params
            // The tag gives the click handler the fileID to look up. The position + 1 text is only
            // a placeholder, because the checkedDocs block below sets isEnabled to the checked
            // state and then overwrites or clears the text.
            if (isEditMode) {
                holder.indexView.isEnabled = true
                holder.indexView.tag = holder.entity!!.fileID
                holder.indexView.text = (position + 1).toString() + ""
            } else {
                holder.indexView.isEnabled = false
                holder.indexView.text = ""
            }
            // isEnabled holds the tile's checked state from the last bind, so a tap on an
            // unchecked tile adds its fileID and a tap on a checked tile removes it.
            holder.itemView.setOnClickListener {
                if (isEditMode) {
                    if (!holder.indexView.isEnabled) {
                        if (!checkedDocs!!.containsKey(holder.indexView.tag)) {
                            checkedDocs!![holder.entity!!.fileID!!] = true
                        }
                    } else {
                        if (checkedDocs!!.containsKey(holder.indexView.tag)) {
                            checkedDocs!!.remove(holder.entity!!.fileID)
                        }
                    }
                    // Rebuilding closes gaps in the ranks: with picks A, B, C, removing B makes C
                    // rank 2.
                    checkedIds.clear()
                    for ((key) in checkedDocs!!) {
                        checkedIds.add(key)
                    }
                    if (checkListener != null) {
                        checkListener!!.onItemChecked(
                            position, holder.entity!!, checkedDocs!!, docs!!.size
                        )
                    }
                    // A full rebind is needed because one change can shift the rank shown on other
                    // checked tiles.
                    notifyDataSetChanged()
                } else {
                    if (clickListener != null) {
                        clickListener!!.onItemClicked(
                            holder.entity!!, position, holder.indexView
                        )
                    }
                }
            }
            // Pick rank lookup: a fileID at index i of checkedIds shows i + 1 and the overlay, so
            // picks [A, C] make tile C show 2. A null checkedDocs shows every tile unchecked.
            if (checkedDocs != null) {
                holder.indexView.isEnabled = checkedDocs!!.containsKey(holder.entity!!.fileID)
                if (holder.indexView.isEnabled) {
                    var i = 0
                    val size = checkedIds.size
                    while (i < size) {
                        if (checkedIds[i] == holder.entity!!.fileID!!) {
                            holder.indexView.text = (i + 1).toString() + ""
                            holder.bgImage.visibility = View.VISIBLE
                        }
                        i++
                    }
                } else {
                    holder.indexView.isEnabled = false
                    holder.indexView.text = ""
                    holder.bgImage.visibility = View.GONE
                }
            } else {
                holder.indexView.isEnabled = false
                holder.indexView.text = ""
                holder.bgImage.visibility = View.GONE
            }
            holder.imageView.setImageURI("")
            // Loads the small processed image from its file path. Passing the old controller lets
            // Fresco reuse it on a recycled holder.
            val requestBuilder = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(UriUtils.file2Uri(FileUtils.getFileByPath(holder.entity!!.processSmallImagePath)))
            val con = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(requestBuilder.build())
                .setOldController(holder.imageView.controller).build()
            holder.imageView.controller = con
        }
    }

    /**
     * Both branches inflate item_file. Only GridViewHolder is filled in by onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeGrid) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_file, parent, false)
            GridViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_file, parent, false)
            DefaultViewHolder(v)
        }
    }

    private inner class DefaultViewHolder(mView: View) : RecyclerView.ViewHolder(
        mView
    )

    companion object {
        private const val typeGrid = 0
        private const val typeAlt = 1
    }
}
