/*
 * Sends each inbox operation to the first registered XProvider whose supports() accepts the
 * session type, through one shared singleton instance. Providers must be added with addProvider
 * before any routing. Until one matches, findProvider throws, and every public method catches any
 * exception, logs it, and then returns a neutral value (0, null or an empty list) or does nothing.
 * The three-argument sendMessage runs a permission check before sending, and reports rejections
 * and exceptions to the callback as ResultCode values.
 */
package com.zalmevia.im.io.xim;

import android.content.Context;
import android.util.Log;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProviderRouter {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed router.
     */
    static volatile ProviderRouter instance;

    Context context;

    List<XProvider> providers;


    private ProviderRouter(Context context) {

        this.providers = new ArrayList<>(10);
        this.context = context;
    }

    /**
     * The context from the first call is kept for as long as the instance lives; contexts passed
     * on later calls are ignored.
     */
    public static ProviderRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (ProviderRouter.class) {
                if (instance == null) {
                    instance = new ProviderRouter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Scans in registration order and returns the first match, so when two providers support the
     * same type, the one added earlier wins. No match throws a RuntimeException naming the type's
     * label, which the public callers catch and log.
     */
    private XProvider findProvider(SessionType sessionType) {

        for (XProvider provider : providers) {

            if (provider.supports(sessionType)) {
                return provider;
            }
        }

        throw new RuntimeException(String.format("无法查询到合适的 %s 的XProvider", sessionType.getLabel()));
    }

    /**
     * Appends without checking for duplicates; the order of these calls sets routing priority.
     */
    public final void addProvider(XProvider provider) {
        providers.add(provider);
    }

    /**
     * Any failure, including no provider for the type, reads as zero unread, so callers can't tell
     * an error from an empty inbox.
     */
    public final int countUnread(SessionType sessionType) {

        int result;
        try {
            result = findProvider(sessionType).countUnread(sessionType);
        } catch (Exception e) {
            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
            result = 0;
        }

        return result;
    }

    /**
     * Returns null both when the provider finds nothing and when routing or the lookup throws.
     */
    public final SessionKey findSession(SessionType sessionType, String sessionId) {

        SessionKey key;

        try {

            key = findProvider(sessionType).findSession(sessionType, sessionId);

        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
            key = null;
        }

        return key;
    }

    /**
     * beforeId is passed through unchanged; per XProvider, -1 asks for the newest page. A failure
     * yields a fresh empty LinkedList rather than null.
     */
    public final List<Message2> listRecent(SessionType sessionType, String sessionId, int beforeId) {

        List<Message2> result;
        try {
            result = findProvider(sessionType).listRecent(sessionType, sessionId, beforeId);
        } catch (Exception e) {
            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
            result = new LinkedList<>();
        }

        return result;
    }

    public final void markRead(SessionType sessionType, String sessionId) {

        try {
            findProvider(sessionType).markRead(sessionType, sessionId);
        } catch (Exception e) {
            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Sends without the permission check done by the three-argument overload; 0 is returned on any
     * exception.
     */
    public final int sendMessage(Message2 message) {

        int result;

        try {
            result = findProvider(message.getSessionType()).sendMessage(message);
        } catch (Exception e) {
            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
            result = 0;
        }

        return result;
    }

    /**
     * On exception the callback, if one is given, gets onFailure with a null count and EXCEPTION,
     * and 0 is returned. Otherwise the provider's result and its own use of the callback stand.
     */
    private int sendWithCallback(Message2 message, Callback<Message2, Pair<Integer, XProvider.ResultCode>> callback) {
        int result;

        try {
            result = findProvider(message.getSessionType()).sendMessage(message, callback);
        } catch (Exception e) {
            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);

            if (callback != null) {

                callback.onFailure(new Pair<>(null, XProvider.ResultCode.EXCEPTION));
            }

            result = 0;
        }
        return result;

    }

    /**
     * skipCheck true sends without any check. Otherwise CLS, PS and DIS are always allowed, PRI
     * needs a relationship check, and any other session type leaves allow false. A refused send
     * returns 0 and, if a callback is given, calls onFailure with a null count and REJECT without
     * reaching any provider.
     */
    public final int sendMessage(boolean skipCheck, Message2 message, Callback<Message2, Pair<Integer, XProvider.ResultCode>> callback) {

        boolean allow = false;

        if (skipCheck) {
            allow = true;
        } else {

            switch (message.getSessionType()) {
                case CLS: {
                    allow = true;
                    break;
                }
                case PRI: {
                    //判断是好友、同学关系
                    if (ContactsRepository.getInstance(context).findFri(message.getSessionId(), false) != null) {
                        allow = true;
                        break;
                    }

                    // Lists the classes paired with the session id. If the list is empty, no check
                    // can pass and a PRI send to a non-friend is rejected.
                    List<Pair<ClassInfo, String>> classInfos = ContactsRepository.getInstance(context).listClsWithName(message.getSessionId());

                    // allowed when either side is a non-plain member of a shared class
                    for (Pair<ClassInfo, String> cinfo : classInfos) {

                        ClassMember myself = ContactsRepository.getInstance(context).
                                findClsUsr(cinfo.first.getId(), AppEnvironment.getInstance(context).getAccountId(), false);

                        if (myself != null && myself.getType() != ClassMember.MemberType.PLAIN) {
                            allow = true;
                            break;
                        }

                        ClassMember his = ContactsRepository.getInstance(context).
                                findClsUsr(cinfo.first.getId(), message.getSessionId(), false);

                        if (his != null && his.getType() != ClassMember.MemberType.PLAIN) {
                            allow = true;
                            break;
                        }
                    }
                    break;
                }
                case PS: {
                    allow = true;
                    break;
                }
                case DIS: {
                    allow = true;
                    break;
                }
            }
        }

        int result;

        if (allow) {
            result = sendWithCallback(message, callback);


        } else {
            result = 0;

            if (callback != null) {

                callback.onFailure(new Pair<>(null, XProvider.ResultCode.REJECT));
            }
        }

        return result;
    }

    /**
     * messageClass, startId and limit are forwarded unchanged; any failure gives an empty list.
     */
    public final List<Message2> listMessages(SessionType sessionType, String sessionId, Class<? extends MessageContent> messageClass, int startId, int limit) {

        List<Message2> messages;

        try {

            messages = findProvider(sessionType).listMessages(sessionType, sessionId, messageClass, startId, limit);

        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
            messages = new LinkedList<>();
        }

        return messages;
    }

    public final int countMessages(SessionType sessionType, String sessionId) {

        int result;

        try {

            result = findProvider(sessionType).countMessages(sessionType, sessionId);

        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);

            result = 0;
        }

        return result;
    }

    /**
     * The session type only picks the provider. The provider's updateFlags gets just the inbox id,
     * so that id is interpreted by whichever provider supports the type.
     */
    public final void updateFlags(SessionType sessionType, int inboxId, Message2.Flags flags) {

        try {

            findProvider(sessionType).updateFlags(inboxId, flags);
        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
        }
    }

    public final List<SessionKey> listSessions(SessionType sessionType) {

        List<SessionKey> skeys;

        try {

            skeys = findProvider(sessionType).listSessions(sessionType);
        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
            skeys = new LinkedList<>();
        }

        return skeys;
    }

    public final void removeSession(SessionType sessionType, String sessionId) {

        try {

            findProvider(sessionType).removeSession(sessionType, sessionId);
        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
        }
    }

    public final Message2 findMessage(SessionType sessionType, String sessionId, int messageId) {

        Message2 message;

        try {

            message = findProvider(sessionType).findMessage(sessionType, sessionId, messageId);
        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
            message = null;
        }

        return message;
    }

    public final Message2 getLastMessage(SessionType sessionType, String sessionId) {

        Message2 message;

        try {

            message = findProvider(sessionType).getLastMessage(sessionType, sessionId);
        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
            message = null;
        }

        return message;
    }

    public final void clearSession(SessionType sessionType, String sessionId) {

        try {

            findProvider(sessionType).clearSession(sessionType, sessionId);

        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
        }
    }

    public final void setSessionFlag(SessionType sessionType, String sessionId, boolean top) {

        try {
            findProvider(sessionType).setSessionFlag(sessionType, sessionId, top);
        } catch (Exception e) {

            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * As with updateFlags, sessionType only selects the provider. The ids array goes through
     * unchanged, and a failure is only logged.
     */
    public final void deleteMessages(SessionType sessionType, int[] inboxIds) {
        try {
            findProvider(sessionType).deleteMessages(inboxIds);
        } catch (Exception e) {
            Log.e(ProviderRouter.class.getName(), e.getMessage(), e);
        }
    }
}
