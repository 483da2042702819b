/*
 * Positive-button handler of the post delete confirmation. It asks TopicManager to remove the post
 * by its group id, senderId, creation time and update time, then dismisses the dialog. The items
 * list itself is not changed here.
 */
package com.zalmevia.im.activity.cm.post;

import android.content.DialogInterface;

import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.List;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final PostItemActionListener adapter;
	final Triple<Message2, LinkedHashSet<String>, List<Comment>> item;

	DeleteConfirmListener(PostItemActionListener adapter, Triple<Message2, LinkedHashSet<String>, List<Comment>> item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TopicManager.getInstance(adapter.adapter.activity).removeTopic(item.first.groupId, item.first.senderId, item.first.createdAt, item.first.updatedAt);
		dialog.dismiss();
	}

}
