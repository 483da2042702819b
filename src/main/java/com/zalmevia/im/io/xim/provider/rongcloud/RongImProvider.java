/*
 * Adapts the app's XProvider interface to RongIMClient: sessions and Message2 objects are
 * translated to and from SDK conversations and messages, and each query or update is delegated to
 * the connected client. One process-wide instance initialises the SDK, registers the custom
 * message types and the status listener, subscribes to EventBus and attempts a connection in its
 * constructor. The client field is assigned only by connect(), and every method except disconnect
 * uses it without a null check, so they require a prior connect. Connection, receive and status
 * callbacks are reposted to the main looper through handler, and LongValue, ConnectionState and
 * BooleanFlag events can trigger reconnect().
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import com.zalmevia.im.event.BooleanFlag;
import com.zalmevia.im.event.ConnectionState;
import com.zalmevia.im.event.LongValue;
import com.zalmevia.im.event.StatusHolder;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.xim.XProvider;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.CardContent;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.io.xim.message.content.SystemContent;
import com.zalmevia.im.io.xim.message.content.VoiceContent;
import com.zalmevia.im.io.xim.provider.rc.convert.ConversationConverter;
import com.zalmevia.im.io.xim.provider.rc.convert.ConversationTypes;
import com.zalmevia.im.io.xim.provider.rc.convert.MessageConverter;
import com.zalmevia.im.io.xim.provider.rc.message.CardMessage;
import com.zalmevia.im.io.xim.provider.rc.message.SysMessage;
import com.zalmevia.im.io.xim.provider.rc.message.TipMessage;
import com.zalmevia.im.util.NetworkUtils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

import de.greenrobot.event.EventBus;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

import java.util.LinkedList;
import java.util.List;

/**
 * 云平台Provider
 */
public class RongImProvider implements XProvider {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed provider
     * to other threads.
     */
    static volatile RongImProvider instance;

    /**
     * Only the first caller's context is kept; later calls return the existing instance and their
     * context is ignored. The first call also registers with EventBus and starts a connection
     * attempt.
     */
    public static RongImProvider getInstance(Context context) {
        if (instance == null)
            synchronized (RongImProvider.class) {
                if (instance == null)
                    return instance = new RongImProvider(context);
            }
        return instance;
    }



    /**
     * Main-looper handler that the listener classes post onto, so their work runs on the UI
     * thread.
     */
    volatile Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once and reused across clients; ConnectSuccessTask and StatusPostTask attach it to
     * the current client and disconnect() detaches it.
     */
    volatile RongIMClient.OnReceiveMessageListener receiveListener = new ReceiveListener(this);

    /**
     * Registered with the SDK as a global listener in the constructor.
     */
    volatile RongIMClient.ConnectionStatusListener statusListener = new StatusListener(this);

    /**
     * Replaced on each connect() call with the client the SDK returns; null before the first one.
     */
    volatile RongIMClient client;

    volatile Context context;

    private RongImProvider(Context context) {
        this.context = context;
        RongIMClient.init(context);
        // Custom message classes must be registered before they can be sent or received; a class
        // lacking the required annotation makes construction fail with an unchecked exception.
        try {
            RongIMClient.registerMessageType(SysMessage.class);
            RongIMClient.registerMessageType(CardMessage.class);
            RongIMClient.registerMessageType(TipMessage.class);
        } catch (AnnotationNotFoundException e) {
            throw new RuntimeException(e);
        }
        RongIMClient.setConnectionStatusListener(statusListener);
        // Registration makes the onEventMainThread handlers at the end of the class receive
        // events.
        EventBus.getDefault().register(this);

        // Uses any stored token straight away, so a signed-in user is reconnected as soon as the
        // provider exists.
        reconnect();
    }

