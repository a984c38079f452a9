package com.belsaren.library.utils;

import android.util.Log;

/**
 * Logging through android.util.Log; a null message is logged as "null".
 */
public class TLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
