/*
 * Keeps friends in an encrypted SQLite table keyed by user id, storing each friend's name and a
 * deleted flag as 1 or 0. Lookups and listings read rows through a cursor and filter them by an
 * optional deleted flag, where null accepts both states. Saving checks for an existing row, then
 * inserts or updates within a transaction. Soft deletion sets the flag through that same save path
 * rather than removing rows.
 */
package com.zalmevia.im.io.contacts.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FriSQLite extends DatabaseTable {
    @SqlReference
    String createTable;
    @SqlReference
    String insertFri;
    @SqlReference
    String updateFri;
    @SqlReference
    String softDeleteAll;
    @SqlReference
    String selectFri;
    @SqlReference
    String selectAllFri;


    @Override
    public final void onCreate(SQLiteDatabase writableDatabase) {
        writableDatabase.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {

    }

    /**
     * The existence check ignores the flag, so saving a soft-deleted friend updates its row. The
     * update binds the user id last as the key.
     */
    public final Friend saveFriend(Friend friend) {
        database.beginTransaction();
        try {
            Friend f = findFriend(friend.getUsrId(), null);
            if (f == null) {
                database.execSQL(insertFri, new Object[]{friend.getUsrId(), friend.getName(), (friend.isDel() ? 1 : 0)});
            } else {
                database.execSQL(updateFri, new Object[]{friend.getName(), (friend.isDel() ? 1 : 0), friend.getUsrId()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return friend;
    }

    /**
     * Returns the last matching row for the id, or null. isDelete true keeps only flagged rows,
     * and false keeps only unflagged ones.
     */
    public final Friend findFriend(String usrId, Boolean isDelete) {
        Cursor cursor = null;
        Friend friend = null;
        try {
            cursor = database.rawQuery(selectFri, new String[]{usrId});
            while (cursor.moveToNext()) {
                String usrId1 = cursor.getString(0);
                String name = cursor.getString(1);
                boolean disable = cursor.getInt(2) == 1;
                if (isDelete != null && (!isDelete && disable || isDelete && !disable)) {
                } else {
                    friend = new Friend(usrId1, name, disable);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return friend;
    }

    /**
     * Reads the whole table with no bound arguments and keeps the friends that pass the same flag
     * filter. For example, false yields only friends not marked deleted.
     */
    public final List<Friend> listFriends(Boolean isDelete) {
        Cursor cursor = null;
        List<Friend> list = new LinkedList<>();
        try {
            cursor = database.rawQuery(selectAllFri, null);
            while (cursor.moveToNext()) {
                String usrId1 = cursor.getString(0);
                String name = cursor.getString(1);
                boolean disable = cursor.getInt(2) == 1;
                if (isDelete != null && (!isDelete && disable || isDelete && !disable)) {

                } else {
                    list.add(new Friend(usrId1, name, disable));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Does nothing when no row exists for the id.
     */
    public final void softDeleteFriend(String usId) {
        Friend c = findFriend(usId, null);
        if (c != null) {
            c.setDel(true);
            saveFriend(c);
        }
    }

    /**
     * Runs the bulk statement with no bound arguments.
     */
    public final void softDeleteAll() {
        database.execSQL(softDeleteAll);
    }
}
