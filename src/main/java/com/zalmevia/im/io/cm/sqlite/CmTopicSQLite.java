/*
 * Persists Message2 records keyed by a category code plus a sender id string, running SQL text
 * held in annotated fields with arguments bound by position. The included and excluded user sets
 * are stored as JSON array text through toJson and fromJson. The read methods map eleven columns
 * in fixed order, drop rows whose category or content type code is unknown, and parse content as
 * text or rich content according to its type. The paged queries never bind a null topic and always
 * pass a page size of 20. save assigns a generated sender id when none is set, then inserts or
 * updates inside one transaction.
 */
package com.zalmevia.im.io.cm.sqlite;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.MessageCategory;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.util.Triple;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

public class CmTopicSQLite extends DatabaseTable {

    @SqlReference
    String select;

    @SqlReference
    String selectTopicList;

    @SqlReference
    String selectIdListByClsId;

    @SqlReference
    String selectIdCtMtById;

    /**
     * Run by listIdCtMt with six arguments in this order: category code, group id, topic twice,
     * cursor, and the page size 20.
     */
    @SqlReference
    String selectIdCtMtListByCt;

    @SqlReference
    String selectIdById;

    /**
     * Takes eleven arguments, with category code and sender id first, followed by group, topic,
     * visibility, the two user sets, content type, content JSON, createdAt and updatedAt.
     */
    @SqlReference
    String insert;

    /**
     * Takes nine data values starting with group id, then the category code and sender id as the
     * last two arguments.
     */
    @SqlReference
    String update;

    /**
     * Bound by updateUpdatedAt with the mt value first, then the category code and sender id.
     */
    @SqlReference
    String updateMt;

    @SqlReference
    String delete;

    @SqlReference
    String createTable;

    /**
     * A null set is written as the empty array "[]", so this method never returns null; element
     * order follows the set's iteration order.
     */
    private static String toJson(Set<String> includeUsers) {
        JSONArray arr = new JSONArray();
        if (includeUsers != null) {
            for (String u : includeUsers) {
                arr.add(u);
            }
        }
        return arr.toJSONString();
    }

    /**
     * Always returns a new mutable set, which is empty when parsing yields null; duplicate entries
     * in the array collapse to a single element.
     */
    @SuppressWarnings("unchecked")
    private static Set<String> fromJson(String s) {
        Set<String> includeUsers = new HashSet<>();
        JSONArray arr = JSON.parseArray(s);
        if (arr != null) {
            for (String u : (Iterable<String>) (Iterable) arr) {
                includeUsers.add(u);
            }
        }
        return includeUsers;
    }

