/*
 * Keeps UserApply records in one table keyed by user id alone. saveAskFri checks getAskFri and
 * then inserts or updates inside one transaction. The readers map columns by position as user id,
 * messages, state, read flag, time. Message lists are joined with "@@--@@" when written and split
 * on it when read, read flags are stored as 1 or 0, and times as epoch milliseconds.
 */
package com.zalmevia.im.io.contacts.sqlite;

import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.util.StringUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * [自己的 事件]数据库
 */
public class AskFriSQLite extends DatabaseTable {

    @SqlReference
    String createTable;
    @SqlReference
    String updateAskFri;
    @SqlReference
    String insertAskFri;
    @SqlReference
    String selectAskFri;
    @SqlReference
    String selectAllAskFriList;
    @SqlReference
    String deleteAskFri;
    @SqlReference
    String selectUnreadAskFriCount;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Upserts by user id and returns the argument unchanged. An exception before
     * setTransactionSuccessful leaves the transaction unmarked, so endTransaction rolls it back.
     */
    public final UserApply saveAskFri(UserApply askFri) {
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            if (getAskFri(askFri.getUsrId()) == null) {
                db.execSQL(insertAskFri, new Object[] {askFri.getUsrId(), StringUtils.joinList(askFri.getMsgList(), "@@--@@"), askFri.getAskState().getValue(), askFri.isReadState() ? 1 : 0, askFri.getTime().getTime()});
            } else {
                // The user id is bound last, after the four new values, so updateAskFri must
                // expect the key at the end.
                db.execSQL(updateAskFri, new Object[] {StringUtils.joinList(askFri.getMsgList(), "@@--@@"), askFri.getAskState().getValue(), askFri.isReadState() ? 1 : 0, askFri.getTime().getTime(), askFri.getUsrId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return askFri;
    }

    /**
     * Returns null when no row matches. With several rows, the last one read wins.
     */
    public final UserApply getAskFri(String usrId) {
        UserApply askFri = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectAskFri, new String[] {usrId});
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                List<String> msgList = new LinkedList<>();
                String msgTxt = cursor.getString(1);
                if (msgTxt != null) {
                    // A null message column leaves the list empty. Trailing empty pieces are
                    // dropped by split, so "hi@@--@@" gives [hi].
                    String[] msgArray = msgTxt.split("@@--@@");
                    for (String msg : msgArray) {
                        msgList.add(msg);
                    }
                }
                UserApply.ApplyState applyState = UserApply.ApplyState.getState(cursor.getInt(2));
                // Only a stored 1 reads as true.
                boolean readState = (cursor.getInt(3) == 1);
                Date time = new Date(cursor.getLong(4));
                askFri = new UserApply(uid, msgList, applyState, readState, time);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return askFri;
    }

    /**
     * Returns all rows in query order. An empty table gives an empty list.
     */
    public final List<UserApply> listAskFri() {
        Cursor cursor = null;
        List<UserApply> askFriList = new LinkedList<>();
        try {
            cursor = database.rawQuery(selectAllAskFriList, null);
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                List<String> msgList = new LinkedList<>();
                String msgTxt = cursor.getString(1);
                if (msgTxt != null) {
                    String[] msgArray = msgTxt.split("@@--@@");
                    for (String msg : msgArray) {
                        msgList.add(msg);
                    }
                }
                UserApply.ApplyState applyState = UserApply.ApplyState.getState(cursor.getInt(2));
                boolean readState = cursor.getInt(3) == 1;
                Date time = new Date(cursor.getLong(4));
                UserApply askFri = new UserApply(uid, msgList, applyState, readState, time);
                askFriList.add(askFri);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return askFriList;
    }

    /**
     * Removes the row outright, in its own transaction.
     */
    public final void deleteAskFri(String usrId) {
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            db.execSQL(deleteAskFri, new Object[] {usrId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first column of the count query, or 0 if no row is returned.
     */
    public final int countUnreadAskFri() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectUnreadAskFriCount, null);
            while(cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
