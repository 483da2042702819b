/*
 * Keeps ClassApply records in one table keyed by the pair of class id and user id, running the SQL
 * held in the @SqlReference string fields. saveAskCls looks the pair up through getAskCls and then
 * inserts or updates inside one transaction. The list, get and count methods read rows back by
 * column position, so each select must return columns in the order class id, user id, messages,
 * state, read flag, time. Message lists are stored as one text joined by "@@--@@" and split on
 * that separator when read, read flags as 1 or 0, and times as epoch milliseconds.
 */
package com.zalmevia.im.io.contacts.sqlite;

import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.StringUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * [班级 事件]数据库
 */
public class AskClsSQLite extends DatabaseTable {

    /**
     * SQL text run by the methods below. None of these fields is assigned in this class, so each
     * must hold its statement before the matching method runs.
     */
    @SqlReference
    String createTable;
    @SqlReference
    String insertAskCls;
    @SqlReference
    String updateAskCls;
    @SqlReference
    String selectAllAskClsList;
    @SqlReference
    String selectAskClsListByClsId;
    @SqlReference
    String selectAskCls;
    @SqlReference
    String deleteAskCls;
    @SqlReference
    String selectUnreadAskClsCount;
    @SqlReference
    String selectUnreadAskClsCountByClsId;
    @SqlReference
    String selectLastAskClsListGroupByClsId;

