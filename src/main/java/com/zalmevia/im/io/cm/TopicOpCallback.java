/*
 * Settles a draft once its server request returns. Each outcome ends by scheduling the next pass:
 * 100 ms after a success, 5 s after a server error or account change, and 15 s after a transport
 * exception. Only a success under the same account deletes the draft; otherwise the draft stays,
 * and its attempt count grows on the next pass.
 */
package com.zalmevia.im.io.cm;

import android.util.Log;

import com.zalmevia.im.callback.Receiver;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.message.MessageCategory;
import com.zalmevia.im.io.cm.message.Operation;
import com.zalmevia.im.io.cm.sqlite.CmTopicCommentSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicDraftSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicLikeSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicSQLite;
import com.zalmevia.im.io.database.PrivateDatabaseManager;

final class TopicOpCallback implements TopicManager.Callback {

    final TopicDraftUploader owner;
    final String usrId;
    final RetryScheduler retry;
    final Operation draft;
    /**
     * Null for topic publishing, which skips the server-code cleanup in onError.
     */
    String topicId;
    /**
     * Every construction shown passes head.sequence here, the same value as draft.sequence.
     */
    int draftId;
    Receiver<Object> callback;

    public TopicOpCallback(TopicDraftUploader owner,
                    String topicId, int draftId,
                    Receiver callback, String usrId,
                    RetryScheduler retry, Operation draft) {
        this.owner = owner;
        this.usrId = usrId;
        this.retry = retry;
        this.draft = draft;
        this.topicId = topicId;
        this.draftId = draftId;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e(TopicManager.class.getName(), String.format("code %d msg %s", code, msg));
        try {
            // Compares the account that queued the request with the current one; after a switch
            // nothing is deleted and only the retry is scheduled.
            if (this.usrId.equals(AppEnvironment.getInstance(owner.owner.context).getAccountId())) {
                // on this server code the topic's local data and the draft are dropped
                if (code == 70101 && this.topicId != null) {
                    PrivateDatabaseManager.getInstance()
                            .getTable(CmTopicSQLite.class).deleteById(MessageCategory.MAIN, this.topicId);
                    PrivateDatabaseManager.getInstance()
                            .getTable(CmTopicLikeSQLite.class).deleteByTopic(this.topicId);
                    PrivateDatabaseManager.getInstance()
                            .getTable(CmTopicCommentSQLite.class).deleteByTopic(MessageCategory.MAIN, this.topicId);
                    PrivateDatabaseManager.getInstance()
                            .getTable(CmTopicDraftSQLite.class).deleteById(this.draft.sequence);
                }
            } else {
                throw new RuntimeException("Change UsrId");
            }
        } catch (Exception e) {
            Log.e(TopicManager.class.getName(), e.getMessage(), e);
        }
        // Runs on every error path, including the cleanup case.
        this.retry.scheduleRetry(5000);
    }

    @Override
    public final void onSuccess(Object object) {
        try {
            // The success hook runs before the draft is deleted. If it throws, for example on data
            // that is not a JSON object, the draft survives and is retried after 5 s.
            if (this.usrId.equals(AppEnvironment.getInstance(owner.owner.context).getAccountId())) {
                if (this.callback != null) {
                    this.callback.receive(object);
                }
                // Delete Draft
                PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).deleteById(draftId);
                this.retry.scheduleRetry(100);
            } else {
                throw new RuntimeException("USR_ID IS NOT EQUAL");
            }
        } catch (Exception e) {
            Log.e(TopicManager.class.getName(), e.getMessage(), e);
            this.retry.scheduleRetry(5000);
        }
    }

    @Override
    public final void onException(Throwable throwable) {
        Log.e(TopicManager.class.getName(), throwable.getMessage(), throwable);
        // The draft is kept and sent again on a later pass.
        this.retry.scheduleRetry(15000);
    }
}
