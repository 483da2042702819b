/*
 * Identifies a session by type and id, plus a temporary flag and a sequence number. All four
 * values are set once in the constructor and afterwards only read through getters.
 */
package com.zalmevia.im.io.xim.message;

import java.io.Serializable;

public final class SessionKey implements Serializable {
    SessionType sessionType;
    String sessionId;
    boolean isTemporary;
    long sequence;

    public SessionKey(SessionType sessionType, String sessionId, boolean isTemporary, long sequence) {
        super();
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.isTemporary = isTemporary;
        this.sequence = sequence;
    }

    public final SessionType getSessionType() {
        return sessionType;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean isTemporary() {
        return isTemporary;
    }

    public final long getSequence() {
        return sequence;
    }
}
