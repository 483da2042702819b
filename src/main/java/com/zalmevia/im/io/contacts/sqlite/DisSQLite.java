/*
 * Keeps Discussion records keyed by id, with a del flag stored as 1 or 0. saveDis checks
 * getDis(id, null) and then inserts or updates in one transaction. deleteDis sets the flag and
 * saves again, so it marks rows rather than removing them. getDis and listDis read columns by
 * position (id, creator id, name, del) and can filter on the flag.
 */
package com.zalmevia.im.io.contacts.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * [讨论组]数据库
 */
public class DisSQLite extends DatabaseTable {

    @SqlReference
    String createTable;
    @SqlReference
    String insert;
    @SqlReference
    String update;
    @SqlReference
    String softDeleteAll;
    @SqlReference
    String select;
    @SqlReference
    String selectAll;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final Discussion saveDis(Discussion d) {
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            // The null filter also finds soft-deleted rows, so a saved id updates its existing row
            // instead of adding a second one.
            if (getDis(d.getId(), null) == null) {
                db.execSQL(insert, new Object[] {d.getId(), d.getCreateId(), d.getName(), d.isDel() ? 1 : 0});
            } else {
                db.execSQL(update, new Object[] {d.getCreateId(), d.getName(), d.isDel() ? 1 : 0, d.getId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return d;
    }

    /**
     * With del null, no filtering is done. Otherwise a row is kept only when its flag equals del,
     * so getDis(id, false) on a deleted row returns null. With several rows, the last one that
     * passes wins.
     */
    public final Discussion getDis(String id, Boolean del) {
        Cursor cursor = null;
        Discussion d = null;
        try {
            cursor = database.rawQuery(select, new String[] {id});
            while (cursor.moveToNext()) {
                String did = cursor.getString(0);
                String cid = cursor.getString(1);
                String n = cursor.getString(2);
                boolean deleted = cursor.getInt(3) == 1;
                if (del != null && (!del && deleted || del && !deleted)) { continue; }
                d = new Discussion(did, cid, n, deleted);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return d;
    }

    /**
     * Returns every row that passes the filter, in query order, and never null.
     */
    public final List<Discussion> listDis(Boolean del) {
        Cursor cursor = null;
        List<Discussion> disList = new LinkedList<>();
        try {
            cursor = database.rawQuery(selectAll, null);
            while (cursor.moveToNext()) {
                String did = cursor.getString(0);
                String cid = cursor.getString(1);
                String n = cursor.getString(2);
                boolean deleted = cursor.getInt(3) == 1;
                if (del != null && (!del && deleted || del && !deleted)) { continue; }
                Discussion d = new Discussion(did, cid, n, deleted);
                disList.add(d);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return disList;
    }

    /**
     * Soft-deletes the discussion; ids with no row are ignored.
     */
    public final void deleteDis(String id) {
        Discussion d = getDis(id, null);
        if (d != null) {
            d.setDel(true);
            saveDis(d);
        }
    }
}
