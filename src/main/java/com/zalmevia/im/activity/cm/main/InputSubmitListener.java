/*
 * Takes text from the comment InputPanel, publishes it as a text comment on the captured topic,
 * then closes the panel.
 */
package com.zalmevia.im.activity.cm.main;

import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.view.InputPanel;

import java.util.LinkedHashSet;
import java.util.List;

final class InputSubmitListener implements InputPanel.OnTextSendListener {
	final CmMainActivity activity;
	final Triple<Message2, LinkedHashSet<String>, List<Comment>> item;
	final String replyTo;
	
	InputSubmitListener(CmMainActivity activity, Triple<Message2, LinkedHashSet<String>, List<Comment>> item, String replyTo) {
		this.activity = activity;
		this.item = item;
		this.replyTo = replyTo;
	}
	
	@Override
	public final void onTextSend(String text) {
		// Null input only shows a toast; longer text is cut to its first 500 chars, so 620 chars
		// become 500.
		if (text == null) {
			activity.showToast("必须输入内容");
		} else {
			if (text.length() > 500) {
				text = text.substring(0, 500);
			}
			
			// A non-null replyTo marks the comment as a reply and is its target; otherwise the
			// topic's own topic field is the target.
			TopicManager.getInstance(activity).publishComment(item.first.groupId, item.first.senderId, Comment.PayloadType.TEXT, new Comment.TextPayload(text), replyTo != null, replyTo != null ? replyTo : item.first.topic);
			activity.hideInput();
		}
	}
}
