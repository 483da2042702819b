/*
 * Keeps ClassInfo records keyed by id, with soft deletion. deleteCls reads the row, sets its del
 * flag and writes it back through saveCls, which inserts or updates inside one transaction. getCls
 * and listCls take a nullable Boolean filter on that flag. The saving path passes null, so a
 * soft-deleted row is updated rather than inserted a second time.
 */
package com.zalmevia.im.io.contacts.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * [班级]数据库
 */
public class ClsSQLite extends DatabaseTable {

    @SqlReference
    String createTable;
    @SqlReference
    String insertCls;
    @SqlReference
    String updateCls;
    @SqlReference
    String softDeleteAll;
    @SqlReference
    String selectCls;
    @SqlReference
    String selectAllCls;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final ClassInfo saveCls(ClassInfo c) {
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            if (getCls(c.getId(), null) == null) {
                db.execSQL(insertCls, new Object[] {c.getId(), c.getName(), c.getImg(), c.isDel() ? 1 : 0});
            } else {
                db.execSQL(updateCls, new Object[] {c.getName(), c.getImg(), c.isDel() ? 1 : 0, c.getId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return c;
    }

    /**
     * With del null, the row is returned whatever its flag. With true, it is kept only if deleted;
     * with false, only if not. Example: del=false with a stored flag of 1 skips the row and
     * returns null.
     */
    public final ClassInfo getCls(String id, Boolean del) {
        Cursor cursor = null;
        ClassInfo c = null;
        try {
            cursor = database.rawQuery(selectCls, new String[] {id});
            while (cursor.moveToNext()) {
                String cid = cursor.getString(0);
                String n = cursor.getString(1);
                String img = cursor.getString(2);
                boolean d = cursor.getInt(3) == 1;
                // This test is true exactly when del differs from d, meaning the row fails the
                // filter.
                if (del != null && (!del && d || del && !d)) {
                    continue;
                }
                c = new ClassInfo(cid, n, img, d);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return c;
    }

    /**
     * Applies the same del filter to every row. The list is empty, never null, when no row passes.
     */
    public final List<ClassInfo> listCls(Boolean del) {
        Cursor cursor = null;
        List<ClassInfo> classList = new LinkedList<>();
        try {
            cursor = database.rawQuery(selectAllCls, null);
            while (cursor.moveToNext()) {
                String cid = cursor.getString(0);
                String n = cursor.getString(1);
                String img = cursor.getString(2);
                boolean d = cursor.getInt(3) == 1;
                if (del != null && (!del && d || del && !d)) {
                    continue;
                }
                ClassInfo c = new ClassInfo(cid, n, img, d);
                classList.add(c);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return classList;
    }

    /**
     * Runs softDeleteAll directly, without a transaction of its own.
     */
    public final void softDeleteAllCls() {
        SQLiteDatabase db = database;
        db.execSQL(softDeleteAll);
    }

    /**
     * Does nothing when no row has this id. Otherwise the row stays in the table with its flag
     * written as 1.
     */
    public final void deleteCls(String id) {
        ClassInfo ci = getCls(id, null);
        if (ci != null) {
            ci.setDel(true);
            saveCls(ci);
        }
    }
}
