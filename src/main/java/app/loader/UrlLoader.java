package app.loader;

import java.io.InputStream;
import java.net.URL;

import s2.h_2;

import y2.n_2;
import y2.o_2;
import y2.r_2;

/**
 * Wraps the URL in y2.h_2 and hands it to another loader, so fetching behaves as that loader does.
 */
public class UrlLoader implements n_2<URL, InputStream> {

    private final n_2<y2.h_2, InputStream> urlLoader;

    public UrlLoader(n_2<y2.h_2, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public n_2.a_2<InputStream> a(URL uri, int width, int height, h_2 options) {
        return buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean b(URL uri) {
        return isSupportedUrl(uri);
    }

    public n_2.a_2<InputStream> buildLoadData(URL model, int width, int height, h_2 options) {
        return urlLoader.a(new y2.h_2(model), width, height, options);
    }

    public boolean isSupportedUrl(URL uri) {
        // Always accepts every URL.
        return true;
    }

    public static class Factory implements o_2<URL, InputStream> {

        @Override
        public n_2<URL, InputStream> d(r_2 multiFactory) {
            // The delegate is looked up from the multi-factory each time a loader is built.
            return new UrlLoader(multiFactory.d(y2.h_2.class, InputStream.class));
        }
    }
}
