/*
 * Sends cloud search, detail search and reverse-geocoding (rgc) requests through an asynchronous
 * HTTP client and hands the parsed JSON results to a registered CloudListener. Each public search
 * method first records a result type (10001, 10002 or 10003) and whether to add the auth token.
 * buildUrl then appends the token, phone info and an MD5 signature, and sendRequest queues the
 * URL. handleResponse on success and sendResult on failure both switch on that shared result type
 * to pick the listener callback, always under mLock. Because the type is one field, it is
 * whichever search was started most recently.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCenterImpl implements ICloudCenter {
	
	String mTag;
	private AsyncHttpClient mHttpClient = null;
	private CloudListener mListener = null;
	/**
	 * Guards mListener, so a listener swap and a callback delivery cannot interleave.
	 */
	protected final Lock mLock = new ReentrantLock();
	/**
	 * 10001 means cloud search, 10002 detail search and 10003 rgc; it picks both the parser and
	 * the callback.
	 */
	private int mResultType;
	private boolean mAddToken = true;
	/**
	 * Nothing here clears this flag, so every built URL gets a sign parameter.
	 */
	private boolean mAddSign = true;
	Handler mHandler;

	public CloudCenterImpl() {
		mHttpClient = new AsyncHttpClient();
		// Bound to the main looper, so anything posted to it runs on the UI thread whichever
		// thread built this object.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void setCloudListener(CloudListener listener) {
		mLock.lock();
		mListener = listener;
		mLock.unlock();
	}

	@Override
	public boolean searchCloud(String params) {
		// Must be set before buildUrl, because buildUrl's missing-token path calls sendResult,
		// which reads this type.
		mResultType = 10001;
		mAddToken = false;
		return sendRequest(buildUrl(params));
	}

	@Override
	public boolean searchDetail(String params) {
		mResultType = 10002;
		mAddToken = false;
		return sendRequest(buildUrl(params));
	}

	@Override
	public boolean searchRgc(String params) {
		mResultType = 10003;
		mAddToken = true;
		return sendRequest(buildUrl(params));
	}

	final boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Returns false only when buildUrl gave null. True means the request was queued, not that it
	 * succeeded.
	 */
	private boolean sendRequest(String url) {
		if (url == null) {
			return false;
		}
		mHttpClient.get(url, new b(this));
		return true;
	}

	/**
	 * Null or empty params return null without telling the listener. A missing token returns null
	 * and also reports status -4.
	 */
	private String buildUrl(String params) {
		if(params!=null){
			if(params.equals("")){
				return null;
			}
		}else{
			return null;
		}
		String url = params;
		String token = HttpClient.getAuthToken();
		if (token == null) {
			// no auth token yet: report failure to the listener
			sendResult(-4);
			return null;
		}
		if (mAddToken) {
			String encoded = AppMD5.encodeUrlParamsValue(token);
			url += "&token=" + encoded;
		}
		url += HttpClient.getPhoneInfo();
		if (mAddSign) {
			// The sign covers the encoded query built so far, including the token and phone info,
			// so it must be appended last.
			final Uri.Builder builder = Uri.parse(url).buildUpon();
			final String params2 = builder.build().getEncodedQuery();
			String sign = AppMD5.getSignMD5String(params2);
			url += "&sign=" + sign;
		}
		return url;
	}

	/**
	 * JSON that cannot be parsed returns with no callback. A per-type parse error still delivers
	 * the partly filled result with its status.
	 */
	final void handleResponse(String response) {
		JSONObject newRoot = null;
		try {
			newRoot = new JSONObject(response);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		switch (mResultType) {
		case 10001:
			CloudSearchResult result = new CloudSearchResult();
			try {
				result.parseFromJSON(newRoot);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mLock.lock();
			try {
				// The lock is held during the callback, so setCloudListener blocks until the
				// callback returns.
				mListener.onGetSearchResult(result,result.status);
			} finally {
				mLock.unlock();
			}
			break;
		case 10002:
			DetailSearchResult result2 = new DetailSearchResult();
			try {
				result2.parseFromJSON(newRoot);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mLock.lock();
			try {
				mListener.onGetDetailSearchResult(result2,result2.status);
			} finally {
				mLock.unlock();
			}
			break;
		case 10003:
			CloudRgcResult result3 = new CloudRgcResult();
			try {
				result3.parseFromJSON(newRoot);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mLock.lock();
			try {
				mListener.onGetCloudRgcResult(result3,result3.status);
			} finally {
				mLock.unlock();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The argument is the status passed to the listener. The result objects are left unparsed.
	 */
	private void sendResult(int resultType) {
		switch (mResultType) {
		case 10001:
			CloudSearchResult result = new CloudSearchResult();
			mLock.lock();
			try {
				mListener.onGetSearchResult(result,resultType);
			} finally {
				mLock.unlock();
			}
			break;
		case 10002:
			DetailSearchResult result2 = new DetailSearchResult();
			mLock.lock();
			try {
				mListener.onGetDetailSearchResult(result2,resultType);
			} finally {
				mLock.unlock();
			}
			break;
		case 10003:
			CloudRgcResult result3 = new CloudRgcResult();
			mLock.lock();
			try {
				mListener.onGetCloudRgcResult(result3,resultType);
			} finally {
				mLock.unlock();
			}
			break;
		default:
			break;
		}
	}
}
