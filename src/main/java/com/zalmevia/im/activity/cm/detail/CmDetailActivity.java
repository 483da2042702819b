/*
 * Shows one topic with its likes and comments in a list and lets the user comment or reply.
 * onCreate reads the class, topic and comment ids from the launch intent, then binds the cached
 * topic from TopicManager or asks TopicManager to load it, with TopicLoadCallback calling back
 * into bindTopic. The topics list is shared with TopicCommentAdapter and ItemEventHandler, which
 * read it by list position; bindTopic leaves it holding one entry. Main-thread EventBus events for
 * the same class update or remove that entry and refresh the list.
 */
package com.zalmevia.im.activity.cm.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.event.MessageInfo;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.InputPanel;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息详情
 */
public class CmDetailActivity extends BaseActivity {
    String clsId;
    String topicId;
    String commentId;

    ActionBar actionBar;
    ListView listView;
    InputPanel inputPanel;    // 输入面板

    /**
     * Each entry pairs the topic message with the account ids that liked it and its comments; the
     * adapter and the item handler index into this list by position.
     */
    List<Triple<Message2, LinkedHashSet<String>, List<Comment>>> topics = new LinkedList<>();  // 待显示的话题列表

    /**
     * Set on the first non-null bind, so the input panel is opened and the reply target chosen
     * only once, not on later rebinds.
     */
    boolean topicBound = false;

    /**
     * Main-looper handler that runs the delayed ScrollToCommentRunnable.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * commentId may be null; then the first bind opens the input as a plain comment instead of a
     * reply to that comment's author.
     */
    public static void start(Activity activity, String clsId, String topicId, String commentId) {
        Intent intent = new Intent(activity, CmDetailActivity.class);
        intent.putExtra("PARAM_CLS_ID", clsId);
        intent.putExtra("PARAM_TOPIC_ID", topicId);
        intent.putExtra("PARAM_COMMENT_ID", commentId);

        activity.startActivity(intent);
    }

    private void refreshList() {
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Null topics are ignored. On the first bind the first comment whose targetId equals commentId
     * supplies the reply target; with no match the input opens as a plain comment. The scroll
     * target is two thirds of the display height, e.g. a 1280 px display gives 2560 / 3 = 853
     * after integer division.
     */
    final void bindTopic(Triple<Message2, LinkedHashSet<String>, List<Comment>> topic) {
        if(topic != null) {
            if(!topicBound) {
                inputPanel.setVisibility(View.VISIBLE);
                String commentAt = null;
                if(commentId != null) {
                    for(Comment comment : topic.third) {
                        if(commentId.equals(comment.targetId)) {
                            commentAt = comment.author;
                            break;
                        }
                    }
                }
                showReplyInput(topic, getWindowManager().getDefaultDisplay().getHeight() * 2 / 3, commentAt);
                topicBound = true;
            }
            // The list is replaced rather than appended to, so it holds only this topic.
            this.topics.clear();
            this.topics.add(topic);
            refreshList();
        }
    }

    /**
     * A null replyTo gives the plain comment hint; otherwise the hint names replyTo by its display
     * name within clsId. The new ReplySendListener replaces any earlier one, so the latest call
     * fixes the reply target. After 500 ms the list is scrolled by the gap between position and
     * the input panel's top.
     */
    final void showReplyInput(Triple<Message2, LinkedHashSet<String>, List<Comment>> topic, int position, String replyTo) {
        String hint = replyTo == null? "评论" : String.format("回复 %s:", ContactsRepository.getInstance(this).getDisplayName(clsId, replyTo));
        inputPanel.setInputMode(InputPanel.InputMode.TEXT, true, hint);

        inputPanel.setListener(new ReplySendListener(this, topic, replyTo));
        handler.postDelayed(new ScrollToCommentRunnable(this, position), 500);
    }

    final void hideInputPanel() {
        inputPanel.setInputMode(InputPanel.InputMode.NONE, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clsId = getIntent().getStringExtra("PARAM_CLS_ID");
        topicId = getIntent().getStringExtra("PARAM_TOPIC_ID");
        commentId = getIntent().getStringExtra("PARAM_COMMENT_ID");

        setContentView(R.layout.activity_cm_detail_main);

        actionBar = (ActionBar) findViewById(R.id.ab_action_bar);
        listView = (ListView) findViewById(R.id.lv_main);
        inputPanel = (InputPanel) findViewById(R.id.ip_input_panel);

        actionBar.setOnClickListener(new DetailActionBarListener(this));
        listView.setOnTouchListener(new HideInputTouchListener(this));

        listView.setAdapter(new TopicCommentAdapter(this));

        // 先取得实例，再读取缓存的话题
        TopicManager.getInstance(this);

        // A cached topic is bound at once; on a miss the topic is fetched, and TopicLoadCallback
        // either binds it or closes the screen if it no longer exists.
        Triple<Message2, LinkedHashSet<String>, List<Comment>> triple = TopicManager.loadTopic(topicId);
        if(triple != null) {
            bindTopic(triple);
        } else {
            TopicManager.getInstance(this).loadTopicInfo(clsId, topicId, new TopicLoadCallback(this));
        }

        // Registration is paired with the unregister in onDestroy, so the bus stops delivering
        // events to this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events whose title equals clsId and whose type is TOPIC or MESSAGE are handled; content
     * carries the changed topic id. The list is refreshed even when no entry matched.
     */
    public void onEventMainThread(MessageInfo messageInfo) {
        if(messageInfo.title.equals(clsId)) {
            switch(messageInfo.type) {
                case TOPIC:
                case MESSAGE:
                    String changedTopicId = messageInfo.content;
                    TopicManager.getInstance(this);
                    Triple<Message2, LinkedHashSet<String>, List<Comment>> changedTopic = TopicManager.loadTopic(changedTopicId);

                    Iterator<Triple<Message2, LinkedHashSet<String>, List<Comment>>> iterator = topics.iterator();
                    while(iterator.hasNext()) {
                        Triple<Message2, LinkedHashSet<String>, List<Comment>> triple = iterator.next();
                        // Entries are matched on the message's senderId; only the first match is
                        // changed.
                        if(triple.first.senderId.equals(changedTopicId)) {
                            // A topic that is no longer cached is dropped from the list.
                            if(changedTopic == null) {
                                iterator.remove();
                            } else {
                                // Fields are copied into the existing Triple instead of replacing
                                // it, so ReplySendListener, which holds the same object, sees the
                                // new data.
                                triple.first = changedTopic.first;
                                triple.second = changedTopic.second;
                                triple.third = changedTopic.third;
                            }
                            break;
                        }
                    }

                    refreshList();
                    break;
            }
        }
    }

}
