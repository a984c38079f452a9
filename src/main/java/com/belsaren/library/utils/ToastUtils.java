/*
 * Shows a short or long toast from a text or a string resource id, calling show() right after
 * makeText.
 */
package com.belsaren.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class ToastUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource, which is resolved through the context.
     */
    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
