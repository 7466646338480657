/*
 * Turns annotated service interfaces into HTTP calls. init must run first: it stores the
 * Application, takes the server urls from AppEnvironment.buildType, and builds OkHttp clients that
 * share one disk cache. create returns a dynamic proxy whose HttpHandler reads each method's
 * annotations and arguments, then builds the url, query or form fields and headers, and logs them.
 * When the last argument is a Callback, it queues an AsyncHttpTask on a five-thread pool;
 * otherwise it calls SyncHttpTask directly and returns the entity. Both paths check connectivity
 * first and show a toast on the main thread when offline.
 */
package com.meldenix.scanpro.network.core;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.NetCacheInterceptor;
import com.meldenix.scanpro.network.ResponseCacheInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import app.build.BuildType;
import app.config.AppEnvironment;
import app.prefs.ScanProPrefs;

public class MiaoHttpManager {
	private static final int METHOD_NONE = 0;
	private static final int METHOD_GET = 1;
	private static final int METHOD_POST = 2;

	/**
	 * Codes compared with MiaoHttpEntity.getCode. AsyncHttpTask handles only SUCCESS and FAIL
	 * separately; every other code goes to onFailure.
	 */
	public static final int STATUS_SUCCESS = 1000;
	public static final int STATUS_FAIL = 1001;
	public static final int STATUS_NETWORK_FAIL = 1028;
	public static final int STATUS_TIMEOUT = 1002;
	public static final int STATUS_INVALID_MOBILE = 1007;
	public static final int STATUS_INVALID_EMAIL = 1008;
	public static final int STATUS_5_TIME_IN_ONE_DAY = 1009;
	public static final int STATUS_CODE_1_MIN = 1010;
	public static final int STATUS_USER_EXISTS = 1011;
	public static final int STATUS_COND_1_MAIL = 1013;
	public static final int STATUS_INVALID_CODE = 1014;
	public static final int STATUS_INVALID_USER_OR_PASSWORD = 1004;
	public static final int STATUS_NOT_MANAGER = 1003;
	public static final int STATUS_OLD_PWD_FAIL = 1031;
	public static final int STATUS_CODE_EXPIRED = 1033;

	public static final int STATUS_NOT_USER = 1018;
	public static final int STATUS_TIME_OUT = 1019;
	public static final int STATUS_ERROR = 1017;
	public static final int STATUS_5_MIN_4_TIME = 1023;

	public static final int STATUS_DEVICE_NOT_EXIST = 1024;
	public static final int STATUS_DEVICE_NOT_SAME_AREA = 1025;
	public static final int STATUS_DEVICE_NOT_BIND = 1026;

	public static final int STATUS_FlATTEN_ERROR = 1015;
	public static final int STATUS_PDF_RETURN_CODE = 1039;
	public static final int STATUS_MOBILE_BIND_OTHER_USER = 1034;
	public static final int STATUS_EMAIL_BIND_OTHER_USER = 1035;
	public static final int STATUS_HAS_BINDED_THIRD_PARTY_BY_MOBILE = 1046;
	public static final int STATUS_HAS_NOT_BINDED_THIRD_PARTY_BY_MOBILE = 1047;
	public static final int STATUS_HAS_BINDED_THIRD_PARTY_BY_EMAIL = 1048;
	public static final int STATUS_HAS_NOT_BINDED_THIRD_PARTY_BY_EMAIL = 1049;
	public static final int STATUS_INVALID_THIRD_PARTY = 1050;
	public static final int STATUS_THIRD_PARTY_TIME_OUT = 1058;

	private Application application;
	private OkHttpClient client;
	private OkHttpClient clientNoRetry;
	private OkHttpClient clientWeixin;
	private OkHttpClient clientWeibo;
	public String urlServer;
	public String urlPassport;
	public String adUrlPassport;
	/**
	 * Shared by every proxy: at most five async requests run at once, and further tasks wait in
	 * the pool's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean isDebug;

	/**
	 * Holder idiom: the JVM creates the instance once, lazily, on the first getInstance call, with
	 * class-initialisation thread safety.
	 */
	private static class SingletonHolder {
		static final MiaoHttpManager instance = new MiaoHttpManager();
	}

	private MiaoHttpManager() {
	}

