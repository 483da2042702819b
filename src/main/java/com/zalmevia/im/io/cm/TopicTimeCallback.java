/*
 * Writes the server time "ct" from the publish response into both the topic's created and updated
 * times, then saves the topic locally; a missing "ct" gives 0.
 */
package com.zalmevia.im.io.cm;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Receiver;
import com.zalmevia.im.io.cm.sqlite.CmTopicSQLite;
import com.zalmevia.im.io.database.PrivateDatabaseManager;

final class TopicTimeCallback implements Receiver<Object> {

    final TopicPublishCallback parent;

    TopicTimeCallback(TopicPublishCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void receive(Object object) {
        long ts = ((JSONObject) object).getLongValue("ct");
        this.parent.topic.createdAt = ts;
        this.parent.topic.updatedAt = ts;
        PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).save(this.parent.topic);
    }
}
