/*
 * Binds a list of DocEntity items into preview tiles, each sized from the screen dimensions. A
 * tile shows either a spinning loading icon or the doc's processed small image. updateData swaps
 * in a new list and redraws every tile. A tap on a loaded image reports its doc and position to
 * the listener from setClickListener. While a doc has no processed image path, an attach listener
 * on the loading icon re-checks that path each time the icon is attached to a window.
 */
package app.filelist.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.DeviceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import com.facebook.imagepipeline.core.ImagePipeline;

import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private OnPreviewClickListener clickListener;
    private List<DocEntity> docs;
    private boolean showCheck;
    private boolean isCompact;

    private int refreshToken;
    /**
     * Read once per adapter instance from DeviceUtil.isFtFeatureSupported(); when true,
     * onCreateViewHolder inflates the alternate notch item layout.
     */
    private boolean notchLayout = DeviceUtil.isFtFeatureSupported();

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of dereferencing null; a
     * non-null list is kept by reference.
     */
    public CameraPreviewAdapter(Activity activity, List<DocEntity> docs, boolean isCompact){
        this.activity = activity;
        this.showCheck = false;

        if(docs != null){
            this.docs = docs;
        }else{
            this.docs = new ArrayList<>();
        }

        this.isCompact = isCompact;
    }

    /**
     * Keeps the given list by reference and calls notifyDataSetChanged. Every tile is rebound, so
     * each click listener captures the position it has in the new list.
     */
    public void updateData(List<DocEntity> docs, boolean showCheck, int refreshToken) {
        this.showCheck = showCheck;
        this.docs = docs;
        this.refreshToken = refreshToken;
        LogUtils.d("refresh" + refreshToken);
        notifyDataSetChanged();
    }


    //region click

    /**
     *  事件监听
     */
    public interface OnPreviewClickListener{
        void onItemClick(DocEntity doc, int position);
    }

    public void setClickListener(OnPreviewClickListener listener){
        this.clickListener = listener;
    }


    //endregion



    //region Adapter

    @Override
    public int getItemCount() {
        return this.docs.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof PreviewViewHolder){
            final PreviewViewHolder viewHolder = (PreviewViewHolder)holder;
            viewHolder.doc = docs.get(position);

            //调节container宽高
            ViewGroup.LayoutParams containerLayoutParams = viewHolder.container.getLayoutParams();
            if(!isCompact){
                // Example for a 1080x2340 screen where dp2px(150) is 450: 2340 - 1080*4/3 - 450 =
                // 450 px. The compact branch gives 2340 - 1080 - 450 = 810 px.
                containerLayoutParams.height = ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenWidth() * 4 / 3) - SizeUtils.dp2px(150);
            }else{
                containerLayoutParams.height = ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() - SizeUtils.dp2px(150);
            }

            // Width is three quarters of the height, truncated by the int cast; for example, 450
            // gives 337.
            containerLayoutParams.width = (int) (containerLayoutParams.height * 0.75f);
            viewHolder.container.setLayoutParams(containerLayoutParams);

            // No processed image yet: clear the image, show the loading icon and prepare a linear
            // rotation so it spins at a constant speed.
            if(viewHolder.doc.getProcessSmallImagePath() == null){                //裁切图在未生成的时候，显示loading图片
                viewHolder.image.setImageBitmap(null);
                viewHolder.loadingView.setVisibility(View.VISIBLE);
                final Animation rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                rotateAnim.setInterpolator(interpolator);
                // Removes any click listener left from a previous bind, so a tile that is still
                // loading cannot report a tap.
                viewHolder.image.setOnClickListener(null);
                // A recycled holder may still carry the listener from its last bind. Removing it
                // first keeps only one listener on the loading icon.
                if(viewHolder.attachListener != null){
                    viewHolder.loadingView.removeOnAttachStateChangeListener(viewHolder.attachListener);
                }
                viewHolder.attachListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Reads viewHolder.doc when the view is attached, not when the listener
                        // was made. If the path has appeared by then, the spinner stops and hides
                        // instead of starting.
                        if(viewHolder.doc.getProcessSmallImagePath() == null) {
                            viewHolder.loadingView.startAnimation(rotateAnim);
                        }else{
                            viewHolder.loadingView.clearAnimation();
                            viewHolder.loadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                };
                viewHolder.loadingView.addOnAttachStateChangeListener(viewHolder.attachListener);
            }else{                                                     //裁切图生成之后
                // The processed image exists, so any running rotation is cleared and the icon
                // hidden before the image is set.
                viewHolder.loadingView.clearAnimation();
                viewHolder.loadingView.setVisibility(View.GONE);

                final ImagePipeline cacheHandler = Fresco.getImagePipeline();
                Uri uri = Uri.fromFile(new File(viewHolder.doc.getProcessSmallImagePath()));

                // Evicting the URI first makes Fresco load this path from the file again rather
                // than reuse an entry it already cached for the same URI.
                cacheHandler.evictFromCache(uri);

                viewHolder.image.setImageURI(uri);
                //直接显示跳转效果
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position from this bind and the doc currently held by the
                        // holder.
                        if(clickListener != null){
                            clickListener.onItemClick(viewHolder.doc,position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so RecyclerView's default returns 0 and this branch
        // handles every item.
        if(viewType == 0){
            View view = notchLayout ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_preview_vivo_notch, parent, false) :
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_preview, parent, false);

            return new PreviewViewHolder(view);
        }

        return null;
    }
    //endregion



    //region ViewHolder

    private static class PreviewViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout container;
        SimpleDraweeView image;
        /**
         * The doc bound last; the attach and click listeners read it at event time.
         */
        DocEntity doc;
        ImageView loadingView;
        /**
         * The listener this holder last added to loadingView, kept so the next bind can remove it.
         */
        View.OnAttachStateChangeListener attachListener;

        public final View mView;

        PreviewViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            image = itemView.findViewById(R.id.camera_preview_item_img);
            container = itemView.findViewById(R.id.item_camera_rl);
            loadingView = itemView.findViewById(R.id.img_loading);
        }
    }

    //endregion
}