	/**
	 * Builds a TLS socket factory whose trust manager trusts only the X.509 certificate read from
	 * the named asset. That certificate is stored under alias "0" in an otherwise empty keystore.
	 * Any failure is printed and yields null.
	 */
	private SSLSocketFactory getCertificates(String fileName) {
		try {
			InputStream certificate = application.getAssets().open(fileName);

			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null) initialises an empty keystore; entries cannot be set before this call.
			keyStore.load(null);
			keyStore.setCertificateEntry(Integer.toString(0), certificateFactory.generateCertificate(certificate));
			if (certificate != null) {
				try {
					certificate.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			SSLContext sslContext = SSLContext.getInstance("TLS");
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
			return sslContext.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static MiaoHttpManager getInstance() {
		return SingletonHolder.instance;
	}

	public OkHttpClient getClient() {
		return client;
	}

	public OkHttpClient getHttpClient() {
		return client;
	}

	OkHttpClient getHttpClientNoRetry() {
		return clientNoRetry;
	}

	OkHttpClient getHttpClientWeixin() {
		return clientWeixin;
	}

	OkHttpClient getHttpClientWeibo() {
		return clientWeibo;
	}

	/**
	 * Each method's GET or POST value is appended to endpoint. isNotPassport true makes every call
	 * add the device, app-key and, for a stored user, token and user-id headers.
	 */
	public <T> T create(final Class<T> service, final String endpoint, final boolean isNotPassport) {
		return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
				new HttpHandler<T>(endpoint, isNotPassport));
	}

	public void init(Application application) {
		this.application = application;

		// The cache is 10 * 1024 * 1024 = 10,485,760 bytes, in a cache folder under the
		// app-specific external Documents directory.
		File cacheFile = new File(application.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath().toString(), "cache");
		int cacheSize = 10 * 1024 * 1024;
		Cache cache = new Cache(cacheFile, cacheSize);

		client = new OkHttpClient.Builder()
				.cache(cache)
				.build();

		// Urls always come from AppEnvironment.buildType.
		BuildType environment = AppEnvironment.buildType;
		LogUtils.i(environment.getServerUrl(), environment.getPassportUrl());
		urlServer = environment.getServerUrl();
		urlPassport = environment.getPassportUrl();
		adUrlPassport = environment.getAdPassportUrl();

		// General client: 20 s connect and read timeouts, retry on connection failure, the shared
		// cache, NetCacheInterceptor at the application layer and ResponseCacheInterceptor at the
		// network layer.
		client = new OkHttpClient.Builder()
				.connectTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true)
				.cache(cache)
				.addInterceptor(new NetCacheInterceptor())
				.addNetworkInterceptor(new ResponseCacheInterceptor())
				.build();
		// Same setup as client but without connection-failure retry; package code reaches it
		// through getHttpClientNoRetry.
		clientNoRetry = new OkHttpClient.Builder()
				.connectTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false)
				.cache(cache)
				.addInterceptor(new NetCacheInterceptor())
				.addNetworkInterceptor(new ResponseCacheInterceptor())
				.build();
		// This and the next client are uncached, with 5 s timeouts and no retry, and are reached
		// only through the package-private getters.
		clientWeixin = new OkHttpClient.Builder()
				.connectTimeout(5, TimeUnit.SECONDS)
				.readTimeout(5, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false)
				.build();
		clientWeibo = new OkHttpClient.Builder()
				.connectTimeout(5, TimeUnit.SECONDS)
				.readTimeout(5, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false)
				.build();
	}

	/**
	 * Holds only the endpoint and passport flag fixed at create time; everything else is built per
	 * call inside invoke.
	 */
	private class HttpHandler<T> implements InvocationHandler {
		private boolean isNotPassport;
		private String endpoint;

