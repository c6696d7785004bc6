package cz.evverio.nolimits.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cz.evverio.nolimits.client.request.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts calls and keeps them as running until the listener calls finishRequest, so a screen can
 * avoid sending a second request of the same class.
 */
public class RequestManager {
	private final List<ApiCall> mRunning = new ArrayList<ApiCall>();

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public void executeRequest(Request request, OnApiCallListener listener) {
		ApiCall call = new ApiCall(request, listener);
		mRunning.add(call);
		call.execute();
	}

	public void finishRequest(ApiCall call) {
		mRunning.remove(call);
	}

	public boolean hasRunningRequest(Class<? extends Request> requestClass) {
		for (ApiCall call : mRunning) {
			if (call.getRequest().getClass().equals(requestClass)) {
				return true;
			}
		}
		return false;
	}
}
