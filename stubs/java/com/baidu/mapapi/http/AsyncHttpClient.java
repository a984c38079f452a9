// Stand-in for the Baidu map SDK's AsyncHttpClient: a real HTTP GET of the URL as given, handed
// on to OkHttp 3; the reply goes to the callback on OkHttp's worker thread.
package com.baidu.mapapi.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncHttpClient {

	private final OkHttpClient mClient = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.build();

	public void get(String url, final HttpClient.ProtoResultCallback callback) {
		Request request;
		try {
			request = new Request.Builder().url(url).get().build();
		} catch (IllegalArgumentException e) {
			callback.onFailed(HttpClient.HttpStateError.REQUEST_ERROR);
			return;
		}
		mClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (response.code() == 200) {
						callback.onSuccess(response.body().string());
					} else {
						callback.onFailed(HttpClient.HttpStateError.SERVER_ERROR);
					}
				} catch (IOException e) {
					callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
				} finally {
					response.close();
				}
			}
		});
	}
}
