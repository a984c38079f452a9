// Stand-in for the EaseUI kit's ImageLoadUtils (the app's addition): image loading handed on to Glide; a server
// path (not a URL, not a local file) gets Constants.BASE_URL_IMAGE_VIDEO in front.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;

import com.belsaren.library.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.R;

import java.io.File;

public class ImageLoadUtils {

    /** The address Glide loads for a path as the server gives it; null stays null. */
    private static String fullUrl(String url) {
        if (url == null || url.isEmpty() || url.contains("://") || new File(url).exists()) {
            return url;
        }
        return Constants.BASE_URL_IMAGE_VIDEO + url;
    }

    private static void load(Context context, Object model, int placeholder, ImageView imageView) {
        Glide.with(context).load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        load(context, fullUrl(url), R.drawable.ease_default_avatar, imageView);
    }

    public static void loadAvatar(Context context, File file, ImageView imageView) {
        load(context, file, R.drawable.ease_default_avatar, imageView);
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        load(context, fullUrl(url), R.drawable.ease_default_image, imageView);
    }

    /** Groups have no picture of their own: the group icon. */
    public static void loadGroupBgAvatar(Context context, ImageView imageView, String groupId) {
        imageView.setImageResource(R.drawable.ease_group_icon);
    }
}
