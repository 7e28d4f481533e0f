/*
 * Stores per-question results in one SQLite table, keyed by each question's universal id, with 0/1
 * flags for whether it was answered correctly and whether it is marked favorite. The helper opens
 * the database on demand: insert adds a row, the two update methods rewrite one flag on every row
 * with a matching universal id, and the two search methods scan all rows and return the first
 * match's flag or -1. Most methods close the handle they opened, so each call reopens it through
 * SQLiteOpenHelper.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedReaderDbHelper extends SQLiteOpenHelper {

    // Database's version
    public static final int DATABASE_VERSION = 1;
    // Database's name
    public static final String DATABASE_NAME = "FeedReader.db";
    // Table's name
    public static final String TABLE_NAME = "corectGresit";

    // Columns
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIVERSAL_ID = "universalId";
    public static final String COLUMN_IS_CORRECT = "isCorrect";
    public static final String COLUMN_IS_FAVORITE = "isFavorite";

    // Query for creating the table
    public static final String SQL_CREATE_ENTRIES = "create table if not exists " + TABLE_NAME + " (" +
            COLUMN_ID + " integer primary key not null , " +
            COLUMN_UNIVERSAL_ID + " integer not null , " +
            COLUMN_IS_CORRECT + " integer not null , " +
            COLUMN_IS_FAVORITE + " integer not null" +
            ");";

    /**
     * This shared handle is reassigned by onCreate and by each method below.
     */
    public SQLiteDatabase db;

    public FeedReaderDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Called by SQLiteOpenHelper when the database file is first created, and by onUpgrade right
     * after the table is dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table in SQLite DB if it doesn't exist
        db.execSQL(SQL_CREATE_ENTRIES);
        this.db = db;
    }

    public boolean existsTable(String tableName) {
        db = getReadableDatabase();
        // Looks in sqlite_master for a table with exactly this name; the name is bound as a
        // parameter, and any returned row means the table exists.
        String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
        Cursor mCursor = db.rawQuery(sql, new String[]{tableName});
        if (mCursor.moveToFirst()) {
            mCursor.close();
            return true;
        }
        mCursor.close();
        return false;
    }

    // Method for 'inserting' into DB
    public void insertQuestionResult(Question question) {

        db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        // The new row's id follows the last row's id
        String selectQuery = "select * from " + TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Takes the id of the last row the query returns and adds one, or uses 0 for an empty
        // table; with ids 0, 1 and 2 stored, the new row gets 3.
        int newId = cursor.moveToLast() ? cursor.getInt(0) + 1 : 0;
        cursor.close();

        contentValues.put(COLUMN_ID, newId);
        contentValues.put(COLUMN_UNIVERSAL_ID, question.getUniversalId());
        // Booleans are stored as the integers 1 and 0, since both flag columns are declared
        // integer.
        if (question.isCorrect()) {
            contentValues.put(COLUMN_IS_CORRECT, 1);
        } else {
            contentValues.put(COLUMN_IS_CORRECT, 0);
        }
        if (question.isFavorite()) {
            contentValues.put(COLUMN_IS_FAVORITE, 1);
        } else {
            contentValues.put(COLUMN_IS_FAVORITE, 0);
        }
        db.insert(TABLE_NAME, null, contentValues);
        db.close();
    }

    // Update the 'isCorect' column from a row from the table
    public void updateQuestionResult(Question question) {

        int isCorrect = question.isCorrect() ? 1 : 0;
        db = getWritableDatabase();

        // Updates every row whose universalId matches; if none matches, nothing changes and no row
        // is inserted.
        db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_IS_CORRECT + "='" + isCorrect + "' WHERE " + COLUMN_UNIVERSAL_ID + "='" + question.getUniversalId() + "'");
        db.close();

    }

    // Update the 'isFavorite' column from a row from the table
    public void updateQuestionFavorite(Question question) {

        int isFavorite = question.isFavorite() ? 1 : 0;
        db = getWritableDatabase();

        db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_IS_FAVORITE + "='" + isFavorite + "' WHERE " + COLUMN_UNIVERSAL_ID + "='" + question.getUniversalId() + "'");
        db.close();

    }

    // Get 'isCorrect' column from a specific row
    public int searchUniversalIdIsCorrect(int universalId) {

        db = getReadableDatabase();

        String query = "select universalId, isCorrect from " + TABLE_NAME;

        Cursor cursor = db.rawQuery(query, null);

        // -1 means no row has this universal id; otherwise the stored 0 or 1 is returned. With
        // duplicate ids, the first row in cursor order wins.
        int result = -1;
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getInt(0) == universalId) {
                    result = cursor.getInt(1);
                    break;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }

    // Get 'isFavorite' column from a specific row
    public int searchUniversalIdIsFavorite(int universalId) {

        db = getReadableDatabase();

        String query = "select universalId, isFavorite from " + TABLE_NAME;

        Cursor cursor = db.rawQuery(query, null);

        int result = -1;
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getInt(0) == universalId) {
                    result = cursor.getInt(1);
                    break;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }

    // Delete the row of a question
    public void deleteQuestionResult(Question question) {
        // Uses a local handle, so the shared db field is left as it was.
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_UNIVERSAL_ID + "=" + "'" + question.getUniversalId() + "'", null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the old table then create a new one
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Every stored result is lost here, since the table is dropped before it is recreated.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Treating a downgrade as an upgrade means any version change rebuilds an empty table.
        onUpgrade(db, oldVersion, newVersion);
    }


}
