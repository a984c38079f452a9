// Stand-in for the Baidu map SDK's HttpClient: the auth token, the phone info query part and the
// reply callback types. The token comes from the SDK's key check, a licence check: this stand-in
// never grants one, so getAuthToken() is always null.
package com.baidu.mapapi.http;

import android.os.Build;

public class HttpClient {

	public enum HttpStateError {
		NETWORK_ERROR, SERVER_ERROR, REQUEST_ERROR
	}

	public static abstract class ProtoResultCallback {

		public abstract void onSuccess(String result);

		public abstract void onFailed(HttpStateError error);
	}

	/** The token the key check grants; no key check passes here, so there is none. */
	public static String getAuthToken() {
		return null;
	}

	/** Query part describing the phone, appended to each request before it is signed. */
	public static String getPhoneInfo() {
		return "&os=android&sv=" + Build.VERSION.SDK_INT;
	}
}
