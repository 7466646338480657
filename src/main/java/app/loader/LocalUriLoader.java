/*
 * Glide loader that turns MediaStore image content Uris into InputStreams of their thumbnails
 * through ThumbFetcher. handles accepts only Uris that MediaStoreUtil reports as MediaStore image
 * Uris. buildLoadData yields load data keyed by the Uri only when MediaStoreUtil.isThumbnailSize
 * accepts the requested size, and null otherwise.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class LocalUriLoader implements ModelLoader<Uri, InputStream> {

    private final Context context;

    public LocalUriLoader(Context context) {
        // Keeps the application context rather than the one passed in, so a loader does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }


    @Override
    public boolean handles(Uri uri) {
        return isSupportedUri(uri);
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // When MediaStoreUtil.e rejects the requested width and height, no load data is built and null is
        // returned.
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        }
        // The source key is built from the Uri alone, so width and height do not enter it.
        return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
    }

    public boolean isSupportedUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new LocalUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
