/*
 * Describes an operation on topics, likes or comments, identified by a sequence number, a key and
 * a priority, with a type and a JSON payload. OperationType maps the integers 0 to 6 to constants
 * and back, falling back to UNKNOWN. Unlike the payload interfaces in the other files,
 * OperationPayload requires fromJson as well as toJson, so any payload can be restored through the
 * interface by calling fromJson on an instance made with its no-arg constructor.
 */
package com.zalmevia.im.io.cm.message;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import lombok.val;

/**
 * 操作
 */
public final class Operation {

    /**
     * 操作类型
     */
    public enum OperationType {
        /**
         * 未知
         */
        UNKNOWN(0),
        /**
         * 发布主题
         */
        PUBLISH_TOPIC(1),
        /**
         * 删除主题
         */
        DELETE_TOPIC(2),
        /**
         * 发布“喜欢”
         */
        PUBLISH_LIKE(3),
        /**
         * 删除“喜欢”
         */
        DELETE_LIKE(4),
        /**
         * 发布评论
         */
        PUBLISH_COMMENT(5),
        /**
         * 删除评论
         */
        DELETE_COMMENT(6);

        /**
         * fromCode(5) returns PUBLISH_COMMENT; codes outside 0 to 6 return UNKNOWN.
         */
        public static OperationType fromCode(int code) {
            for (OperationType value : values())
                if (value.code == code) return value;
            return UNKNOWN;
        }

        public final int getCode() {
            return code;
        }

        int code;

        OperationType(int code) {
            this.code = code;
        }
    }

    /**
     * 序号
     */
    public int sequence;

    /**
     * 关联键
     */
    public String key;

    /**
     * 优先级
     */
    public int priority;

    /**
     * 操作类型
     *
     * @see OperationType
     */
    public OperationType operationType;

    /**
     * Payload
     */
    public OperationPayload payload;


    /**
     * Stores all values as given; operationType and payload are not checked against each other.
     */
    public Operation(int sequence, String key, int priority, OperationType operationType, OperationPayload payload) {
        this.sequence = sequence;
        this.key = key;
        this.priority = priority;
        this.operationType = operationType;
        this.payload = payload;
    }


    //<editor-fold desc="子类">

    /**
     * OperationPayload接口
     */
    public interface OperationPayload {
        /**
         * 转换为JSON字符串
         *
         * @return JSON字符串
         */
        String toJson();

        /**
         * Fills this instance from a JSON string; each implementation here catches any exception,
         * logs it and does not rethrow.
         */
        void fromJson(String json);
    }

    /**
     * “话题”Payload
     */
    public static final class TopicPayload implements OperationPayload {
        public String classId;
        public long createdTime;
        public long modifiedTime;

        public TopicPayload() {
        }

        public TopicPayload(String classId, long createdTime, long modifiedTime) {
            this.classId = classId;
            this.createdTime = createdTime;
            this.modifiedTime = modifiedTime;
        }

        @Override
        public final String toJson() {
            // Uses the short keys "clsId", "ct" and "mt" instead of the field names, so toJson and
            // fromJson here must change together to keep reading JSON written before.
            val jsonObject = new JSONObject();
            jsonObject.put("clsId", classId);
            jsonObject.put("ct", createdTime);
            jsonObject.put("mt", modifiedTime);
            return jsonObject.toJSONString();
        }

        public final void fromJson(String json) {
            try {
                val jsonObject = JSON.parseObject(json);
                val classId = jsonObject.getString("clsId");
                // getLongValue yields 0 when a key is absent, so a missing "ct" or "mt" reads as
                // time 0 rather than failing; all three fields are assigned only after every read
                // succeeds.
                val createdTime = jsonObject.getLongValue("ct");
                val modifiedTime = jsonObject.getLongValue("mt");
                this.classId = classId;
                this.createdTime = createdTime;
                this.modifiedTime = modifiedTime;
            } catch (Exception e) {
                Log.e(CommentRefPayload.class.getName(), e.getMessage(), e);
            }
        }
    }

    /**
     * “评论引用”Payload
     */
    public static class CommentRefPayload implements OperationPayload {
        String commentId;

        public CommentRefPayload() {
        }

        public CommentRefPayload(String commentId) {
            this.commentId = commentId;
        }

        @Override
        public final String toJson() {
            val jsonObject = new JSONObject();
            jsonObject.put("commentId", commentId);
            return jsonObject.toJSONString();
        }

        /**
         * Assigns commentId only after parsing succeeds; a malformed string is logged and leaves
         * the previous value, and a missing key sets it to null.
         */
        public final void fromJson(String json) {
            try {
                val jsonObject = JSON.parseObject(json);
                val commentId = jsonObject.getString("commentId");
                this.commentId = commentId;
            } catch (Exception e) {
                Log.e(CommentRefPayload.class.getName(), e.getMessage(), e);
            }
        }

        public final String getCommentId() {
            return commentId;
        }
    }

    /**
     * “评论ID”Payload
     */
    public static class CommentIdPayload implements OperationPayload {
        String commentId;

        public CommentIdPayload() {
        }

        public CommentIdPayload(String commentId) {
            this.commentId = commentId;
        }

        @Override
        public final String toJson() {
            // Writes the same single-key shape as CommentRefPayload, so the JSON alone does not
            // tell the two apart; the class whose fromJson is called decides which one is built.
            val jsonObject = new JSONObject();
            jsonObject.put("commentId", commentId);
            return jsonObject.toJSONString();
        }

        public final void fromJson(String json) {
            try {
                val jsonObject = JSON.parseObject(json);
                val commentId = jsonObject.getString("commentId");
                this.commentId = commentId;
            } catch (Exception e) {
                Log.e(CommentIdPayload.class.getName(), e.getMessage(), e);
            }
        }

        public final String getCommentId() {
            return commentId;
        }
    }
    //</editor-fold>
}
