/*
 * Publishes the text typed in the input panel as a comment on the bound topic, as a reply to
 * replyTo when that is set, and then collapses the panel.
 */
package com.zalmevia.im.activity.cm.detail;

import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.view.InputPanel;

import java.util.LinkedHashSet;
import java.util.List;

final class ReplySendListener implements InputPanel.OnTextSendListener {

    final CmDetailActivity activity;
    final Triple<Message2, LinkedHashSet<String>, List<Comment>> topic;
    final String replyTo;

    ReplySendListener(CmDetailActivity activity, Triple<Message2, LinkedHashSet<String>, List<Comment>> topic, String replyTo) {
        this.activity = activity;
        this.topic = topic;
        this.replyTo = replyTo;
    }

    @Override
    public final void onTextSend(String text) {
        // Null text only shows a toast and leaves the panel open; an empty string is still sent.
        if(text == null) {
            activity.showToast("必须输入内容");
        } else {
            // Longer text is cut to its first 500 chars, e.g. 650 typed chars send only the first
            // 500.
            if(text.length() > 500) {
                text = text.substring(0, 500);
            }

            // The flag marks a reply; without replyTo the target becomes the topic's topic field.
            TopicManager.getInstance(activity).publishComment(topic.first.groupId, topic.first.senderId, Comment.PayloadType.TEXT, new Comment.TextPayload(text), replyTo != null, replyTo != null ? replyTo : topic.first.topic);
            activity.hideInputPanel();
        }
    }

}
