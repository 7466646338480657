package fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filelist.ui.TagCountAdapter
import app.ui.BaseFragment2
import com.blankj.utilcode.util.ActivityUtils
import com.meldenix.scanpro.R
import com.meldenix.scanpro.entity.realm.TagEntity
import com.meldenix.scanpro.ui.home.FileActivity
import io.realm.Realm
import io.realm.Sort

/**
 * The tags tab of the home screen: the current user's tags (the four default ones first); tapping a
 * tag opens its pages in FileActivity. Reloads on every change of the store.
 */
class TagFragment : BaseFragment2(), TagCountAdapter.OnTagClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): TagFragment = TagFragment()
    }

    private var realm: Realm? = null
    private var adapter: TagCountAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_tag

    override fun initViews(view: View) {
        realm = Realm.getDefaultInstance()
        adapter = TagCountAdapter(activity, loadTags(), false)
        adapter!!.setOnItemClickListener(this)
        val recyclerView: RecyclerView = view.findViewById(R.id.tag_recyclerView)!!
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.adapter = adapter
        realm!!.addChangeListener { if (isAdded) adapter!!.updateTags(loadTags(), false) }
    }

    private fun loadTags(): List<TagEntity> {
        return realm!!.where(TagEntity::class.java).equalTo("isDelete", 0).equalTo("userID", getUserId())
            .sort("createTime", Sort.ASCENDING).findAll()
    }

    override fun onTagClick(tag: TagEntity, position: Int) {
        val intent = Intent(activity, FileActivity::class.java)
        intent.putExtra("isTag", true)
        intent.putExtra("tagName", tag.tagName)
        intent.putExtra("tagId", tag.tagId)
        intent.putExtra("isDefault", tag.isDefault)
        intent.putExtra("fileType", tag.fileType)
        ActivityUtils.startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        realm?.close()
    }
}
