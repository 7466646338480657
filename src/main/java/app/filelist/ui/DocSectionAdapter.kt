/*
 * Shows documents grouped into month sections, using SectionedRecyclerViewAdapter. That base class
 * asks for section and item counts and routes binding to bindHeader and bindItem. Each section has
 * a month title and square thumbnail tiles. Selection works as in a flat grid: in edit mode a tap
 * toggles the tile's fileID in checkedDocs and rebuilds checkedIds. It then reports to
 * SectionCheckListener with the document total from countDocs and rebinds everything. A tile's
 * pick rank is its place in the overall selection across all sections, not within its own section,
 * and sections have no footers.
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
import com.meldenix.scanpro.entity.model.BeanDoEntity
import com.meldenix.scanpro.entity.realm.DocEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter
import java.util.Calendar

/**
 * sections must be non-null before use, since the section count and item counts dereference it
 * with !!.
 */
class DocSectionAdapter(private val context: Context?, private var sections: List<BeanDoEntity>?, private var flag: Boolean?) :
    SectionedRecyclerViewAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {
    private var isEditMode = false
    private var sortType = 0
    /**
     * Document total across all sections. It is only recomputed, by countDocs, just before each
     * check callback.
     */
    private var totalCount = 0
    private var clickListener: SectionClickListener? = null
    private var checkListener: SectionCheckListener? = null
    /**
     * Selected fileIDs in pick order. After setEditState this map is shared by reference with the
     * caller. The adapter only stores true and reads only key presence.
     */
    private var checkedDocs: LinkedHashMap<String, Boolean>? = LinkedHashMap()
    /**
     * Keys of checkedDocs in iteration order, giving each checked fileID its 1-based rank across
     * every section.
     */
    private val checkedIds = ArrayList<String>()
    private var selectedHeader = "0"

    interface SectionClickListener {
        fun onItemClicked(entity: DocEntity?, index: Int, position: Int, indexView: TextView)
    }

    interface SectionCheckListener {
        fun onItemChecked(
            index: Int,
            position: Int,
            entity: DocEntity?,
            checkedDocs: LinkedHashMap<String, Boolean>,
            allDocSize: Int
        )
    }

    /**
     * Sums listDoc sizes, so sections of 3 and 5 documents give 8. It also stores the sum in
     * totalCount.
     */
    private fun countDocs(): Int {
        totalCount = 0
        for (i in sections!!.indices) {
            totalCount += sections!![i].listDoc.size
        }
        return totalCount
    }

    fun setDocs(docs: List<BeanDoEntity>) {
        sections = docs
        notifyDataSetChanged()
    }

    /**
     * Stores sortType but shows datas in the order given.
     */
    fun setDocsWithSort(datas: List<BeanDoEntity>, sortAscending: Boolean, sortType: Int) {
        sections = datas
        this.sortType = sortType
        notifyDataSetChanged()
    }

    /**
     * checkedDocs must be non-null here or the loop throws. The map is held by reference, and
     * checkedIds is rebuilt from it before the rebind.
     */
    fun setEditState(books: List<BeanDoEntity>, isEdit: Boolean, checkedDocs: LinkedHashMap<String, Boolean>?) {
        isEditMode = isEdit
        sections = books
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

    fun setOnItemCheckListener(onItemCheckListener: SectionCheckListener) {
        checkListener = onItemCheckListener
    }

    // itemview 绑定资源
    public override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, section: Int, relativePosition: Int) {
        // The cast holds because onCreateItemViewHolder returns ViewHolder.
        val viewHolder = holder as ViewHolder?
        bindItem(viewHolder, section, relativePosition)
    }

    // header 绑定资源
    public override fun onBindSectionHeaderViewHolder(holder: RecyclerView.ViewHolder?, section: Int) {
        val headerHolder = holder as HeaderViewHolder?
        bindHeader(headerHolder, section)
    }

    // 绑定头部标题（当年只显示月份）
    protected fun bindHeader(holder: HeaderViewHolder?, section: Int) {
        // header must start with a four-digit year followed by a numeric month. toInt drops a
        // leading zero, so a suffix of 07 is shown as 7.
        val header = sections!![section].header
        val year = Calendar.getInstance()[Calendar.YEAR].toString() + ""
        val headerYear = header!!.substring(0, 4)
        // Within the current year only the month is shown; other years also get the year prefix.
        if (year == headerYear) {
            holder!!.titleView.setText(header.substring(4).toInt().toString() + "月")
        } else {
            holder!!.titleView.setText(header.substring(0, 4) + "年" + header.substring(4).toInt() + "月")
        }
    }

    // 绑定itemview数据
    protected fun bindItem(holder: ViewHolder?, section: Int, position: Int) {
        val sectionEntity = sections!![section]
        if (sectionEntity == null) {
            return
        }
        if (holder != null) {
            // position is relative to the section, so the entity comes from this section's
            // listDoc.
            holder.entity = if (sectionEntity.listDoc != null) sectionEntity.listDoc[position] else null
            val params = holder.innerLayout.layoutParams
            // Same tile size as the flat grid, (screen width - 64dp) / 3; for example, 296px on a
            // 1080px screen at density 3.
            val w = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(64f)) / 3
            params.height = w
            params.width = w
            holder.innerLayout.layoutParams = params
            // The tag gives the click handler the fileID. The placeholder text is then replaced,
            // because the checkedDocs block below sets isEnabled to the checked state and
            // overwrites or clears the text.
            if (isEditMode) {
                holder.indexView.isEnabled = true
                holder.indexView.tag = holder.entity!!.fileID
                holder.indexView.text = (position + 1).toString() + ""
            } else {
                holder.indexView.isEnabled = false
                holder.indexView.text = ""
            }
            // isEnabled is the checked state from the last bind, so a tap adds an unchecked tile's
            // fileID and removes a checked one.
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
                    // Rebuilding after a removal renumbers later picks in every section.
                    checkedIds.clear()
                    for ((key) in checkedDocs!!) {
                        checkedIds.add(key)
                    }
                    if (checkListener != null) {
                        // countDocs refreshes totalCount, so allDocSize counts the documents in
                        // all sections rather than just this one.
                        countDocs()
                        checkListener!!.onItemChecked(
                            section, position, holder.entity!!, checkedDocs!!, totalCount
                        )
                    }
                    // Full rebind, since rank labels in other sections can change.
                    notifyDataSetChanged()
                } else {
                    if (clickListener != null) {
                        clickListener!!.onItemClicked(
                            holder.entity!!, section, position, holder.indexView
                        )
                    }
                }
            }
            // The rank comes from checkedIds, which spans sections. Picking A in the first section
            // and then B in the second shows 1 and 2, even though B is the first item of its own
            // section.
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
            // Thumbnail from processSmallImagePath via Fresco, reusing the holder's old
            // controller.
            val requestBuilder = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(UriUtils.file2Uri(FileUtils.getFileByPath(holder.entity!!.processSmallImagePath)))
            val con = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(requestBuilder.build())
                .setOldController(holder.imageView.controller).build()
            holder.imageView.controller = con
        }
    }

    override fun getSectionCount(): Int {
        return sections!!.size
    }

    /**
     * Every section needs a non-null listDoc, or the !! throws.
     */
    override fun getItemCountForSection(section: Int): Int {
        val doc = sections!![section].listDoc
        return doc!!.size
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_file_time, parent, false)
        return ViewHolder(v)
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): HeaderViewHolder {
        val v = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_rv_header, parent, false)
        return HeaderViewHolder(v)
    }

    /**
     * No footer holder is needed because hasFooterInSection returns false for every section.
     */
    override fun onCreateSectionFooterViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        return null
    }

    override fun onBindSectionFooterViewHolder(holder: RecyclerView.ViewHolder?, section: Int) {}
    override fun hasFooterInSection(section: Int): Boolean {
        return false
    }

    fun setOnItemClickListener(onItemClickListener: SectionClickListener) {
        clickListener = onItemClickListener
    }

    /**
     * Holder for item_file_time, whose view ids differ from those in the flat grid's item_file.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: SimpleDraweeView
        var entity: DocEntity? = null
        val innerLayout: RelativeLayout
        val bgImage: SimpleDraweeView
        val indexView: TextView

        init {
            imageView = itemView.findViewById<View>(R.id.file_image2) as SimpleDraweeView
            innerLayout = itemView.findViewById<View>(R.id.file_inner_item2) as RelativeLayout
            bgImage = itemView.findViewById<View>(R.id.bg_img2) as SimpleDraweeView
            indexView = itemView.findViewById<View>(R.id.tv_index2) as TextView

        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById<View>(R.id.item_header_title) as TextView
        }
    }

    companion object {
        private const val typeHeader = 1
    }
}
