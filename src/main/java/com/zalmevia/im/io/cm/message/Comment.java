/*
 * Holds one comment as a plain data object with public fields, plus a number-coded payload type
 * and a JSON-backed text payload. PayloadType maps integer codes to constants and back, and any
 * unmatched code falls back to UNKNOWN. TextPayload writes its text under the key "text" with
 * toJson and reads it back with fromJson, usually after an empty instance is made with the no-arg
 * constructor. The payloadType field is set separately from the payload object.
 */
package com.zalmevia.im.io.cm.message;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import lombok.val;

/**
 * 评论
 */
public final class Comment {

    /**
     * Payload类型
     * {@link PayloadType}
     */
    public enum PayloadType {
        /**
         * 未知
         */
        UNKNOWN(0),
        /**
         * 文本
         */
        TEXT(1);

        /**
         * Scans the constants in declaration order and returns the one whose code matches; a code
         * such as 5 matches none and yields UNKNOWN rather than null.
         */
        public static PayloadType fromCode(int code) {
            for (PayloadType value : values())
                if (value.code == code) return value;
            return UNKNOWN;
        }

        public final int getCode() {
            return code;
        }

        /**
         * Wire value of the constant, read by both fromCode and getCode; the two codes here are 0
         * and 1.
         */
        int code;

        PayloadType(int code) {
            this.code = code;
        }
    }

    /**
     * 消息类别
     */
    public MessageCategory category;

    /**
     * 来源
     */
    public String sourceId;

    /**
     * 目标
     */
    public String targetId;

    /**
     * Payload类型
     *
     * @see PayloadType
     */
    public PayloadType payloadType;

    /**
     * Payload
     */
    public Payload payload;

    /**
     * 是否置顶
     */
    public boolean pinned;

    /**
     * 作者
     */
    public String author;

    /**
     * 总结
     */
    public String summary;

    /**
     * 时间戳
     */
    public long timestamp;


    /**
     * Stores every argument as given with no null checks, so any reference field may be null.
     */
    public Comment(MessageCategory category, String sourceId, String targetId, PayloadType payloadType, Payload payload, boolean pinned, String author, String summary, long timestamp) {
        this.category = category;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.payloadType = payloadType;
        this.payload = payload;
        this.pinned = pinned;
        this.author = author;
        this.summary = summary;
        this.timestamp = timestamp;
    }

    //<editor-fold desc="子类">

    /**
     * Payload接口
     */
    public interface Payload {
        /**
         * 转换为JSON字符串
         *
         * @return JSON字符串
         */
        String toJson();
    }


    /**
     * 文本型Payload
     */
    public static class TextPayload implements Payload {
        String text;

        public TextPayload() {
        }

        public TextPayload(String text) {
            this.text = text;
        }

        @Override
        public final String toJson() {
            val jsonObject = new JSONObject();
            jsonObject.put("text", text);
            return jsonObject.toJSONString();
        }

        /**
         * Reads "text" into a local and assigns it only after parsing succeeds, so a failure
         * leaves the previous text in place; the exception is logged under this class name and not
         * rethrown. A JSON object without a "text" key sets text to null.
         */
        public final void fromJson(String json) {
            try {
                val jsonObject = JSON.parseObject(json);
                val text = jsonObject.getString("text");
                this.text = text;
            } catch (Exception e) {
                Log.e(TextPayload.class.getName(), e.getMessage(), e);
            }
        }

        public final String getText() {
            return text;
        }
    }
    //</editor-fold>
}
