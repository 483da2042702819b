/*
 * Shows the post list of one class, named by the clsId extra, and keeps every post as a Triple of
 * message, liker id set and comment list in the shared items list that the adapter and listeners
 * read. onCreate first fills items from TopicManager.loadTopics, then starts a list refresh after
 * 100 ms; the refresh and load-more callbacks replace or append pages and store the next-page
 * cursor. EventBus TOPIC or MESSAGE events for this class reload a single post and update or drop
 * it in place. Item actions show the reply panel, and list touches or a sent reply hide it.
 */
package com.zalmevia.im.activity.cm.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.event.MessageInfo;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.InputPanel;
import com.zalmevia.im.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class CmPostActivity extends BaseActivity {

	/**
	 * Puts the class id under PARAM_CLS_ID, the key onCreate reads back; if the extra is absent,
	 * getStringExtra gives onCreate a null clsId.
	 */
	public static void launch(Activity activity, String clsId) {
		Intent intent = new Intent(activity, CmPostActivity.class);
		intent.putExtra("PARAM_CLS_ID", clsId);
		activity.startActivity(intent);
	}


	String clsId;

	ActionBar actionBar;
	XListView listView;
	InputPanel inputPanel;
	View contentLayout, emptyAlertView;

	// basic info
	List<Triple<Message2, LinkedHashSet<String>, List<Comment>>> items = new LinkedList<>();

	// paging info
	Object nextPageCursor = null;

	/**
	 * Bound to the main looper, so the delayed initial refresh and the reply scroll both run on
	 * the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());


	/**
	 * Chooses the list layout or the empty alert by item count, then notifies the adapter; the
	 * cast chain relies on the list's adapter being a HeaderViewListAdapter that wraps the
	 * PostListAdapter reading items.
	 */
	private void refreshContent() {
		if(items.size() > 0) {
			contentLayout.setVisibility(View.VISIBLE);
			emptyAlertView.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
			emptyAlertView.setVisibility(View.VISIBLE);
		}

		((BaseAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
	}

	/**
	 * The hint is "评论" for a comment on the post, or "回复 name:" when replying to replyTo, with the
	 * name resolved within this class. touchedBottom is a window y that ScrollToPositionTask
	 * aligns with the panel's top; the 500 ms delay means the panel position is read after the
	 * panel has been made visible.
	 */
	final void showReplyInput(Triple<Message2, LinkedHashSet<String>, List<Comment>> item, int touchedBottom, final String replyTo) {
		// show the panel
		inputPanel.setVisibility(View.VISIBLE);

		// listen to button click
		String hint = replyTo == null ? "评论" : String.format("回复 %s:", ContactsRepository.getInstance(this).getDisplayName(clsId, replyTo));
		inputPanel.setInputMode(InputPanel.InputMode.TEXT, true, hint);
		inputPanel.setListener(new ReplySubmitListener(this, item, replyTo));

		// scroll the item to show above input panel
		handler.postDelayed(new ScrollToPositionTask(this, touchedBottom), 500);
	}

	/**
	 * A null delta changes nothing and skips the redraw. Reset clears the list only when delta has
	 * items, so a refresh that returns an empty page keeps the old posts: with 5 items and an
	 * empty delta, items stays at 5.
	 */
	final void addItems(List<Triple<Message2, LinkedHashSet<String>, List<Comment>>> delta, boolean resetExistingData) {
		if(delta != null) {
			if(delta.size() > 0 && resetExistingData) {
				// clear old data
				items.clear();
			}

			// append new data
			items.addAll(delta);

			// refresh
			refreshContent();
		}
	}

	final void hideReplyInput() {
		inputPanel.setVisibility(View.GONE);
		inputPanel.setInputMode(InputPanel.InputMode.NONE, true);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//
		// initiate basic info
		//
		clsId = getIntent().getStringExtra("PARAM_CLS_ID");

		//
		// initiate UI components
		//
		setContentView(R.layout.activity_cm_post_main);

		contentLayout = findViewById(R.id.ll_main);

		actionBar = (ActionBar)findViewById(R.id.ab_action_bar);
		listView = (XListView)findViewById(R.id.xlv_main);
		inputPanel = (InputPanel)findViewById(R.id.ip_input_panel);
		emptyAlertView = findViewById(R.id.fl_alert);

		actionBar.setOnClickListener(new ActionBarFinishListener(this));

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// Pulling down reloads the first page and pulling up loads the page after nextPageCursor,
		// both through PullRefreshListener.
		listView.setListener(new PullRefreshListener(this));
		listView.setOnTouchListener(new TouchHideInputListener(this));
		listView.setAdapter(new PostListAdapter(this));

		//
		// load existing data
		//
		addItems(TopicManager.getInstance(this).loadTopics(TopicManager.ListType.POST, clsId), true);

		//
		// initiate loading process
		//
		handler.postDelayed(new InitialRefreshTask(this), 100);

		//
		// register message receiver
		//
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Matches the register in onCreate, so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}


	//
	// message receiver
	//
	public void onEventMainThread(MessageInfo message) {
		// The event title carries the class id; events for other classes are ignored.
		if(!message.title.equals(clsId)) {
			return;
		}

		switch(message.type) {
			case MESSAGE:
			case TOPIC: {
				String topic = message.content;

				// message.content names the post; when loadTopic returns null, the matching item
				// is removed instead of updated.
				Triple<Message2, LinkedHashSet<String>, List<Comment>> newPost = TopicManager.getInstance(this).loadTopic(topic);

				// replace
				for(Iterator<Triple<Message2, LinkedHashSet<String>, List<Comment>>> i = items.iterator(); i.hasNext(); ) {
					Triple<Message2, LinkedHashSet<String>, List<Comment>> t = i.next();

					// Posts are matched by comparing their senderId with the event content, and
					// the loop breaks after the first match.
					if(!t.first.senderId.equals(topic)) {
						continue;
					}

					if(newPost == null) {
						i.remove();
					} else {
						// The Triple is updated in place rather than replaced, so a
						// ReplySubmitListener that already holds this item sees the new data.
						t.first = newPost.first;
						t.second = newPost.second;
						t.third = newPost.third;
					}
					break;
				}

				// then refresh
				refreshContent();
				break;
			}
		}
	}



}