		HttpHandler(String endpoint, boolean isNotPassport) {
			this.endpoint = endpoint;
			this.isNotPassport = isNotPassport;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
			// Object methods such as toString or hashCode run on the handler itself instead of
			// becoming requests.
			if (method.getDeclaringClass() == Object.class)
				return method.invoke(this, args);
			// Every service method must end with at least a Type argument, so a call without
			// arguments is rejected.
			if (args == null || args.length == 0) {
				throw new Exception("方法参数为空或者规则不正确!");
			}
			//含Method简称M
			MiaoHttpMethod M = new MiaoHttpMethod();
			// Async when the last argument is a Callback; the arguments then end with (Type,
			// Callback), otherwise with (Type).
			M.setIsAsync(args[args.length - 1] instanceof Callback);
			M.setNoParamCount(M.isAsync() ? 2 : 1);
			Annotation[][] annotations = method.getParameterAnnotations();
			// Only the leading parameters are scanned, and each must carry at least one
			// annotation, of which only the first counts. Map values are argument indexes as
			// strings, e.g. (@MiaoHttpParam("id") String id, Type t, Callback c) gives params
			// {id=0}.
			for (int i = 0; i < annotations.length - M.getNoParamCount(); i++) {
				Annotation annotation = annotations[i][0];
				if (annotation instanceof MiaoHttpParam) {
					M.getParams().put(((MiaoHttpParam) annotation).value(), i + "");
				} else if (annotation instanceof MiaoHttpHeader) {
					M.getHeaders().put(((MiaoHttpHeader) annotation).value(), i + "");
				} else if (annotation instanceof MiaoHttpPath) {
					M.getPaths().put(((MiaoHttpPath) annotation).value(), i + "");
				}
			}
			//根据Annotation获取url
			Annotation[] annotations2 = method.getAnnotations();
			int methodType = METHOD_NONE;
			MiaoHttpPost methodPost = null;
			MiaoHttpGet methodGet = null;
			boolean isRetry = true;
			// If both GET and POST annotations are present, the later one in getAnnotations order
			// wins; without MiaoRetry, isRetry stays true.
			for (Annotation annotation : annotations2) {
				Class annotationType = annotation.annotationType();
				if (annotationType == MiaoHttpGet.class) {
					methodGet = (MiaoHttpGet) annotation;
					methodType = METHOD_GET;
				} else if (annotationType == MiaoHttpPost.class) {
					methodPost = (MiaoHttpPost) annotation;
					methodType = METHOD_POST;
				} else if (annotationType == MiaoRetry.class) {
					isRetry = ((MiaoRetry) annotation).value();
				}
			}
			if (methodType == METHOD_NONE) {
				throw new Exception("方法上面说好的注解呢?MiaoGet或者MiaoPost什么的?");
			}
			switch (methodType) {
				case METHOD_GET:
					M.setMethod(MiaoHttpMethod.Method.Get);
					M.setUrl(endpoint + methodGet.value());
					break;
				case METHOD_POST:
					M.setMethod(MiaoHttpMethod.Method.Post);
					M.setUrl(endpoint + methodPost.value());
					break;
			}
			ArrayList<String> sb = new ArrayList<>();
			sb.add("接口url:");
			sb.add(M.getUrl());
			sb.add("接口方法名称:");
			sb.add(method.getName());
			sb.add("接口参数:");
			HashMap<String, String> postParams = null;
			// Params come from a HashMap, so their order is unspecified: {page=1, q=a b} gives
			// ?page=1&q=a+b or the reverse, with URLEncoder form encoding.
			String queryString = "";
			if (MiaoHttpMethod.Method.Get.equals(M.getMethod())) {
				boolean isFirst = true;
				for (Map.Entry<String, String> params : M.getParams().entrySet()) {
					// The cast assumes String arguments; a null argument is sent as an empty
					// string.
					String value = (String) args[Integer.parseInt(params.getValue())];
					value = value == null ? "" : value;
					sb.add(params.getKey() + " --> " + value);
					queryString += (isFirst ? "?" : "&") + params.getKey() + "=" + URLEncoder.encode(value, "UTF-8");
					isFirst = false;
				}
			} else {
				postParams = new HashMap<>();
				for (Map.Entry<String, String> params : M.getParams().entrySet()) {
					String value = (String) args[Integer.parseInt(params.getValue())];
					value = (value == null) ? "" : value;
					sb.add(params.getKey() + " --> " + value);
					postParams.put(params.getKey(), value);
				}
			}
			// Placeholders are replaced before the query string is appended and are inserted
			// without URL encoding: .../doc/{id} with id "7" becomes .../doc/7.
			String url = M.getUrl();
			for (Map.Entry<String, String> params : M.getPaths().entrySet()) {
				String value = (String) args[Integer.parseInt(params.getValue())];
				value = (value == null) ? "" : value;
				url = url.replace("{" + params.getKey() + "}", value);
			}
			M.setUrl(url + queryString);
			// Overwrites each header's argument index with the argument's value in the same map;
			// only existing keys are replaced, so the map's structure does not change during
			// iteration.
			if (M.getHeaders().size() != 0) {
				for (Map.Entry<String, String> params : M.getHeaders().entrySet()) {
					String value = (String) args[Integer.parseInt(params.getValue())];
					value = (value == null) ? "" : value;
					sb.add("header: " + params.getKey() + " --> " + value);
					M.getHeaders().put(params.getKey(), value);
				}
			}
			// These fixed headers are put after the annotated ones, so they override an annotated
			// header of the same name.
			if (isNotPassport) {
				ScanProPrefs prefs = ScanProPrefs.getInstance(application);
				sb.add("固定Header:");
				M.getHeaders().put("udid", prefs.getImei());
				sb.add("udid" + " --> " + prefs.getImei());
				M.getHeaders().put("App-Key", "scan_pro_android");
				sb.add("App-Key" + " --> scan_pro_android");
				// Token and user-id headers are added only when user info is stored.
				if (prefs.getUserInfo() != null){
					M.getHeaders().put("T-ID", prefs.getToken());
					// the token itself is kept out of the log
					sb.add("T-ID" + " --> ***");
					M.getHeaders().put("U-ID", prefs.getId2());
					sb.add("U-ID" + " --> " + prefs.getId2());
				}
			}
			//添加包名
			M.getHeaders().put("App-Bundle", "com.meldenix.scanpro");
			sb.add("App-Bundle" + " --> " + "com.meldenix.scanpro");
			LogUtils.d("MiaoHttpManager", sb);
			if (M.isAsync()) { //如果是异步
				// Offline async calls never reach onStart or the executor: the toast and optional
				// onNoNetwork run on the main thread, and the proxy returns null.
				final Callback callback = (Callback) args[args.length - 1];
				if (!NetworkUtils.isConnected()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showShort(R.string.no_connection_network);
							if (callback instanceof CallbackNetwork) {
								((CallbackNetwork) callback).onNoNetwork();
							}
						}
					});
					return null;
				}
				Type type = (Type) args[args.length - 2];
				// onStart runs synchronously on the calling thread, before the task is queued.
				callback.onStart();
				if (MiaoHttpMethod.Method.Get.equals(M.getMethod())) {
					executor.execute(new AsyncHttpTask(application, M.getUrl(), type, callback,
							M.getHeaders(), sb, isRetry));
				} else {
					executor.execute(new AsyncHttpTask(application, M.getUrl(), type, postParams, callback,
							M.getHeaders(), sb, isRetry));
				}
				return null;
			} else {
				if (!NetworkUtils.isConnected()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showShort(R.string.no_connection_network);
						}
					});
					// The toast is posted first, then the exception is thrown. NoNetworkException
					// is checked, so unless the interface method declares it, the proxy surfaces
					// it as UndeclaredThrowableException.
					throw new NoNetworkException();
				} else { //同步
					// The request runs on the caller's thread, and its entity is returned as is,
					// whatever its code.
					Type type = (Type) args[args.length - 1];
					if (MiaoHttpMethod.Method.Get.equals(M.getMethod()))
						return SyncHttpTask.getInstance().syncGet(application, M.getUrl(), type,
								M.getHeaders(), sb, isRetry);
					else
						return SyncHttpTask.getInstance().syncPost(application, M.getUrl(), type,
								postParams, M.getHeaders(), sb, isRetry);
				}
			}
		}
	}

	/**
	 * Callback that is also told about a missing connection; only async proxy calls check for it.
	 */
	public interface CallbackNetwork<T> extends Callback<T> {
		void onNoNetwork();
	}

	/**
	 * For a queued request, exactly one of onResponse, onFailure or onError follows onStart,
	 * always on the main thread.
	 */
	public interface Callback<T> {
		void onStart();

		void onResponse(MiaoHttpEntity<T> result);

		void onError(Exception e);

		void onFailure(MiaoHttpEntity<T> result);
	}
}