    /**
     * Returns the first column of every row matching the category code and class id, in query
     * order, or an empty list when nothing matches.
     */
    public final List<String> listIdsByClassId(MessageCategory category, String classId) {
        List<String> ids = new LinkedList<>();

        Cursor c = null;
        try {
            c = database.rawQuery(
                    selectIdListByClsId,
                    new String[] {
                            String.valueOf(category.getCode()),
                            classId,
                    }
            );
            while (c.moveToNext()) {
                String id = c.getString(0);
                ids.add(id);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return ids;
    }

    /**
     * Returns the stored id for the category and sender, or null when there is none; save relies
     * on that null to choose an insert.
     */
    private String findId(MessageCategory category, String senderId) {
        String id = null;
        Cursor c = null;

        try {
            c = database.rawQuery(
                    selectIdById,
                    new String[] {
                            String.valueOf(category.getCode()),
                            senderId,
                    }
            );
            while (c.moveToNext()) {
                id = c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    /**
     * Returns one message or null; when several rows match, the last row that can be mapped wins.
     */
    public final Message2 findMessage(MessageCategory category, String senderId) {
        Message2 message = null;
        Cursor c = null;

        try {
            c = database.rawQuery(
                    select,
                    new String[] {
                            String.valueOf(category.getCode()),
                            senderId
                    }
            );
            while (c.moveToNext()) {
                MessageCategory category1 = MessageCategory.fromCode(c.getInt(0));
                // Rows with an unknown category or content type are skipped, so a match made up
                // only of such rows yields null.
                if (category1 == MessageCategory.UNKNOWN) {
                    continue;
                }
                String senderId1 = c.getString(1);
                String groupId = c.getString(2);
                String topic = c.getString(3);
                Message2.Visibility visibility = Message2.Visibility.fromCode(c.getInt(4));
                Set<String> includeUsers = fromJson(c.getString(5));
                Set<String> excludeUsers = fromJson(c.getString(6));
                Message2.ContentType contentType = Message2.ContentType.fromCode(c.getInt(7));
                if (contentType == Message2.ContentType.UNKNOWN) {
                    continue;
                }
                Message2.Content content = null;
                String contentJson = c.getString(8);
                // TEXT parses column 8 into a TextContent and IMAGE parses it into a RichContent;
                // any other known type leaves content null.
                switch (contentType) {
                    case TEXT: {
                        Message2.TextContent textContent = new Message2.TextContent();
                        content = textContent;
                        textContent.fromJson(contentJson);
                        break;
                    }
                    case IMAGE: {
                        Message2.RichContent richContent = new Message2.RichContent();
                        content = richContent;
                        richContent.fromJson(contentJson);
                        break;
                    }
                }
                long createdAt = c.getLong(9);
                long updatedAt = c.getLong(10);
                message = new Message2(
                        category1,
                        senderId1,
                        groupId,
                        topic,
                        visibility,
                        includeUsers,
                        excludeUsers,
                        contentType,
                        content,
                        createdAt,
                        updatedAt
                );
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return message;
    }

    /**
     * Returns up to 20 messages for a category, group and topic, mapped in the same way as
     * findMessage.
     */
    public final List<Message2> listTopicMessages(MessageCategory category, String groupId, String topic_) {
        List<Message2> list = new LinkedList<>();
        Cursor c = null;
        try {
            String topic;
            // A null topic is replaced by the marker "#NULL#" so that a string is always bound; it
            // is passed twice, once for each topic placeholder.
            if (topic_ == null) {
                topic = "#NULL#";
            } else {
                topic = topic_;
            }
            c = database.rawQuery(
                    selectTopicList,
                    new String[] {
                            String.valueOf(category.getCode()),
                            groupId,
                            topic,
                            topic,
                            String.valueOf(20),
                    }
            );
            while (c.moveToNext()) {
                MessageCategory category1 = MessageCategory.fromCode(c.getInt(0));
                if (category1 == MessageCategory.UNKNOWN) {
                    continue;
                }
                String senderId1 = c.getString(1);
                String groupId1 = c.getString(2);
                String topic1 = c.getString(3);
                Message2.Visibility visibility = Message2.Visibility.fromCode(c.getInt(4));
                Set<String> includeUsers = fromJson(c.getString(5));
                Set<String> excludeUsers = fromJson(c.getString(6));
                Message2.ContentType contentType = Message2.ContentType.fromCode(c.getInt(7));
                if (contentType == Message2.ContentType.UNKNOWN) {
                    continue;
                }
                Message2.Content content = null;
                String contentJson = c.getString(8);
                switch (contentType) {
                    case TEXT: {
                        Message2.TextContent textContent = new Message2.TextContent();
                        content = textContent;
                        textContent.fromJson(contentJson);
                        break;
                    }
                    case IMAGE: {
                        Message2.RichContent richContent = new Message2.RichContent();
                        content = richContent;
                        richContent.fromJson(contentJson);
                        break;
                    }
                }
                long createdAt = c.getLong(9);
                long updatedAt = c.getLong(10);
                Message2 message = new Message2(
                        category1,
                        senderId1,
                        groupId1,
                        topic1,
                        visibility,
                        includeUsers,
                        excludeUsers,
                        contentType,
                        content,
                        createdAt,
                        updatedAt
                );
                list.add(message);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    /**
     * Returns a page of triples holding column 0 as a string and columns 1 and 2 as longs, in
     * query order.
     */
    public final List<Triple<String, Long, Long>> listIdCtMt(MessageCategory category, String groupId, String topic_, Long cursor) {
        List<Triple<String, Long, Long>> idCtMtList = new LinkedList<>();
        Cursor c = null;

        try {
            String topic;
            if (topic_ == null) {
                topic = "#NULL#";
            } else {
                topic = topic_;
            }

            c = database.rawQuery(
                    selectIdCtMtListByCt,
                    new String[] {
                            String.valueOf(category.getCode()),
                            groupId,
                            topic,
                            topic,
                            (cursor == null ? String.valueOf(Long.MAX_VALUE) : String.valueOf(cursor)),
                            String.valueOf(20),
                    }
            );
            while (c.moveToNext()) {
                String id = c.getString(0);
                long ct = c.getLong(1);
                long mt = c.getLong(2);
                Triple<String, Long, Long> idCtMt = new Triple<>(id ,ct, mt);
                idCtMtList.add(idCtMt);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return idCtMtList;
    }

    /**
     * Builds the same triple as listIdCtMt for one category and sender; the last matching row
     * wins, and null means no row matched.
     */
    public final Triple<String, Long, Long> findIdCtMt(MessageCategory category, String senderId) {
        Triple<String, Long, Long> idCtMt = null;
        Cursor c = null;

        try {
            c = database.rawQuery(
                    selectIdCtMtById,
                    new String[] {
                            String.valueOf(category.getCode()),
                            senderId,
                    }
            );
            while (c.moveToNext()) {
                String id = c.getString(0);
                long ct = c.getLong(1);
                long mt = c.getLong(2);
                idCtMt = new Triple<>(id, ct, mt);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return idCtMt;
    }

    public final void updateUpdatedAt(MessageCategory category, String senderId, long mt) {
        database.execSQL(
                updateMt,
                new Object[] {
                        mt,
                        category.getCode(),
                        senderId
                }
        );
    }

    /**
     * inserts the message when it is not stored yet, else updates it;
     * a message without id gets a generated one
     */
    public final void save(Message2 message) {
        // The existence check and the write share one transaction, so the choice between insert
        // and update is made on the same state the write sees.
        database.beginTransaction();

        try {
            // A missing sender id becomes a random UUID with its dashes removed and upper-cased,
            // so 123e4567-e89b-... becomes 123E4567E89B..., 32 characters long. The new id stays
            // on the message even if the transaction later rolls back.
            if (message.senderId == null) {
                message.senderId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
            }
            //find message exists or not
            String id = findId(message.category, message.senderId);
            // The insert binds the category code and sender id first, while the update binds them
            // last as the key, so the two argument orders differ.
            if (id == null) {
                //message need insert
                database.execSQL(
                        insert,
                        new Object[] {
                            message.category.getCode(),
                            message.senderId,
                            message.groupId,
                            message.topic,
                            message.visibility.getCode(),
                            toJson(message.includeUsers),
                            toJson(message.excludeUsers),
                            message.contentType.getCode(),
                            message.content == null ? null : message.content.toJson(),
                            message.createdAt,
                            message.updatedAt
                        }
                );

            } else {
                // message need update
                database.execSQL(
                        update,
                        new Object[]{
                                message.groupId,
                                message.topic,
                                message.visibility.getCode(),
                                toJson(message.includeUsers),
                                toJson(message.excludeUsers),
                                message.contentType.getCode(),
                                message.content == null ? null : message.content.toJson(),
                                message.createdAt,
                                message.updatedAt,
                                message.category.getCode(),
                                message.senderId
                        }
                );
            }

            // Reached only when no statement threw; otherwise endTransaction rolls back the insert
            // or update.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes by the same category code and sender id pair that save and findMessage use as the
     * key.
     */
    public final void deleteById(MessageCategory category, String senderId) {
        database.execSQL(
                delete,
                new Object[]{
                        category.getCode(),
                        senderId
                }
        );
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Step 200000 runs the same create statement that onCreate uses; every other step does
        // nothing.
        for (int v = oldVersion + 1; v <= newVersion; ++v) {
            switch (v) {
                case 200000:
                    db.execSQL(createTable);
                    break;
            }
        }
    }
}
