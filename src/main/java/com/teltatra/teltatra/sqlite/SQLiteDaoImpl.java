/*
 * Keeps the logged-in user, recent search terms and gift-bag dialog records in a local SQLite
 * database, which a private SQLiteOpenHelper creates with three tables on first open. Each public
 * method gets its own database handle, does its work and closes the handle before it returns, so
 * no connection is held between calls. Saving a user or a search term runs in a transaction that
 * deletes old rows first. Through this class the user table therefore holds at most one row, each
 * search term appears once, and the newest row always has the highest _id.
 */
package com.teltatra.teltatra.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltatra.teltatra.bean.NewGiftBagDiyDialogEntity;
import com.teltatra.teltatra.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteDao的实现
 */
public class SQLiteDaoImpl implements SQLiteDao {

    /**
     * These names are used both by the queries below and by DBHelper.onCreate, which creates the
     * tables under them.
     */
    private static final String TABLE_USER = "user";
    private static final String TABLE_SEARCH_HISTORY = "search_history";
    private static final String TABLE_NEW_GIFT_BAG = "new_gift_bag_dialog";

    /**
     * Built from the application context, so the helper keeps no reference to the Context passed
     * in, such as an Activity.
     */
    private final DBHelper dbHelper;

    public SQLiteDaoImpl(Context context) {
        dbHelper = new DBHelper(context.getApplicationContext());
    }

    @Override
    public void insertUserOne(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Delete and insert share one transaction, so if a step throws before
        // setTransactionSuccessful, endTransaction rolls back and the previous user row stays.
        db.beginTransaction();
        try {
            db.delete(TABLE_USER, null, null);
            ContentValues values = new ContentValues();
            values.put("app_token", user.getApp_token());
            values.put("user_id", user.getUser_id());
            values.put("user_name", user.getUser_name());
            db.insert(TABLE_USER, null, values);
            db.setTransactionSuccessful();
        } finally {
            // The transaction must end before the handle is closed, which is why both calls sit in
            // finally in this order.
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public User selectUser() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        User user = null;
        // Newest row first, limited to one, so a single user is returned even if the table ever
        // held more than one row.
        Cursor cursor = db.query(TABLE_USER, new String[]{"app_token", "user_id", "user_name"},
                null, null, null, null, "_id DESC", "1");
        if (cursor.moveToFirst())
            user = new User(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        cursor.close();
        db.close();
        return user;
    }

    @Override
    public void deleteUser() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_USER, null, null);
        db.close();
    }

    @Override
    public void insertSearchHistory(String searchStr) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Removing the equal term first gives it a new, higher _id. For example, with "a"(1)
            // and "b"(2), saving "a" deletes row 1 and adds "a"(3), so the list reads "a", "b".
            db.delete(TABLE_SEARCH_HISTORY, "content = ?", new String[]{searchStr});
            ContentValues values = new ContentValues();
            values.put("content", searchStr);
            db.insert(TABLE_SEARCH_HISTORY, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public List<String> selectSearchHistory() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<String> list = new ArrayList<>();
        // No limit is applied. Every stored term comes back newest first, and an empty table gives
        // an empty list, not null.
        Cursor cursor = db.query(TABLE_SEARCH_HISTORY, new String[]{"content"},
                null, null, null, null, "_id DESC");
        while (cursor.moveToNext())
            list.add(cursor.getString(0));
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void deleteSearchHistory() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_SEARCH_HISTORY, null, null);
        db.close();
    }

    @Override
    public void insertNewGiftBagDiyDialog(NewGiftBagDiyDialogEntity newGiftBagDiyDialogEntity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ishasshow", newGiftBagDiyDialogEntity.getIshasshow());
        values.put("time", newGiftBagDiyDialogEntity.getTime());
        values.put("userid", newGiftBagDiyDialogEntity.getUserid());
        // Rows are appended without removing earlier ones for the same user and date.
        db.insert(TABLE_NEW_GIFT_BAG, null, values);
        db.close();
    }

    @Override
    public NewGiftBagDiyDialogEntity selectNewGiftBagDiyDialog(String userId, String date) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        NewGiftBagDiyDialogEntity entity = null;
        // The match is on exact text equality, so date must use the same format the entity's time
        // was stored with. With no ORDER BY, which of several matching rows comes back is not
        // fixed.
        Cursor cursor = db.query(TABLE_NEW_GIFT_BAG, new String[]{"_id", "ishasshow", "time", "userid"},
                "userid = ? AND time = ?", new String[]{userId, date}, null, null, null, "1");
        if (cursor.moveToFirst())
            entity = new NewGiftBagDiyDialogEntity(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3));
        cursor.close();
        db.close();
        return entity;
    }

    /**
     * Opens teltatra.db at version 1. onCreate runs only when the database file does not exist
     * yet.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "teltatra.db";
        private static final int DB_VERSION = 1;

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_USER
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_token TEXT, user_id TEXT, user_name TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_SEARCH_HISTORY
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_NEW_GIFT_BAG
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ishasshow TEXT, time TEXT, userid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
