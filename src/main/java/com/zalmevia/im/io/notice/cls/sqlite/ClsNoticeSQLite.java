/*
 * Maps Notice objects to rows of the notice table, using the SQL text held in the @SqlReference
 * fields and the inherited database handle. Image URLs are joined into one column with the
 * separator @@--@@ and split back on read. Attachments round-trip as a JSON array, direction and
 * flags are stored as integers, and the creation time is stored as epoch milliseconds. Every read
 * method expects the same nine-column order, noticeId through createTime at indexes 0 to 8. Every
 * write opens its own transaction, which nests inside any transaction the caller already holds.
 */
package com.zalmevia.im.io.notice.cls.sqlite;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.notice.cls.model.Notice;
import com.zalmevia.im.util.StringUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 班级通知本地数据库操作类
 */
public class ClsNoticeSQLite extends DatabaseTable {
    /**
     * These fields hold the statement text the methods below run; each select must return its
     * columns in the order the readers index them.
     */
    @SqlReference
    String insertClsNotice;
    @SqlReference
    String createTable;
    @SqlReference
    String updateClsNotice;
    @SqlReference
    String selectClsNotice;
    @SqlReference
    String deleteClsNotice;
    @SqlReference
    String selectClsNoticeListByDirectionOrderByClsId;
    /**
     * Schema patch that onUpgrade runs when an upgrade passes through version 103000.
     */
    @SqlReference
    String patch_103000_0;
    @SqlReference
    String selectClsNoticeLast;
    @SqlReference
    String selectClsNoticeUnreadCount;
    @SqlReference
    String selectClsNoticeUnreadCountByClsId;

