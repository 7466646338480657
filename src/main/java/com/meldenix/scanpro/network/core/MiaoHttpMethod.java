/*
 * Per-call description that MiaoHttpManager's invocation handler fills in: url, GET or POST,
 * whether the call is async, and how many trailing arguments to skip. The three maps first hold
 * name-to-argument-index strings from the parameter annotations. The handler then rewrites the
 * header entries in place with the actual values.
 */
package com.meldenix.scanpro.network.core;

import java.util.HashMap;

public class MiaoHttpMethod {

	private String url;
	private boolean isAsync;
	private Method method;
	/**
	 * 1 for sync calls (Type only), 2 for async calls (Type and Callback).
	 */
	private int noParamCount;
	private HashMap<String, String> params = new HashMap<>();
	private HashMap<String, String> headers = new HashMap<>();
	private HashMap<String, String> paths = new HashMap<>();
	
	public HashMap<String, String> getHeaders() {
		return headers;
	}
	
	public Method getMethod() {
		return method;
	}
	
	public int getNoParamCount() {
		return noParamCount;
	}
	
	public HashMap<String, String> getParams() {
		return params;
	}
	
	public HashMap<String, String> getPaths() {
		return paths;
	}
	
	public String getUrl() {
		return url;
	}
	
	public boolean isAsync() {
		return isAsync;
	}
	
	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}
	
	public void setIsAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}
	
	public void setMethod(Method method) {
		this.method = method;
	}
	
	public void setNoParamCount(int noParamCount) {
		this.noParamCount = noParamCount;
	}
	
	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}
	
	public void setPaths(HashMap<String, String> paths) {
		this.paths = paths;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	enum Method {
		Get,
		Post
	}
}
