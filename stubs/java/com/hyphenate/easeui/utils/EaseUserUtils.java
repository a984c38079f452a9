// Stand-in for the EaseUI kit's EaseUserUtils: a user's profile from the app's provider (never null), shown in views.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /**
     * The provider's user; for the current user with no saved profile, his own nick and avatar; otherwise a new
     * EaseUser whose nick is the user name.
     */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        if (user == null) {
            if (username != null && username.equals(EMClient.getInstance().getCurrentUser())) {
                PreferenceManager preferences = PreferenceManager.getInstance();
                user = new EaseUser(username, preferences.getCurrentUserNick(), preferences.getCurrentUserAvatar());
            } else {
                user = new EaseUser(username);
            }
        }
        return user;
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        ImageLoadUtils.loadAvatar(context, getUserInfo(username).getAvatar(), imageView);
    }

    /** Shows the remark if set, else the nick, else the user name. */
    public static void setUserNick(String username, TextView textView) {
        if (textView != null) {
            textView.setText(getUserInfo(username).getNickname());
        }
    }
}
