/*
 * Receives the result of loading a topic that was not cached and either binds it to the detail
 * screen or closes the screen.
 */
package com.zalmevia.im.activity.cm.detail;

import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.callback.Callback;

import java.util.LinkedHashSet;
import java.util.List;

final class TopicLoadCallback implements Callback {

    final CmDetailActivity activity;

    TopicLoadCallback(CmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        Triple<Message2, LinkedHashSet<String>, List<Comment>> triple = (Triple<Message2, LinkedHashSet<String>, List<Comment>>) result;
        // A null result means the topic is gone: its cached messages are cleared, a toast says it
        // was deleted, and the screen closes.
        if(triple == null) {
            TopicManager.getInstance(activity);
            TopicManager.clearMessages(activity.topicId);
            activity.showToast("本条主题已经被删除");
            activity.finish();
        } else {
            activity.bindTopic(triple);
        }
    }

    @Override
    public final void onFailure(Object error) {
        // On failure only a toast is shown and the screen stays open without a bound topic.
        activity.showToast("网络异常，无法加载");
    }

}
