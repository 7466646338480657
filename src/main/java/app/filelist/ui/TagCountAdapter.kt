/*
 * Lists tags as chips whose text is the tag name plus a count of the current user's non-deleted
 * documents, read from Realm on each bind. Edit mode and each tag's isDefault value decide which
 * count query runs, the colors and whether the delete button shows. updateTags and setEditMode
 * swap this state and rebind everything. Chip and delete taps go to listeners called with !!, so
 * they must be registered first.
 */
package app.filelist.ui

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.realm.DocEntity
import com.meldenix.scanpro.entity.realm.TagEntity
import io.realm.Realm
import app.prefs.ScanProPrefs

class TagCountAdapter(
    private val context: Context?,
    private var tags: List<TagEntity>?,
    private var editMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * getItemViewType returns TYPE_TAG for every position, so onCreateViewHolder inflates
         * item_tag_normal for each row.
         */
        private const val TYPE_TAG = 0
        private const val TYPE_ADD = 1
    }

    private var itemClickListener: OnTagClickListener? = null
    private var addClickListener: OnAddClickListener? = null
    private var deleteClickListener: OnTagDeleteListener? = null
    /**
     * Each count query opens a default Realm instance on the binding thread and closes it once
     * the count is read.
     */
    private val realm: Realm get() = Realm.getDefaultInstance()

    private fun getUserManager(): ScanProPrefs {
        return ScanProPrefs.getInstance(context)
    }

    /**
     * Logged-out users query under the literal ID "NoUser", so documents stored with that userID
     * are counted for them.
     */
    private val userId: String
        get() = if (getUserManager().isLoggedIn) getUserManager().userId else "NoUser"

    // Shows the tag name with the number of documents of the tag's file type
    private fun countByFileType(holder: TagViewHolder) {
        // use closes the Realm from the getter once the size is read; the query keeps rows with
        // isDelete 0, the current userID and the tag's fileType.
        val docCount = realm.use { realm ->
            realm.where(
                DocEntity::class.java
            ).equalTo("isDelete", 0).equalTo("userID", userId)
                .equalTo("fileType", holder.tag?.fileType).findAll().size
        }
        if (holder.nameView != null) {
            // Text is the tag name followed by tag_counts formatted with the count; a tag
            // "Invoices" with 3 matching documents gets "Invoices" plus tag_counts filled with
            // "3".
            holder.nameView!!.setText(
                holder.tag?.tagName + String.format(
                    context!!.getString(R.string.tag_counts),
                    docCount.toString()
                )
            )
        }
    }

    // Shows the tag name with the number of documents carrying this tag name
    private fun countByTagName(holder: TagViewHolder) {
        // Same query as countByFileType, except that it matches documents by tagName instead of
        // fileType.
        val docCount = realm.use { realm ->
            realm.where(
                DocEntity::class.java
            ).equalTo("isDelete", 0).equalTo("userID", userId)
                .equalTo("tagName", holder.tag?.tagName).findAll().size
        }
        if (holder.nameView != null) {
            holder.nameView!!.setText(
                holder.tag?.tagName + String.format(
                    context!!.getString(R.string.tag_counts),
                    docCount.toString()
                )
            )
        }
    }

    override fun getItemCount(): Int {
        // tags must be non-null whenever the list is measured, or the assertion throws.
        return tags!!.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an id stays with the slot rather than the tag when the list
        // changes.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_TAG
    }

    /**
     * Both fields change before one full rebind, so every row redraws with the new mode and list
     * together.
     */
    fun updateTags(tags: List<TagEntity>, editMode: Boolean) {
        this.editMode = editMode
        this.tags = tags
        notifyDataSetChanged()
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    fun setOnDeleteClickListener(onDeleteClickListener: OnTagDeleteListener) {
        deleteClickListener = onDeleteClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagViewHolder) {
            holder.tag = tags!![position]
            // Edit mode tests isDefault == 0 while normal mode tests isDefault == 1, so any other
            // value, or a null tag, gets the file-type count here but the tag-name count below.
            if (editMode) {
                if (holder.nameView != null) {
                    holder.nameView!!.setTypeface(Typeface.DEFAULT)
                }
                if (holder.innerLayout != null) {
                    holder.innerLayout!!.setBackgroundResource(R.drawable.btn_rect_6_bg_gray_ec)
                }
                // Tags with isDefault 0 are deletable: they show the delete button, use dark text
                // and are counted by tag name.
                if (holder.tag?.isDefault == 0) {
                    if (holder.deleteButton != null) {
                        holder.deleteButton!!.setVisibility(View.VISIBLE)
                    }
                    if (holder.nameView != null) {
                        holder.nameView!!.setTextColor(context!!.resources.getColor(R.color.black_24))
                    }
                    countByTagName(holder)
                } else {
                    if (holder.deleteButton != null) {
                        holder.deleteButton!!.setVisibility(View.GONE)
                    }
                    if (holder.nameView != null) {
                        holder.nameView!!.setTextColor(context!!.resources.getColor(R.color.gray_99))
                    }
                    countByFileType(holder)
                }
            } else {
                // Outside edit mode, default tags get a dark background and others a red one; each
                // chip is then set clickable and enabled, with white text and no delete button.
                if (holder.tag?.isDefault == 1) {
                    countByFileType(holder)
                    if (holder.innerLayout != null) {
                        holder.innerLayout!!.setBackgroundResource(R.drawable.btn_rect_6_bg_black_24)
                    }
                } else {
                    countByTagName(holder)
                    if (holder.innerLayout != null) {
                        holder.innerLayout!!.setBackgroundResource(R.drawable.btn_rect_6_bg_red_d4)
                    }
                }
                if (holder.innerLayout != null) {
                    holder.innerLayout!!.setClickable(true)
                }
                if (holder.innerLayout != null) {
                    holder.innerLayout!!.setEnabled(true)
                }
                if (holder.nameView != null) {
                    holder.nameView!!.setTextColor(context!!.resources.getColor(R.color.white))
                }
                if (holder.deleteButton != null) {
                    holder.deleteButton!!.setVisibility(View.GONE)
                }
            }
            // Listeners are set again on every bind and capture this bind's position;
            // setOnItemClickListener must be called before any tap.
            holder.innerLayout!!.setOnClickListener {
                itemClickListener!!.onTagClick(
                    holder.tag!!, position
                )
            }
            // The delete button is GONE outside edit mode and for tags whose isDefault is not 0,
            // so this handler fires only from visible buttons.
            holder.deleteButton!!.setOnClickListener {
                deleteClickListener!!.onTagDelete(
                    holder.tag, position
                )
            }
            // Returning false leaves long presses unconsumed.
            holder.itemView.setOnLongClickListener { false }
        } else if (holder is AddViewHolder) {
            holder.addItemLayout!!.setOnClickListener { addClickListener!!.onAddClick() }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any viewType other than TYPE_TAG gets the add-chip layout.
        if (viewType == TYPE_TAG) {
            return TagViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tag_normal, parent, false)
            )
        }
        return AddViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tag_add, parent, false)
        )
    }

    fun setOnItemClickListener(onItemClickListener: OnTagClickListener) {
        itemClickListener = onItemClickListener
    }

    interface OnAddClickListener {
        fun onAddClick()
    }

    /**
     * Each non-null cast throws if item_tag_normal lacks the ID, so construction fails unless all
     * four views exist.
     */
    private inner class TagViewHolder(private val root: View) :
        RecyclerView.ViewHolder(
            root
        ) {
        /**
         * Set on each bind to the tag at that position, then read by the count queries and click
         * handlers.
         */
        var tag: TagEntity? = null
        var innerLayout: RelativeLayout? = null
        private var tagLayout: RelativeLayout? = null
        var deleteButton: ImageView? = null
        var nameView: TextView? = null

        init {
            innerLayout = root.findViewById<View>(R.id.tag_inner_item) as RelativeLayout
            tagLayout = root.findViewById<View>(R.id.tag_item) as RelativeLayout
            deleteButton = root.findViewById<View>(R.id.tag_delete_btn) as ImageView
            nameView = root.findViewById<View>(R.id.tag_item_name) as TextView
        }
    }

    private inner class AddViewHolder(private val root: View) :
        RecyclerView.ViewHolder(root) {
        var addItemLayout: RelativeLayout? = null

        init {
            addItemLayout = root.findViewById<View>(R.id.tag_add_item) as RelativeLayout
        }
    }

    interface OnTagClickListener {
        fun onTagClick(tag: TagEntity, position: Int)
    }

    interface OnTagDeleteListener {
        fun onTagDelete(tag: TagEntity?, position: Int)
    }
}
