// Stand-in for RongCloud's io.rong.imlib.RongIMClient (the IM service client): a small
// in-process replacement that keeps every user's messages and conversations in memory (see
// LocalImService). The token given to connect is taken as the user id. A sent message gets an
// id and a sent time, is kept by the sender with its sent status, and goes to the addressed
// users of this process: the peer of a PRIVATE or SYSTEM conversation, every other user for a
// GROUP. A user whose client is not connected (or has no receive listener) gets the messages
// when it has one again. Callbacks and listeners are called on the main thread. Only the members
// the app calls are here.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import java.util.List;

public class RongIMClient {

    private static volatile ConnectionStatusListener statusListener;
    private static volatile ConnectionStatusListener.ConnectionStatus currentStatus =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static volatile RongIMClient current;
    private static volatile Handler mainHandler;

    final String userId;
    final LocalImService.Account account;
    volatile OnReceiveMessageListener receiveListener;
    volatile boolean connected;

    private RongIMClient(String userId, LocalImService.Account account) {
        this.userId = userId;
        this.account = account;
    }

    /**
     * Nothing to set up: the service lives in this process. The status is DISCONNECTED until the
     * first connect.
     */
    public static void init(Context context) {
    }

    /**
     * Makes received contents of this type decode through its (byte[]) constructor.
     */
    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (type.getAnnotation(MessageTag.class) == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        LocalImService.register(type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /**
     * The status of the client connected last; never null.
     */
    public static ConnectionStatusListener.ConnectionStatus getCurrentConnStatus() {
        return currentStatus;
    }

    /**
     * Returns the user's client at once; the callback follows on the main thread. An empty token
     * fails with ErrorCode.INVALID_TOKEN. Another connected client of the same user is
     * disconnected.
     */
    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final boolean valid = token != null && token.length() > 0;
        final RongIMClient client = new RongIMClient(token,
                valid ? LocalImService.account(token) : new LocalImService.Account(token));
        current = client;
        setStatus(client, ConnectionStatusListener.ConnectionStatus.CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    setStatus(client, ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    if (callback != null) {
                        callback.onError(ConnectCallback.ErrorCode.INVALID_TOKEN);
                    }
                    return;
                }
                RongIMClient previous = LocalImService.attach(client);
                if (previous != null && previous != client) {
                    previous.connected = false;
                }
                client.connected = true;
                setStatus(client, ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(client.userId);
                }
                LocalImService.flush(client);
            }
        });
        return client;
    }

    static void post(Runnable task) {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        handler.post(task);
    }

    /**
     * Sets the process's status when the client is the one connected last, and tells the
     * listener.
     */
    private static void setStatus(RongIMClient client, final ConnectionStatusListener.ConnectionStatus status) {
        if (current != client) {
            return;
        }
        currentStatus = status;
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener listener = statusListener;
                if (listener != null) {
                    listener.onChanged(status);
                }
            }
        });
    }

    /**
     * Received messages are given to this listener (null stops them; they wait for the next
     * one).
     */
    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
        if (listener != null && connected) {
            LocalImService.flush(this);
        }
    }

    /**
     * Stops this client from receiving; its messages and conversations stay readable.
     */
    public void disconnect() {
        connected = false;
        LocalImService.detach(this);
        setStatus(this, ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * Keeps a message in the conversation without sending it; it is SEND when senderUserId is
     * this client's user, else RECEIVE, and is not counted as unread.
     */
    public Message insertMessage(ConversationType type, String targetId, String senderUserId, MessageContent content) {
        return LocalImService.insert(this, type, targetId, senderUserId, content);
    }

    /**
     * Keeps the message as SENDING and returns it with its id; then, on the main thread, marks it
     * SENT, delivers it and calls onSuccess, or (client not connected) marks it FAILED and calls
     * onError with ErrorCode.TIMEOUT.
     */
    public Message sendMessage(ConversationType type, String targetId, MessageContent content,
                               SendMessageCallback callback) {
        return LocalImService.send(this, type, targetId, content, callback);
    }

    /**
     * Up to count messages of the conversation with ids below oldestMessageId (any id when it is
     * negative), newest first.
     */
    public List<Message> getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count) {
        return LocalImService.history(this, type, targetId, null, oldestMessageId, count);
    }

    /**
     * As above, only contents whose @MessageTag value is objectName.
     */
    public List<Message> getHistoryMessages(ConversationType type, String targetId, String objectName,
                                            int oldestMessageId, int count) {
        return LocalImService.history(this, type, targetId, objectName, oldestMessageId, count);
    }

    public boolean setMessageReceivedStatus(int messageId, ReceivedStatus status) {
        return LocalImService.setReceivedStatus(this, messageId, status);
    }

    /**
     * Drops the conversation from the list; its messages stay in history.
     */
    public boolean removeConversation(ConversationType type, String targetId) {
        return LocalImService.removeConversation(this, type, targetId);
    }

    public boolean setConversationToTop(ConversationType type, String targetId, boolean top) {
        return LocalImService.setTop(this, type, targetId, top);
    }

    public boolean deleteMessages(int[] messageIds) {
        return LocalImService.delete(this, messageIds);
    }

    /**
     * Null when there is none.
     */
    public Conversation getConversation(ConversationType type, String targetId) {
        return LocalImService.conversation(this, type, targetId);
    }

    /**
     * The conversations of the given type values, the top ones first, then the latest first.
     */
    public List<Conversation> getConversationList(int[] conversationTypeValues) {
        return LocalImService.conversations(this, conversationTypeValues);
    }

    public int getUnreadCount(ConversationType type) {
        return LocalImService.unread(this, type, null);
    }

    public int getUnreadCount(ConversationType type, String targetId) {
        return LocalImService.unread(this, type, targetId);
    }

    /**
     * Deletes all messages of the conversation; the conversation stays, empty.
     */
    public boolean clearMessages(ConversationType type, String targetId) {
        return LocalImService.clearMessages(this, type, targetId);
    }

    public boolean clearMessagesUnreadStatus(ConversationType type, String targetId) {
        return LocalImService.clearUnread(this, type, targetId);
    }

    /**
     * Removes every conversation of the type together with its messages.
     */
    public boolean clearConversations(ConversationType type) {
        return LocalImService.clearConversations(this, type);
    }

    public enum ConversationType {
        PRIVATE(1, "private"),
        GROUP(2, "group"),
        SYSTEM(3, "system");

        private final int value;
        private final String label;

        ConversationType(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return label;
        }
    }

    public enum MessageDirection {
        SEND,
        RECEIVE
    }

    public enum SentStatus {
        SENDING,
        SENT,
        FAILED
    }

    /**
     * The app's flag bits of a message (for example read, listened).
     */
    public static class ReceivedStatus {

        private final int flag;

        /**
         * messageId names the message the flags belong to; only the flags are kept.
         */
        public ReceivedStatus(int flag, int messageId) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }

    public static class Message {

        private ConversationType conversationType;
        private String targetId;
        private int messageId;
        private MessageDirection messageDirection;
        private String senderUserId;
        private ReceivedStatus receivedStatus = new ReceivedStatus(0, 0);
        private SentStatus sentStatus = SentStatus.SENT;
        private long receivedTime;
        private long sentTime;
        private MessageContent content;

        public Message() {
        }

        Message copy() {
            Message m = new Message();
            m.conversationType = conversationType;
            m.targetId = targetId;
            m.messageId = messageId;
            m.messageDirection = messageDirection;
            m.senderUserId = senderUserId;
            m.receivedStatus = receivedStatus;
            m.sentStatus = sentStatus;
            m.receivedTime = receivedTime;
            m.sentTime = sentTime;
            m.content = content;
            return m;
        }

        public ConversationType getConversationType() {
            return conversationType;
        }

        public void setConversationType(ConversationType conversationType) {
            this.conversationType = conversationType;
        }

        /**
         * The conversation's id: the peer for PRIVATE and SYSTEM, the group for GROUP.
         */
        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public MessageDirection getMessageDirection() {
            return messageDirection;
        }

        public void setMessageDirection(MessageDirection messageDirection) {
            this.messageDirection = messageDirection;
        }

        public String getSenderUserId() {
            return senderUserId;
        }

        public void setSenderUserId(String senderUserId) {
            this.senderUserId = senderUserId;
        }

        public ReceivedStatus getReceivedStatus() {
            return receivedStatus;
        }

        public void setReceivedStatus(ReceivedStatus receivedStatus) {
            this.receivedStatus = receivedStatus != null ? receivedStatus : new ReceivedStatus(0, messageId);
        }

        public SentStatus getSentStatus() {
            return sentStatus;
        }

        public void setSentStatus(SentStatus sentStatus) {
            this.sentStatus = sentStatus != null ? sentStatus : SentStatus.FAILED;
        }

        public long getReceivedTime() {
            return receivedTime;
        }

        public void setReceivedTime(long receivedTime) {
            this.receivedTime = receivedTime;
        }

        public long getSentTime() {
            return sentTime;
        }

        public void setSentTime(long sentTime) {
            this.sentTime = sentTime;
        }

        public MessageContent getContent() {
            return content;
        }

        public void setContent(MessageContent content) {
            this.content = content;
        }
    }

    /**
     * A snapshot of one conversation and its latest message.
     */
    public static class Conversation {

        private final ConversationType conversationType;
        private final String targetId;
        private final boolean top;
        private final Message latest;
        private final long changedTime;

        Conversation(ConversationType conversationType, String targetId, boolean top, Message latest,
                     long changedTime) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.top = top;
            this.latest = latest;
            this.changedTime = changedTime;
        }

        public ConversationType getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public boolean isTop() {
            return top;
        }

        /**
         * Sent time of the latest message, or when the conversation last changed when it has
         * none.
         */
        public long getSentTime() {
            return latest != null ? latest.getSentTime() : changedTime;
        }

        public long getReceivedTime() {
            return latest != null ? latest.getReceivedTime() : changedTime;
        }

        /**
         * Null when the conversation has no message.
         */
        public MessageContent getLatestMessage() {
            return latest != null ? latest.getContent() : null;
        }

        public int getLatestMessageId() {
            return latest != null ? latest.getMessageId() : -1;
        }

        public SentStatus getSentStatus() {
            return latest != null ? latest.getSentStatus() : SentStatus.SENT;
        }

        public String getSenderUserId() {
            return latest != null && latest.getSenderUserId() != null ? latest.getSenderUserId() : "";
        }

        public ReceivedStatus getReceivedStatus() {
            return latest != null ? latest.getReceivedStatus() : new ReceivedStatus(0, -1);
        }
    }

    /**
     * A message's content. Subclasses carry @MessageTag, encode themselves with encode() and are
     * decoded with their (byte[]) constructor.
     */
    public abstract static class MessageContent implements Parcelable {

        protected String pushContent;

        protected MessageContent() {
        }

        public abstract byte[] encode();

        public String getPushContent() {
            return pushContent;
        }

        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }
    }

    public interface ConnectCallback {

        enum ErrorCode {
            INVALID_TOKEN
        }

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public interface SendMessageCallback {

        enum ErrorCode {
            TIMEOUT,
            REJECTED_BY_BLACKLIST,
            NOT_IN_DISCUSSION,
            NOT_IN_GROUP,
            NOT_IN_CHATROOM
        }

        void onSuccess(int messageId);

        void onError(int messageId, ErrorCode errorCode);

        void onProgress(int messageId, int percent);
    }

    public interface OnReceiveMessageListener {

        /**
         * left: how many more messages follow in this batch.
         */
        void onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            DISCONNECTED,
            CONNECTING,
            CONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT,
            LOGIN_ON_WEB
        }

        void onChanged(ConnectionStatus status);
    }
}
