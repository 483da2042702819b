/*
 * Stores and reads notification rows (Notification2) for one table, running SQL text held in
 * annotated string fields with arguments bound by position. The read methods share one row
 * mapping: nine columns in fixed order become a notification, rows whose type code is unknown are
 * dropped, and only comment notifications get a parsed payload. save runs three steps inside one
 * transaction: a lookup by sequence, then an insert or an update, and after an insert a last-id
 * query whose result is written back into the message's sequence. onCreate and onUpgrade both run
 * the create-table statement.
 */
package com.zalmevia.im.io.cm.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.cm.message.Notification2;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CmTopicMessageSQLite extends DatabaseTable {

    @SqlReference
    String select;

    /**
     * Run by listPage with four arguments in this order: user id, the sequence twice, and the page
     * size 20.
     */
    @SqlReference
    String selectList;

    @SqlReference
    String selectUnreadList;

    @SqlReference
    String selectListByTopicId;

    @SqlReference
    String selectId;

    /**
     * Run by lastInsertId with no arguments; the first column of its result is read as the new row
     * id.
     */
    @SqlReference
    String selectLastInsertId;

    /**
     * Takes eight arguments in order: user id, sender id, body, type code, payload JSON or null,
     * read flag, deleted flag, timestamp; the sequence is not among them.
     */
    @SqlReference
    String insert;

    /**
     * Takes the same eight values as insert, followed by the sequence as the ninth and last
     * argument.
     */
    @SqlReference
    String update;

    /**
     * Bound by markRead with the constant 1 first, then the notification sequence.
     */
    @SqlReference
    String updateRead;

    @SqlReference
    String updateInvalid;

    @SqlReference
	String delete;

    @SqlReference
    String deleteByClsId;

    @SqlReference
    String selectUnreadCount;

    @SqlReference
    String createTable;

    /**
     * Returns at most one page of notifications for a user; the sequence is bound twice, followed
     * by the page size 20.
     */
    public final List<Notification2> listPage(String userId, int topicSequence) {
        List<Notification2> list = new LinkedList<>();
        Cursor c = null;
        // Any negative sequence is bound as -1, so an argument of -5 produces the same query as
        // -1.
        if (topicSequence < 0) {
            topicSequence = -1;
        }

        try {
            c = database.rawQuery(
                    selectList,
                    new String[] {
                            userId,
                            String.valueOf(topicSequence),
                            String.valueOf(topicSequence),
                            String.valueOf(20),
                    }
            );
            // Columns 0 to 8 are read by position, so their order has to match the column order of
            // the select text.
            while (c.moveToNext()) {
                int sequence = c.getInt(0);
                String userId2 = c.getString(1);
                String fromUserId = c.getString(2);
                String body = c.getString(3);
                Notification2.NotificationType notificationType = Notification2.NotificationType.fromCode(c.getInt(4));
                // Rows whose type code maps to UNKNOWN are dropped, so the list can be shorter
                // than the set of rows the query returned.
                if (notificationType == Notification2.NotificationType.UNKNOWN) {
                    continue;
                }

                Notification2.CommentPayload payload = null;
                String payloadJson = c.getString(5);
                // Only COMMENT rows get a payload parsed from column 5; every other type keeps a
                // null payload.
                switch (notificationType) {
                    case COMMENT:
                        payload = new Notification2.CommentPayload();
                        payload.fromJson(payloadJson);
                        break;
                }
                // Flags are stored as integers, and only the value 1 reads as true; 0, 2 or any
                // other value reads as false.
                boolean read = (c.getInt(6) == 1);
                boolean deleted = (c.getInt(7) == 1);
                long timestamp = c.getLong(8);
                list.add(new Notification2(sequence, userId2, fromUserId, body, notificationType, payload, read, deleted, timestamp));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * Uses the same mapping as listPage over every row the unread query returns for the user, with
     * no paging arguments.
     */
    public final List<Notification2> listUnread(String userId) {
        List<Notification2> list = new LinkedList<>();
        Cursor c = null;

        try {
            c = database.rawQuery(
                    selectUnreadList,
                    new String[] {userId}
            );
            while (c.moveToNext()) {
                int sequence = c.getInt(0);
                String userId2 = c.getString(1);
                String fromUserId = c.getString(2);
                String body = c.getString(3);
                Notification2.NotificationType notificationType = Notification2.NotificationType.fromCode(c.getInt(4));
                if (notificationType == Notification2.NotificationType.UNKNOWN) {
                    continue;
                }

                Notification2.CommentPayload payload = null;
                String payloadJson = c.getString(5);
                switch (notificationType) {
                    case COMMENT:
                        payload = new Notification2.CommentPayload();
                        payload.fromJson(payloadJson);
                        break;
                }
                boolean read = (c.getInt(6) == 1);
                boolean deleted = (c.getInt(7) == 1);
                long timestamp = c.getLong(8);
                list.add(new Notification2(sequence, userId2, fromUserId, body, notificationType, payload, read, deleted, timestamp));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * id of the last inserted row, or -1
     */
    private int lastInsertId() {
        // If the query returns several rows, the last one wins; when it returns no rows, the
        // result stays -1.
        int id = -1;
        Cursor c = null;

        try {
            c = database.rawQuery(selectLastInsertId, null);
            while (c.moveToNext()) {
                id = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    /**
     * Returns the stored id for a notification sequence, or -1 when no row matches; if several
     * rows match, the last row's value is returned.
     */
    private int findId(int notificationId) {
        int id = -1;
        Cursor c = null;

        try {
            c = database.rawQuery(
                    selectId,
                    new String[] {String.valueOf(notificationId)}
            );
            while (c.moveToNext()) {
                id = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    /**
     * Binds the constant 1 before the sequence, matching the argument order of updateRead.
     */
    public final void markRead(int notificationSequence) {
        database.execSQL(
                updateRead,
                new Object[] {1, notificationSequence}
        );
    }

    /**
     * Keyed by a comment id string rather than a sequence; the statement receives that single
     * argument.
     */
    public final void markInvalid(String commentId) {
        database.execSQL(
                updateInvalid,
                new Object[] {commentId}
        );
    }

    /**
     * Uses the same row mapping as listPage over every row for the topic, with no paging; here
     * column 1 goes into userId.
     */
    public final List<Notification2> listByTopicId(String topicId) {
        List<Notification2> list = new LinkedList<>();
        Cursor c = null;
        try {
            c = database.rawQuery(
                    selectListByTopicId,
                    new String[] { topicId }
            );
            while (c.moveToNext()) {
                int sequence = c.getInt(0);
                String userId = c.getString(1);
                String fromUserId = c.getString(2);
                String body = c.getString(3);
                Notification2.NotificationType notificationType = Notification2.NotificationType.fromCode(c.getInt(4));
                if (notificationType == Notification2.NotificationType.UNKNOWN) {
                    continue;
                }

                Notification2.CommentPayload payload = null;
                String payloadJson = c.getString(5);
                switch (notificationType) {
                    case COMMENT:
                        payload = new Notification2.CommentPayload();
                        payload.fromJson(payloadJson);
                        break;
                }
                boolean read = (c.getInt(6) == 1);
                boolean deleted = (c.getInt(7) == 1);
                long timestamp = c.getLong(8);
                list.add(new Notification2(sequence, userId, fromUserId, body, notificationType, payload, read, deleted, timestamp));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * inserts the message when its sequence is not stored yet, else updates it
     */
    public final void save(Notification2 message) {
        // The lookup, the write and the read-back of the last id all share one transaction.
        database.beginTransaction();

        try {
            int id = findId(message.sequence);
            // A negative id means findId found no row for message.sequence, so a new row is
            // inserted.
            if (id < 0) {
                //message need save
                database.execSQL(
                        insert,
                        new Object[] {
                                message.userId,
                                message.fromUserId,
                                message.body,
                                message.type.getCode(),
                                message.payload == null ? null : message.payload.toJson(),
                                (message.read ? 1 : 0),
                                (message.deleted ? 1 : 0),
                                message.timestamp,
                        }
                );

                // The insert does not bind the sequence, so the new id is read back; for example,
                // if the new row gets id 42, message.sequence becomes 42.
                int newId = lastInsertId();
                if (newId < 0) {
                    // Throwing here skips setTransactionSuccessful, so endTransaction rolls the
                    // insert back.
                    throw new RuntimeException("ERROR IC ID");
                }
                message.sequence = newId;
            } else {
                // message need update
                database.execSQL(
                        update,
                        new Object[]{
                                message.userId,
                                message.fromUserId,
                                message.body,
                                message.type.getCode(),
                                message.payload == null ? null : message.payload.toJson(),
                                (message.read ? 1 : 0),
                                (message.deleted ? 1 : 0),
                                message.timestamp,
                                message.sequence,
                        }
                );
            }

            // Without this call, endTransaction rolls back every statement made since
            // beginTransaction.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    public final void deleteById(int id) {
        database.execSQL(
                delete,
                new Object[]{
                        id
                }
        );
    }

    public final void deleteByClassId(String classId) {
        database.execSQL(
                deleteByClsId,
                new Object[]{
                        classId,
                }
        );
    }

    /**
     * Returns the first column of the last row of the count query, or 0 when the query returns no
     * rows.
     */
    public final int countUnread(String userId) {
        int n = 0;
        Cursor c = null;
        try {
            c = database.rawQuery(
                    selectUnreadCount,
                    new String[] {
                        String.valueOf(userId),
                    }
            );
            while (c.moveToNext()) {
                n = c.getInt(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return n;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs the same create statement that onUpgrade runs at step 200000.
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Visits each version step above oldVersion up to newVersion; the table is created only
        // when that range includes 200000. For example, an upgrade from 199000 to 200001 runs it,
        // while an upgrade from 200000 to 200500 does not.
        for (int v = oldVersion + 1; v <= newVersion; ++v) {
            switch (v) {
                case 200000:
                    db.execSQL(createTable);
                    break;
            }
        }
    }
}
