// Stand-in for Alipay's mobile RPC core (minified "h" in the SDK): each call is a JSON POST to the gateway URL.
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DefaultRpcClient extends RpcClient {

    private final Context context;
    private final Gson gson = new Gson();

    public DefaultRpcClient(Context context) {
        this.context = context;
    }

    /** Each method call posts {"operationType": method, "requestData": [args]} and reads the reply as the return type. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> service, RpcParams params) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Map<String, Object> body = new HashMap<>();
            body.put("operationType", method.getName());
            body.put("requestData", args == null ? new Object[0] : Arrays.asList(args));
            String reply = post(params == null ? null : params.getGwUrl(), gson.toJson(body));
            if (method.getReturnType() == void.class) {
                return null;
            }
            if (method.getReturnType() == String.class) {
                return reply;
            }
            return gson.fromJson(reply, method.getGenericReturnType());
        });
    }

    private static String post(String gwUrl, String json) {
        if (gwUrl == null || !(gwUrl.startsWith("http://") || gwUrl.startsWith("https://"))) {
            throw new RpcException("no RPC gateway: " + gwUrl);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(gwUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new RpcException("RPC gateway answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new RpcException("RPC call failed: " + e.getMessage(), e);
        }
    }
}
