// Part of the stand-in for RongCloud's IM client (io.rong.imlib): the in-process service behind
// RongIMClient. It keeps, per user id, the messages (ids are unique in the process), the
// conversations (top flag, unread count, latest message) and the received messages still
// waiting for a connected client with a receive listener. Everything is in memory and is lost
// with the process.
package io.rong.imlib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import io.rong.imlib.RongIMClient.ConversationType;
import io.rong.imlib.RongIMClient.Message;
import io.rong.imlib.RongIMClient.MessageContent;
import io.rong.imlib.RongIMClient.MessageDirection;
import io.rong.imlib.RongIMClient.ReceivedStatus;
import io.rong.imlib.RongIMClient.SendMessageCallback;
import io.rong.imlib.RongIMClient.SentStatus;

/**
 * Keeps every user's messages and conversations in static maps guarded by one lock, with message
 * ids drawn from a single process-wide counter. A send keeps the sender's copy as SENDING, then
 * finishSend runs on the main thread: it marks the copy SENT or FAILED by whether the client is
 * connected and builds a fresh received copy for each recipient. Each received copy is kept only
 * if the tag's flag has the KEEP bit and is counted as unread only with COUNT, and is always
 * queued for delivery. Clients to flush are gathered inside the lock but flushed after it is
 * released. flush moves the queue into a batch and posts it to the receive listener, passing with
 * each message how many follow it.
 */
final class LocalImService {

    /**
     * MessageTag.flag bits.
     */
    static final int KEEP = 1;
    static final int COUNT = 2;

    private static final Object LOCK = new Object();
    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
    private static final Map<String, Class<? extends MessageContent>> TYPES =
            new HashMap<String, Class<? extends MessageContent>>();
    private static int lastId;

    private LocalImService() {
    }

    static final class Account {

        final String userId;
        final TreeMap<Integer, Message> messages = new TreeMap<Integer, Message>();
        final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
        final List<Message> waiting = new ArrayList<Message>();
        /**
         * The connected client of this user, if any.
         */
        RongIMClient client;

        Account(String userId) {
            this.userId = userId;
        }
    }

    private static final class Conversation {

        final ConversationType type;
        final String targetId;
        boolean top;
        int unread;
        Message latest;
        long changedTime;

        Conversation(ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
            this.changedTime = System.currentTimeMillis();
        }

        RongIMClient.Conversation snapshot() {
            return new RongIMClient.Conversation(type, targetId, top, latest != null ? latest.copy() : null,
                    changedTime);
        }
    }

    static void register(Class<? extends MessageContent> type) {
        synchronized (LOCK) {
            TYPES.put(tagOf(type), type);
        }
    }

    static Account account(String userId) {
        synchronized (LOCK) {
            Account account = ACCOUNTS.get(userId);
            if (account == null) {
                account = new Account(userId);
                ACCOUNTS.put(userId, account);
            }
            return account;
        }
    }

    /**
     * Makes the client its user's connected one; returns the one it replaces.
     */
    static RongIMClient attach(RongIMClient client) {
        synchronized (LOCK) {
            RongIMClient previous = client.account.client;
            client.account.client = client;
            return previous;
        }
    }

    static void detach(RongIMClient client) {
        synchronized (LOCK) {
            if (client.account.client == client) {
                client.account.client = null;
            }
        }
    }

