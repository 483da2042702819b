/*
 * Holds one chat message as a serializable record: the session it belongs to, its direction, flag
 * bits, create and update times, a MessageContent payload, its send state and the other party's
 * id. Every field except localId and state is fixed at construction, and setLocalId and setState
 * change only those two. getTitle turns the record into a display pair of sender name and content
 * summary. It picks the name source by session type, using contact, public-service or self
 * lookups, and keeps the pair for later calls.
 */
package com.zalmevia.im.io.xim.message;

import android.content.Context;

import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.util.Pair;

import java.io.Serializable;

public final class Message2 implements Serializable {
    int localId;
    SessionType sessionType;
    String sessionId;
    Direction direction;
    Flags flags;
    long createTime;
    long updateTime;
    MessageContent content;
    SendState state;
    /**
     * Id of the other party; getTitle resolves it to a display name and falls back to the raw id
     * when no name is found.
     */
    String peerId;

    public Message2(SessionType sessionType,
                    String target,
                    Direction direction,
                    Flags flags,
                    long createTime,
                    long updateTime,
                    MessageContent content,
                    SendState state,
                    String peer) {
        // Starts at -1 because this constructor takes no id; setLocalId can assign one later.
        this.localId = -1;
        this.sessionType = sessionType;
        // The target argument is what becomes the session id.
        this.sessionId = target;
        this.direction = direction;
        this.flags = flags;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.content = content;
        this.state = state;
        this.peerId = peer;
    }

    /**
     * Same as the constructor above, but the caller supplies localId.
     */
    public Message2(int localId,
                    SessionType sessionType,
                    String sessionId,
                    Direction direction,
                    Flags flags,
                    long createTime,
                    long updateTime,
                    MessageContent content,
                    SendState state,
                    String peer) {
        this.localId = localId;
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.direction = direction;
        this.flags = flags;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.content = content;
        this.state = state;
        this.peerId = peer;
    }

    public final int getLocalId() {
        return localId;
    }

    // Display name of the peer paired with the content summary; resolved once, then cached.
    Pair<String, String> titleCache;
    /**
     * Builds the pair on the first call and returns that same Pair on every later call, so the
     * context and any contact changes after the first call are ignored. sessionType and content
     * must be non-null, since the switch and getSummary dereference them.
     */
    public final Pair<String, String> getTitle(Context context) {
        if (titleCache == null) {
            String title = null;
            // Each case tries its sources in order and stops at the first record found, even if
            // that record's name is null; a null name then falls through to the peerId fallback
            // below.
            switch (sessionType) {
                // System sessions get a fixed literal title without any lookup.
                case SYS:
                    title = "系统";
                    break;
                // Private chats try the friend list first, then the general user info lookup.
                case PRI:
                    ContactsRepository.getInstance(context);
                    Friend friend = ContactsRepository.findFri(peerId, false);
                    if (friend != null) {
                        title = friend.getName();
                    } else {
                        UserInfo userInfo = ContactsRepository.getInstance(context).getUsr(peerId);
                        if (userInfo != null) {
                            title = userInfo.getName();
                        }
                    }
                    break;
                // Discussion chats try the member record inside this discussion (sessionId) first,
                // then friend, then user info, so a member name wins over a friend name.
                case DIS:
                    ContactsRepository.getInstance(context);
                    DiscussionMember discussionMember = ContactsRepository.findDisUsr(sessionId, peerId, null);
                    if (discussionMember != null) {
                        title = discussionMember.getName();
                    } else {
                        ContactsRepository.getInstance(context);
                        Friend friend1 = ContactsRepository.findFri(peerId, false);
                        if (friend1 != null) {
                            title = friend1.getName();
                        } else {
                            UserInfo userInfo = ContactsRepository.getInstance(context).getUsr(peerId);
                            if (userInfo != null) {
                                title = userInfo.getName();
                            }
                        }
                    }
                    break;
                // Class chats use the same three-step order as discussions, starting with the
                // class member lookup.
                case CLS:
                    ContactsRepository.getInstance(context);
                    ClassMember classMember = ContactsRepository.findClsUsr(sessionId, peerId, null);
                    if (classMember != null) {
                        title = classMember.getName();
                    } else {
                        ContactsRepository.getInstance(context);
                        Friend friend1 = ContactsRepository.findFri(peerId, false);
                        if (friend1 != null) {
                            title = friend1.getName();
                        } else {
                            UserInfo userInfo = ContactsRepository.getInstance(context).getUsr(peerId);
                            if (userInfo != null) {
                                title = userInfo.getName();
                            }
                        }
                    }
                    break;
                case PS:
                    // For public-service sessions, a received message uses the account's subtitle,
                    // while a sent message uses the current user's own name.
                    if (direction == Direction.RECEIVE) {
                        PsManager.getInstance(context);
                        PsInfo psInfo = PsManager.queryPsInfo(peerId, (Boolean) null);
                        if (psInfo != null && psInfo.subtitle != null) {
                            title = psInfo.subtitle;
                        }
                    } else {
                        SelfManager selfManager = SelfManager.getInstance(context);
                        title = selfManager.getSelf().name;
                    }
                    break;
            }
            // Used when no source gave a name. For example, a PRI message with peerId "u7" and no
            // friend or user record yields the pair ("u7", summary).
            if (title == null) {
                title = peerId;
            }
            // The second element is whatever the content subclass returns, such as its text or a
            // fixed bracketed literal.
            String digest = content.getSummary();
            titleCache = new Pair<>(title, digest);
        }
        return titleCache;
    }

    /**
     * Only localId and state can change after construction; the cached title depends on neither.
     */
    public final void setLocalId(int id) {
        this.localId = id;
    }

    public final void setState(SendState state) {
        this.state = state;
    }

    public final SessionType getSessionType() {
        return sessionType;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final Direction getDirection() {
        return direction;
    }

    public final Flags getFlags() {
        return flags;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final MessageContent getContent() {
        return content;
    }

    public final SendState getState() {
        return state;
    }

    public final String getPeerId() {
        return peerId;
    }

    /**
     * Send progress, with numeric codes 10, 20 and 30 held in the package-private code field.
     */
    public enum SendState {
        SENDING(10),
        FAILED(20),
        SENT(30);

        int code;

        SendState(int code) {
            this.code = code;
        }
    }

    /**
     * Whether the message was sent or received, with codes 0 and 1; getTitle checks for RECEIVE in
     * public-service sessions.
     */
    public enum Direction {
        SEND(0),
        RECEIVE(1);

        int code;

        Direction(int code) {
            this.code = code;
        }
    }

    public static final class Flags implements Serializable {
        /**
         * Public and mutable, so isBitTwoSet reads whatever value the field holds at the time of
         * the call.
         */
        public int bits = 0;

        public Flags(int bits) {
            this.bits = bits;
        }

        /**
         * Tests mask 0b0010, value 2. For example, bits 6 (0b0110) gives true and bits 5
         * (0b0101) gives false.
         */
        public final boolean isBitTwoSet() {
            return (bits & 0b0010) == 0b0010;
        }
    }
}
