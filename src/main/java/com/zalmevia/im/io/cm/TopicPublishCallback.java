/*
 * Sends a topic publish request once its content is ready. It receives a (message type, content
 * JSON) pair, either straight from the text path or from the image upload. It posts that pair to
 * /ima/tp/pub with the topic's group, sender and visibility. TopicOpCallback settles the response,
 * and its success hook stores the server time on the topic.
 */
package com.zalmevia.im.io.cm;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Operation;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.StringUtils;
import com.loopj.android.http.RequestParams;

final class TopicPublishCallback implements Callback {

    final TopicDraftUploader parent;
    final String token;
    final Message2 topic;
    final Operation draft;
    final RetryScheduler retry;
    final String usrId;

    TopicPublishCallback(TopicDraftUploader parent, String token, Message2 topic, Operation draft, RetryScheduler retry, String usrId) {
        this.parent = parent;
        this.token = token;
        this.topic = topic;
        this.draft = draft;
        this.retry = retry;
        this.usrId = usrId;
    }

    @Override
    public final void onFailure(Object object) {
        // Content preparation failed; the draft is kept, and the next pass comes one second later.
        this.retry.scheduleRetry(1000);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object object) {
        Pair<String, String> content = (Pair<String, String>) object;
        RequestParams params = new RequestParams();
        params.put("token", this.token);
        params.put("clsId", this.topic.groupId);
        params.put("id", this.topic.senderId);
        // Visibility values outside the four cases keep the default "ALL".
        String visType = "ALL";
        switch (this.topic.visibility) {
            case PUBLIC:
                visType = "ALL";
                break;
            case PRIVATE:
                visType = "PRIVATE";
                break;
            case INCLUDE:
                visType = "ALLOW";
                break;
            case EXCLUDE:
                visType = "EXCLUDE";
                break;
            default:
                break;
        }
        params.put("visType", visType);
        // Each user set is joined into one comma-separated string.
        params.put("visUser", StringUtils.joinSet(this.topic.includeUsers, ","));
        params.put("atUser", StringUtils.joinSet(this.topic.excludeUsers, ","));
        params.put("msgType", content.first);
        params.put("content", content.second);
        // topicId is null, so a 70101 error does not delete the topic's local data.
        TopicManager.postRequest(parent.owner, "/ima/tp/pub", params,
                new TopicOpCallback(
                        this.parent, null, this.draft.sequence, new TopicTimeCallback(this)
                        , this.usrId, this.retry, this.draft
                ));
    }
}
