/*
 * Confirms topic deletion: asks TopicManager to remove the topic identified by its group id,
 * senderId and both timestamps, dismisses the dialog, then closes the detail screen.
 */
package com.zalmevia.im.activity.cm.detail;

import android.content.DialogInterface;

import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;

import java.util.LinkedHashSet;
import java.util.List;

final class DeleteTopicListener implements DialogInterface.OnClickListener {

    final ItemEventHandler handler;
    final Triple<Message2, LinkedHashSet<String>, List<Comment>> triple;

    DeleteTopicListener(ItemEventHandler handler, Triple<Message2, LinkedHashSet<String>, List<Comment>> triple) {
        this.handler = handler;
        this.triple = triple;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TopicManager.getInstance(handler.adapter.activity).removeTopic(triple.first.groupId, triple.first.senderId, triple.first.createdAt, triple.first.updatedAt);
        dialog.dismiss();
        // The screen closes right away, without waiting for any result of removeTopic.
        handler.adapter.activity.finish();
    }

}
