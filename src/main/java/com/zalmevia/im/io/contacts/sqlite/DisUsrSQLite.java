/*
 * Stores discussion members in an encrypted SQLite table keyed by discussion id and user id, with
 * a deleted flag kept as 1 or 0 instead of removing rows. Reads walk a cursor, turn each row into
 * a DiscussionMember and filter it by an optional deleted flag. Saving looks the key up first,
 * then inserts or updates inside one transaction. Soft deletion reuses that lookup and save path,
 * so a deleted member stays readable when no filter is given.
 */
package com.zalmevia.im.io.contacts.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.util.Pair;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DisUsrSQLite extends DatabaseTable {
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
    String selectListByDisId;

    @Override
    public final void onCreate(SQLiteDatabase writableDatabase) {
        writableDatabase.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {

    }

    /**
     * Binds the pair as discussion id then user id. A null isDel keeps every row, true keeps only
     * rows flagged deleted, and false keeps only live ones. If several rows come back, the last
     * one that passes wins, and null means none passed.
     */
    public final DiscussionMember findDisContact(Pair<String, String> key, Boolean isDel) {
        Cursor cursor = null;
        DiscussionMember discussionContact = null;
        try {
            cursor = database.rawQuery(select, new String[]{key.first, key.second});
            while (cursor.moveToNext()) {
                String disId = cursor.getString(0);
                String usrId = cursor.getString(1);
                String name = cursor.getString(2);
                long ct = cursor.getLong(3);
                boolean disable = cursor.getInt(4) == 1;
                // For example, isDel false with column 4 equal to 1 falls into the empty branch,
                // so the row is skipped.
                if (isDel != null && (!isDel && disable || isDel && !disable)) {
                } else {
                    discussionContact = new DiscussionMember(disId, usrId, name, ct, disable);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return discussionContact;
    }

    /**
     * Uses the same column layout and flag filter as findDisContact, but collects every matching
     * member of one discussion in cursor order. An empty list means no row matched.
     */
    public final List<DiscussionMember> listByDisId(String disId, Boolean isDel) {
        Cursor cursor = null;
        List<DiscussionMember> list = new LinkedList<>();
        try {
            cursor = database.rawQuery(selectListByDisId, new String[]{disId});
            while (cursor.moveToNext()) {
                String disId1 = cursor.getString(0);
                String usrId = cursor.getString(1);
                String name = cursor.getString(2);
                long ct = cursor.getLong(3);
                boolean disable = cursor.getInt(4) == 1;
                if (isDel != null && (!isDel && disable || isDel && !disable)) {
                } else {
                    list.add(new DiscussionMember(disId1, usrId, name, ct, disable));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public final DiscussionMember saveDisContact(DiscussionMember dis) {
        database.beginTransaction();
        try {
            // The null filter makes a soft-deleted row still count as existing, so it is updated
            // rather than inserted a second time.
            DiscussionMember c = findDisContact(new Pair<>(dis.getDisId(), dis.getUsrId()), null);
            if (c == null) {
                database.execSQL(insert, new Object[]{dis.getDisId(), dis.getUsrId(), dis.getName(), dis.getCt(), (dis.isDel() ? 1 : 0)});
            } else {
                // The update binds name, time and flag first and the two key columns last.
                database.execSQL(update, new Object[]{dis.getName(), dis.getCt(), (dis.isDel() ? 1 : 0), dis.getDisId(), dis.getUsrId()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return dis;
    }

    /**
     * Does nothing when no row exists for the key; otherwise the flag is set and the save path
     * takes its update branch.
     */
    public final void softDeleteDisContact(Pair<String, String> key) {
        DiscussionMember c = findDisContact(key, null);
        if (c != null) {
            c.setDel(true);
            saveDisContact(c);
        }
    }


}
