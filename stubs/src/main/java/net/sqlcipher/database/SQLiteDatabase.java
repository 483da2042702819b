// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: a thin layer over
// android.database.sqlite.SQLiteDatabase. Nothing is encrypted: the platform's SQLite does
// the work, and loadLibs has nothing to load. Only the members the app calls are here.
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Does nothing: there is no native library to load.
     */
    public static void loadLibs(Context context) {
    }

    final android.database.sqlite.SQLiteDatabase unwrap() {
        return db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlainCursor(db.rawQuery(sql, selectionArgs));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }
}
