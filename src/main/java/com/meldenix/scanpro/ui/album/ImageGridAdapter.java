package com.meldenix.scanpro.ui.album;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldenix.scanpro.R;

import java.util.ArrayList;
import java.util.List;

import imagepicker.ImageItem;

/**
 * Grid of one folder's pictures; a tap reports the picture.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.GridViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, ImageItem imageItem, int position);
    }

    private final Activity activity;
    private final List<ImageItem> images = new ArrayList<>();
    private OnItemClickListener listener;

    public ImageGridAdapter(Activity activity, List images) {
        this.activity = activity;
        if (images != null) this.images.addAll(images);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_list_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {
        final ImageItem item = images.get(position);
        Glide.with(activity).load(item.path).centerCrop().into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        GridViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
