/*
 * Stores comments in a SQLCipher table keyed by category code, source id and target id, and maps
 * rows to and from Comment objects. Reads run the annotated SQL through rawQuery, skip rows whose
 * category or payload type code decodes to UNKNOWN, and rebuild a TEXT payload from its JSON
 * column. saveComment is an upsert: it looks up the key with findCommentId and then inserts or
 * updates inside one transaction. onCreate and the upgrade step to version 200000 both run
 * createTable.
 */
package com.zalmevia.im.io.cm.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.MessageCategory;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

public class CmTopicCommentSQLite extends DatabaseTable {
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each version step after oldVersion up to newVersion is visited in turn, and only step
        // 200000 creates the table; for example, 199999 to 200001 creates it, while 200000 to
        // 200001 runs nothing.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 200000:
                    database.execSQL(createTable);
                    break;
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL(createTable);
    }

    /**
     * Each annotated string is the SQL run by the methods below, and its placeholders are bound by
     * position from the argument arrays, so the order of values in each call has to follow that
     * statement.
     */
    @SqlReference
    String selectIdById;

    @SqlReference
    String select;

    @SqlReference
    String selectIdListByTopicId;

    @SqlReference
    String selectListByTopicId;

    @SqlReference
    String insert;

    @SqlReference
    String update;

    @SqlReference
    String delete;

    @SqlReference
    String deleteByTopicId;

    @SqlReference
    String createTable;

    public final Comment findComment(MessageCategory category, String sourceId, String targetId) {
        Cursor cursor = null;
        Comment comment = null;
        try {
            // The category is passed as its numeric code in string form, because rawQuery takes
            // only string arguments.
            cursor = database.rawQuery(select, new String[]{
                    String.valueOf(category.getCode()),
                    sourceId,
                    targetId
            });
            // The loop keeps overwriting the result, so if several rows match, the last one read
            // is returned; with no row, or only rows skipped below, the result is null.
            while (cursor.moveToNext()) {
                MessageCategory c_category = MessageCategory.fromCode(cursor.getInt(0));
                // A stored category code that maps to UNKNOWN makes the row be ignored rather than
                // returned with an unknown category.
                if (c_category != MessageCategory.UNKNOWN) {
                    String c_sourceId = cursor.getString(1);
                    String c_targetId = cursor.getString(2);
                    Comment.PayloadType c_payloadType = Comment.PayloadType.fromCode(cursor.getInt(3));
                    if (c_payloadType != Comment.PayloadType.UNKNOWN) {
                        String broker_json_c_payload = cursor.getString(4);
                        Comment.TextPayload c_payload = null;
                        // Only the TEXT type decodes column 4; any other known type leaves the
                        // payload null.
                        switch (c_payloadType) {
                            case TEXT: {
                                c_payload = new Comment.TextPayload();
                                c_payload.fromJson(broker_json_c_payload);
                                break;
                            }
                        }
                        // The flag is stored as an integer and only the value 1 reads as pinned; 0
                        // or any other number reads as not pinned.
                        boolean c_pinned = cursor.getInt(5) == 1;
                        String c_author = cursor.getString(6);
                        String c_summary = cursor.getString(7);
                        long c_timestamp = cursor.getLong(8);
                        comment = new Comment(c_category, c_sourceId, c_targetId, c_payloadType, c_payload, c_pinned, c_author, c_summary, c_timestamp);
                        // dao2pojo
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return comment;
    }

    public final String findCommentId(MessageCategory category, String sourceId, String targetId) {
        Cursor cursor = null;
        String commentId = null;
        try {
            cursor = database.rawQuery(selectIdById, new String[]{
                    String.valueOf(category.getCode()),
                    sourceId,
                    targetId
            });
            // Used by saveComment to decide between insert and update; a null return means no row
            // has this key, and with several rows the last id read wins.
            while (cursor.moveToNext()) {
                commentId = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commentId;
    }

    public final List<String> listCommentIds(MessageCategory category, String topicId) {
        // The list starts empty, so a topic with no comments yields an empty list, never null.
        List<String> commentIds = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectIdListByTopicId, new String[]{
                    String.valueOf(category.getCode()),
                    topicId,
            });
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                commentIds.add(id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commentIds;
    }

    public final List<Comment> listComments(MessageCategory category, String topicId) {
        List<Comment> comments = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectListByTopicId, new String[]{
                    String.valueOf(category.getCode()),
                    topicId,
            });
            // Rows with an unknown category or payload type are dropped, so the list can be
            // shorter than the number of rows the query returns.
            while (cursor.moveToNext()) {
                MessageCategory c_category = MessageCategory.fromCode(cursor.getInt(0));
                if (c_category != MessageCategory.UNKNOWN) {
                    String c_sourceId = cursor.getString(1);
                    String c_targetId = cursor.getString(2);
                    Comment.PayloadType c_payloadType = Comment.PayloadType.fromCode(cursor.getInt(3));
                    if (c_payloadType != Comment.PayloadType.UNKNOWN) {
                        String broker_json_c_payload = cursor.getString(4);
                        Comment.TextPayload c_payload = null;
                        switch (c_payloadType) {
                            case TEXT: {
                                c_payload = new Comment.TextPayload();
                                c_payload.fromJson(broker_json_c_payload);
                                break;
                            }
                        }
                        boolean c_pinned = cursor.getInt(5) == 1;
                        String c_author = cursor.getString(6);
                        String c_summary = cursor.getString(7);
                        long c_timestamp = cursor.getLong(8);
                        Comment comment = new Comment(c_category, c_sourceId, c_targetId, c_payloadType, c_payload, c_pinned, c_author, c_summary, c_timestamp);
                        comments.add(comment);
                        // dao2pojo
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return comments;
    }

    public final void saveComment(Comment comment) {
        database.beginTransaction();
        try {
            // A comment without a target id gets a new random one, written back into the passed
            // object: the 36-character UUID text loses its four hyphens, leaving 32 uppercase hex
            // characters.
            if (comment.targetId == null) {
                comment.targetId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
            }
            // The lookup and the following write run inside the same transaction, so the check and
            // the insert or update commit or roll back together.
            String id = findCommentId(comment.category, comment.sourceId, comment.targetId);
            if (id == null) {
                database.execSQL(insert, new Object[]{
                        comment.category.getCode(),
                        comment.sourceId,
                        comment.targetId,
                        comment.payloadType.getCode(),
                        comment.payload != null ? comment.payload.toJson() : null,
                        comment.pinned ? 1 : 0,
                        comment.author,
                        comment.summary,
                        comment.timestamp,
                });
            } else {
                // The six changed values come first and the three key values last, matching the
                // placeholder order the update statement expects.
                database.execSQL(update, new Object[]{
                        comment.payloadType.getCode(),
                        comment.payload != null ? comment.payload.toJson() : null,
                        comment.pinned ? 1 : 0,
                        comment.author,
                        comment.summary,
                        comment.timestamp,

                        comment.category.getCode(),
                        comment.sourceId,
                        comment.targetId,
                });
            }
            // If any step above throws, this line is skipped and endTransaction rolls the
            // transaction back, so no half-done upsert is kept.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs as a single statement without its own transaction, removing every row for the given
     * category code and topic id.
     */
    public final void deleteByTopic(MessageCategory category, String topicId) {
        database.execSQL(deleteByTopicId, new Object[]{
                category.getCode(),
                topicId
        });
    }

    public final void deleteComment(MessageCategory category, String sourceId, String targetId) {
        database.execSQL(delete, new Object[]{
                category.getCode(),
                sourceId,
                targetId
        });
    }

}
