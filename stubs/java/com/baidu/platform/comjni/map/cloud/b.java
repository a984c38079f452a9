// Stand-in for the Baidu map SDK's class b (its cloud search reply callback): hands each reply to
// CloudCenterImpl.handleResponse on the main looper, and turns a failed request into the status
// reply the SDK gives (-1 network error, -2 server error, -3 bad request).
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {

	private final CloudCenterImpl mImpl;

	b(CloudCenterImpl impl) {
		mImpl = impl;
	}

	@Override
	public void onSuccess(String result) {
		deliver(result);
	}

	@Override
	public void onFailed(HttpClient.HttpStateError error) {
		int status;
		switch (error) {
		case NETWORK_ERROR:
			status = -1;
			break;
		case SERVER_ERROR:
			status = -2;
			break;
		default:
			status = -3;
			break;
		}
		deliver("{\"status\":" + status + ",\"message\":\"" + error.name() + "\"}");
	}

	private void deliver(final String response) {
		if (mImpl.isMainThread()) {
			mImpl.handleResponse(response);
		} else {
			mImpl.mHandler.post(new Runnable() {
				@Override
				public void run() {
					mImpl.handleResponse(response);
				}
			});
		}
	}
}
