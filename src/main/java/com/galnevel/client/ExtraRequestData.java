package com.galnevel.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class ExtraRequestData {

	private String loadingMessage = "Please Wait...";
	private ResultType resultType = ResultType.STRING;
	private boolean doInBackground = false;
	private Map<String, String> params = new HashMap<String, String>();

	public String getMessage() {
		return loadingMessage;
	}

	// default message is Please Wait...
	public ExtraRequestData setMessage(String message) {

		if (message == null) {
			throw new NullPointerException("message cant be null");
		}

		loadingMessage = message;
		return this;
	}

	public ResultType getResultType() {
		return resultType;
	}

	// default result type is string
	public ExtraRequestData setResultType(ResultType resultType) {
		this.resultType = resultType;
		return this;
	}

	// passing key = null or key = empty then this parameter will not be added
	public ExtraRequestData addParam(String key, String value) {

		if (key != null && !key.isEmpty()) {

			if (value != null) {
				params.put(key, value);
			} else {
				params.put(key, "");
			}
		}
		return this;
	}

	public Map<String, String> getParamMap() {
		return params;
	}

	// it will return the string with encoded params
	public String getEncodedParams() {
		String url = "";

		if (params.size() > 0) {

			for (String keyName : params.keySet()) {
				try {
					url += keyName
							+ "="
							+ URLEncoder.encode(params.get(keyName), "UTF-8")
							+ "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		if (url.endsWith("&")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	// pass the url only._url checking will not be performed
	public String getEncodedParamsWithThisURL(String url) {

		if (url == null) {
			throw new NullPointerException("url can not be null");
		}

		if (!url.endsWith("?") && getParamMap().size() > 0) {
			url = url + "?";
		}
		return url + getEncodedParams();

	}

	public boolean hasParameter() {
		return params.size() > 0;
	}

	public boolean isDoInBackground() {
		return doInBackground;
	}

	// if true then perform action in background
	public ExtraRequestData setDoInBackground(boolean doInBackground) {
		this.doInBackground = doInBackground;
		return this;
	}

	// define the result type. you will get the result in the type defined here
	public static enum ResultType {
		STRING, JSON
	}
}
