package com.zalmevia.im.io.xim.provider.l.sqlite;

import android.database.Cursor;

import com.zalmevia.im.io.database.base.DatabaseTable;
import com.zalmevia.im.io.database.base.SqlReference;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.provider.chat.model.Conversation;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 本地会话表 (lim.db)
 */
public class LConversationSQLite extends DatabaseTable {
    @SqlReference
    String createTable;
    @SqlReference
    String select;
    @SqlReference
    String selectList;
    @SqlReference
    String insert;
    @SqlReference
    String update;
    @SqlReference
    String delete;

    // Column order: type, targetId, flag, time. The type is stored by its constant name.
    private static Conversation read(Cursor cursor) {
        int col = 0;
        SessionType type = SessionType.valueOf(cursor.getString(col++));
        String targetId = cursor.getString(col++);
        boolean flag = cursor.getInt(col++) == 1;
        long time = cursor.getLong(col++);
        return new Conversation(type, targetId, flag, time);
    }

    /**
     * Returns null when no conversation matches. If several match, the last one read wins.
     */
    public final Conversation queryConversation(SessionType type, String targetId) {
        Conversation conversation = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(select, new String[]{type.name(), targetId});
            while (cursor.moveToNext()) {
                conversation = read(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return conversation;
    }

    /**
     * Never returns null: no rows give an empty list, and rows keep the query order.
     */
    public final List<Conversation> queryConversations(SessionType type) {
        List<Conversation> list = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectList, new String[]{type.name()});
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

    public final void deleteConversation(SessionType type, String targetId) {
        database.execSQL(delete, new Object[]{type.name(), targetId});
    }

    /**
     * Inserts the conversation, or updates the row with the same type and target id.
     */
    public final void saveConversation(Conversation conversation) {
        // The lookup and the write share one transaction, so the insert-or-update choice commits
        // with the write.
        database.beginTransaction();
        try {
            if (queryConversation(conversation.type, conversation.targetId) == null) {
                database.execSQL(insert, new Object[]{conversation.type.name(), conversation.targetId,
                        conversation.unread ? 1 : 0, conversation.time});
            } else {
                // Update binds the key last, after the flag and the time.
                database.execSQL(update, new Object[]{conversation.unread ? 1 : 0, conversation.time,
                        conversation.type.name(), conversation.targetId});
            }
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
