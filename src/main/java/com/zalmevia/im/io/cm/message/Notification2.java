/*
 * Represents one notification for a user: a sequence number, recipient and source user, display
 * text, a type, a payload, read and deleted flags and a timestamp. NotificationType maps integer
 * codes to constants, with unmatched codes becoming UNKNOWN. CommentPayload carries a comment ID
 * and an invalid flag, writes both to JSON with toJson and restores them with fromJson.
 * markInvalid only flips the flag in memory, so the change reaches JSON only on the next toJson
 * call.
 */
package com.zalmevia.im.io.cm.message;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import lombok.val;

/**
 * 通知
 */
public final class Notification2 {

    /**
     * 通知类型
     */
    public enum NotificationType {
        /**
         * 未知
         */
        UNKNOWN(0),
        /**
         * 评论
         */
        COMMENT(1),
        /**
         * 喜欢
         */
        LIKE(2),
        /**
         * 提及
         */
        AT(3);

        /**
         * fromCode(3) returns AT; any unmatched value, such as -1, returns UNKNOWN.
         */
        public static NotificationType fromCode(int code) {
            for (NotificationType value : values())
                if (value.code == code) return value;
            return UNKNOWN;
        }

        public final int getCode() {
            return code;
        }

        int code;

        NotificationType(int code) {
            this.code = code;
        }
    }

    /**
     * 序号
     */
    public int sequence;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 来源用户ID
     */
    public String fromUserId;

    /**
     * 展示
     */
    public String body;

    /**
     * 通知类型
     *
     * @see NotificationType
     */
    public NotificationType type;

    /**
     * Payload
     */
    public NotificationPayload payload;

    /**
     * 是否已读
     */
    public boolean read;

    /**
     * 是否已删除
     */
    public boolean deleted;

    /**
     * 时间戳
     */
    public long timestamp;


    /**
     * Stores type and payload as given; nothing here checks that they agree, so pairing a COMMENT
     * type with a CommentPayload is up to the caller.
     */
    public Notification2(int sequence, String userId, String fromUserId, String body, NotificationType type, NotificationPayload payload, boolean read, boolean deleted, long timestamp) {
        this.sequence = sequence;

        this.userId = userId;
        this.fromUserId = fromUserId;

        this.body = body;

        this.type = type;
        this.payload = payload;

        this.read = read;
        this.deleted = deleted;

        this.timestamp = timestamp;
    }


    //<editor-fold desc="子类">

    /**
     * NotificationPayload接口
     */
    public interface NotificationPayload {

        /**
         * 转换为JSON字符串
         *
         * @return JSON字符串
         */
        String toJson();
    }


    /**
     * 评论型Payload
     */
    public static class CommentPayload implements NotificationPayload {
        String commentId;
        boolean invalid;

        public CommentPayload() {
        }

        /**
         * Sets invalid to false explicitly; the no-arg constructor leaves it at the field default,
         * which is also false.
         */
        public CommentPayload(String commentId) {
            this.commentId = commentId;
            this.invalid = false;
        }

        @Override
        public final String toJson() {
            val jsonObject = new JSONObject();
            jsonObject.put("commentId", commentId);
            jsonObject.put("invalid", invalid);
            return jsonObject.toJSONString();
        }

        public final void fromJson(String json) {
            try {
                val jsonObject = JSON.parseObject(json);
                val commentId = jsonObject.getString("commentId");
                // getBooleanValue yields false when "invalid" is absent, so JSON carrying only a
                // commentId reads as valid; both fields are assigned only after every read
                // succeeds, and a failure is logged and leaves them unchanged.
                val invalid = jsonObject.getBooleanValue("invalid");
                this.commentId = commentId;
                this.invalid = invalid;
            } catch (Exception e) {
                Log.e(CommentPayload.class.getName(), e.getMessage(), e);
            }
        }

        public final String getCommentId() {
            return commentId;
        }

        public final boolean isInvalid() {
            return invalid;
        }

        /**
         * One-way in this class: no method sets the flag back to false, although fromJson can
         * overwrite it with false.
         */
        public final void markInvalid() {
            invalid = true;
        }
    }
    //</editor-fold>
}
