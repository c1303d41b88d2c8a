/*
 * Stores logged-in users in a one-table SQLite database. Every save appends a row, and the row
 * with the highest _id is treated as the current user. A single helper is shared per application
 * context, and callers reach it through getInstance.
 */
package com.iflytek.mea.vbgvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.mea.vbgvideo.bean.User;

/**
 * 登录用户的本地存储（SQLite），最近保存的用户即当前用户
 */
public class UserManager extends SQLiteOpenHelper {
    private static UserManager instance;
    private final Context appContext;

    private UserManager(Context context) {
        super(context, "vbg_user.db", null, 1);
        appContext = context;
    }

    public static synchronized UserManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keying on the application context keeps the helper from holding an activity. If a
        // different application context appears, the old helper is closed before a new one is
        // made.
        if (instance == null || instance.appContext != app) {
            if (instance != null) instance.close();
            instance = new UserManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL,"
                + " user_type_name TEXT, type INTEGER)");
    }

    /**
     * With schema version 1 this hook is never called, and as written it leaves the table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call inserts a new row, even for a userId already stored, so the latest save is the one
     * getCurrentUser returns.
     */
    public void saveUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUserId());
        values.put("user_type_name", user.getUserTypeName());
        values.put("type", user.getType());
        getWritableDatabase().insert("user", null, values);
    }

    /**
     * The last saved user, or null when nobody has logged in.
     */
    public User getCurrentUser() {
        Cursor cursor = getReadableDatabase().query("user",
                new String[]{"user_id", "user_type_name", "type"},
                null, null, null, null, "_id DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                return new User(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
