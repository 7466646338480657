package app.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;

import s2.h_2;

import y2.m_2;
import y2.n_2;
import y2.o_2;
import y2.r_2;

/**
 * A simple model loader for loading data from an http/https url as an InputStream.
 */
public class HttpUrlLoader implements n_2<y2.h_2, InputStream> {
    /**
     * Option for the timeout of the network request.
     */
    public static final s2.g_2<Integer> TIMEOUT =
            s2.g_2.f("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    /**
     * May be null. Without a cache, every request uses the model it was given.
     */
    private final m_2<y2.h_2, y2.h_2> modelCache;

    /**
     * @param modelCache A cache for reusing equal {y2.h_2} instances. May be null.
     */
    public HttpUrlLoader(m_2<y2.h_2, y2.h_2> modelCache) {
        this.modelCache = modelCache;
    }


    @Override
    public n_2.a_2<InputStream> a(y2.h_2 model, int width, int height, h_2 options) {
        return buildLoadData(model, width, height, options);
    }

    @Override
    public boolean b(y2.h_2 model) {
        return isSupportedUrl(model);
    }

    public n_2.a_2<InputStream> buildLoadData(y2.h_2 model, int width, int height, h_2 options) {
        y2.h_2 url = model;
        // The lookup and store always pass 0, 0, so entries are keyed by the model alone, whatever
        // size is requested. On a miss, the model is stored as its own value, so later equal
        // models resolve to this first instance.
        if (modelCache != null) {
            url = modelCache.a(model, 0, 0);
            if (url == null) {
                modelCache.b(model, 0, 0, model);
                url = model;
            }
        }
        int timeout = options.c(TIMEOUT);
        return new n_2.a_2<>(url, new HttpUrlFetcher(url, timeout));
    }

    /**
     * Always accepts every model.
     */
    public boolean isSupportedUrl(y2.h_2 model) {
        // 默认为true
        return true;
    }

    public static class Factory implements o_2<y2.h_2, InputStream> {

        /**
         * One cache per factory, shared by every loader this factory creates.
         */
        private final m_2<y2.h_2, y2.h_2> modelCache = new m_2<>(500L);

        @Override
        public n_2<y2.h_2, InputStream> d(r_2 multiFactory) {
            return new HttpUrlLoader(modelCache);
        }
    }
}
