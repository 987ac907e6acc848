package com.dorsano.ckecker.spellcheck.notes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The notes database: table NOTES with columns id, content and stamp, in that order. stamp is the
 * local time of the last save, written as yyyy-mm-dd hh:mm:ss.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE NOTES (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, stamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null when the query fails.
     */
    public Cursor execQuery(String query) {
        try {
            return getReadableDatabase().rawQuery(query, null);
        } catch (SQLException e) {
            Log.e("DatabaseHandler", "Query failed: " + e);
            return null;
        }
    }

    /**
     * Returns false when the statement fails.
     */
    public boolean execAction(String statement) {
        return execAction(statement, new Object[0]);
    }

    public boolean addNote(String content) {
        return execAction("INSERT INTO NOTES (content, stamp) VALUES (?, datetime('now', 'localtime'))",
                new Object[]{content});
    }

    public boolean updateNote(int id, String content) {
        return execAction("UPDATE NOTES SET content = ?, stamp = datetime('now', 'localtime') WHERE id = ?",
                new Object[]{content, id});
    }

    private boolean execAction(String statement, Object[] args) {
        try {
            getWritableDatabase().execSQL(statement, args);
            return true;
        } catch (SQLException e) {
            Log.e("DatabaseHandler", "Statement failed: " + e);
            return false;
        }
    }
}
