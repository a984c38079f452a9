package com.belsaren.library.utils;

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
}
