/*
 * Abstract base for every backend call, fixing the shared service address, the UTF-8 charset and
 * the contract each request kind implements: HTTP method, full address, body bytes, response
 * parsing, basic-auth credentials, category, and a view, position and action id.
 */
package cz.evverio.nolimits.client.request;

import android.os.Bundle;
import android.view.View;

import cz.evverio.nolimits.client.response.Response;

import java.io.IOException;
import java.io.InputStream;

public abstract class Request {
	protected final String BASE_URL = "https://backend.example/service/";
	protected final String CHARSET = "UTF-8";
	/**
	 * Optional Bundle a caller may attach. It stays null until setMetaData is called.
	 */
	private Bundle mMetaData = null;

	public Bundle getMetaData() {
		return mMetaData;
	}

	public void setMetaData(Bundle metaData) {
		mMetaData = metaData;
	}

	public abstract String getRequestMethod();
	public abstract String getAddress();
	public abstract byte[] getContent();
	public abstract Response parseResponse(InputStream content) throws IOException;
	public abstract String getBasicAuthUsername();
	public abstract String getBasicAuthPassword();
	public abstract String getCategory();
	public abstract View getView();
	public abstract int getPos();
	public abstract long getActionId();
}
