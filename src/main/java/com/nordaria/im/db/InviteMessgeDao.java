package com.nordaria.im.db;

import android.content.Context;

/**
 * The stored friend and group invitations (table TABLE_NAME of the local database).
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    /** The user who sent the invitation. */
    public static final String COLUMN_NAME_FROM = "username";
    /** The group of a group invitation. */
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_TIME = "time";

    public InviteMessgeDao(Context context) {
    }

    /**
     * Deletes the invitations of a conversation: those sent by this user or about this group.
     */
    public void deleteMessage(String from) {
        DemoDBManager.getInstance().deleteMessage(from);
    }
}
