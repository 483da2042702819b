/*
 * Models a message with its sender, group, topic, visibility, user sets, typed content and
 * creation and update times. Three number-coded enums follow one pattern: getCode gives the wire
 * integer and fromCode maps it back, with unmatched codes becoming UNKNOWN. Content
 * implementations turn themselves into JSON with toJson, and TextContent and RichContent also
 * offer fromJson to fill an instance made with the no-arg constructor. The constructor replaces
 * null user sets with empty ones, so readers can iterate them without a null check unless a caller
 * later assigns null to those public fields.
 */
package com.zalmevia.im.io.cm.message;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.val;

/**
 * 消息
 */
public final class Message2 {

    /**
     * 内容类别
     */
    public enum ContentType {
        /**
         * 未知
         */
        UNKNOWN(0),
        /**
         * 文本
         */
        TEXT(1),
        /**
         * 图片
         */
        IMAGE(2);

        int code;

        /**
         * Linear scan over values(); for example fromCode(2) returns IMAGE and fromCode(9) returns
         * UNKNOWN.
         */
        public static ContentType fromCode(int code) {
            for (ContentType value : values())
                if (value.code == code) return value;
            return UNKNOWN;
        }

        public final int getCode() {
            return code;
        }


        ContentType(int code) {
            this.code = code;
        }
    }

    /**
     * 可见性
     */
    public enum Visibility {
        /**
         * 未知
         */
        UNKNOWN(0),
        /**
         * 公有
         */
        PUBLIC(1),
        /**
         * 私有
         */
        PRIVATE(2),
        /**
         * 包含
         */
        INCLUDE(3),
        /**
         * 排除
         */
        EXCLUDE(4);

        /**
         * Same lookup as ContentType.fromCode: fromCode(3) gives INCLUDE, while any code outside 0
         * to 4 falls back to UNKNOWN.
         */
        public static Visibility fromCode(int code) {
            for (Visibility value : values())
                if (value.code == code) return value;
            return UNKNOWN;
        }

        public final int getCode() {
            return code;
        }

        int code;

        Visibility(int code) {
            this.code = code;
        }
    }

    /**
     * 消息类别
     */
    public MessageCategory category;

    /**
     * 发送者
     */
    public String senderId;

    /**
     * 群组
     */
    public String groupId;

    /**
     * 话题
     */
    public String topic;

    /**
     * 可见性
     *
     * @see Visibility
     */
    public Visibility visibility;

    /**
     * 包含的用户
     */
    public Set<String> includeUsers;

    /**
     * 排除的用户
     */
    public Set<String> excludeUsers;

    /**
     * 内容类别
     *
     * @see ContentType
     */
    public ContentType contentType;

    /**
     * 内容
     */
    public Content content;

    /**
     * 创建时间
     */
    public long createdAt;

    /**
     * 更新时间
     */
    public long updatedAt;

    public Message2(MessageCategory category, String senderId, String groupId, String topic, Visibility visibility, Set<String> includeUsers, Set<String> excludeUsers, ContentType contentType, Content content, long createdAt, long updatedAt) {
        this.category = category;

        this.senderId = senderId;

        this.groupId = groupId;

        this.topic = topic;
        this.visibility = visibility;

        // A null set becomes a fresh empty HashSet; a non-null set is kept by reference, so later
        // changes the caller makes to it show up in this message.
        this.includeUsers = includeUsers == null ? new HashSet<>() : includeUsers;
        this.excludeUsers = excludeUsers == null ? new HashSet<>() : excludeUsers;

        this.contentType = contentType;
        this.content = content;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }


    //<editor-fold desc="子类">

    /**
     * 消息内容接口
     */
    public interface Content {

        /**
         * 转换为JSON字符串
         *
         * @return JSON字符串
         */
        String toJson();
    }


    /**
     * 文本型消息内容
     */
    public static class TextContent implements Content {
        String text;

        public TextContent() {
        }

        public TextContent(String text) {
            this.text = text;
        }

        @Override
        public final String toJson() {
            val jsonObject = new JSONObject();
            jsonObject.put("text", text);
            return jsonObject.toJSONString();
        }

        /**
         * Assigns text only after parsing succeeds, so a malformed string is logged and leaves the
         * previous value; a missing "text" key sets it to null.
         */
        public final void fromJson(String json) {
            try {
                val jsonObject = JSON.parseObject(json);
                val text = jsonObject.getString("text");
                this.text = text;
            } catch (Exception e) {
                Log.e(TextContent.class.getName(), e.getMessage(), e);
            }
        }

        public final String getText() {
            return text;
        }
    }

    /**
     * 富媒体型消息内容
     */
    public static class RichContent implements Content {
        String text;
        List<Uri> images;

        public RichContent() {
        }

        public RichContent(String text, List<Uri> images) {
            this.text = text;
            this.images = images;
        }

        @Override
        public final String toJson() {
            // Writes "text" every time and "imageList" only when images is non-null, each Uri
            // turned into a string with toString; a null list therefore produces no key, while an
            // empty list produces an empty array.
            val jsonObject = new JSONObject();
            jsonObject.put("text", text);
            if (images != null) {
                val jsonArray = new JSONArray();
                for (val image : images) {
                    jsonArray.add(image.toString());
                }
                jsonObject.put("imageList", jsonArray);
            }
            return jsonObject.toJSONString();
        }

        public final void fromJson(String json) {
            try {
                // Parses both fields into locals and assigns them together at the end, so any
                // failure leaves text and images unchanged; the error is logged and swallowed.
                val jsonObject = JSON.parseObject(json);
                val text = jsonObject.getString("text");
                List<Uri> images = null;
                val jsonArray = jsonObject.getJSONArray("imageList");
                // A missing "imageList" leaves images null, matching what toJson writes for a null
                // list, so null survives a round trip; an empty array comes back as an empty
                // LinkedList.
                if (jsonArray != null) {
                    images = new LinkedList<>();
                    for (val e : jsonArray) {
                        // Null entries are skipped; a non-string entry fails the String cast,
                        // which abandons the whole parse and lands in the catch below.
                        if (e != null)
                            images.add(Uri.parse(((String) e)));
                    }
                }
                this.text = text;
                this.images = images;
            } catch (Exception e) {
                Log.e(RichContent.class.getName(), e.getMessage(), e);
            }
        }

        /**
         * Replaces the list reference directly; toJson later reads whatever list is set here.
         */
        public final void setImages(List<Uri> images) {
            this.images = images;
        }

        public final String getText() {
            return text;
        }

        public final List<Uri> getImages() {
            return images;
        }
    }
    //</editor-fold>
}
