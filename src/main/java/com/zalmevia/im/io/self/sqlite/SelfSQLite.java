/*
 * Keeps the user's own profile in a single row keyed by 0 in an SQLCipher table. saveSelf calls
 * getSelf inside a transaction to decide between inserting the row and updating it, so both the
 * check and the write commit together. The male flag is stored as 1 or 0 and read back as true
 * only for 1.
 */
package com.zalmevia.im.io.self.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.self.model.SelfInfo;

import net.sqlcipher.database.SQLiteDatabase;

public class SelfSQLite extends DatabaseTable {
    /**
     * onUpgrade leaves existing tables as they are, so createTable takes effect only when onCreate
     * runs on a fresh database.
     */
    @SqlReference
    String createTable;
    @SqlReference
    String insert;
    @SqlReference
    String select;
    @SqlReference
    String update;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reads the row keyed by 0 and returns null when it is absent. Any stored male value other
     * than 1 reads as false.
     */
    public final SelfInfo getSelf() {
        Cursor cursor = null;
        SelfInfo record = null;
        try {
            // The fixed key 0 is bound as the string "0"; if several rows match, the last one read
            // is returned.
            cursor = database.rawQuery(select, new String[]{String.valueOf(0)});
            while (cursor.moveToNext()) {
                int col = 0;
                // This column is read and dropped only to move the counter on to avatar.
                cursor.getString(col++); // _id
                String avatar = cursor.getString(col++);
                String name = cursor.getString(col++);
                int loc = cursor.getInt(col++);
                boolean male = cursor.getInt(col++) == 1; // 性别
                record = new SelfInfo(avatar, name, loc, male);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    /**
     * Returns the same info object it was given, after the write has been committed.
     */
    public final SelfInfo saveSelf(SelfInfo info) {
        database.beginTransaction();
        try {
            SelfInfo targetInfo = getSelf();
            if (targetInfo == null) {
                // insert binds the key 0 first and then the fields, while update binds the fields
                // first and the key 0 last, so each SQL text must place its parameters in that
                // order.
                database.execSQL(insert, new Object[]{
                        0,
                        info.avatar, //
                        info.name, //
                        info.loc, //
                        info.male ? 1 : 0 //
                });
            } else {
                database.execSQL(update, new Object[]{
                        info.avatar, //
                        info.name, //
                        info.loc, //
                        info.male ? 1 : 0, //
                        0
                });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return info;
    }
}
