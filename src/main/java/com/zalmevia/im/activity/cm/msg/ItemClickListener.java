/*
 * Opens CmDetailActivity for a tapped row. It passes the class id, the sender of the referenced
 * message and, for comment notifications, the comment's target id. A row with no notification, or
 * one marked deleted, shows a toast instead.
 */
package com.zalmevia.im.activity.cm.msg;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.cm.detail.CmDetailActivity;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Notification2;
import com.zalmevia.im.util.Triple;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final CmMessageActivity activity;

    public ItemClickListener(CmMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The row is resolved through the list view with the raw position. Long presses pass pos -
        // 1 and add the one back later.
        @SuppressWarnings("unchecked")
        Triple<Notification2, Message2, Comment> msg = (Triple<Notification2, Message2, Comment>) parent.getItemAtPosition(pos);
        if (msg == null) {
            return;
        }

        if (msg.first == null || msg.first.deleted) {
            activity.showToast(activity.getResources().getString(R.string.cls_moment_topic_deleted));
            return;
        }

        // Only COMMENT rows with a comment object yield a target id. LIKE, AT and other types send
        // null.
        String reviewId = null;
        switch (msg.first.type) {
            case COMMENT:
                Comment comment = (Comment) msg.third;
                if (comment != null) {
                    reviewId = comment.targetId;
                }
                break;
            default: {
                reviewId = null;
            }
        }

        CmDetailActivity.start(activity, activity.clsId, msg.second.senderId,
                reviewId);
    }
}
