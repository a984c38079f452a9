package com.nordaria.im.utils;

import android.content.Context;

/**
 * Keeps the application context for the utility code.
 */
public class Utils {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

}
