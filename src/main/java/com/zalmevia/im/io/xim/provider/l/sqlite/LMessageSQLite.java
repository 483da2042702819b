package com.zalmevia.im.io.xim.provider.l.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.provider.l.model.LocalMessage;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 本地消息表 (lim.db)
 */
public class LMessageSQLite extends DatabaseTable {
    @SqlReference
    String createTable;
    @SqlReference
    String insert;
    @SqlReference
    String update;
    @SqlReference
    String selectLastInsertId;
    @SqlReference
    String delete;
    @SqlReference
    String updateReadState;
    @SqlReference
    String updateSendState;
    @SqlReference
    String select;
    @SqlReference
    String selectList;
    @SqlReference
    String selectListOfType;
    @SqlReference
    String selectLast;
    @SqlReference
    String selectUnreadCount;
    @SqlReference
    String selectUnreadCountOfTarget;
    @SqlReference
    String clear;
    @SqlReference
    String markRead;

    // Column order: id, type, targetId, direction, readState, timestamp, seq, sender, content,
    // sendState, extra. Types and states are stored by their constant names.
    private static LocalMessage read(Cursor cursor) {
        int col = 0;
        int id = cursor.getInt(col++);
        SessionType type = SessionType.valueOf(cursor.getString(col++));
        String targetId = cursor.getString(col++);
        String direction = cursor.getString(col++);
        int readState = cursor.getInt(col++);
        long timestamp = cursor.getLong(col++);
        long seq = cursor.getLong(col++);
        String sender = cursor.getString(col++);
        String content = cursor.getString(col++);
        String sendState = cursor.getString(col++);
        String extra = cursor.getString(col++);
        return new LocalMessage(id, type, targetId,
                direction == null ? null : LocalMessage.Direction.valueOf(direction),
                new LocalMessage.ReadState(readState), timestamp, seq, sender, content,
                sendState == null ? null : LocalMessage.SendState.valueOf(sendState), extra);
    }

    private List<LocalMessage> readList(String sql, String[] args) {
        List<LocalMessage> list = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private int readCount(String sql, String[] args) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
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
     * Keeps the value of the last row read. With no rows it returns 0, which saveMessage treats as
     * failure.
     */
    private int queryLastInsertId() {
        return readCount(selectLastInsertId, null);
    }

    /**
     * A message with a negative id is inserted and gets the new row id; any other is updated.
     */
    public final void saveMessage(LocalMessage message) {
        String direction = message.direction == null ? null : message.direction.name();
        String sendState = message.sendState == null ? null : message.sendState.name();
        if (message.id < 0) {
            // The insert and the id lookup share one transaction, so a failed lookup rolls the
            // insert back and the id stays negative.
            database.beginTransaction();
            try {
                database.execSQL(insert, new Object[]{message.type.name(), message.targetId, direction,
                        message.readState.value, message.timestamp, message.seq, message.sender,
                        message.content, sendState, message.extra});
                int id = queryLastInsertId();
                if (id <= 0) {
                    throw new RuntimeException("Insert L_MESSAGE Error ID");
                }
                message.id = id;
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else {
            // Update binds the id last.
            database.execSQL(update, new Object[]{message.type.name(), message.targetId, direction,
                    message.readState.value, message.timestamp, message.seq, message.sender,
                    message.content, sendState, message.extra, message.id});
        }
    }

    public final void deleteMessage(int id) {
        database.execSQL(delete, new Object[]{id});
    }

    public final void updateReadState(int id, LocalMessage.ReadState readState) {
        database.execSQL(updateReadState, new Object[]{readState.value, id});
    }

    public final void updateSendState(int id, LocalMessage.SendState sendState) {
        database.execSQL(updateSendState, new Object[]{sendState.name(), id});
    }

    /**
     * Up to num messages older than beforeId (-1: from the newest), newest first. A non-null
     * typeName keeps only messages of that content type.
     */
    public final List<LocalMessage> queryMessages(SessionType type, String targetId, String typeName, int beforeId, int num) {
        String before = String.valueOf(beforeId < 0 ? Integer.MAX_VALUE : beforeId);
        if (typeName == null) {
            return readList(selectList, new String[]{type.name(), targetId, before, String.valueOf(num)});
        } else {
            return readList(selectListOfType, new String[]{type.name(), targetId, typeName, before, String.valueOf(num)});
        }
    }

    /**
     * Returns null when no row has this id.
     */
    public final LocalMessage queryMessage(int id) {
        List<LocalMessage> list = readList(select, new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The newest message of the conversation, or null when it has none.
     */
    public final LocalMessage queryLastMessage(SessionType type, String targetId) {
        List<LocalMessage> list = readList(selectLast, new String[]{type.name(), targetId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Received messages without the read bit (0x1) in all conversations of the type.
     */
    public final int countMessages(SessionType type) {
        return readCount(selectUnreadCount, new String[]{type.name(), LocalMessage.Direction.RECEIVE.name()});
    }

    /**
     * Received messages without the read bit (0x1) in one conversation.
     */
    public final int countUnread(SessionType type, String targetId) {
        return readCount(selectUnreadCountOfTarget, new String[]{type.name(), targetId, LocalMessage.Direction.RECEIVE.name()});
    }

    public final void clearMessages(SessionType type, String targetId) {
        database.execSQL(clear, new Object[]{type.name(), targetId});
    }

    /**
     * Sets the read bit (0x1) on every message of the conversation.
     */
    public final void markRead(SessionType type, String targetId) {
        database.execSQL(markRead, new Object[]{type.name(), targetId});
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Public-service sessions came with 102000; every step after oldVersion is visited.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version) {
                case 102000:
                    db.execSQL(createTable);
                    break;
            }
        }
    }
}