    /**
     * Writes each attachment as an object with originName, originUrl, originSize and previewUrl. A
     * null list gives a null column, and an empty list gives "[]".
     */
    private static String attachmentsToJson(List<Notice.Attachment> attachments) {
        String attachmentsJsonText;
        if (attachments == null) {
            attachmentsJsonText = null;
        } else {
            JSONArray jsonArray = new JSONArray();
            for (Notice.Attachment attachment : attachments) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("originName", attachment.originName);
                jsonObject.put("originUrl", attachment.originUrl);
                jsonObject.put("originSize", attachment.originSize);
                jsonObject.put("previewUrl", attachment.previewUrl);
                jsonArray.add(jsonObject);
            }
            attachmentsJsonText = jsonArray.toJSONString();
        }
        return attachmentsJsonText;
    }

    /**
     * Reverse of attachmentsToJson: null text gives a null list, "[]" gives an empty list, and a
     * missing originSize reads as 0 through getLongValue.
     */
    private static List<Notice.Attachment> jsonToAttachments(String jsonText) {
        List<Notice.Attachment> attachments;
        if (jsonText == null) {
            attachments = null;
        } else {
            attachments = new LinkedList<>();
            JSONArray jsonArray = JSON.parseArray(jsonText);
            for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) jsonArray) {
                attachments.add(new Notice.Attachment(
                        jsonObject.getString("originName"),
                        jsonObject.getString("originUrl"),
                        jsonObject.getLongValue("originSize"),
                        jsonObject.getString("previewUrl")
                ));
            }
        }
        return attachments;
    }

    /**
     * Runs selectClsNoticeLast with no arguments and returns an empty list, never null, when no
     * rows come back.
     */
    public final List<Notice> queryLatestNotices() {
        List<Notice> noticeList = new LinkedList<Notice>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectClsNoticeLast, null);
            while (cursor.moveToNext()) {
                String noticeId = cursor.getString(0);
                String clsId = cursor.getString(1);
                String usrId = cursor.getString(2);
                String content = cursor.getString(3);
                String imgListText = cursor.getString(4);
                // 最新通知列表中图片列表为空时返回空列表而不是null
                List<String> imgList = new LinkedList<String>();
                if (imgListText != null) {
                    // split takes a regex, but @@--@@ holds no special characters, so it matches
                    // literally; for "a@@--@@b" the list is [a, b].
                    String[] imgListTextSplit = imgListText.split("@@--@@");
                    for (String img : imgListTextSplit) {
                        imgList.add(img);
                    }
                }

                List<Notice.Attachment> attachments = jsonToAttachments(cursor.getString(5));
                // An unknown direction code throws; finally still closes the cursor, and the
                // exception reaches the caller.
                Notice.Direction direction = Notice.Direction.fromCode(cursor
                        .getInt(6));
                Notice.Flags flags = new Notice.Flags(cursor.getInt(7));
                // The column holds milliseconds since the epoch, as written by getTime in
                // insertNotice and updateNotice.
                Date createTime = new Date(cursor.getLong(8));

                Notice notice = new Notice(noticeId, clsId, usrId,
                        content, imgList, attachments, direction, flags, createTime);

                noticeList.add(notice);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return noticeList;
    }

    /**
     * Binds clsId and the direction's numeric code as the two query arguments, so direction must
     * be non-null.
     */
    public final List<Notice> queryNoticesByDirection(String clsId, Notice.Direction direction) {
        List<Notice> noticeList = new LinkedList<Notice>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectClsNoticeListByDirectionOrderByClsId, new String[]{clsId,
                    String.valueOf(direction.getCode())});
            while (cursor.moveToNext()) {
                String noticeId = cursor.getString(0);
                String rClsId = cursor.getString(1);
                String usrId = cursor.getString(2);
                String content = cursor.getString(3);
                List<String> imgList = null;
                String imgListText = cursor.getString(4);
                // Unlike queryLatestNotices, a null image column gives a null list here.
                if (imgListText == null) {
                    imgList = null;
                } else {
                    imgList = new LinkedList<String>();
                    String[] imgListTextSplit = imgListText.split("@@--@@");
                    for (String img : imgListTextSplit) {
                        imgList.add(img);
                    }
                }

                List<Notice.Attachment> attachments = jsonToAttachments(cursor.getString(5));
                Notice.Direction rDirection = Notice.Direction.fromCode(cursor
                        .getInt(6));
                Notice.Flags flags = new Notice.Flags(cursor.getInt(7));
                Date createTime = new Date(cursor.getLong(8));

                Notice notice = new Notice(noticeId, rClsId, usrId,
                        content, imgList, attachments, rDirection, flags, createTime);

                noticeList.add(notice);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return noticeList;
    }

    /**
     * direction, flags and createTime are dereferenced, so each must be non-null. When a caller
     * already has a transaction open, as publishNotice does, this one nests, and only the outer
     * commit makes the row permanent.
     */
    public final void insertNotice(Notice notice) {
        database.beginTransaction();
        try {
            database.execSQL(insertClsNotice, new Object[]{notice.noticeId, notice.clsId,
                    notice.usrId, notice.content, StringUtils.joinList(notice.imgList, "@@--@@"),
                    attachmentsToJson(notice.attachments),
                    notice.direction.getCode(), notice.flags.bits,
                    notice.createTime.getTime()});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void deleteNotice(String noticeId) {
        database.beginTransaction();
        try {
            database.execSQL(deleteClsNotice, new Object[]{noticeId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies each version step from oldVersion + 1 up to newVersion. For 102000 to 104000 the
        // loop passes 103000 once and runs patch_103000_0; an upgrade starting at 103000 or later
        // skips it.
        for (int ver = oldVersion + 1; ver <= newVersion; ver++) {
            switch (ver) {
                case 103000: {
                    db.execSQL(patch_103000_0);
                    break;
                }
            }
        }
    }

    /**
     * Keeps the first column of the last row read; with no row the count stays 0.
     */
    public final int queryUnreadCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectClsNoticeUnreadCount, null);
            while (cursor.moveToNext()) {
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
     * Returns null when no row matches. If several rows matched, the last one read would win,
     * because each pass overwrites notice.
     */
    public final Notice queryNotice(String noticeId) {
        Notice notice = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectClsNotice, new String[]{noticeId});
            while (cursor.moveToNext()) {
                String noticeId$ = cursor.getString(0);
                String clsId = cursor.getString(1);
                String usrId = cursor.getString(2);
                String content = cursor.getString(3);
                List<String> imgList = null;
                String imgListText = cursor.getString(4);
                if (imgListText == null) {
                    imgList = null;
                } else {
                    imgList = new LinkedList<String>();
                    String[] imgListTextSplit = imgListText.split("@@--@@");
                    for (String img : imgListTextSplit) {
                        imgList.add(img);
                    }
                }

                List<Notice.Attachment> attachments = jsonToAttachments(cursor.getString(5));
                Notice.Direction direction = Notice.Direction.fromCode(cursor.getInt(6));
                Notice.Flags flags = new Notice.Flags(cursor.getInt(7));
                Date createTime = new Date(cursor.getLong(8));

                notice = new Notice(noticeId$, clsId, usrId,
                        content, imgList, attachments, direction, flags, createTime);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return notice;
    }

    public final void updateNotice(Notice notice) {
        database.beginTransaction();
        try {
            // noticeId is bound last, after the eight column values, so updateClsNotice must place
            // its key placeholder after them.
            database.execSQL(updateClsNotice, new Object[]{notice.clsId, notice.usrId,
                    notice.content, StringUtils.joinList(notice.imgList, "@@--@@"),
                    attachmentsToJson(notice.attachments),
                    notice.direction.getCode(), notice.flags.bits,
                    notice.createTime.getTime(), notice.noticeId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same single-value read as queryUnreadCount, filtered by clsId; the result is 0 when there is
     * no row.
     */
    public final int queryUnreadCountByClsId(String clsId) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectClsNoticeUnreadCountByClsId, new String[]{clsId});
            while (cursor.moveToNext()) {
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
