/*
 * Performs one HTTP exchange off the main thread. execute starts a new thread whose run opens the
 * connection, writes the body for POST and reads the reply, using the error stream for codes of
 * 400 and up, and lets the request parse it. The result comes back through a handler on the main
 * looper, so the listener runs on the UI thread. onApiCallRespond is called when a response object
 * was parsed, and onApiCallFail otherwise.
 */
package cz.evverio.nolimits.client;

import android.os.Handler;
import android.os.Looper;

import cz.evverio.nolimits.client.request.Request;
import cz.evverio.nolimits.client.response.Response;
import cz.evverio.nolimits.utility.Logcat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Runs one request on a background thread and hands the outcome to its listener on the main
 * thread. When the system property nolimits.server is set (e.g. http://127.0.0.1:8089), it
 * replaces the scheme and host of the request's address.
 */
public class ApiCall implements Runnable {
	public static final String SERVER_PROPERTY = "nolimits.server";

	private final Request mRequest;
	private final OnApiCallListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ApiCall(Request request, OnApiCallListener listener) {
		mRequest = request;
		mListener = listener;
	}

	public Request getRequest() {
		return mRequest;
	}

	public void execute() {
		new Thread(this, "ApiCall").start();
	}

	@Override
	public void run() {
		// Status 0 with no message is what the listener gets when the connection fails before any
		// status is read.
		ResponseStatus status = new ResponseStatus(0, null);
		Response response = null;
		boolean received = false;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address(mRequest.getAddress())).openConnection();
			connection.setRequestMethod(mRequest.getRequestMethod());
			if ("POST".equals(mRequest.getRequestMethod())) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(mRequest.getContent());
				out.close();
			}
			int code = connection.getResponseCode();
			status = new ResponseStatus(code, connection.getResponseMessage());
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			received = true;
			if (in != null) {
				response = mRequest.parseResponse(in);
				in.close();
			}
			// An error body that parsed is still delivered as a response, flagged with the status
			// code as its error type.
			if (response != null && code >= 400) {
				response.setError(true);
				response.setErrorType(String.valueOf(code));
				response.setErrorMessage(status.getStatusMessage());
			}
			connection.disconnect();
		} catch (IOException e) {
			Logcat.e("ApiCall", "call failed", e);
		}
		final ResponseStatus finalStatus = status;
		final Response finalResponse = response;
		// True once a status code was read, so onApiCallFail can tell a body that was missing or
		// failed to parse from a connection that failed outright.
		final boolean parseFail = received;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (finalResponse != null) {
					mListener.onApiCallRespond(ApiCall.this, finalStatus, finalResponse);
				} else {
					mListener.onApiCallFail(ApiCall.this, finalStatus, parseFail);
				}
			}
		});
	}

	static String address(String address) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.equals("")) {
			return address;
		}
		URI uri = URI.create(address);
		String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
		// Only scheme, host and port change: the raw path and query keep their encoding, and any
		// fragment or user info is dropped.
		return server + uri.getRawPath() + query;
	}
}
