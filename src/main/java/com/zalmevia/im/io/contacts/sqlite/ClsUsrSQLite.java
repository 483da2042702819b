/*
 * Keeps ClassMember records keyed by class id and user id, with soft deletion through a del flag
 * stored as 1 or 0. saveClsUsr looks the pair up with getClsUsr(..., null) and inserts or updates
 * in one transaction. deleteClsUsr reuses that path after setting the flag, so it marks rows
 * instead of removing them. Readers map columns by position (class id, user id, name, type, label,
 * ct, del) and filter on del when a Boolean is given. onUpgrade applies stored SQL patches for
 * each version step it crosses.
 */
package com.zalmevia.im.io.contacts.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.util.Pair;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * [班级成员]数据库
 */
public class ClsUsrSQLite extends DatabaseTable {

    @SqlReference
    String createTable;
    @SqlReference
    String insertClsUsr;
    @SqlReference
    String updateClsUsr;
    @SqlReference
    String softDeleteAll;
    @SqlReference
    String selectClsUsr;
    @SqlReference
    String selectClsUsrList;

    /**
     * Four SQL statements that onUpgrade applies together for the 103000 step, in field order 0 to
     * 3.
     */
    @SqlReference
    String patch_103000_0;
    @SqlReference
    String patch_103000_1;
    @SqlReference
    String patch_103000_2;
    @SqlReference
    String patch_103000_3;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 依次执行旧版本之后到新版本为止的补丁
        for (int currentVersion = oldVersion + 1; currentVersion <= newVersion; ++currentVersion) {
            // Every integer version after oldVersion up to newVersion is visited, but only 103000
            // has work. Going from 102000 to 104000 runs the patches once, while an oldVersion
            // already at or above 103000 skips them.
            switch (currentVersion) {
                case 103000:
                    // The four patches share one transaction. If any of them throws, none commit,
                    // and the exception leaves onUpgrade.
                    db.beginTransaction();
                    try {
                        db.execSQL(patch_103000_0);
                        db.execSQL(patch_103000_1);
                        db.execSQL(patch_103000_2);
                        db.execSQL(patch_103000_3);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public final ClassMember saveClsUsr(ClassMember cu) {
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            // The lookup ignores the del flag, so a soft-deleted member is updated in place
            // instead of being inserted again.
            if (getClsUsr(new Pair<>(cu.getClsId(), cu.getUsrId()), null) == null) {
                db.execSQL(insertClsUsr, new Object[] {cu.getClsId(), cu.getUsrId(), cu.getName(),
                        cu.getType().getValue(), cu.getLabel(), cu.getCt(), cu.isDel() ? 1 : 0});
            } else {
                // The class and user ids go last in the update parameters, after the five changed
                // values.
                db.execSQL(updateClsUsr, new Object[] {cu.getName(),
                        cu.getType().getValue(), cu.getLabel(), cu.getCt(), cu.isDel() ? 1 : 0, cu.getClsId(), cu.getUsrId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return cu;
    }

    /**
     * With del null, the flag is ignored. With true, only a deleted row is returned; with false,
     * only a live one. Returns null if nothing passes. With several rows, the last one that passes
     * wins.
     */
    public final ClassMember getClsUsr(Pair<String, String> clsUsrId, Boolean del) {
        Cursor cursor = null;
        ClassMember cu = null;
        try {
            cursor = database.rawQuery(selectClsUsr, new String[] {clsUsrId.first, clsUsrId.second});
            while (cursor.moveToNext()) {
                String cid = cursor.getString(0);
                String uid = cursor.getString(1);
                String n = cursor.getString(2);
                ClassMember.MemberType t = ClassMember.MemberType.getType(cursor.getInt(3));
                String lbl = cursor.getString(4);
                long ct = cursor.getLong(5);
                boolean d = cursor.getInt(6) == 1;

                if (del != null && (!del && d || del && !d)) { continue; }

                cu = new ClassMember(cid, uid, n, t, lbl, ct, d);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cu;
    }

    /**
     * Applies the getClsUsr filter to each row of the given class. Returns an empty list when none
     * pass.
     */
    public final List<ClassMember> listClsUsr(String clsId, Boolean del) {
        List<ClassMember> cuList = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectClsUsrList, new String[] {clsId});
            while (cursor.moveToNext()) {
                String cid = cursor.getString(0);
                String uid = cursor.getString(1);
                String n = cursor.getString(2);
                ClassMember.MemberType t = ClassMember.MemberType.getType(cursor.getInt(3));
                String lbl = cursor.getString(4);
                long ct = cursor.getLong(5);
                boolean d = cursor.getInt(6) == 1;

                if (del != null && (!del && d || del && !d)) { continue; }

                ClassMember cu = new ClassMember(cid, uid, n, t, lbl, ct, d);
                cuList.add(cu);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cuList;
    }

    /**
     * Runs softDeleteAll without a transaction.
     */
    public final void softDeleteAllClsUsr() {
        SQLiteDatabase db = database;
        db.execSQL(softDeleteAll);
    }

    /**
     * Does nothing when the pair is unknown. Otherwise it soft-deletes through saveClsUsr.
     */
    public final void deleteClsUsr(Pair<String, String> clsUsrId) {
        ClassMember cu = getClsUsr(clsUsrId, null);
        if (cu != null) {
            cu.setDel(true);
            saveClsUsr(cu);
        }
    }
}
