/*
 * Lists tags followed by one trailing "add" cell. Each tag label carries a count of non-deleted
 * documents with that tag name, read from the default Realm while binding. The editMode flag,
 * fixed at construction, switches styling. In edit mode the delete icon shows and the tag
 * background is disabled. Otherwise the background is enabled and reports taps through
 * OnTagClickListener. The trailing cell reports taps through OnAddTagListener.
 */
package app.filelist.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.List;

/**
 *  标签编辑列表的适配器
 */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private OnTagClickListener tagListener;
    private OnAddTagListener addListener;
    private List<TagEntity> tags;
    private boolean editMode;

    private LayoutInflater inflater;

    public TagAdapter(Activity activity, List<TagEntity> tags, boolean canEdit){
        this.activity = activity;
        this.editMode = canEdit;
        this.tags = tags;
        this.inflater = LayoutInflater.from(activity);
    }



    //region click

    /**
     *  事件监听
     */
    public interface OnTagClickListener{
        void onTagClick(TagEntity tag, int position);
    }


    /**
     *  添加标签的：
     */
    public interface OnAddTagListener{
        void onAddClick(int position);
    }

    public interface TagDeleteListener{
    }


    public void setAddListener(OnAddTagListener listener){
        this.addListener = listener;
    }

    public void setTagListener(OnTagClickListener listener){
        this.tagListener = listener;
    }

    //endregion



    //region Adapter

    @Override
    public int getItemCount() {
        // One extra slot holds the add cell; for example, 3 tags give a count of 4.
        return this.tags.size() + 1 ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the tag list use type 0; the single position past its end gets type 1,
        // the add cell.
        if(position >= 0 && position < this.tags.size()){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof TagViewHolder){
            final TagViewHolder viewHolder = (TagViewHolder)holder;

            viewHolder.tag = tags.get(position);
            // Opens the default Realm for each tag bind and closes it in finally, so the instance
            // is released even if the query throws. The count is captured as an int before
            // closing.
            Realm realm = Realm.getDefaultInstance();
            int recordCount;
            try {
                // Counts documents whose isDelete is 0 and whose tagName equals this tag's name
                // exactly.
                RealmResults records = realm.where(DocEntity.class).equalTo("isDelete", 0).equalTo("tagName", viewHolder.tag.getTagName()).findAll();
                recordCount = records.size();
            } finally {
                realm.close();
            }
            // The label is the tag name followed by the tag_counts format string filled with the
            // count as text.
            viewHolder.nameView.setText(viewHolder.tag.getTagName() + String.format(this.activity.getString(R.string.tag_counts), recordCount + ""));
            // Edit mode always shows the delete icon and disables the background, which keeps taps
            // from reaching the tag listener.
            if(editMode) { //编辑
                viewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                viewHolder.backgroundLayout.setClickable(false);
                viewHolder.backgroundLayout.setEnabled(false);
                // An isSelf value of 0 gets the gray background; any other value gets the
                // red-bordered one. Text stays dark in both edit-mode cases.
                if(viewHolder.tag.isSelf() == 0){
                    viewHolder.backgroundLayout.setBackgroundResource(R.drawable.btn_rect_6_bg_gray_ec);
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.black_24)); //文字
                }else{
                    viewHolder.backgroundLayout.setBackgroundResource(R.drawable.btn_rec_6_bg_with_red);
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.black_24)); //文字
                }
            }else{ //非编辑模式
                // Outside edit mode, isSelf 0 shows gray with normal dark text, and other values
                // show a filled background with bold white text.
                if(viewHolder.tag.isSelf() == 0){
                    viewHolder.backgroundLayout.setBackgroundResource(R.drawable.btn_rect_6_bg_gray_ec);
                    viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.black_24)); //文字
                    viewHolder.nameView.setTypeface(Typeface.DEFAULT);
                }else{
                    viewHolder.backgroundLayout.setBackgroundResource(R.drawable.btn_rec_6_bg_with_red);
                    viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.white)); //文字
                    viewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // Enabled state and delete-icon visibility are set explicitly on each bind, not
                // left to the layout defaults.
                viewHolder.backgroundLayout.setClickable(true);
                viewHolder.backgroundLayout.setEnabled(true);
                viewHolder.deleteButton.setVisibility(View.GONE);
            }

            viewHolder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tagListener != null){
                        // Reports the tag held by the holder and the position captured at bind
                        // time.
                        tagListener.onTagClick(viewHolder.tag, position);
                    }
                }
            });

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else if(holder instanceof AddTagViewHolder){
            AddTagViewHolder viewHolder = (AddTagViewHolder) holder;
            viewHolder.addItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(addListener != null){
                        // For the add cell, position equals tags.size() at bind time.
                        addListener.onAddClick(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //region 正常样式

        if(viewType == 0){
            View view = inflater.inflate(R.layout.item_tag_normal_edit, parent, false);
            return new TagViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.item_tag_add_edit, parent, false);
            return new AddTagViewHolder(view);
        }

        //endregion
    }

    //endregion



    //region ViewHolder

    private class TagViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        RelativeLayout innerLayout;
        RelativeLayout backgroundLayout;
        ImageView deleteButton ;
        TagEntity tag;

        public final View mView;

        TagViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            innerLayout = mView.findViewById(R.id.tag_inner_item);
            // Looks up the same id as innerLayout, so both fields refer to one view.
            backgroundLayout = (RelativeLayout)mView.findViewById(R.id.tag_inner_item);
            deleteButton = mView.findViewById(R.id.tag_delete_btn);
            nameView = itemView.findViewById(R.id.tag_item_name);
        }
    }

    private class AddTagViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout addItem;

        public final View mView;
        public AddTagViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            addItem = (RelativeLayout)mView.findViewById(R.id.tag_add_item);
        }
    }



    //endregion
}
