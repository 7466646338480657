package app.loader;

import android.content.Context;
import android.net.Uri;

import b3.f0_2;

import java.io.InputStream;

import s2.h_2;

import t2.b_2;
import t2.c_2;

import y2.n_2;
import y2.o_2;
import y2.r_2;

public class MediaUriLoader implements n_2<Uri, InputStream> {

    private final Context context;

    public MediaUriLoader(Context context) {
        // Keeps the application context, so the loader never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * True only when the option is present and exactly -1. An absent value counts as known.
     */
    private boolean hasUnknownDuration(h_2 options) {
        Long duration = options.c(f0_2.d);
        return duration != null && duration == -1;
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
        // Both checks must pass. A rejected size, a missing duration or any duration other than -1
        // returns null.
        if (!b_2.e(width, height)) {
            return null;
        }
        if (!hasUnknownDuration(options)) {
            return null;
        }
        return new n_2.a_2<>(new m3.b_2(uri), c_2.g(context, uri));
    }

    public boolean isSupportedUri(Uri uri) {
        return b_2.d(uri);
    }

    public static class Factory implements o_2<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> d(r_2 multiFactory) {
            return new MediaUriLoader(context);
        }
    }
}