    /**
     * 重连到云平台
     */
    final void reconnect() {
        // Connects only when a token is stored, the network is available, the SDK reports a
        // status, and that status is neither CONNECTED nor one of the two signed-in-elsewhere
        // states; those two are left to StatusPostTask, which posts a logout instead. Any
        // exception from the checks or from connect is logged and swallowed.
        try {
            if (AppEnvironment.getInstance(context).getImToken() != null &&
                    NetworkUtils.isNetworkAvailable(context)) {
                // 保持CPU唤醒10秒以完成重连
                if (RongIMClient.getCurrentConnStatus()!=null &&
                        RongIMClient.getCurrentConnStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED &&
                        RongIMClient.getCurrentConnStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT &&
                        RongIMClient.getCurrentConnStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.LOGIN_ON_WEB) {
                    ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK, "RC WAKE LOCK").acquire(10000);

                    // No callback is passed: success still attaches the receive listener through
                    // ConnectSuccessTask, and failure goes unreported.
                    connect(AppEnvironment.getInstance(context).getImToken(), null);
                    Log.d(RongImProvider.class.getName(), "TRY RECONNECT IM");
                }
            }
        } catch (Exception e) {
            Log.e(RongImProvider.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Writes the message through client.insertMessage rather than sending it; insertMessage gets
     * the conversation type, target id, sender id and converted content, and the id it returns
     * becomes both the message's local id and the return value.
     */
    @Override
    public final int sendMessage(Message2 message) {
        Message2 m = message;

        RongIMClient.ConversationType ct = ConversationTypes.toRongType(m.getSessionType());

        String targetId = m.getSessionId();
        int msgId = m.getLocalId();
        RongIMClient.MessageDirection msgDir = m.getDirection() == Message2.Direction.SEND ?
                RongIMClient.MessageDirection.SEND : RongIMClient.MessageDirection.RECEIVE;
        String senderId = m.getPeerId();
        // The message's flag bits become the received status, keyed by its current local id.
        RongIMClient.ReceivedStatus readDir = new RongIMClient.ReceivedStatus(m.getFlags().bits, msgId);
        RongIMClient.SentStatus sendState = null;

        // Only SENDING and SENT carry over; every other Message2 state becomes FAILED.
        switch (m.getState()) {
            case SENDING:sendState = RongIMClient.SentStatus.SENDING;break;
            case SENT: sendState = RongIMClient.SentStatus.SENT;break;
            default:sendState = RongIMClient.SentStatus.FAILED;break;
        }

        // Creation time is used as the received time and update time as the sent time.
        long receivedTime = m.getCreateTime();
        long sendTime = m.getUpdateTime();
        RongIMClient.MessageContent content = MessageConverter.toRongContent(m.getContent());

        RongIMClient.Message toMsg = new RongIMClient.Message();
        toMsg.setConversationType(ct);
        toMsg.setTargetId(targetId);
        toMsg.setMessageId(msgId);
        toMsg.setMessageDirection(msgDir);
        toMsg.setSenderUserId(senderId);
        toMsg.setReceivedStatus(readDir);
        toMsg.setSentStatus(sendState);
        toMsg.setReceivedTime(receivedTime);
        toMsg.setSentTime(sendTime);
        toMsg.setContent(content);
        // The local id is overwritten, so callers should read the id back from the message or the
        // return value.
        m.setLocalId(client.insertMessage(ConversationTypes.toRongType(m.getSessionType()),
                toMsg.getTargetId(), toMsg.getSenderUserId(), toMsg.getContent()).getMessageId());

        return m.getLocalId();
    }

    /**
     * Sends through the client and returns the id the SDK assigns at once; SendCallback later
     * overwrites state and id when the send finishes, while a StatusHolder for the message is
     * posted on EventBus straight after the call, before that result arrives.
     */
    @Override
    public final int sendMessage(Message2 message, Callback<Message2, Pair<Integer, ResultCode>> callback) {
        Message2 m = message;

        RongIMClient.MessageContent content = MessageConverter.toRongContent(m.getContent());

        // 推送内容: "发送者名称: 消息摘要"
        String pushContent;
        if (message == null) {
            pushContent = null;
        } else {
            // The sender's display name comes from contacts and falls back to the raw peer id,
            // e.g. unknown peer u42 with summary hello gives the push text u42: hello.
            UserInfo sender = ContactsRepository.getInstance(context).getUsr(message.getPeerId());
            pushContent = String.format("%s: %s", sender != null ? sender.getName() : message.getPeerId(),
                    message.getContent().getSummary());
        }
        content.setPushContent(pushContent);

        // The SendCallback holds this same Message2 instance, so its state and id are updated in
        // place when the send completes.
        m.setLocalId(client.sendMessage(ConversationTypes.toRongType(m.getSessionType()),
                m.getSessionId(), content, new SendCallback(this, m, callback)).getMessageId());

        EventBus.getDefault().post(new StatusHolder(m));

        return m.getLocalId();
    }

    /**
     * Requests a single history message using localId + 1 as the starting id and returns it only
     * if its id equals localId, e.g. localId 7 queries from 8 with count 1; any other result, or
     * none, gives null.
     */
    @Override
    public final Message2 findMessage(SessionType sessionType, String sessionId, int localId) {
        for(RongIMClient.Message m : client.getHistoryMessages(ConversationTypes.toRongType(sessionType), sessionId, localId + 1, 1)) {
            if (m.getMessageId() == localId) {
                return MessageConverter.toXimMessage(m);
            }
        }

        return null;
    }

    @Override
    public final List<Message2> listMessages(SessionType sessionType, String sessionId,
                                      Class<? extends MessageContent> contentType, int beforeId, int count) {

        // Any negative beforeId becomes -1, e.g. -5 becomes -1, while 0 and positive ids pass
        // through unchanged.
        beforeId = beforeId < 0 ? -1 : beforeId;
        String msgKey = null;

        // Each content class maps to the object name of its SDK message type so the history query
        // returns only that type; an unlisted class throws, and a null contentType throws
        // NullPointerException from getName.
        if (contentType == CardContent.class)
            msgKey = "ME:CardMsg";
        else if (contentType == ImageContent.class)
            msgKey = "RC:ImgMsg";
        else if (contentType == SystemContent.class)
            msgKey = "ME:SysMsg";
        else if (contentType == PlainTextContent.class)
            msgKey = "RC:TxtMsg";
        else if (contentType == FriendRequestContent.class)
            msgKey = "ME:TipMsg";
        else if (contentType == VoiceContent.class)
            msgKey = "RC:VcMsg";
        else throw new RuntimeException(String.format("不能识别该类型:%s", contentType.getName()));

        List<Message2> lm = new LinkedList<>();

        // Messages are converted in the order the client returns them.
        for(RongIMClient.Message m : client.getHistoryMessages(ConversationTypes.toRongType(sessionType),
                sessionId, msgKey, beforeId, count)) {
            lm.add(MessageConverter.toXimMessage(m));
        }

        return lm;
    }

    /**
     * Detaches the receive listener before disconnecting; does nothing when no client has been
     * created.
     */
    public final void disconnect() {
        if (client != null) {
            client.setOnReceiveMessageListener(null);
            client.disconnect();
        }
    }

    @Override
    public final void updateFlags(int messageId, Message2.Flags status) {
        // The flag bits are wrapped in a ReceivedStatus keyed by the message id and stored on that
        // message.
        RongIMClient.ReceivedStatus receivedStatus = new RongIMClient.ReceivedStatus(status.bits, messageId);
        client.setMessageReceivedStatus(messageId, receivedStatus);
    }

    @Override
    public final void removeSession(SessionType sessionType, String sessionId) {
        client.removeConversation(ConversationTypes.toRongType(sessionType), sessionId);
    }

    @Override
    public final void setSessionFlag(SessionType sessionType, String sessionId, boolean isTop) {
        // isTop sets whether the conversation is pinned to the top of the list.
        client.setConversationToTop(ConversationTypes.toRongType(sessionType), sessionId, isTop);
    }

    /**
     * A null token fails at once through the callback and leaves the current client untouched.
     * Otherwise the old client is disconnected first and the returned client replaces the field
     * immediately, while the outcome arrives later through ConnectListener. Exceptions are logged
     * and reported as a failure with null.
     */
    public final void connect(String token, final Callback<String, Void> callback) {
        if (token == null) {
            if (callback != null) callback.onFailure(null);
            return;
        }

        try {
            disconnect();
            client = RongIMClient.connect(token, new ConnectListener(this, callback));
        } catch (Exception e) {
            Log.e(RongImProvider.class.getName(), e.getMessage(), e);
            if (callback != null)callback.onFailure(null);
        }
    }

    @Override
    public final void deleteMessages(int[] messageIds) {
        client.deleteMessages(messageIds);
    }

    @Override
    public final boolean supports(SessionType sessionType) {
        // SYS, CLS, DIS and PRI return true; the default label comes first but switch order does
        // not matter, so every other type returns false.
        switch (sessionType) {
            default: return false;
            case SYS:
            case CLS:
            case DIS:
            case PRI: return true;
        }
    }

    @Override
    public final SessionKey findSession(SessionType sessionType, String sessionId) {
        RongIMClient.Conversation c = client.getConversation(ConversationTypes.toRongType(sessionType), sessionId);
        return c != null ? ConversationConverter.toXimConversation(c) : null;
    }

    @Override
    public final List<SessionKey> listSessions(SessionType sessionType) {
        // Fetches conversations of the one SDK type for sessionType, then for CLS keeps target ids
        // of 15 characters or fewer and for DIS only longer ones, e.g. a 16-character id appears
        // only under DIS; other session types keep every conversation.
        List<RongIMClient.Conversation> lc = client.getConversationList(new int[]{ConversationTypes.toRongType(sessionType).getValue()});
        List<SessionKey> ret = new LinkedList<>();
        for(RongIMClient.Conversation c : lc) {
            String targetId = c.getTargetId();
            boolean isAdd = true;

            // 按目标id长度区分CLS与DIS会话
            if (sessionType == SessionType.CLS) {
                if (targetId.length() > 15) isAdd = false;
            } else if (sessionType == SessionType.DIS) {
                if (targetId.length() <= 15) isAdd = false;
            }

            if (isAdd)
                ret.add(ConversationConverter.toXimConversation(c));
        }
        return ret;
    }

    @Override
    public final List<Message2> listRecent(SessionType sessionType, String sessionId, int beforeId) {
        // Same beforeId rule as listMessages, but returns at most 10 messages of any content type.
        beforeId = beforeId < 0 ? -1 : beforeId;
        List<Message2> ret = new LinkedList<>();
        for(RongIMClient.Message m : client.getHistoryMessages(ConversationTypes.toRongType(sessionType),
                sessionId, beforeId, 10))
            ret.add(MessageConverter.toXimMessage(m));
        return ret;
    }

    @Override
    public final int countUnread(SessionType sessionType) {
        // CLS and DIS share GROUP, so each adds up only the sessions listSessions gives it.
        if (sessionType != SessionType.CLS && sessionType != SessionType.DIS)
            return client.getUnreadCount(ConversationTypes.toRongType(sessionType));
        // For CLS or DIS, two sessions with 3 and 0 unread give 3.
        int count = 0;
        for (SessionKey key : listSessions(sessionType)) count += countMessages(sessionType, key.getSessionId());
        return count;
    }

    @Override
    public final void clearSession(SessionType sessionType, String sessionId) {
        client.clearMessages(ConversationTypes.toRongType(sessionType), sessionId);
    }

    @Override
    public final Message2 getLastMessage(SessionType sessionType, String sessionId) {
        // Builds a Message2 from the conversation summary rather than the message: the id is the
        // latest message id, direction is SEND when the sender equals the signed-in account id,
        // and content comes from the latest message. A missing conversation or one without a
        // latest message gives null.
        RongIMClient.Conversation conversation = client.getConversation(ConversationTypes.toRongType(sessionType), sessionId);
        if (conversation == null || conversation.getLatestMessage() == null) return null;

        Message2.SendState sendState = null;

        // Unknown sent statuses become FAILED, the same as in sendMessage(Message2).
        switch (conversation.getSentStatus()) {
            case FAILED:sendState = Message2.SendState.FAILED;break;
            case SENDING:sendState = Message2.SendState.SENDING;break;
            case SENT:sendState = Message2.SendState.SENT;break;
            default:sendState = Message2.SendState.FAILED;break;
        }

        // The session type is derived from the SDK type together with the target id.
        return new Message2(conversation.getLatestMessageId(),
                ConversationTypes.toXimType(conversation.getConversationType(), conversation.getTargetId()),
                conversation.getTargetId(),
                conversation.getSenderUserId().equals(AppEnvironment.getInstance(context).getAccountId()) ?
                        Message2.Direction.SEND : Message2.Direction.RECEIVE,
                new Message2.Flags(conversation.getReceivedStatus().getFlag()),
                conversation.getReceivedTime(), conversation.getSentTime(),
                MessageConverter.toXimContent(conversation.getLatestMessage()), sendState, conversation.getSenderUserId());
    }

    @Override
    public final int countMessages(SessionType sessionType, String sessionId) {
        // Returns the unread count of one conversation, not its total message count; countUnread
        // sums these per session.
        return client.getUnreadCount(ConversationTypes.toRongType(sessionType), sessionId);
    }

    @Override
    public final void markRead(SessionType sessionType, String sessionId) {
        // Clears the unread status of every message in the conversation.
        client.clearMessagesUnreadStatus(ConversationTypes.toRongType(sessionType), sessionId);
    }


    /**
     * Any LongValue event triggers a reconnect attempt; reconnect() itself decides whether a
     * connect is needed.
     */
    public void onEventMainThread(LongValue event) {
        reconnect();
    }

    /**
     * Only the CONNECTED state triggers a reconnect attempt.
     */
    public void onEventMainThread(ConnectionState event) {
        if (event == ConnectionState.CONNECTED)
            reconnect();
    }

    public void onEventMainThread(BooleanFlag flag) {
        // A false flag triggers a reconnect attempt; true is ignored.
        if (!flag.flag) reconnect();
    }

}
