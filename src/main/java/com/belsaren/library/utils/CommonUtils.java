package com.belsaren.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Common static helpers.
 */
public class CommonUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text; null for null.
     */
    public static String getMd5Value(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's SDK level. */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The device model. */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The API server answers "200" on success; anything else, null and the client-made "-1"
     * included, is a failure.
     */
    public static boolean isSuccess(String code) {
        return "200".equals(code);
    }

    /**
     * The app's version name, sent as a request header. Never null: OkHttp refuses a null header
     * value, so a missing name gives "".
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
