/*
 * Performs one pass of draft uploading. It takes the head draft from the local draft table, counts
 * the attempt, and sends the request that publishes or deletes a topic, a like or a comment. The
 * request's TopicOpCallback, reached for topics through TopicPublishCallback, deletes the draft on
 * success and schedules the next pass through RetryScheduler. The owner's ready flag is set while
 * a draft is in flight and is cleared by RetryResetTask, so a pass started meanwhile does nothing.
 * Any problem found here drops the draft and moves on after 100 ms.
 */
package com.zalmevia.im.io.cm;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.callback.Receiver;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.MessageCategory;
import com.zalmevia.im.io.cm.message.Operation;
import com.zalmevia.im.io.cm.sqlite.CmTopicCommentSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicDraftSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicSQLite;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.util.NetworkUtils;
import com.zalmevia.im.util.Pair;
import com.loopj.android.http.RequestParams;

final class TopicDraftUploader implements Runnable {

    /**
     * Shared manager state: the context, the main handler, the ready flag, and the argument to
     * TopicManager.postRequest all come from here.
     */
    final TopicManager owner;

    TopicDraftUploader(TopicManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The account id read here is handed to every result callback, so results are applied only
        // if that account is still signed in when they arrive.
        boolean network = NetworkUtils.isNetworkAvailable(owner.context);
        String accountId = AppEnvironment.getInstance(owner.context).getAccountId();
        String logicToken = AppEnvironment.getInstance(owner.context).getLogicToken();
        String cmToken = AppEnvironment.getInstance(owner.context).getCmToken();
        // If any check fails, the pass ends quietly, and nothing in this method schedules another
        // one.
        if (network && accountId != null
                && logicToken != null && cmToken != null && !owner.ready) {
            Operation head = PrivateDatabaseManager.getInstance()
                    .getTable(CmTopicDraftSQLite.class).findHead();
            // Null means the queue is empty; ready stays false, so the next call can start a pass.
            if (head != null) {
                // There is one scheduler per pass, and every callback built below shares it;
                // scheduling through it is what resets ready and starts the next pass.
                RetryScheduler scheduler = new RetryScheduler(this);
                try {
                    // Ready is set before any check below, so even a dropped draft keeps the flag
                    // until the 100 ms retry clears it.
                    owner.ready = true;
                    // priority serves as the attempt counter. It is bumped on every pass that
                    // reaches this draft, including retries after server errors. For example, a
                    // draft stored with priority 10 becomes 11 here and is dropped by the catch
                    // without any request.
                    head.priority += 1;
                    if (head.priority > 10) {
                        throw new RuntimeException("TOPIC DRAFT RETRY_COUNT TOO MANY");
                    }
                    // Save Priority
                    PrivateDatabaseManager.getInstance()
                            .getTable(CmTopicDraftSQLite.class).save(head);
                    // The count was saved before dispatch, so the attempt counts even if no
                    // response ever comes; the switch picks the request by operation type.
                    switch (head.operationType) {
                        // Topic publishing is a two-step chain: the content is first turned into a
                        // (type, JSON) pair, then TopicPublishCallback posts it.
                        case PUBLISH_TOPIC:
                            // The topic is looked up by head.key in the MAIN category; every case
                            // except DELETE_TOPIC does the same.
                            Message2 topic = PrivateDatabaseManager.getInstance()
                                    .getTable(CmTopicSQLite.class).findMessage(
                                            MessageCategory.MAIN, head.key
                                    );
                            if (topic != null) {
                                // accountId is captured here so the publish result is applied only
                                // under the same account.
                                Callback callback = new TopicPublishCallback(
                                        this, cmToken, topic, head, scheduler, accountId);
                                // The context lets the token callback report failures to this same
                                // publish callback.
                                UploadContext context = new UploadContext(this, callback);
                                Message2.ContentType type = topic.contentType;
                                if (topic.content != null) {
                                    switch (type) {
                                        // Text needs no upload, so the publish callback runs at
                                        // once with a JSON object holding only "text". A null text
                                        // becomes an empty string, giving {"text":""}.
                                        case TEXT:
                                            String text = ((Message2.TextContent) topic.content).getText();
                                            JSONObject json = new JSONObject();
                                            json.put("text", text == null ? "" : text);
                                            callback.onSuccess(new Pair<String, String>(
                                                    "text", json.toJSONString()));
                                            break;
                                        // Images need an upload token first. The token request
                                        // leads to TopicImageCallback, then ImageUriLoadTask, and
                                        // finally the publish callback with the uploaded URIs.
                                        case IMAGE:
                                            Message2.RichContent content = (Message2.RichContent) topic.content;
                                            Receiver receiver = new TopicImageCallback(this, content, callback);
                                            RequestParams params = new RequestParams();
                                            params.put("token", cmToken);
                                            params.put("type", "image");
                                            TopicManager.postRequest(context.owner.owner, "/ima/qiniu/upload/token",
                                                    params, new QiniuTokenCallback(context, receiver));
                                            break;
                                        // Other content types cannot be sent, so the draft is
                                        // dropped through the catch.
                                        default:
                                            throw new RuntimeException(
                                                    String.format("ERROR TOPIC TYPE (%d)", type.getCode()));
                                    }
                                } else {
                                    throw new RuntimeException("TOPIC CONTENT IS NULL");
                                }
                            } else {
                                // A missing topic row also drops the draft.
                                throw new RuntimeException("SYNC TOPIC IS NULL OR SID IS NOT NULL");
                            }
                            break;
                        case DELETE_TOPIC:
                            // For DELETE_TOPIC, head.key is the topic id. With no payload, the
                            // draft is dropped through the catch.
                            Operation.TopicPayload topicPayload = (Operation.TopicPayload) head.payload;
                            if (topicPayload != null) {
                                RequestParams params = new RequestParams();
                                params.put("token", cmToken);
                                params.put("clsId", topicPayload.classId);
                                params.put("tpId", head.key);
                                // The callback gets head.key as topicId and no success hook, so a
                                // success only deletes the draft, while a 70101 error deletes that
                                // topic's local data.
                                TopicManager.postRequest(owner, "/ima/tp/del", params,
                                        new TopicOpCallback(this, head.key, head.sequence, null,
                                                accountId, scheduler, head));
                            } else {
                                throw new RuntimeException("DELETE_TOPIC PAYLOAD IS NULL");
                            }
                            break;
                        // Like and unlike send the same request and differ only in liked: 1 here
                        // and 0 for DELETE_LIKE.
                        case PUBLISH_LIKE:
                            Message2 subTopic = PrivateDatabaseManager.getInstance()
                                    .getTable(CmTopicSQLite.class).findMessage(
                                            MessageCategory.MAIN, head.key
                                    );
                            if (subTopic != null) {
                                RequestParams params = new RequestParams();
                                params.put("token", cmToken);
                                params.put("clsId", subTopic.groupId);
                                // As in every case that finds a topic row, clsId and tpId come
                                // from the row's groupId and senderId.
                                params.put("tpId", subTopic.senderId);
                                params.put("liked", 1);
                                // senderId also becomes the callback's topicId, so a 70101 error
                                // deletes that topic's local data.
                                TopicManager.postRequest(owner, "/ima/tp/like", params,
                                        new TopicOpCallback(this, subTopic.senderId, head.sequence, null,
                                                accountId, scheduler, head));
                            } else {
                                throw new RuntimeException("TOPIC IS NULL OR SID IS NULL");
                            }
                            break;
                        case DELETE_LIKE:
                            Message2 subTopicDel = PrivateDatabaseManager.getInstance()
                                    .getTable(CmTopicSQLite.class).findMessage(
                                            MessageCategory.MAIN, head.key
                                    );
                            if (subTopicDel != null) {
                                RequestParams params = new RequestParams();
                                params.put("token", cmToken);
                                params.put("clsId", subTopicDel.groupId);
                                params.put("tpId", subTopicDel.senderId);
                                params.put("liked", 0);
                                TopicManager.postRequest(owner, "/ima/tp/like", params,
                                        new TopicOpCallback(this, subTopicDel.senderId, head.sequence, null,
                                                accountId, scheduler, head));
                            } else {
                                throw new RuntimeException("TOPIC IS NULL OR SID IS NULL");
                            }
                            break;
                        // Comment publishing needs both the topic row and the comment row; the
                        // payload gives the comment id within topic head.key.
                        case PUBLISH_COMMENT:
                            Message2 subTopicCmt = PrivateDatabaseManager.getInstance()
                                    .getTable(CmTopicSQLite.class).findMessage(
                                            MessageCategory.MAIN, head.key
                                    );
                            if (subTopicCmt != null) {
                                // The cast assumes the payload type fits the operation; a mismatch
                                // throws and drops the draft.
                                Operation.CommentRefPayload payload = (Operation.CommentRefPayload) head.payload;
                                if (payload != null) {
                                    Comment comment = PrivateDatabaseManager.getInstance()
                                            .getTable(CmTopicCommentSQLite.class).findComment(
                                                    MessageCategory.MAIN, head.key, payload.getCommentId());
                                    if (comment != null) {
                                        RequestParams params = new RequestParams();
                                        params.put("token", cmToken);
                                        params.put("clsId", subTopicCmt.groupId);
                                        params.put("tpId", subTopicCmt.senderId);
                                        params.put("id", comment.targetId);
                                        // Pinned comments are sent as "RECMT" and others as "CMT".
                                        // The replied-to user (summary) goes in toUserId.
                                        params.put("evType", comment.pinned ? "RECMT" : "CMT");
                                        params.put("toUserId", comment.summary);
                                        // Only text comments can be sent; other payload types drop
                                        // the draft.
                                        switch (comment.payloadType) {
                                            case TEXT:
                                                Comment.TextPayload text = (Comment.TextPayload) comment.payload;
                                                if (text != null) {
                                                    JSONObject json = new JSONObject();
                                                    // A null text becomes an empty string, so content is
                                                    // at least {"text":""}.
                                                    json.put("text", text.getText() != null ? text.getText() : "");
                                                    String content = json.toJSONString();
                                                    params.put("msgType", "text");
                                                    params.put("content", content);
                                                    // CommentTimeCallback stores the server time on the
                                                    // comment after a success.
                                                    TopicManager.postRequest(owner, "/ima/tp/re_cmt", params,
                                                            new TopicOpCallback(this, subTopicCmt.senderId, head.sequence,
                                                                    new CommentTimeCallback(this, comment), accountId, scheduler, head));
                                                } else {
                                                    throw new RuntimeException("COMMENT CONTENT IS NULL");
                                                }
                                                break;
                                            default:
                                                throw new RuntimeException(
                                                        String.format("Cannot Deal with The COMMENT TYPE (%d)", comment.payloadType.getCode()));
                                        }
                                    } else {
                                        throw new RuntimeException("NO EXIST CM_TOPIC_COMMENT OR SID IS NOT NULL");
                                    }
                                } else {
                                    throw new RuntimeException("PUBLISH_COMMENT CONTENT IS NULL");
                                }
                            } else {
                                throw new RuntimeException("TOPIC IS NULL OR SID IS NULL");
                            }
                            break;
                        // This case shares the /ima/tp/del endpoint with DELETE_TOPIC and adds
                        // cmtId from the payload.
                        case DELETE_COMMENT:
                            Message2 topicDel = PrivateDatabaseManager.getInstance()
                                    .getTable(CmTopicSQLite.class).findMessage(
                                            MessageCategory.MAIN, head.key
                                    );
                            if (topicDel != null) {
                                Operation.CommentIdPayload payload = (Operation.CommentIdPayload) head.payload;
                                if (payload != null) {
                                    RequestParams params = new RequestParams();
                                    params.put("token", cmToken);
                                    params.put("clsId", topicDel.groupId);
                                    params.put("tpId", topicDel.senderId);
                                    params.put("cmtId", payload.getCommentId());
                                    TopicManager.postRequest(owner, "/ima/tp/del", params,
                                            new TopicOpCallback(this, topicDel.senderId, head.sequence, null,
                                                    accountId, scheduler, head));
                                } else {
                                    throw new RuntimeException("PUBLISH_COMMENT CONTENT IS NULL");
                                }
                            } else {
                                throw new RuntimeException("TOPIC IS NULL OR SID IS NULL");
                            }
                            break;
                        // Unknown operation types drop the draft.
                        default:
                            throw new RuntimeException(
                                    String.format("Cannot deal with The OP (%d)", head.operationType.getCode()));
                    }
                } catch (Exception e) {
                    // Every exception thrown above, whether from a checked condition, a failed
                    // cast or a lookup, deletes the draft. The 100 ms retry then clears ready and
                    // takes the next head.
                    Log.e(TopicManager.class.getName(), e.getMessage(), e);
                    // Delete Draft
                    PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).deleteById(head.sequence);
                    scheduler.scheduleRetry(100);
                }
            }
        }
    }
}
