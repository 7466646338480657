/*
 * Runs one proxied request on a pool thread and reports its result on the main thread. run calls
 * SyncHttpTask's syncGet or syncPost, depending on which constructor built the task. It then maps
 * the returned entity's code to exactly one of the Callback's onResponse, onFailure or onError.
 * Each of those calls is posted through a main-looper Handler, so callbacks may touch the UI.
 */
package com.meldenix.scanpro.network.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

class AsyncHttpTask<T> implements Runnable {
	private Application application;
	private String url;
	private Type type;
	/**
	 * Bound to the main looper: run executes on an executor thread, but every callback invocation
	 * is posted here so it lands on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private MiaoHttpManager.Callback<T> callback;
	private HashMap<String, String> postParam;
	private HashMap<String, String> headers;
	private ArrayList<String> logs;
	private boolean isRetry;
	/**
	 * GET unless the POST constructor clears it; run reads it to pick syncGet or syncPost.
	 */
	private boolean isMethodGet = true;
	
	AsyncHttpTask(Application application, String url, Type type, MiaoHttpManager.Callback<T> callback,
				  HashMap<String,String> headers, ArrayList<String> logs, boolean isRetry) {
		this.application = application;
		this.url = url;
		this.type = type;
		this.callback = callback;
		this.headers = headers;
		this.logs = logs;
		this.isRetry = isRetry;
	}

	/**
	 * POST variant: like the GET constructor plus the form fields, and it marks the task as POST.
	 */
	AsyncHttpTask(Application application, String url, Type type, HashMap<String, String> postParam, MiaoHttpManager.Callback<T> callback,
				  HashMap<String,String> headers, ArrayList<String> logs, boolean isRetry) {
		isMethodGet = false;
		this.application = application;
		this.url = url;
		this.type = type;
		this.postParam = postParam;
		this.callback = callback;
		this.headers = headers;
		this.logs = logs;
		this.isRetry = isRetry;
	}
	
	@Override
	public void run() {
		try {
			MiaoHttpEntity<T> ret;
			if (isMethodGet) {
				ret = SyncHttpTask.getInstance().syncGet(application, url, type, headers, logs, isRetry);
			} else {
				ret = SyncHttpTask.getInstance().syncPost(application, url, type, postParam, headers, logs, isRetry);
			}
			// A null entity from SyncHttpTask is not a failure; it is reported to onError as an
			// IOException.
			if (ret != null) {
				switch (ret.getCode()) {
					case MiaoHttpManager.STATUS_SUCCESS:
						// ret is assigned in two branches, so it is not effectively final and
						// needs this final copy to be captured by the anonymous Runnable.
						final MiaoHttpEntity<T> finalRet = ret;
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResponse(finalRet);
							}
						});
						break;
					case MiaoHttpManager.STATUS_FAIL:
						// STATUS_FAIL (1001) becomes a generic exception for onError, so the
						// caller never receives that entity or its msg.
						handler.post(new ErrorRunnable(new Exception("服务器异常")));
						break;
					// Every other code, 1002 (token expired) included, goes to onFailure with the
					// whole entity, so the caller can read getCode and getMsg.
					default:
						final MiaoHttpEntity<T> finalRet1 = ret;
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(finalRet1);
							}
						});
						break;
				}
			} else {
				handler.post(new ErrorRunnable(new IOException("请求失败,还没封装异常处理")));
			}
		} catch (Exception e) {
			handler.post(new ErrorRunnable(e));
		}
	}
	
	/**
	 * Defers logging and onError to the main thread; the stack trace and message are logged before
	 * the callback runs.
	 */
	private class ErrorRunnable implements Runnable {
		private Exception exception;
		
		ErrorRunnable(Exception exception) {
			this.exception = exception;
		}
		
		@Override
		public void run() {
			exception.printStackTrace();
			LogUtils.e(exception.getMessage());
			callback.onError(exception);
		}
	}
}
