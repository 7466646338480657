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

import java.util.ArrayList;
import java.util.List;

import imagepicker.ImageFolder;

/**
 * Album folder rows (cover, name and count); a tap reports the folder.
 */
public class SelectAlbumAdapter extends RecyclerView.Adapter<SelectAlbumAdapter.AlbumViewHolder> {

    public interface OnAlbumFolderClickListener {
        void onFolderClick(int position, ImageFolder imageFolder);
    }

    private final Activity activity;
    private final List<ImageFolder> folders = new ArrayList<>();
    private OnAlbumFolderClickListener listener;

    public SelectAlbumAdapter(Activity activity, List folders) {
        this.activity = activity;
        if (folders != null) this.folders.addAll(folders);
    }

    public void setFolderClickListener(OnAlbumFolderClickListener listener) {
        this.listener = listener;
    }

    public void setFolders(List folders) {
        this.folders.clear();
        if (folders != null) this.folders.addAll(folders);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_folder_layout2, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        final ImageFolder folder = folders.get(position);
        if (folder.cover != null) Glide.with(activity).load(folder.cover.path).centerCrop().into(holder.cover);
        holder.name.setText(folder.name + String.format("(%s)", folder.images.size()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFolderClick(holder.getAdapterPosition(), folder);
            }
        });
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        AlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.album_folder_first_photo);
            name = itemView.findViewById(R.id.album_folder_name_tv);
        }
    }
}
