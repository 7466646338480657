package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import s2.h_2;

import t2.b_2;
import t2.c_2;

import y2.n_2;
import y2.o_2;
import y2.r_2;

public class LocalUriLoader implements n_2<Uri, InputStream> {

    private final Context context;

    public LocalUriLoader(Context context) {
        // Keeps the application context, so the loader never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public n_2.a_2<InputStream> a(Uri uri, int width, int height, h_2 options) {
        return buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean b(Uri uri) {
        return isSupportedUri(uri);
    }

    public n_2.a_2<InputStream> buildLoadData(Uri uri, int width, int height, h_2 options) {
        // When b_2.e rejects the requested width and height, no load data is built and null is
        // returned.
        if (!b_2.e(width, height)) {
            return null;
        }
        // The key wraps the same uri that the stream is opened from.
        return new n_2.a_2<>(new m3.b_2(uri), c_2.d(context, uri));
    }

    public boolean isSupportedUri(Uri uri) {
        return b_2.b(uri);
    }

    public static class Factory implements o_2<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> d(r_2 multiFactory) {
            return new LocalUriLoader(context);
        }
    }
}
