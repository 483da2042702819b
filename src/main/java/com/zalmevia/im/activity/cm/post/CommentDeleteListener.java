/*
 * Handles the choice made in the operations dialog for the current user's own comment. Index 0,
 * the delete entry, asks TopicManager to delete the comment within the post's group and senderId,
 * and any other index, such as cancel, sends nothing. The dialog is dismissed after every choice.
 */
package com.zalmevia.im.activity.cm.post;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.List;

final class CommentDeleteListener implements OperatorDialog.OperatorListener {

	final PostItemActionListener adapter;
	final Triple<Message2, LinkedHashSet<String>, List<Comment>> item;
	/**
	 * This holds the tapped comment's id, matched against Comment.targetId, not the comment's
	 * text.
	 */
	final String text;
	final OperatorDialog dialog;

	CommentDeleteListener(PostItemActionListener adapter, Triple<Message2, LinkedHashSet<String>, List<Comment>> item, String text, OperatorDialog dialog) {
		this.adapter = adapter;
		this.item = item;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public final void onOperationSelected(int which) {
		switch(which) {
			case 0: // 删除评论
				TopicManager.getInstance(adapter.adapter.activity).deleteComment(item.first.groupId, item.first.senderId, text);
				break;
		}
		dialog.dismiss();
	}
}
