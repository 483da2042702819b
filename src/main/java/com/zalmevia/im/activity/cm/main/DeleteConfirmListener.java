/*
 * Positive-button listener for the delete-topic confirmation. It removes the topic through
 * TopicManager, using the group, the sender and both timestamps of the row's message, and then
 * closes the dialog.
 */
package com.zalmevia.im.activity.cm.main;

import android.content.DialogInterface;

import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.List;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ItemActionHandler handler;
    /**
     * Captured when the dialog is built, so the topic removed is the one tapped even if topicItems
     * changes before the click.
     */
    final Triple<Message2, LinkedHashSet<String>, List<Comment>> item;

    DeleteConfirmListener(final ItemActionHandler handler,
                          final Triple<Message2, LinkedHashSet<String>, List<Comment>> item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TopicManager.getInstance(this.handler.adapter.activity).removeTopic(this.item.first.groupId, this.item.first.senderId, this.item.first.createdAt, this.item.first.updatedAt);
        dialog.dismiss();
    }
}
