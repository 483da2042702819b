/*
 * Handles the choice made in the menu ItemEventHandler shows for the user's own comment: index 0
 * deletes the comment through TopicManager, index 1 does nothing, and the menu closes either way.
 */
package com.zalmevia.im.activity.cm.detail;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.List;

final class CommentMenuListener implements OperatorDialog.OperatorListener {

    final ItemEventHandler handler;
    final Triple<Message2, LinkedHashSet<String>, List<Comment>> triple;
    final String targetId;
    final OperatorDialog operatorDialog;

    CommentMenuListener(ItemEventHandler handler, Triple<Message2, LinkedHashSet<String>, List<Comment>> triple, String targetId, OperatorDialog operatorDialog) {
        this.handler = handler;
        this.triple = triple;
        this.targetId = targetId;
        this.operatorDialog = operatorDialog;
    }

    @Override
    public final void onOperationSelected(int operation) {
        // Indices follow the order in which ItemEventHandler added the operations, delete first
        // and cancel second; any other index only closes the dialog.
        switch(operation) {
            case 0:
                // The comment is identified by the topic's group id, the topic's senderId and the
                // comment's targetId.
                TopicManager.getInstance(handler.adapter.activity).deleteComment(triple.first.groupId, triple.first.senderId, targetId);
                break;
            case 1:
                // 取消
                break;
        }

        operatorDialog.dismiss();
    }
}