    /**
     * Hands the waiting messages to the client's receive listener (on the main thread) when the
     * client is connected and has one.
     */
    static void flush(final RongIMClient client) {
        final RongIMClient.OnReceiveMessageListener listener = client.receiveListener;
        final List<Message> batch;
        synchronized (LOCK) {
            Account account = client.account;
            if (!client.connected || account.client != client || listener == null || account.waiting.isEmpty()) {
                return;
            }
            batch = new ArrayList<Message>(account.waiting);
            account.waiting.clear();
        }
        RongIMClient.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < batch.size(); i++) {
                    listener.onReceived(batch.get(i).copy(), batch.size() - 1 - i);
                }
            }
        });
    }

    static Message insert(RongIMClient client, ConversationType type, String targetId, String senderUserId,
                          MessageContent content) {
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            MessageDirection direction = client.userId != null && client.userId.equals(senderUserId)
                    ? MessageDirection.SEND : MessageDirection.RECEIVE;
            Message message = newMessage(type, targetId, direction, senderUserId, SentStatus.SENT, now, now, content);
            keep(client.account, message, false);
            return message.copy();
        }
    }

    static Message send(final RongIMClient client, ConversationType type, String targetId, MessageContent content,
                        final SendMessageCallback callback) {
        final Message message;
        final int flag = flagOf(content);
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            message = newMessage(type, targetId, MessageDirection.SEND, client.userId, SentStatus.SENDING, now, now,
                    content);
            if ((flag & KEEP) != 0) {
                keep(client.account, message, false);
            }
        }
        Message result = message.copy();
        RongIMClient.post(new Runnable() {
            @Override
            public void run() {
                finishSend(client, message, flag, callback);
            }
        });
        return result;
    }

    /**
     * Runs on the main thread after sendMessage returned.
     */
    private static void finishSend(RongIMClient client, Message message, int flag, SendMessageCallback callback) {
        List<RongIMClient> toFlush = new ArrayList<RongIMClient>();
        boolean sent;
        synchronized (LOCK) {
            sent = client.connected;
            message.setSentStatus(sent ? SentStatus.SENT : SentStatus.FAILED);
            if (sent) {
                for (Account recipient : recipients(message)) {
                    Message received = receivedCopy(message);
                    if ((flag & KEEP) != 0) {
                        keep(recipient, received, (flag & COUNT) != 0);
                    }
                    recipient.waiting.add(received);
                    if (recipient.client != null) {
                        toFlush.add(recipient.client);
                    }
                }
            }
        }
        for (RongIMClient recipient : toFlush) {
            flush(recipient);
        }
        if (callback != null) {
            if (sent) {
                callback.onSuccess(message.getMessageId());
            } else {
                callback.onError(message.getMessageId(), SendMessageCallback.ErrorCode.TIMEOUT);
            }
        }
    }

    /**
     * The peer for PRIVATE and SYSTEM; every other known user for GROUP (the service knows no
     * group members).
     */
    private static List<Account> recipients(Message message) {
        List<Account> recipients = new ArrayList<Account>();
        String sender = message.getSenderUserId();
        if (message.getConversationType() == ConversationType.GROUP) {
            for (Account account : ACCOUNTS.values()) {
                if (!account.userId.equals(sender)) {
                    recipients.add(account);
                }
            }
        } else if (message.getTargetId() != null && !message.getTargetId().equals(sender)) {
            recipients.add(account(message.getTargetId()));
        }
        return recipients;
    }

    /**
     * The recipient's copy: a new id, RECEIVE, the sender as target of a PRIVATE or SYSTEM
     * conversation, and the content encoded and decoded again.
     */
    private static Message receivedCopy(Message message) {
        String targetId = message.getConversationType() == ConversationType.GROUP
                ? message.getTargetId() : message.getSenderUserId();
        return newMessage(message.getConversationType(), targetId, MessageDirection.RECEIVE,
                message.getSenderUserId(), SentStatus.SENT, System.currentTimeMillis(), message.getSentTime(),
                decode(message.getContent()));
    }

    private static MessageContent decode(MessageContent content) {
        if (content == null) {
            return null;
        }
        Class<? extends MessageContent> type = TYPES.get(tagOf(content.getClass()));
        if (type == null) {
            type = content.getClass();
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (Exception e) {
            Log.w(LocalImService.class.getName(), "cannot decode " + type.getName() + "; delivering the same object", e);
            return content;
        }
    }

    private static Message newMessage(ConversationType type, String targetId, MessageDirection direction,
                                      String senderUserId, SentStatus sentStatus, long receivedTime, long sentTime,
                                      MessageContent content) {
        Message message = new Message();
        int id = ++lastId;
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setMessageId(id);
        message.setMessageDirection(direction);
        message.setSenderUserId(senderUserId);
        message.setReceivedStatus(new ReceivedStatus(0, id));
        message.setSentStatus(sentStatus);
        message.setReceivedTime(receivedTime);
        message.setSentTime(sentTime);
        message.setContent(content);
        return message;
    }

    private static void keep(Account account, Message message, boolean counted) {
        account.messages.put(message.getMessageId(), message);
        Conversation conversation = conversation(account, message.getConversationType(), message.getTargetId(), true);
        conversation.latest = message;
        conversation.changedTime = System.currentTimeMillis();
        if (counted) {
            conversation.unread++;
        }
    }

    private static Conversation conversation(Account account, ConversationType type, String targetId, boolean create) {
        String key = type.name() + ":" + targetId;
        Conversation conversation = account.conversations.get(key);
        if (conversation == null && create) {
            conversation = new Conversation(type, targetId);
            account.conversations.put(key, conversation);
        }
        return conversation;
    }

    private static boolean inConversation(Message message, ConversationType type, String targetId) {
        return message.getConversationType() == type
                && (targetId == null ? message.getTargetId() == null : targetId.equals(message.getTargetId()));
    }

    static List<Message> history(RongIMClient client, ConversationType type, String targetId, String objectName,
                                 int oldestMessageId, int count) {
        List<Message> result = new ArrayList<Message>();
        synchronized (LOCK) {
            NavigableMap<Integer, Message> older = oldestMessageId < 0
                    ? client.account.messages : client.account.messages.headMap(oldestMessageId, false);
            for (Message message : older.descendingMap().values()) {
                if (result.size() >= count) {
                    break;
                }
                if (!inConversation(message, type, targetId)) {
                    continue;
                }
                if (objectName != null && (message.getContent() == null
                        || !objectName.equals(tagOf(message.getContent().getClass())))) {
                    continue;
                }
                result.add(message.copy());
            }
        }
        return result;
    }

    static boolean setReceivedStatus(RongIMClient client, int messageId, ReceivedStatus status) {
        synchronized (LOCK) {
            Message message = client.account.messages.get(messageId);
            if (message == null) {
                return false;
            }
            message.setReceivedStatus(new ReceivedStatus(status != null ? status.getFlag() : 0, messageId));
            return true;
        }
    }

    static boolean removeConversation(RongIMClient client, ConversationType type, String targetId) {
        synchronized (LOCK) {
            return client.account.conversations.remove(type.name() + ":" + targetId) != null;
        }
    }

    static boolean setTop(RongIMClient client, ConversationType type, String targetId, boolean top) {
        synchronized (LOCK) {
            Conversation conversation = conversation(client.account, type, targetId, false);
            if (conversation == null) {
                return false;
            }
            conversation.top = top;
            return true;
        }
    }

    static boolean delete(RongIMClient client, int[] messageIds) {
        if (messageIds == null) {
            return false;
        }
        synchronized (LOCK) {
            Account account = client.account;
            for (int id : messageIds) {
                Message message = account.messages.remove(id);
                if (message == null) {
                    continue;
                }
                Conversation conversation = conversation(account, message.getConversationType(),
                        message.getTargetId(), false);
                if (conversation != null && conversation.latest == message) {
                    conversation.latest = latestOf(account, conversation.type, conversation.targetId);
                }
            }
            return true;
        }
    }

    private static Message latestOf(Account account, ConversationType type, String targetId) {
        for (Message message : account.messages.descendingMap().values()) {
            if (inConversation(message, type, targetId)) {
                return message;
            }
        }
        return null;
    }

    static RongIMClient.Conversation conversation(RongIMClient client, ConversationType type, String targetId) {
        synchronized (LOCK) {
            Conversation conversation = conversation(client.account, type, targetId, false);
            return conversation != null ? conversation.snapshot() : null;
        }
    }

    static List<RongIMClient.Conversation> conversations(RongIMClient client, int[] typeValues) {
        List<RongIMClient.Conversation> result = new ArrayList<RongIMClient.Conversation>();
        synchronized (LOCK) {
            for (Conversation conversation : client.account.conversations.values()) {
                if (typeValues == null || contains(typeValues, conversation.type.getValue())) {
                    result.add(conversation.snapshot());
                }
            }
        }
        Collections.sort(result, new Comparator<RongIMClient.Conversation>() {
            @Override
            public int compare(RongIMClient.Conversation a, RongIMClient.Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unread count of one conversation, or of all of the type when targetId is null.
     */
    static int unread(RongIMClient client, ConversationType type, String targetId) {
        synchronized (LOCK) {
            int count = 0;
            for (Conversation conversation : client.account.conversations.values()) {
                if (conversation.type == type && (targetId == null || targetId.equals(conversation.targetId))) {
                    count += conversation.unread;
                }
            }
            return count;
        }
    }

    static boolean clearMessages(RongIMClient client, ConversationType type, String targetId) {
        synchronized (LOCK) {
            Account account = client.account;
            Iterator<Message> messages = account.messages.values().iterator();
            while (messages.hasNext()) {
                if (inConversation(messages.next(), type, targetId)) {
                    messages.remove();
                }
            }
            Conversation conversation = conversation(account, type, targetId, false);
            if (conversation != null) {
                conversation.latest = null;
                conversation.unread = 0;
                conversation.changedTime = System.currentTimeMillis();
            }
            return true;
        }
    }

    static boolean clearUnread(RongIMClient client, ConversationType type, String targetId) {
        synchronized (LOCK) {
            Conversation conversation = conversation(client.account, type, targetId, false);
            if (conversation == null) {
                return false;
            }
            conversation.unread = 0;
            return true;
        }
    }

    static boolean clearConversations(RongIMClient client, ConversationType type) {
        synchronized (LOCK) {
            Account account = client.account;
            Iterator<Conversation> conversations = account.conversations.values().iterator();
            while (conversations.hasNext()) {
                if (conversations.next().type == type) {
                    conversations.remove();
                }
            }
            Iterator<Message> messages = account.messages.values().iterator();
            while (messages.hasNext()) {
                if (messages.next().getConversationType() == type) {
                    messages.remove();
                }
            }
            return true;
        }
    }

    static String tagOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : type.getName();
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content != null ? content.getClass().getAnnotation(MessageTag.class) : null;
        return tag != null ? tag.flag() : KEEP | COUNT;
    }
}
