package com.nordaria.im.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;
import com.nordaria.im.AppApplication;

/**
 * Reads and writes the app's local database (DbOpenHelper). Values always go in as parameters.
 */
public class DemoDBManager {

    /** One row per contact: hx id, nick, avatar and the remark ("mark"). */
    public static final String CONTACT_TABLE_NAME = "contacts";
    public static final String CONTACT_COLUMN_NAME_ID = "username";
    public static final String CONTACT_COLUMN_NAME_NICK = "nick";
    public static final String CONTACT_COLUMN_NAME_AVATAR = "avatar";
    public static final String CONTACT_COLUMN_NAME_MARK = "mark";

    private static DemoDBManager dbMgr;

    public static synchronized DemoDBManager getInstance() {
        if (dbMgr == null) {
            dbMgr = new DemoDBManager();
        }
        return dbMgr;
    }

    /**
     * Deletes the invitations from this user, or about this group.
     */
    public synchronized void deleteMessage(String from) {
        SQLiteDatabase db = DbOpenHelper.getInstance(AppApplication.getInstance()).getWritableDatabase();
        if (db.isOpen()) {
            db.delete(InviteMessgeDao.TABLE_NAME, InviteMessgeDao.COLUMN_NAME_FROM + " = ? OR "
                    + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " = ?", new String[]{from, from});
        }
    }

    /**
     * Stores the contact's profile, replacing the row of the same hx id.
     */
    public synchronized void saveContact(EaseUser user) {
        SQLiteDatabase db = DbOpenHelper.getInstance(AppApplication.getInstance()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CONTACT_COLUMN_NAME_ID, user.getUsername());
        values.put(CONTACT_COLUMN_NAME_NICK, user.getJustNick());
        values.put(CONTACT_COLUMN_NAME_AVATAR, user.getAvatar());
        values.put(CONTACT_COLUMN_NAME_MARK, user.getMark());
        if (db.isOpen()) {
            db.replace(CONTACT_TABLE_NAME, null, values);
        }
    }
}
