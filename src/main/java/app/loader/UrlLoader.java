/*
 * Glide loader for java.net.URL models that wraps each URL in a new GlideUrl. It passes that
 * GlideUrl, with the same size and options, to the GlideUrl to InputStream loader it was given.
 * Factory obtains that delegate from the MultiModelLoaderFactory, so the loaders registered for
 * GlideUrl do the fetching.
 */
package app.loader;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Wraps the URL in com.bumptech.glide.load.model.GlideUrl and hands it to another loader, so fetching behaves as that loader does.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {

    private final ModelLoader<com.bumptech.glide.load.model.GlideUrl, InputStream> urlLoader;

    public UrlLoader(ModelLoader<com.bumptech.glide.load.model.GlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }


    @Override
    public boolean handles(URL uri) {
        return isSupportedUrl(uri);
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(URL model, int width, int height, Options options) {
        // The GlideUrl is rebuilt on each call, so the delegate gets a new instance per request.
        return urlLoader.buildLoadData(new com.bumptech.glide.load.model.GlideUrl(model), width, height, options);
    }

    /**
     * Returns true for every URL, so handles accepts all URL models.
     */
    public boolean isSupportedUrl(URL uri) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<URL, InputStream> {

        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UrlLoader(multiFactory.build(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
