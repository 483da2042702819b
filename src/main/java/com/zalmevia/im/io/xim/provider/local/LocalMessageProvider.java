/*
 * Stores messages and conversations in local SQLite tables and exposes them through the XProvider
 * interface, which reports support for the PS session type only. Each public method converts
 * between the app's Message2 and SessionKey types and the stored LocalMessage and Conversation
 * rows using the converter classes, then delegates to the nested SqliteHelper, which fetches table
 * objects from LimDatabaseManager. Saving a new message also creates or timestamps its
 * conversation, and several reads mark the whole session read as a side effect. Sending a PS
 * message stores it first, hands it to PsManager, and lets SendCallback record the outcome on the
 * stored row.
 */
package com.zalmevia.im.io.xim.provider.local;

import android.content.Context;

import com.zalmevia.im.event.StatusHolder;
import com.zalmevia.im.io.database.LimDatabaseManager;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.xim.XProvider;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.provider.convert.ConversationConverter;
import com.zalmevia.im.io.xim.provider.convert.MessageConverter;
import com.zalmevia.im.io.xim.provider.convert.SessionTypeConverter;
import com.zalmevia.im.io.xim.provider.chat.model.Conversation;
import com.zalmevia.im.io.xim.provider.l.model.LocalMessage;
import com.zalmevia.im.io.xim.provider.l.sqlite.LConversationSQLite;
import com.zalmevia.im.io.xim.provider.l.sqlite.LMessageSQLite;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class LocalMessageProvider implements XProvider {

    /**
     * Created lazily by getInstance; volatile so that the double-checked lock publishes a fully
     * constructed instance to other threads.
     */
    static volatile LocalMessageProvider instance;

    private LocalMessageProvider(Context context) {
        this.context = context;
    }

    /**
     * The unsynchronized null test keeps later calls lock-free, and the second test inside the
     * lock stops two racing threads from each creating an instance. Only the context from the
     * first call is kept; contexts passed on later calls are ignored.
     */
    public static LocalMessageProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalMessageProvider.class) {
                if (instance == null) {
                    instance = new LocalMessageProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Captured at construction; SendCallback reads it to reach SqliteHelper.
     */
    Context context;

    @Override
    public final int sendMessage(Message2 message) {
        // This overload only stores the message; it does not check the session type or hand the
        // message to PsManager. The id read back after saving becomes both the message's local id
        // and the return value.
        LocalMessage storedMessage = MessageConverter.toStoredMessage(message);
        SqliteHelper.getInstance(context).saveMessage(storedMessage);
        message.setLocalId(storedMessage.id);
        //通知UI更新
        EventBus.getDefault().post(new StatusHolder(message));
        return storedMessage.id;
    }

    @Override
    public final int sendMessage(Message2 msg, Callback<Message2, Pair<Integer, ResultCode>> callback) {
        // Only PS messages are accepted, matching supports. Every other session type
        // throws.
        if (msg.getSessionType() == SessionType.PS) {
            // Saving before the hand-off to PsManager ensures the message already carries its
            // local id when SendCallback later updates the stored send state by that id.
            LocalMessage storedMsg = MessageConverter.toStoredMessage(msg);
            SqliteHelper.getInstance(context).saveMessage(storedMsg);
            msg.setLocalId(storedMsg.id);
            // The send result arrives through SendCallback, which updates the state and then
            // forwards it to the caller's callback.
            PsManager.getInstance(context).sendMessage(msg, new SendCallback(this, msg, callback));
            //通知UI更新
            EventBus.getDefault().post(new StatusHolder(msg));
            return msg.getLocalId();
        }

        // This is an unchecked exception, so callers are not forced to handle it; the message
        // names the rejected type's label.
        throw new RuntimeException(String.format("不支持该类型的消息 %s", msg.getSessionType().getLabel()));
    }

    @Override
    public final Message2 findMessage(SessionType sessionType, String targetId, int localId) {
        // Looks up by local id alone; sessionType and targetId are not used. A hit also marks that
        // message's whole session read (see SqliteHelper.queryMessage), and a missing row gives
        // null.
        LocalMessage message = SqliteHelper.getInstance(context).queryMessage(localId);
        if (message != null) {
            return MessageConverter.fromStoredMessage(context, message);
        } else
            return null;
    }

    @Override
    public final List<Message2> listMessages(SessionType sessionType, String targetId, Class<? extends MessageContent> contentType, int offset, int limit) {
        List<Message2> messages = new LinkedList<>();
        // SqliteHelper.queryMessages marks the session read before reading, so listing a page also
        // clears its unread state. contentType is turned into a stored type name for the query,
        // while offset and limit pass straight through.
        for (LocalMessage m : SqliteHelper.getInstance(context).queryMessages(SessionTypeConverter.toProviderSessionType(sessionType),
                targetId, MessageConverter.getTypeName(contentType), offset, limit)) {
            messages.add(MessageConverter.fromStoredMessage(context, m));
        }
        return messages;
    }

    @Override
    public final void updateFlags(int id, Message2.Flags flags) {
        // Only flags.bits is stored, wrapped as the read state for the row with this id.
        SqliteHelper.getInstance(context).updateMessage(id, new LocalMessage.ReadState(flags.bits));
    }

    @Override
    public final void removeSession(SessionType sessionType, String targetId) {
        // This removes only the conversation row and marks its messages read. The messages
        // themselves stay until clearSession is called.
        SqliteHelper.getInstance(context).deleteConversation(SessionTypeConverter.toProviderSessionType(sessionType), targetId);
    }

    @Override
    public final void setSessionFlag(SessionType sessionType, String targetId, boolean flag) {
        // If no conversation row exists, the flag is dropped and nothing is created. Otherwise the
        // flag goes into the conversation's unread field and the whole row is saved back.
        Conversation conversation = SqliteHelper.getInstance(context).queryConversation(SessionTypeConverter.toProviderSessionType(sessionType), targetId);
        if (conversation != null) {
            conversation.unread = flag;
            SqliteHelper.getInstance(context).saveConversation(conversation);
        }
    }


    @Override
    public final void deleteMessages(int[] ids) {
        // Runs one delete per id. An empty array does nothing, and a null array throws
        // NullPointerException from the loop.
        for (int id : ids) {
            SqliteHelper.getInstance(context).deleteMessage(id);
        }
    }

    @Override
    public final boolean supports(SessionType type) {
        // Uses the same test as the callback form of sendMessage.
        return type == SessionType.PS;
    }

    @Override
    public final SessionKey findSession(SessionType type, String targetId) {
        // Returns null when no conversation row matches the type and target.
        Conversation c = SqliteHelper.getInstance(context).queryConversation(SessionTypeConverter.toProviderSessionType(type), targetId);
        if (c != null) {
            return ConversationConverter.toConversation(c);
        } else
            return null;
    }

    @Override
    public final List<SessionKey> listSessions(SessionType type) {
        List<SessionKey> sessionKeys = new LinkedList<>();
        // Each stored conversation becomes one SessionKey, in the order the table returns them.
        for (Conversation c : SqliteHelper.getInstance(context).queryConversations(SessionTypeConverter.toProviderSessionType(type))) {
            sessionKeys.add(ConversationConverter.toConversation(c));
        }
        return sessionKeys;
    }

    @Override
    public final List<Message2> listRecent(SessionType sessionType, String targetId, int beforeId) {
        List<Message2> messages = new LinkedList<>();
        // Passes a null type name instead of a content type, beforeId as the id bound, and a fixed
        // page size of 10. Like listMessages, this marks the session read first.
        for (LocalMessage m : SqliteHelper.getInstance(context).queryMessages(SessionTypeConverter.toProviderSessionType(sessionType),
                targetId, null, beforeId, 10)) {
            messages.add(MessageConverter.fromStoredMessage(context, m));
        }
        return messages;
    }

    @Override
    public final int countUnread(SessionType type) {
        return SqliteHelper.getInstance(context).countMessages(SessionTypeConverter.toProviderSessionType(type));
    }

    @Override
    public final void clearSession(SessionType sessionType, String targetId) {
        // Only the message table's clearMessages is called here. The conversation row stays in
        // place, whereas removeSession deletes it.
        SqliteHelper.getInstance(context).clearMessages(SessionTypeConverter.toProviderSessionType(sessionType), targetId);
    }

    @Override
    public final Message2 getLastMessage(SessionType sessionType, String targetId) {
        // Returns null when the session has no stored message.
        LocalMessage message = SqliteHelper.getInstance(context).queryLastMessage(SessionTypeConverter.toProviderSessionType(sessionType),
                targetId);
        if (message != null)
            return MessageConverter.fromStoredMessage(context, message);
        else
            return null;
    }

    @Override
    public final int countMessages(SessionType sessionType, String targetId) {
        return SqliteHelper.getInstance(context).countUnread(SessionTypeConverter.toProviderSessionType(sessionType), targetId);
    }

    @Override
    public final void markRead(SessionType sessionType, String targetId) {
        SqliteHelper.getInstance(context).markRead(SessionTypeConverter.toProviderSessionType(sessionType), targetId);
    }


    /**
     * Each call fetches the table object afresh from LimDatabaseManager. The data methods are
     * static and are reached through the instance returned by getInstance.
     */
    static class SqliteHelper {
        /**
         * 保存消息；新消息同时更新所属会话
         */
        public static void saveMessage(final LocalMessage message) {
            final LMessageSQLite messageTable = LimDatabaseManager.getInstance().getTable(LMessageSQLite.class);

            // A negative id marks a message that is not yet stored. For such a message the
            // conversation is created (unread false, time set to message.seq) or has its time
            // moved to message.seq, and it is saved before the message row. For example, a first
            // message to target T with seq 5 creates conversation (type, T, false, 5). Messages
            // with id 0 or above leave the conversation untouched.
            if (message.id < 0) {
                Conversation conversation = queryConversation(message.type, message.targetId);
                if (conversation == null) {
                    conversation = new Conversation(message.type, message.targetId, false, message.seq);
                } else {
                    conversation.time = message.seq;
                }

                saveConversation(conversation);
            }

            // sendMessage reads message.id after this call and uses it as the local id.
            messageTable.saveMessage(message);
        }

        public static void deleteMessage(int id) {
            LimDatabaseManager.getInstance().getTable(LMessageSQLite.class).deleteMessage(id);
        }

        public static void updateMessage(int id, LocalMessage.ReadState flags) {
            LimDatabaseManager.getInstance().getTable(LMessageSQLite.class).updateReadState(id, flags);
        }

        public static void updateMessageStatus(int id, LocalMessage.SendState sendState) {
            LimDatabaseManager.getInstance().getTable(LMessageSQLite.class).updateSendState(id, sendState);
        }

        public static List<LocalMessage> queryMessages(final SessionType type, final String targetId,
                                                       final String type_name,
                                                       final int id, final int num) {
            // Every listing marks the session read first, even when the query returns no rows.
            markRead(type, targetId);
            return LimDatabaseManager.getInstance().getTable(LMessageSQLite.class)
                    .queryMessages(type, targetId, type_name, id, num);
        }

        static Conversation queryConversation(SessionType sessionType, String targetId) {
            return LimDatabaseManager.getInstance().getTable(LConversationSQLite.class)
                    .queryConversation(sessionType, targetId);
        }

        public static LocalMessage queryMessage(int id) {
            LocalMessage message = LimDatabaseManager.getInstance().getTable(LMessageSQLite.class)
                    .queryMessage(id);
            if (message != null) {
                // Marks the message's whole session read, not just this one message. A missing id
                // skips this step and returns null.
                markRead(message.type, message.targetId);
            }
            return message;
        }

        public static LocalMessage queryLastMessage(final SessionType sessionType, final String targetId) {
            return LimDatabaseManager.getInstance().getTable(LMessageSQLite.class)
                    .queryLastMessage(sessionType, targetId);
        }

        public static int countMessages(SessionType type) {
            return LimDatabaseManager.getInstance().getTable(LMessageSQLite.class)
                    .countMessages(type);
        }

        public static int countUnread(SessionType type, String targetId) {
            return LimDatabaseManager.getInstance().getTable(LMessageSQLite.class)
                    .countUnread(type, targetId);
        }

        public static void clearMessages(SessionType type, String targetId) {
            LimDatabaseManager.getInstance().getTable(LMessageSQLite.class)
                    .clearMessages(type, targetId);
        }

        public static void markRead(SessionType type, String targetId) {
            LimDatabaseManager.getInstance().getTable(LMessageSQLite.class)
                    .markRead(type, targetId);
        }

        static List<Conversation> queryConversations(SessionType type) {
            return LimDatabaseManager.getInstance().getTable(LConversationSQLite.class)
                    .queryConversations(type);
        }

        static void deleteConversation(final SessionType type, final String targetId) {
            LimDatabaseManager.getInstance().getTable(LConversationSQLite.class)
                    .deleteConversation(type, targetId);

            markRead(type, targetId);
        }

        static void saveConversation(Conversation conversation) {
            LimDatabaseManager.getInstance().getTable(LConversationSQLite.class)
                    .saveConversation(conversation);

        }

        Context context;

        static volatile SqliteHelper instance;

        /**
         * Uses the same double-checked locking as LocalMessageProvider.getInstance, and only the
         * first context is stored.
         */
        public static SqliteHelper getInstance(Context context) {
            if (instance == null) {
                synchronized (SqliteHelper.class) {
                    if (instance == null) {
                        instance = new SqliteHelper(context);
                    }
                }
            }
            return instance;
        }

        private SqliteHelper(Context context) {
            this.context = context;
        }
    }
}
