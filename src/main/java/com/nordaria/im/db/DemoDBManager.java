package com.nordaria.im.db;

import android.database.sqlite.SQLiteDatabase;

import com.nordaria.im.AppApplication;

/**
 * Reads and writes the app's local database (DbOpenHelper). Values always go in as parameters.
 */
public class DemoDBManager {

    private static DemoDBManager dbMgr;
    private final DbOpenHelper dbHelper;

    private DemoDBManager() {
        dbHelper = DbOpenHelper.getInstance(AppApplication.getInstance().getApplicationContext());
    }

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
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(InviteMessgeDao.TABLE_NAME, InviteMessgeDao.COLUMN_NAME_FROM + " = ? OR "
                    + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " = ?", new String[]{from, from});
        }
    }
}
