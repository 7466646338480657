/*
 * Glide loader that turns MediaStore video content Uris into InputStreams of their thumbnails
 * through ThumbFetcher's video fetcher. handles accepts only Uris that MediaStoreUtil reports as
 * MediaStore video Uris. buildLoadData returns null unless the size passes
 * MediaStoreUtil.isThumbnailSize and hasUnknownDuration holds for the options; only then does it
 * build load data keyed by the Uri.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class MediaUriLoader implements ModelLoader<Uri, InputStream> {

    private final Context context;

    public MediaUriLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True only when VideoDecoder.TARGET_FRAME is set and equals -1. An unset option gives null
     * and so false. For example, a frame of 0 or 1000 returns false.
     */
    private boolean hasUnknownDuration(Options options) {
        Long duration = options.get(VideoDecoder.TARGET_FRAME);
        return duration != null && duration == -1;
    }


    @Override
    public boolean handles(Uri uri) {
        return isSupportedUri(uri);
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        }
        // So a request with no TARGET_FRAME, or with any other frame value, gets null even at
        // thumbnail size.
        if (!hasUnknownDuration(options)) {
            return null;
        }
        return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri));
    }

    public boolean isSupportedUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new MediaUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
