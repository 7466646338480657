package com.meldenix.scanpro.network.core;

import android.app.Application;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request on the calling thread and reads the reply {code, msg, body}: a JSON array body
 * goes to bodyList, anything else to body, both parsed as type. Returns null when the request fails
 * or the reply can't be read.
 */
class SyncHttpTask {
	private static final SyncHttpTask instance = new SyncHttpTask();
	private final Gson gson = new Gson();

	static SyncHttpTask getInstance() {
		return instance;
	}

	<T> MiaoHttpEntity<T> syncGet(Application application, String url, Type type, HashMap<String, String> headers,
								  ArrayList<String> logs, boolean isRetry) {
		return execute(new Request.Builder().url(url).get(), type, headers, logs, isRetry);
	}

	<T> MiaoHttpEntity<T> syncPost(Application application, String url, Type type, HashMap<String, String> postParam,
								   HashMap<String, String> headers, ArrayList<String> logs, boolean isRetry) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> param : postParam.entrySet()) {
			form.add(param.getKey(), param.getValue());
		}
		return execute(new Request.Builder().url(url).post(form.build()), type, headers, logs, isRetry);
	}

	private <T> MiaoHttpEntity<T> execute(Request.Builder builder, Type type, HashMap<String, String> headers,
										  ArrayList<String> logs, boolean isRetry) {
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}
		OkHttpClient client = isRetry ? MiaoHttpManager.getInstance().getClient()
				: MiaoHttpManager.getInstance().getHttpClientNoRetry();
		try (Response response = client.newCall(builder.build()).execute()) {
			String reply = response.body() == null ? "" : response.body().string();
			logs.add("返回:");
			logs.add(response.code() + " " + reply);
			LogUtils.d("SyncHttpTask", logs);
			if (!response.isSuccessful()) {
				return null;
			}
			JsonObject root = JsonParser.parseString(reply).getAsJsonObject();
			MiaoHttpEntity<T> entity = new MiaoHttpEntity<>();
			entity.setCode(root.has("code") ? root.get("code").getAsInt() : 0);
			entity.setMsg(root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : null);
			JsonElement body = root.get("body");
			if (body == null || body.isJsonNull()) {
				return entity;
			}
			if (body.isJsonArray()) {
				Type listType = type instanceof ParameterizedType ? type
						: TypeToken.getParameterized(List.class, type).getType();
				entity.setBodyList(gson.fromJson(body, listType));
			} else if (type == String.class && !body.isJsonPrimitive()) {
				entity.setBody((T) body.toString());
			} else {
				entity.setBody(gson.fromJson(body, type));
			}
			return entity;
		} catch (Exception e) {
			LogUtils.e("SyncHttpTask", e);
			return null;
		}
	}
}
