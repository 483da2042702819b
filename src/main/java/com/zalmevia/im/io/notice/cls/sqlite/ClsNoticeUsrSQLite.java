/*
 * Maps NoticeUser objects to rows of the recipient table, one row per notice and user, storing
 * read as 1 or 0. publishNotice inserts a row for each recipient, handleMessage flips one row to
 * read, and listNoticeUsers reads all rows for a notice. Every select must return noticeId, usrId
 * and read at indexes 0 to 2.
 */
package com.zalmevia.im.io.notice.cls.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.notice.cls.model.NoticeUser;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 班级通知人员信息本地数据库操作类
 */
public class ClsNoticeUsrSQLite extends DatabaseTable {
    @SqlReference
    String selectClsNoticeUsr;
    @SqlReference
    String deleteClsNoticeUsrByNoticeId;
    @SqlReference
    String insertClsNoticeUsr;
    @SqlReference
    String createTable;
    @SqlReference
    String selectClsNoticeUsrListByNoticeId;
    @SqlReference
    String updateClsNoticeUsr;

    /**
     * Returns null when the pair has no row. read is true only for a stored 1; any other value
     * reads as false.
     */
    public final NoticeUser queryNoticeUser(String noticeId, String usrId) {
        NoticeUser noticeUser = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectClsNoticeUsr, new String[]{noticeId,
                    usrId});
            while (cursor.moveToNext()) {
                String noticeId$ = cursor.getString(0);
                String usrId$ = cursor.getString(1);
                Boolean read = cursor.getInt(2) == 1;
                noticeUser = new NoticeUser(noticeId$, usrId$, read);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return noticeUser;
    }

    /**
     * Returns an empty list when the notice has no recipient rows.
     */
    public final List<NoticeUser> queryNoticeUsers(String noticeId) {
        List<NoticeUser> userList = new LinkedList<NoticeUser>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectClsNoticeUsrListByNoticeId, new String[]{noticeId});
            while (cursor.moveToNext()) {
                String noticeId$ = cursor.getString(0);
                String usrId$ = cursor.getString(1);
                Boolean read = cursor.getInt(2) == 1;
                NoticeUser noticeUser = new NoticeUser(noticeId$, usrId$, read);
                userList.add(noticeUser);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return userList;
    }

    /**
     * This transaction nests inside publishNotice's, so a later failure there rolls this row back
     * too.
     */
    public final void insertNoticeUser(NoticeUser user) {
        database.beginTransaction();
        try {
            database.execSQL(insertClsNoticeUsr, new Object[]{user.noticeId, user.usrId, user.read ? 1 : 0});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    /**
     * No schema change is applied on upgrade.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * read is bound first, with noticeId and usrId after it, so updateClsNoticeUsr must use that
     * placeholder order.
     */
    public final void updateNoticeUser(NoticeUser user) {
        database.beginTransaction();
        try {
            database.execSQL(updateClsNoticeUsr, new Object[]{user.read ? 1 : 0,
                    user.noticeId, user.usrId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
