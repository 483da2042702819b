/*
 * Stores the server time of a published comment: it is the success hook that TopicOpCallback runs
 * for a comment upload. It writes that time back to the local comment row.
 */
package com.zalmevia.im.io.cm;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Receiver;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.sqlite.CmTopicCommentSQLite;
import com.zalmevia.im.io.database.PrivateDatabaseManager;

final class CommentTimeCallback implements Receiver<Object> {

    final TopicDraftUploader owner;
    final Comment comment;

    CommentTimeCallback(TopicDraftUploader owner, Comment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public final void receive(Object object) {
        // A missing "ct" reads as 0.
        long ts = ((JSONObject) object).getLongValue("ct");
        this.comment.timestamp = ts;
        PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).saveComment(this.comment);
    }
}
