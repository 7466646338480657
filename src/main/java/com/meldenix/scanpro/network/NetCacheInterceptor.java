package com.meldenix.scanpro.network;

import com.blankj.utilcode.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp网络缓存拦截器
 */
public class NetCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // When NetworkUtils.isConnected() is false, only the cache is used. OkHttp answers 504 if nothing suitable is
        // cached.
        if (!NetworkUtils.isConnected()) {
            builder.cacheControl(CacheControl.FORCE_CACHE);
        } else {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return chain.proceed(builder.build());
    }
}
