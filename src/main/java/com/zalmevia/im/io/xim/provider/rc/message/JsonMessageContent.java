/*
 * Contract for message content that converts itself to and from one JSON string.
 */
package com.zalmevia.im.io.xim.provider.rc.message;

public interface JsonMessageContent {
    /**
     * 解析消息
     */
    void fromJsonString(String jsonData);

    /**
     * 将消息转换为json字符串
     */
    String toJsonString();
}
