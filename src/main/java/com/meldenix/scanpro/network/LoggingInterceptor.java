/*
 * Logs each OkHttp exchange without altering it. intercept logs the method, host, path, headers,
 * query and form fields, times chain.proceed, then logs the status and a peeked copy of the body.
 * A thrown exception is logged as a warning with the path and rethrown unchanged, so callers still
 * see the failure. Successful responses are logged at debug with at most 1024 characters of body,
 * while unsuccessful ones only get a warning with path, time and status line.
 */
package com.meldenix.scanpro.network;

import logging.AppLogger;
import logging.LogLevel;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp日志拦截器
 */
public final class LoggingInterceptor implements Interceptor {
    public static final Companion Companion = new Companion();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        LogUtils.d("LoggingInterceptor.intercept.req=" + req);

        logRequest(req);
        Response res = null;
        // Timing wraps only chain.proceed, so it measures the rest of the chain and the network,
        // not the request logging above.
        final long t1 = System.currentTimeMillis();
        try {
            res = chain.proceed(req);
        } catch (Exception e) {
            AppLogger.log(TAG, "请求出错:"
                    , LogLevel.WARN, "path" + req.url().encodedPath());
            throw e;
        }
        final long t2 = System.currentTimeMillis();
        logResponse(res, t2 - t1);
        return res;
    }

    private void logRequest(Request req) {
        LogUtils.d("LoggingInterceptor.logRequest.req=" + req);

        List<String> logLine = new ArrayList<>(Arrays.asList(
                "method:" + req.method(),
                "host:" + req.url().host(),
                "path:" + req.url().encodedPath(),
                "请求头:",
                req.headers().toString()
        ));
        LogUtils.d("LoggingInterceptor.logRequest.logLines=" + logLine);

        LogUtils.d("LoggingInterceptor.logRequest.req.url().querySize()=" + req.url().querySize());

        List<String> reqParams = new ArrayList<>();
        // Query parameters are read by index, so repeated names stay as separate lines in their
        // original order.
        for (int i = 0, size = req.url().querySize(); i < size; i++) {
            String key = req.url().queryParameterName(i);
            String value = req.url().queryParameterValue(i);
            reqParams.add(key + ": " + value);
        }
        if (!reqParams.isEmpty()) {
            logLine.add("url参数:");
            logLine.addAll(reqParams);
        }
        List<String> reqBody = new ArrayList<>();
        RequestBody b = req.body();
        // Only FormBody bodies are listed field by field; any other body type, such as JSON or
        // multipart, adds nothing to the log.
        if (b != null && b instanceof FormBody) {
            FormBody body = (FormBody) b;
            for (int i = 0, size = body.size(); i < size; i++) {
                String key = body.name(i);
                String value = body.value(i);
                reqBody.add(key + ": " + value);
            }
        }
        if (!reqBody.isEmpty()) {
            logLine.add("body参数:");
            logLine.addAll(reqBody);
        }
        LogUtils.d("请求信息", logLine);
    }

    private void logResponse(Response res, long t) throws IOException {
        String path = res.request().url().encodedPath();
        int code = res.code();
        String message = res.message();

        final ResponseBody responseBody;
        // contentLength is -1 when the body length is unknown, and peekBody then copies up to
        // BYTE_COUNT_LIMIT instead. For example, a 2048-byte body peeks 2048 bytes, while an
        // unknown-length body peeks up to 1 GiB.
        long contentLength = res.body() != null ? res.body().contentLength() : -1;
        // peekBody buffers a separate copy, so the original body stays unread for the code that
        // receives res.
        responseBody = res.peekBody(contentLength > 0 ? contentLength : BYTE_COUNT_LIMIT);

        String log = "path:" + path + "-(" + t + "ms)\n" +
                "HTTP " + code + " " + message;
        if (res.isSuccessful()) {
            String string = responseBody.string();
            // For example, a 5000-character body is logged as only its first 1024 characters.
            if (string.length() > 1024) {
                string = string.substring(0, 1024);
            }
            LogUtils.d(log, string);
        } else {
            AppLogger.log(TAG, "请求失败", LogLevel.WARN, log);
        }
        // This closes only the peeked copy; res and its own body are returned still open.
        responseBody.close();
    }

    private static final long BYTE_COUNT_LIMIT = 1L << 30;// 1073741824=1G响应体字节数上限
    private static final String TAG = "NetLogging";

    /**
     * An empty holder with a private constructor; it adds no behaviour.
     */
    public static final class Companion {
        private Companion() {
        }

    }
}
