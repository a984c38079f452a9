/*
 * Stores the user's message-notification switch and three string lists (disabled groups, top ids,
 * disabled ids) in a private preferences file. Each list is read on its first get and cached in a
 * field. Later gets return that same object, so in-place changes show at once but reach storage
 * only when the matching setter is called. Each list is stored as one comma-joined string.
 */
package com.nordaria.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local settings of the logged-in user, kept in SharedPreferences. The lists are cached and handed
 * out live, since callers change them in place.
 */
public class DemoModel {

    private static final String PREFS = "demo_model";
    private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_DISABLED_GROUPS = "disabled_groups";
    private static final String KEY_TOP_IDS = "top_ids";
    private static final String KEY_DISABLED_IDS = "disabled_ids";

    private final SharedPreferences preferences;
    private List<String> disabledGroups;
    private List<String> topIds;
    private List<String> disabledIds;

    public DemoModel(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgNotification() {
        // Defaults to true when the switch was never saved.
        return preferences.getBoolean(KEY_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean enabled) {
        preferences.edit().putBoolean(KEY_MSG_NOTIFICATION, enabled).apply();
    }

    public List<String> getDisabledGroups() {
        if (disabledGroups == null) {
            disabledGroups = readList(KEY_DISABLED_GROUPS);
        }
        return disabledGroups;
    }

    public void setDisabledGroups(List<String> groups) {
        // Caches the given list as is. A null list is written as an empty string, and since the
        // field is then null, the next get reads it back as a new empty list.
        disabledGroups = groups;
        writeList(KEY_DISABLED_GROUPS, groups);
    }

    public List<String> getTopIds() {
        if (topIds == null) {
            topIds = readList(KEY_TOP_IDS);
        }
        return topIds;
    }

    public void setTopIds(List<String> ids) {
        topIds = ids;
        writeList(KEY_TOP_IDS, ids);
    }

    public List<String> getDisabledIds() {
        if (disabledIds == null) {
            disabledIds = readList(KEY_DISABLED_IDS);
        }
        return disabledIds;
    }

    public void setDisabledIds(List<String> ids) {
        disabledIds = ids;
        writeList(KEY_DISABLED_IDS, ids);
    }

    private List<String> readList(String key) {
        String value = preferences.getString(key, "");
        // An empty or missing value gives an empty list rather than one empty entry; otherwise,
        // for example, "a,b" reads back as a new, modifiable list [a, b].
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private void writeList(String key, List<String> list) {
        preferences.edit().putString(key, list == null ? "" : TextUtils.join(",", list)).apply();
    }
}
