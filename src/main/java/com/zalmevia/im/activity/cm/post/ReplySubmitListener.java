/*
 * Sends the text typed in the input panel as a comment on one post, then hides the panel. When
 * replyTo is set, the comment is flagged as a reply and targets that user; otherwise it targets
 * the post's topic.
 */
package com.zalmevia.im.activity.cm.post;

import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Comment.PayloadType;
import com.zalmevia.im.io.cm.message.Comment.TextPayload;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.view.InputPanel;

import java.util.LinkedHashSet;
import java.util.List;

final class ReplySubmitListener implements InputPanel.OnTextSendListener {

	final CmPostActivity activity;
	final String replyTo;
	final Triple<Message2, LinkedHashSet<String>, List<Comment>> item;

	ReplySubmitListener(CmPostActivity activity,
			Triple<Message2, LinkedHashSet<String>, List<Comment>> item, String replyTo) {
		this.activity = activity;
		this.item = item;
		this.replyTo = replyTo;
	}

	@Override
	public final void onTextSend(String text) {
		// Only null triggers the prompt, and the panel stays open.
		if(text == null) {
			// prompt to input text
			activity.showToast("必须输入内容");
		} else {
			// cut text if greater than 500
			String adjust = text.length() > 500 ? text.substring(0, 500) : text;

			// send text
			TopicManager.getInstance(activity).publishComment(item.first.groupId, item.first.senderId, PayloadType.TEXT, new TextPayload(adjust), replyTo != null, replyTo != null ? replyTo : item.first.topic);

			// hide input panel
			activity.hideReplyInput();
		}
	}

}
