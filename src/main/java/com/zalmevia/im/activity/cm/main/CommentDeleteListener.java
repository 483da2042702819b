/*
 * Handles the choice made in the own-comment sheet that ItemActionHandler opens. Operation 0 asks
 * TopicManager to delete a comment on the row's topic, keyed by the message's group, its sender
 * and the stored commentText. Any other operation only closes the sheet.
 */
package com.zalmevia.im.activity.cm.main;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog.OperatorListener;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.List;

final class CommentDeleteListener implements OperatorListener {
    final ItemActionHandler handler;
    final Triple<Message2, LinkedHashSet<String>, List<Comment>> item;
    /**
     * This is the values[0] string that ItemActionHandler matched against comment targets, passed
     * unchanged as the deleteComment key.
     */
    final String commentText;
    final OperatorDialog sheet;

    CommentDeleteListener(final ItemActionHandler handler,
                          final Triple<Message2, LinkedHashSet<String>, List<Comment>> item,
                          final String commentText,
                          final OperatorDialog dialog) {
        this.handler = handler;
        this.item = item;
        this.commentText = commentText;
        this.sheet = dialog;
    }

    @Override
    public final void onOperationSelected(int operation) {
        switch (operation) {
            case 0: {
                TopicManager.getInstance(this.handler.adapter.activity).deleteComment(this.item.first.groupId, this.item.first.senderId, commentText);
                break;
            }
            default: {
                break;
            }
        }
        // Runs after either branch, so the sheet closes whatever was chosen.
        this.sheet.dismiss();
    }
}
