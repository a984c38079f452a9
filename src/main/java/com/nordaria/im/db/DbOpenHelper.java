/*
 * Opens the app's local SQLite file. When the file does not exist yet, it creates two tables:
 * invitation messages and contact profiles. Their table and column names come from InviteMessgeDao
 * and DemoDBManager. getInstance hands out a single helper that is kept per application context.
 */
package com.nordaria.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the friend and group invitations, and the contacts' profiles.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "nordaria_im.db";
    /**
     * onCreate runs only when the file is first created, so an existing file keeps its old tables.
     * A higher version number makes SQLiteOpenHelper call onUpgrade with the old and new versions.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each invitation gets an auto-increment row id, and its time is stored as an integer.
     */
    private static final String INVITE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
            + InviteMessgeDao.TABLE_NAME + " ("
            + InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER); ";

    /**
     * The contact id is the primary key, so there is at most one profile row per id, and a plain
     * insert of an id already present fails.
     */
    private static final String CONTACT_TABLE_CREATE = "CREATE TABLE "
            + DemoDBManager.CONTACT_TABLE_NAME + " ("
            + DemoDBManager.CONTACT_COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + DemoDBManager.CONTACT_COLUMN_NAME_NICK + " TEXT, "
            + DemoDBManager.CONTACT_COLUMN_NAME_AVATAR + " TEXT, "
            + DemoDBManager.CONTACT_COLUMN_NAME_MARK + " TEXT); ";

    /**
     * Only getInstance writes this field, and getInstance is synchronized, so two threads cannot
     * both create a helper.
     */
    private static DbOpenHelper instance;
    private final Context appContext;

    private DbOpenHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /** One helper per application (a new application, as in each test of the host, gets its own). */
    public static synchronized DbOpenHelper getInstance(Context context) {
        // Keeping the application context, rather than the caller's, avoids holding on to an
        // Activity.
        Context app = context.getApplicationContext();
        // Contexts are compared by identity: a different application object replaces the helper,
        // and the same one reuses it.
        if (instance == null || instance.appContext != app) {
            instance = new DbOpenHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(INVITE_MESSAGE_TABLE_CREATE);
        db.execSQL(CONTACT_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