    /**
     * Runs createTable on the db handed in, not on the database field.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    /**
     * No upgrade steps, so a version change leaves this table as it is.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Upserts by the class and user id pair and returns the same object that was passed in.
     */
    public final ClassApply saveAskCls(ClassApply askCls) {
        SQLiteDatabase db = database;
        // The existence check and the write share one transaction, so the insert-or-update choice
        // and the write commit together. An exception skips setTransactionSuccessful, and
        // endTransaction then rolls back.
        db.beginTransaction();
        try {
            if (getAskCls(new Pair<>(askCls.getClsId(), askCls.getUsrId())) == null) {
                // Insert parameters follow the column order class id, user id, messages, state,
                // read flag, time. A message that itself contains the separator comes back as
                // several entries after the read-side split.
                db.execSQL(insertAskCls, new Object[] {askCls.getClsId(), askCls.getUsrId(), StringUtils.joinList(askCls.getMsgList(), "@@--@@"), askCls.getAskState().getValue(), askCls.isReadState() ? 1 : 0, askCls.getTime().getTime()});
            } else {
                // The update binds the changed values first and the class and user ids last, so
                // updateAskCls must expect its key parameters at the end.
                db.execSQL(updateAskCls, new Object[] {StringUtils.joinList(askCls.getMsgList(), "@@--@@"), askCls.getAskState().getValue(), askCls.isReadState() ? 1 : 0, askCls.getTime().getTime(), askCls.getClsId(), askCls.getUsrId()});
            }
            db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return askCls;
    }

    /**
     * Returns null when no row matches. If several rows come back, each one overwrites the
     * previous, and the last row read is returned.
     */
    public final ClassApply getAskCls(Pair<String, String> clsUsr) {
        Cursor cursor = null;
        ClassApply askCls = null;
        try {
            cursor = database.rawQuery(selectAskCls, new String[] {clsUsr.first, clsUsr.second});
            while (cursor.moveToNext()) {
                String clsId = cursor.getString(0);
                String usrId = cursor.getString(1);
                List<String> msgList = new LinkedList<>();
                String msgTxt = cursor.getString(2);
                if (msgTxt != null) {
                    // A null message column leaves the list empty. String.split drops trailing
                    // empty strings, so stored text "a@@--@@b@@--@@" yields [a, b].
                    String[] msgArray = msgTxt.split("@@--@@");
                    for (String msg : msgArray) {
                        msgList.add(msg);
                    }
                }
                ClassApply.AskState askState = ClassApply.AskState.getState(cursor.getInt(3));
                // Only the value 1 reads as true; 0 or any other number reads as false.
                boolean readState = (cursor.getInt(4) == 1);
                // Reverses getTime() from saveAskCls, turning the stored milliseconds back into a
                // Date.
                Date time = new Date(cursor.getLong(5));
                askCls = new ClassApply(clsId, usrId, msgList, askState, readState, time);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return askCls;
    }

    /**
     * Returns every row of selectAllAskClsList in the order the query gives them. An empty table
     * gives an empty list, never null.
     */
    public final List<ClassApply> listAskCls() {
        Cursor cursor = null;
        List<ClassApply> askClsList = new LinkedList<>();
        try {
            cursor = database.rawQuery(selectAllAskClsList, null);
            while (cursor.moveToNext()) {
                String clsId = cursor.getString(0);
                String usrId = cursor.getString(1);
                List<String> msgList = new LinkedList<>();
                String msgTxt = cursor.getString(2);
                if (msgTxt != null) {
                    String[] msgArray = msgTxt.split("@@--@@");
                    for (String msg : msgArray) {
                        msgList.add(msg);
                    }
                }
                ClassApply.AskState askState = ClassApply.AskState.getState(cursor.getInt(3));
                boolean readState = cursor.getInt(4) == 1;
                Date time = new Date(cursor.getLong(5));
                ClassApply askCls = new ClassApply(clsId, usrId, msgList, askState, readState, time);
                askClsList.add(askCls);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return askClsList;
    }

    /**
     * 根据班级id获取所有的请求
     */
    public final List<ClassApply> listAskClsByClsId(String clsId) {
        // Binds clsId as the only query parameter and parses rows in the same way as listAskCls,
        // so the column positions must match.
        List<ClassApply> askClsList = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectAskClsListByClsId, new String[] {clsId});
            while(cursor.moveToNext()) {
                String c_id = cursor.getString(0);
                String u_id = cursor.getString(1);
                List<String> msgList = new LinkedList<>();
                String msgTxt = cursor.getString(2);
                if (msgTxt != null) {
                    String[] msgArray = msgTxt.split("@@--@@");
                    for (String msg : msgArray) {
                        msgList.add(msg);
                    }
                }
                ClassApply.AskState state = ClassApply.AskState.getState(cursor.getInt(3));
                boolean read = cursor.getInt(4) == 1;
                Date time = new Date(cursor.getLong(5));
                ClassApply askCls = new ClassApply(c_id, u_id, msgList, state, read, time);
                askClsList.add(askCls);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return askClsList;
    }

    /**
     * The SQL decides which row counts as the last for each class; this method only parses what
     * comes back, in query order.
     */
    public final List<ClassApply> listLastAskClsGroupByClsId() {
        Cursor cursor = null;
        List<ClassApply> askClsList = new LinkedList<>();
        try {
            cursor = database.rawQuery(selectLastAskClsListGroupByClsId, null);
            while(cursor.moveToNext()) {
                String c_id = cursor.getString(0);
                String u_id = cursor.getString(1);
                List<String> msgList = new LinkedList<>();
                String msgTxt = cursor.getString(2);
                if (msgTxt != null) {
                    String[] msgArray = msgTxt.split("@@--@@");
                    for (String msg : msgArray) {
                        msgList.add(msg);
                    }
                }
                ClassApply.AskState state = ClassApply.AskState.getState(cursor.getInt(3));
                boolean read = cursor.getInt(4) == 1;
                Date time = new Date(cursor.getLong(5));
                ClassApply askCls = new ClassApply(c_id, u_id, msgList, state, read, time);
                askClsList.add(askCls);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return askClsList;
    }

    /**
     * Removes the row for the pair outright, in its own transaction. If no row matches, the delete
     * simply changes nothing.
     */
    public final void deleteAskCls(Pair<String, String> clsUsr) {
        SQLiteDatabase db = database;
        db.beginTransaction();
        try {
            db.execSQL(deleteAskCls, new Object[] {clsUsr.first, clsUsr.second});
            db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reads the first column of the count query. With no row returned the result stays 0; with
     * several rows, the last one wins.
     */
    public final int countUnreadAskCls() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectUnreadAskClsCount, null);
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

    /**
     * 读取未读数目
     */
    public final int countUnreadAskClsByClsId(String clsId) {
        // Works like countUnreadAskCls, with clsId bound as the query parameter.
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectUnreadAskClsCountByClsId, new String[] {clsId});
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
