/*
 * Glide loader that fetches a GlideUrl as an InputStream through HttpUrlFetcher. Factory owns one
 * ModelCache of size 500 and hands it to every HttpUrlLoader it builds, so loaders from one
 * factory share canonical GlideUrl instances. buildLoadData swaps each model for its cached equal
 * instance, then creates the fetcher with the TIMEOUT option.
 */
package app.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A simple model loader for loading data from an http/https url as an InputStream.
 */
public class HttpUrlLoader implements ModelLoader<com.bumptech.glide.load.model.GlideUrl, InputStream> {
    /**
     * Option for the timeout of the network request.
     */
    public static final com.bumptech.glide.load.Option<Integer> TIMEOUT =
            com.bumptech.glide.load.Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    /**
     * May be null, in which case buildLoadData uses each model as given.
     */
    private final ModelCache<com.bumptech.glide.load.model.GlideUrl, com.bumptech.glide.load.model.GlideUrl> modelCache;

    /**
     * @param modelCache A cache for reusing equal {com.bumptech.glide.load.model.GlideUrl} instances. May be null.
     */
    public HttpUrlLoader(ModelCache<com.bumptech.glide.load.model.GlideUrl, com.bumptech.glide.load.model.GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }



    @Override
    public boolean handles(com.bumptech.glide.load.model.GlideUrl model) {
        return isSupportedUrl(model);
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(com.bumptech.glide.load.model.GlideUrl model, int width, int height, Options options) {
        com.bumptech.glide.load.model.GlideUrl url = model;
        if (modelCache != null) {
            // Width and height are fixed at 0, so equal URLs share one entry whatever size is
            // requested; the first model seen is stored, and later equal models are replaced by
            // it.
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        // Options returns the option's default of 2500 when TIMEOUT was not set on the request.
        int timeout = options.get(TIMEOUT);
        return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    /**
     * Returns true for every model, so handles accepts any GlideUrl.
     */
    public boolean isSupportedUrl(com.bumptech.glide.load.model.GlideUrl model) {
        // 默认为true
        return true;
    }

    public static class Factory implements ModelLoaderFactory<com.bumptech.glide.load.model.GlideUrl, InputStream> {

        private final ModelCache<com.bumptech.glide.load.model.GlideUrl, com.bumptech.glide.load.model.GlideUrl> modelCache = new ModelCache<>(500L);

        @Override
        public ModelLoader<com.bumptech.glide.load.model.GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(modelCache);
        }

        @Override
        public void teardown() {
        }
    }
}
