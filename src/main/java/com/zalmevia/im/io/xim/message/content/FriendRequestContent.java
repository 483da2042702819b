/*
 * Carries a friend request: its message text plus an optional RequestDetail holding start, end,
 * color, sender uid and request type.
 */
package com.zalmevia.im.io.xim.message.content;

import com.zalmevia.im.io.xim.message.MessageContent;

public class FriendRequestContent extends MessageContent {

    private String message;
    private RequestDetail detail;

    /**
     * Leaves detail null, so getDetail returns null for requests built this way.
     */
    public FriendRequestContent(String message) {
        this.message = message;
        this.detail = null;
    }

    public FriendRequestContent(String message, RequestDetail detail) {
        this.message = message;
        this.detail = detail;
    }

    /**
     * A null message gives an empty summary, while getText still returns null.
     */
    @Override
    public final String getSummary() {
        return message != null ? message : "";
    }

    public final String getText() {
        return message;
    }

    public final RequestDetail getDetail() {
        return detail;
    }

    public static final class RequestDetail implements java.io.Serializable {
        public int start;
        public int end;
        public String color;
        public String fromUid;
        public RequestType requestType;

        public RequestDetail(int start, int end, String color, String fromUid, RequestType requestType) {
            this.start = start;
            this.end = end;
            this.color = color;
            this.fromUid = fromUid;
            this.requestType = requestType;
        }

        public enum RequestType {
            UNKNOWN(-1), NEW_FRIEND(0);

            int code;

            RequestType(int code) {
                this.code = code;
            }

            /**
             * Only code 0 maps to NEW_FRIEND; any other value, such as -1 or 7, gives UNKNOWN.
             * This means fromCode(getCode()) returns the same constant for both values.
             */
            public static RequestType fromCode(int code) {
                if (code == 0) {
                    return NEW_FRIEND;
                }
                return UNKNOWN;
            }

            public final int getCode() {
                return code;
            }
        }
    }
}
