// Stand-in for the EaseUI kit's PreferenceManager: the current user's nick, avatar and membership expiry date,
// kept in SharedPreferences.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chat.EMClient;

public class PreferenceManager {
    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String KEY_CURRENT_USER_NICK = "current_user_nick";
    private static final String KEY_CURRENT_USER_AVATAR = "current_user_avatar";
    private static final String KEY_CURRENT_USER_EXPIRE_DATE = "current_user_expire_date";

    private static PreferenceManager instance;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** Called by EaseUI.init. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context.getApplicationContext());
        }
    }

    /** Before EaseUI.init it opens the preferences of the IM client's context. */
    public static synchronized PreferenceManager getInstance() {
        // The library's PreferenceManager throws a RuntimeException from getInstance when init has
        // not run; this stub never throws there and falls back to the IM client's context instead.
        if (instance == null) {
            init(EMClient.getInstance().getContext());
        }
        return instance;
    }

    public void setCurrentUserNick(String nick) {
        preferences.edit().putString(KEY_CURRENT_USER_NICK, nick).apply();
    }

    public String getCurrentUserNick() {
        return preferences.getString(KEY_CURRENT_USER_NICK, null);
    }

    public void setCurrentUserAvatar(String avatar) {
        preferences.edit().putString(KEY_CURRENT_USER_AVATAR, avatar).apply();
    }

    public String getCurrentUserAvatar() {
        return preferences.getString(KEY_CURRENT_USER_AVATAR, null);
    }

    public void setCurrentUserExpireDate(String date) {
        preferences.edit().putString(KEY_CURRENT_USER_EXPIRE_DATE, date).apply();
    }

    public String getCurrentUserExpireDate() {
        return preferences.getString(KEY_CURRENT_USER_EXPIRE_DATE, null);
    }
}
