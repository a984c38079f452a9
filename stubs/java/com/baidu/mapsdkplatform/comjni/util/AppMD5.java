// Stand-in for the Baidu map SDK's AppMD5: URL-encodes a query value and signs a query with MD5.
package com.baidu.mapsdkplatform.comjni.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppMD5 {

	/** UTF-8 URL encoding of a query value, spaces as %20; null gives "". */
	public static String encodeUrlParamsValue(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lower-case hex MD5 of the query's UTF-8 bytes; null gives "". */
	public static String getSignMD5String(String query) {
		if (query == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(query.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte d : digest) {
				sb.append(String.format("%02x", d & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
