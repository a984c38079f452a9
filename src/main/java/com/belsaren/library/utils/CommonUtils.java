package com.belsaren.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class CommonUtils {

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
