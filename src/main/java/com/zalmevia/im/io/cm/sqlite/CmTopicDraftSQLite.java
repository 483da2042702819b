/*
 * Keeps a queue of pending Operation records in a SQLCipher table, each identified by an integer
 * sequence and carrying a topic key, a priority, an operation type code and a JSON payload. Reads
 * decode the type code, skip UNKNOWN rows and rebuild the payload class that belongs to the type.
 * save looks up the sequence with findId and either inserts, then reads the new sequence back into
 * the Operation, or updates the existing row, all inside one transaction. groupByTopic buckets the
 * full list by topic key.
 */
package com.zalmevia.im.io.cm.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.cm.message.Operation;
import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class CmTopicDraftSQLite extends DatabaseTable {
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Visits each version step after oldVersion up to newVersion; only step 200000 creates the
        // table, so an upgrade that starts at or above 200000 runs nothing here.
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

    @SqlReference
    String selectHead;

    @SqlReference
    String select;

    @SqlReference
    String selectId;

    @SqlReference
    String selectAll;

    @SqlReference
    String selectListByContentType;

    @SqlReference
    String selectLastInsertId;

    @SqlReference
    String insert;

    @SqlReference
    String update;

    @SqlReference
    String delete;

    @SqlReference
    String createTable;

    /**
     * Takes no arguments; if selectHead yields several rows, the last valid one read is returned,
     * and the result is null when there are no rows or all of them carry an unknown type.
     */
    public final Operation findHead() {
        Cursor cursor = null;
        Operation operation = null;
        try {
            cursor = database.rawQuery(selectHead, null);
            while (cursor.moveToNext()) {
                int o_sequence = cursor.getInt(0);
                String o_topicKey = cursor.getString(1);
                int o_priority = cursor.getInt(2);
                Operation.OperationType o_actionType = Operation.OperationType.fromCode(cursor.getInt(3));
                if (o_actionType != Operation.OperationType.UNKNOWN) {
                    String broker_json_o_content = cursor.getString(4);
                    Operation.OperationPayload o_content = null;
                    // Each known type has its own payload class filled from the JSON column; a
                    // type not listed here keeps a null payload.
                    switch (o_actionType) {
                        case PUBLISH_COMMENT: {
                            o_content = new Operation.CommentRefPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                        case DELETE_COMMENT: {
                            o_content = new Operation.CommentIdPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                        case DELETE_TOPIC: {
                            o_content = new Operation.TopicPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                    }
                    operation = new Operation(o_sequence, o_topicKey, o_priority, o_actionType, o_content);
                    // dao2pojo
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operation;
    }

    /**
     * Returns the matching sequence, or -1 when no row has it, which save uses as the signal to
     * insert.
     */
    private int findId(int sequence) {
        Cursor cursor = null;
        int seq = -1;
        try {
            cursor = database.rawQuery(selectId, new String[]{
                    String.valueOf(sequence)
            });
            while (cursor.moveToNext()) {
                seq = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return seq;
    }

    /**
     * Returns -1 when the query yields no row, which save treats as a failed insert.
     */
    private int findLastInsertId() {
        Cursor cursor = null;
        int sequence = -1;
        try {
            cursor = database.rawQuery(selectLastInsertId, null);
            while (cursor.moveToNext()) {
                sequence = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sequence;
    }

    /**
     * Keys are topic keys and each list keeps the order in which listAll returned the rows; a
     * topic with no valid rows gets no entry.
     */
    public final Map<String, List<Operation>> groupByTopic() {
        Map<String, List<Operation>> map = new HashMap<>();

        for (Operation operation : listAll()) {
            List<Operation> operationList = map.get(operation.key);
            if (operationList == null) {
                operationList = new LinkedList<>();
                // HashMap accepts a null key, so operations whose topic key is null are grouped
                // together under null.
                map.put(operation.key, operationList);
            }
            operationList.add(operation);
        }

        return map;
    }

    /**
     * Returns every row that decodes to a known type; rows with an unknown type code are left out,
     * and an empty table gives an empty list.
     */
    private List<Operation> listAll() {
        List<Operation> operations = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectAll, null);
            while (cursor.moveToNext()) {
                int o_sequence = cursor.getInt(0);
                String o_topicKey = cursor.getString(1);
                int o_priority = cursor.getInt(2);
                Operation.OperationType o_actionType = Operation.OperationType.fromCode(cursor.getInt(3));
                if (o_actionType != Operation.OperationType.UNKNOWN) {
                    String broker_json_o_content = cursor.getString(4);
                    Operation.OperationPayload o_content = null;
                    switch (o_actionType) {
                        case PUBLISH_COMMENT: {
                            o_content = new Operation.CommentRefPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                        case DELETE_COMMENT: {
                            o_content = new Operation.CommentIdPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                        case DELETE_TOPIC: {
                            o_content = new Operation.TopicPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                    }
                    Operation operation = new Operation(o_sequence, o_topicKey, o_priority, o_actionType, o_content);
                    operations.add(operation);
                    // dao2pojo
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operations;
    }

    public final List<Operation> listByActionType(Operation.OperationType operationType) {
        List<Operation> operations = new LinkedList<>();
        Cursor cursor = null;
        try {
            // The type is bound as its numeric code in string form; the same decoding and UNKNOWN
            // filter as listAll apply to each returned row.
            cursor = database.rawQuery(selectListByContentType, new String[]{
                    String.valueOf(operationType.getCode()),
            });
            while (cursor.moveToNext()) {
                int o_sequence = cursor.getInt(0);
                String o_topicKey = cursor.getString(1);
                int o_priority = cursor.getInt(2);
                Operation.OperationType o_actionType = Operation.OperationType.fromCode(cursor.getInt(3));
                if (o_actionType != Operation.OperationType.UNKNOWN) {
                    String broker_json_o_content = cursor.getString(4);
                    Operation.OperationPayload o_content = null;
                    switch (o_actionType) {
                        case PUBLISH_COMMENT: {
                            o_content = new Operation.CommentRefPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                        case DELETE_COMMENT: {
                            o_content = new Operation.CommentIdPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                        case DELETE_TOPIC: {
                            o_content = new Operation.TopicPayload();
                            o_content.fromJson(broker_json_o_content);
                            break;
                        }
                    }
                    Operation operation = new Operation(o_sequence, o_topicKey, o_priority, o_actionType, o_content);
                    operations.add(operation);
                    // dao2pojo
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operations;
    }

    public final void save(Operation operation) {
        database.beginTransaction();
        try {
            // A new Operation whose sequence matches no row goes down the insert path, whatever
            // number its sequence field holds.
            int sequence = findId(operation.sequence);
            if (sequence < 0) {
                // The insert binds no sequence, so the new row's sequence is not known until it is
                // read back below.
                database.execSQL(insert, new Object[]{
                        operation.key,
                        operation.priority,
                        operation.operationType.getCode(),
                        operation.payload != null ? operation.payload.toJson() : null,
                });
                // The new sequence is written into the passed Operation so a later save of the
                // same object takes the update path instead of inserting again.
                sequence = findLastInsertId();
                if (sequence >= 0) {
                    operation.sequence = sequence;
                } else {
                    // Throwing here skips setTransactionSuccessful, so endTransaction rolls the
                    // insert back.
                    throw new RuntimeException("ERROR IC ID");
                }
            } else {
                // The sequence goes last because it is the row key bound after the four changed
                // columns.
                database.execSQL(update, new Object[]{
                        operation.key,
                        operation.priority,
                        operation.operationType.getCode(),
                        operation.payload != null ? operation.payload.toJson() : null,
                        operation.sequence,
                });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void deleteById(int sequence) {
        // Runs as a single statement outside any transaction and removes the row with this
        // sequence, if one exists.
        database.execSQL(delete, new Object[]{
                sequence
        });
    }

}
