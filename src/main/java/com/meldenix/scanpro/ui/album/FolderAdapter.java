/*
 * Binds a list of image folders into rows that show a downsized cover thumbnail loaded through
 * Fresco, the folder name with its image count, and an arrow on the selected row. The owner
 * supplies the list at construction or later through setFolders, and registers a listener. A row
 * tap records the selected position, redraws every row so the arrow moves, then reports the
 * position and folder to the listener. Cover decoding is capped at a square grid-cell size
 * computed once from the activity.
 */
package com.meldenix.scanpro.ui.album;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import app.helper.FileUtils2;
import imagepicker.ImageFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * Edge length in pixels used for cover decoding, computed once in the constructor and reused
     * for every row.
     */
    private int imageSize;
    private List folders;
    public OnFolderClickListener folderClickListener;
    private int mode= 0;
    /**
     * Position of the row that shows the arrow; -1 matches no row, so no arrow shows until the
     * first tap.
     */
    private int selectedPosition = -1;
    private Activity context;

    public FolderAdapter(Activity context, List folders) {
        this.context = context;
        // A null or empty argument is replaced by a new list, so getItemCount can always call
        // size; a non-empty list is kept by reference, not copied.
        if (folders!=null&&folders.size()>0){
            this.folders=folders;
        }else {
            this.folders = new ArrayList();
        }
        imageSize = FileUtils2.calcGridCellSize(context);
    }

    public void setFolders(List folders) {
        // Null or empty input is ignored, leaving the current rows on screen; otherwise the
        // contents are replaced in place, so the adapter keeps reading the same list object the
        // constructor kept or created.
        if (folders!=null&&folders.size()>0){
            this.folders.clear();
            notifyDataSetChanged();
            this.folders.addAll(folders);
            notifyItemRangeInserted(0, this.folders.size());
            this.notifyDataSetChanged();
        }
    }

    public void setFolderClickListener(OnFolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FolderViewHolder viewHolder = (FolderViewHolder) holder;
        viewHolder.folder = (ImageFolder) folders.get(position);
        // For a folder with 12 images the suffix is "(12)", giving a title such as "Camera(12)".
        String countString = String.format("(%s)", viewHolder.folder.images.size()+"");

        // The cover path becomes a file URI, and the request is resized to imageSize by imageSize
        // so Fresco decodes a thumbnail rather than the full photo.
        Uri uri = Uri.parse("file://" + viewHolder.folder.cover.path);
        Point size = new Point(imageSize, imageSize);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(size.x, size.y))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(viewHolder.cover.getController())
                .setImageRequest(request)
                .build();
        viewHolder.cover.setController(controller);
        viewHolder.titleView.setText(viewHolder.folder.name+countString);

        // Visibility is set both ways on every bind because a recycled holder still carries the
        // previous row's arrow state.
        if(position == selectedPosition){
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowView.setVisibility(View.GONE);
        }

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, not even selection. The position is
                // the one captured at bind time, and notifyDataSetChanged rebinds all rows so the
                // old arrow hides and the new one shows.
                if(folderClickListener != null){
                    selectedPosition = position;
                    notifyDataSetChanged();
                    folderClickListener.onFolderClick(position,viewHolder.folder);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_folder_layout, parent, false);
        RecyclerView.ViewHolder viewHolder = new FolderViewHolder(view);
        return viewHolder;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        ImageFolder folder;
        RelativeLayout container;
        SimpleDraweeView cover;
        TextView titleView;
        ImageView arrowView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            container = (RelativeLayout) itemView.findViewById(R.id.item_album_folder_rl);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.album_folder_first_photo);
            titleView = (TextView) itemView.findViewById(R.id.album_folder_name_tv);
            arrowView = (ImageView) itemView.findViewById(R.id.album_folder_right_arrow);
        }
    }

    public interface OnFolderClickListener{
        void onFolderClick(int position, ImageFolder folder);
    }
}
