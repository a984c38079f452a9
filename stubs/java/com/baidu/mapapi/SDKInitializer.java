// Stand-in for the Baidu map SDK's SDKInitializer. The SDK's key check is a licence check: this
// stand-in grants nothing, so HttpClient.getAuthToken() stays null.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}

	public static void setHttpsEnable(boolean enable) {
	}
}
