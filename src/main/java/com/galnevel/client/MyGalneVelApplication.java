/*
 * Application object that holds process-wide references and runs the app's HTTP requests. doGET
 * and doPOST encode the ExtraRequestData, then request runs execute on a new thread and posts the
 * answer back to the callback on the main thread. A progress dialog shows meanwhile unless the
 * request is marked as background. Before connecting, execute passes each URL through serverUrl,
 * which can redirect it through the galnevel.server system property.
 */
package com.galnevel.client;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galnevel.utilities.sfCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyGalneVelApplication extends Application {

	/** Base URL (scheme, host, port) that replaces the vendor hosts when set. */
	public static final String SERVER_PROPERTY = "galnevel.server";
	/**
	 * Only URLs on these hosts are redirected, and the host match ignores case.
	 */
	private static final String[] VENDOR_HOSTS = { "api.appvendor.example",
			"api.catalog-service.example" };

	private static MyGalneVelApplication instance;
	private SplashScreen splashScreen;
	private HolderActivity _holderActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// Kept static so code without a context can reach the application, as DBProvider does.
		instance = this;
	}

	public static MyGalneVelApplication getInstance() {
		return instance;
	}

	public void setSplashScreen(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	public HolderActivity get_holderActivity() {
		return _holderActivity;
	}

	public void set_holderActivity(HolderActivity holderActivity) {
		_holderActivity = holderActivity;
	}

	public static void doGET(Context context, String url, sfCallback callback,
			ExtraRequestData extraRequestData) {
		// For GET the parameters go into the URL's query string, so no body is sent.
		request(context, "GET",
				extraRequestData.getEncodedParamsWithThisURL(url), null,
				callback, extraRequestData);
	}

	public static void doPOST(Context context, String url, sfCallback callback,
			ExtraRequestData extraRequestData) {
		request(context, "POST", url, extraRequestData.getEncodedParams(),
				callback, extraRequestData);
	}

	// Runs the request off the main thread and hands the answer back on it
	private static void request(Context context, final String method,
			final String url, final String body, final sfCallback callback,
			final ExtraRequestData extraRequestData) {
		// A dialog can only show over an activity, so background requests and other contexts get
		// none, and dialog stays null then.
		final ProgressDialog dialog = !extraRequestData.isDoInBackground()
				&& context instanceof Activity ? ProgressDialog.show(context,
				null, extraRequestData.getMessage()) : null;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result;
				boolean success;
				try {
					String text = execute(method, url, body);
					// Text that is not JSON throws a JSONException, which the catch below treats
					// as a failure, just like a network error.
					result = extraRequestData.getResultType() == ExtraRequestData.ResultType.JSON ? new JSONObject(
							text) : text;
					success = true;
				} catch (Exception e) {
					// On failure the callback receives the exception message as a String, not the
					// exception itself.
					result = e.getMessage();
					success = false;
				}
				final Object answer = result;
				final boolean ok = success;
				// Both the callback and the dialog dismissal run on the main thread, so callers
				// may touch views.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (ok) {
							callback.onSuccess(answer);
						} else {
							callback.onFailure(answer);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Synchronous request: the answer's text, or an IOException for a network error or an HTTP
	 * status of 400 and above. body is sent as a form for POST.
	 */
	public static String execute(String method, String url, String body)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				serverUrl(url)).openConnection();
		try {
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// For a status of 400 and up the error stream is read; it may be null, and then the
			// body stays empty.
			InputStream in = status >= 400 ? connection.getErrorStream()
					: connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
			}
			if (status >= 400) {
				// The message carries the status and the body text, for example HTTP 404 followed
				// by the server's reply.
				throw new IOException("HTTP " + status + " "
						+ bytes.toString("UTF-8"));
			}
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** Points a URL on a vendor host at the galnevel.server base when that setting is given. */
	public static String serverUrl(String url) {
		String base = System.getProperty(SERVER_PROPERTY);
		if (base == null || base.isEmpty()) {
			return url;
		}
		Uri uri = Uri.parse(url);
		for (String host : VENDOR_HOSTS) {
			if (host.equalsIgnoreCase(uri.getHost())) {
				Uri server = Uri.parse(base);
				// Only the scheme and authority are swapped; the path and query stay as they were,
				// so only the server that answers changes.
				return uri.buildUpon().scheme(server.getScheme())
						.encodedAuthority(server.getEncodedAuthority()).build()
						.toString();
			}
		}
		return url;
	}
}
