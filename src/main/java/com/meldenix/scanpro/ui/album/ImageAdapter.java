package com.meldenix.scanpro.ui.album;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.ImageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import imagepicker.ImageItem;

/**
 * Multi-select grid of album pictures. A tap toggles the picture; the listener gets the count and
 * the selection in tap order as ImageEntity (a new file id and the picture's path each).
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public interface ImageSelectListener {
        void onImageClick(View v, ImageItem image, int position, Integer currentPhotosCount, ArrayList sePicList);
    }

    private final Activity activity;
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageEntity> selected = new ArrayList<>();
    private ImageSelectListener listener;

    public ImageAdapter(Activity activity, List images) {
        this.activity = activity;
        if (images != null) this.images.addAll(images);
    }

    public void setOnImageSelectListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    /** Shows another folder's pictures; the selection starts empty. */
    public void refreshData(List images) {
        this.images.clear();
        if (images != null) this.images.addAll(images);
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    private int indexOf(ImageItem item) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getImagePath().equals(item.path)) return i;
        }
        return -1;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        final ImageItem item = images.get(position);
        Glide.with(activity).load(item.path).centerCrop().into(holder.thumb);
        int index = indexOf(item);
        holder.check.setSelected(index >= 0);
        holder.index.setText(index >= 0 ? String.valueOf(index + 1) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                int at = indexOf(item);
                if (at >= 0) {
                    selected.remove(at);
                } else {
                    selected.add(new ImageEntity(UUID.randomUUID().toString(), item.path));
                }
                notifyDataSetChanged();
                if (listener != null) listener.onImageClick(v, item, pos, selected.size(), selected);
            }
        });
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView check;
        final TextView index;

        ImageViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            check = itemView.findViewById(R.id.img_select);
            index = itemView.findViewById(R.id.tv_index);
        }
    }
}
