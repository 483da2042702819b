/*
 * Stores call records in a SQLCipher database through the inherited database handle, and takes
 * every statement's text from the @SqlReference string fields. Each reader runs its query, reads
 * the cursor's columns by position (id, number, name, type, date, duration), builds CallRecord
 * objects and closes the cursor in a finally block. save inserts one row inside a transaction. The
 * id-list methods put a placeholder string in place of the #IDS# token and bind the ids as
 * arguments.
 */
package com.zalmevia.im.io.telephony.sqlite;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.telephony.model.CallRecord;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class CallRecordSQLite extends DatabaseTable {

    /**
     * Every select used here must return its columns in the order id, number, name, type, date,
     * duration, because rows are read by index 0 to 5.
     */
    @SqlReference
    String selectLast;

    @SqlReference
    String selectAll;

    @SqlReference
    String selectByIds;

    @SqlReference
    String insert;

    @SqlReference
    String deleteByIds;

    @SqlReference
    String deleteAll;

    @SqlReference
    String createTable;

    /**
     * The loop replaces record on each row, so the result is built from the last row selectLast
     * returns, and it is null when the query returns no rows.
     */
    public final CallRecord findLast() {

        Cursor cursor = null;
        CallRecord record = null;

        try {

            cursor = database.rawQuery(selectLast, null);

            while (cursor.moveToNext()) {
                //id, number, name, type, date, duration
                String id = cursor.getString(0);
                String number = cursor.getString(1);
                String name = cursor.getString(2);
                CallRecord.CallType2 type = CallRecord.CallType2.fromCode(cursor.getInt(3));
                long date = cursor.getLong(4);
                long duration = cursor.getLong(5);

                record = new CallRecord(id, number, name, type, date, duration);
            }

        } finally {

            if (cursor != null)
                cursor.close();
        }

        return record;
    }

    public final List<CallRecord> findByIds(List<String> ids) {

        // A null or empty id list returns a new empty list without touching the database.
        if (ids == null || ids.size() == 0) {
            return new LinkedList<>();
        }

        android.database.Cursor cursor = null;
        List<CallRecord> records = new LinkedList<>();

        try {

            // One placeholder per id, so the ids array binds by position. When placeholders
            // returns null, no query runs and the empty list is returned.
            String param = placeholders(ids.size());

            if (param != null) {

                cursor = database.rawQuery(selectByIds.replace("#IDS#", param),
                        ids.toArray(new String[0]));

                while (cursor.moveToNext()) {
                    //id, number, name, type, date, duration
                    String id = cursor.getString(0);
                    String number = cursor.getString(1);
                    String name = cursor.getString(2);
                    CallRecord.CallType2 type = CallRecord.CallType2.fromCode(cursor.getInt(3));
                    long date = cursor.getLong(4);
                    long duration = cursor.getLong(5);

                    CallRecord record = new CallRecord(id, number, name, type, date, duration);
                    records.add(record);
                }
            }

        } finally {

            if (cursor != null)
                cursor.close();
        }

        return records;
    }

    /**
     * Changes the record passed in: a null id is replaced with a random UUID string before the
     * insert, so the caller can read the stored id afterwards. If execSQL throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
     */
    public final void save(CallRecord record) {

        database.beginTransaction();

        try {

            if (record.id == null) {

                record.id = UUID.randomUUID().toString();
            }

            //id, number, name, type, date, duration
            database.execSQL(insert, new Object[]{
                    record.id,
                    record.number,
                    record.name,
                    record.type.getCode(),
                    record.date,
                    record.duration
            });

            database.setTransactionSuccessful();
        } finally {

            database.endTransaction();
        }
    }

    /**
     * Runs against the db passed to this create callback, not the database field.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        //创建表
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public final List<CallRecord> findAll() {

        android.database.Cursor cursor = null;
        List<CallRecord> records = new LinkedList<>();

        try {

            cursor = database.rawQuery(selectAll, null);

            while (cursor.moveToNext()) {
                //id, number, name, type, date, duration
                String id = cursor.getString(0);
                String number = cursor.getString(1);
                String name = cursor.getString(2);
                CallRecord.CallType2 type = CallRecord.CallType2.fromCode(cursor.getInt(3));
                long date = cursor.getLong(4);
                long duration = cursor.getLong(5);

                CallRecord record = new CallRecord(id, number, name, type, date, duration);
                records.add(record);
            }
        } finally {

            if (cursor != null)
                cursor.close();
        }

        return records;
    }

    /**
     * ids must be non-null because its size is read first. A null placeholder string makes this
     * call do nothing.
     */
    public final void deleteByIds(List<String> ids) {

        String param = placeholders(ids.size());

        if (param != null) {

            database.execSQL(deleteByIds.replaceAll("#IDS#", param), ids.toArray(new String[0]));
        }

    }

    public final void deleteAll() {

        database.execSQL(deleteAll);
    }
}
