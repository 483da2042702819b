/*
 * Shows one class's topic feed. onCreate builds a list header in code (cover, class icon, name,
 * two tabs with badges, a spacer and an empty-state panel), wires the listeners, loads locally
 * held topics and registers with EventBus. topicItems is the shared model: loadTopics, the pull
 * callbacks through appendTopics, and onEventMainThread all change it and then call refreshList,
 * which swaps spacer and empty panel and notifies the adapter. nextCursor carries the paging
 * position from a refresh or load-more reply to the next load-more. showCommentInput and hideInput
 * open and close the bottom InputPanel, whose submit listener publishes the comment through
 * TopicManager.
 */
package com.zalmevia.im.activity.cm.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.event.MessageInfo;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.BadgeView;
import com.zalmevia.im.view.InputPanel;
import com.zalmevia.im.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class CmMainActivity extends BaseActivity {
	ActionBar actionBar;
	XListView listView;
	ImageView coverImage;
	ImageView classIcon;
	TextView classNameText;
	BadgeView myTopicBadge;
	BadgeView myActivityBadge;
	View headerSpacer;
	FrameLayout emptyContainer;
	InputPanel inputPanel;
	
	/**
	 * Class id from the PARAM_CLS_ID extra; it filters events and is passed to every read, unread
	 * count and topic load.
	 */
	String classId;
	/**
	 * One entry per topic: the Message2, a LinkedHashSet of strings and its comments. Entries are
	 * replaced whole on refresh but updated field by field on events, so an item already captured
	 * by an InputSubmitListener stays current.
	 */
	List<Triple<Message2, LinkedHashSet<String>, List<Comment>>> topicItems = new LinkedList<Triple<Message2, LinkedHashSet<String>, List<Comment>>>();
	/**
	 * Paging cursor from the last refresh or load-more reply; while it is null, onLoadMore stops
	 * at once without a request.
	 */
	Object nextCursor = null;
	/**
	 * Main-looper handler for the delayed ListRefresher and the delayed comment scroll.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1000 is handled; on RESULT_OK the topics are reloaded without posting
		// the delayed ListRefresher.
		switch (requestCode) {
		case 1000 :
			if (resultCode == RESULT_OK) {
				loadTopics(false);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The class's topics are marked read as soon as the screen opens, before anything is
		// drawn.
		classId = getIntent().getStringExtra("PARAM_CLS_ID");
		TopicManager.getInstance(this).markRead(new String[] {classId});

		setContentView(R.layout.activity_cm_main_main);
		
		actionBar = (ActionBar)findViewById(R.id.ab_action_bar);
		listView = (XListView)findViewById(R.id.xlv_main);
		inputPanel = (InputPanel)findViewById(R.id.ip_input_panel);
	
		// The header is built in code and added before setAdapter, which ListView requires on
		// older Android versions.
		LinearLayout listHeader = new LinearLayout(this);
		listView.addHeaderView(listHeader);
		listHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		listHeader.setOrientation(LinearLayout.VERTICAL);
		
		{
			FrameLayout container = new FrameLayout(this);
			// Header block is 250 dp high: the cover image fills it and the content layer sits
			// over it.
			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 250)));
			container.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			listHeader.addView(container);
			
			{// 背景
				coverImage = new ImageView(this);
				coverImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

				container.addView(coverImage);
			}
			
			FrameLayout content = new FrameLayout(this);
			content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			container.addView(content);
			
			{// 头像和名称
				FrameLayout head = new FrameLayout(this);
				// Icon and name share a 200 dp area centered on the same point; the name's 60 dp
				// top margin shifts it down from center, below the lower edge of the 85 dp icon at
				// 42.5 dp.
				head.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 200)));
				content.addView(head);
				
				{// 头像
					classIcon = new ImageView(this);
					classIcon.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(this, 85), DensityUtils.dpToPx(this, 85), Gravity.CENTER));
					classIcon.setImageResource(R.drawable.im_class_default_icon);
					head.addView(classIcon);
				}

				{// 名称
					classNameText = new TextView(this);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
					params.setMargins(0, DensityUtils.dpToPx(this, 60), 0, 0);
					classNameText.setLayoutParams(params);
					classNameText.setGravity(Gravity.CENTER);
					classNameText.setTextSize(17);
					classNameText.setTextColor(Color.parseColor("#333333"));
					// Placeholder; replaced by the class name, or the class id, near the end of
					// onCreate.
					classNameText.setText("班级名称");
					
					head.addView(classNameText);
				}
			}
			
			{// 信息
				LinearLayout info = new LinearLayout(this);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						DensityUtils.dpToPx(this, 30), Gravity.BOTTOM);
				// Tab row is 30 dp high and sits 15 dp above the header's bottom; the two tabs
				// split it by weight 1 each around a 1 px divider.
				layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 15));
				info.setLayoutParams(layoutParams);
				info.setOrientation(LinearLayout.HORIZONTAL);
				content.addView(info);
				
				{// 我的消息
					TextView myTopicText = new TextView(this);
					myTopicText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					myTopicText.setGravity(Gravity.CENTER);
					myTopicText.setTextSize(17);
					myTopicText.setText("我的消息");

					// Entries are checked in order and the first match wins, so the empty state
					// set placed last gives the gray color for every other state.
					ColorStateList colorStateList = new ColorStateList(
							new int[][] {
		                        new int[] {android.R.attr.state_pressed},
		                        new int[] {android.R.attr.state_focused},
		                        new int[]{}
		                    },
		                    new int[] {
									Color.parseColor("#4AB4FF"),
									Color.parseColor("#4AB4FF"),
									Color.parseColor("#999999")
		                    });
					
					myTopicText.setTextColor(colorStateList);
					
					info.addView(myTopicText);
					
					myTopicBadge = new BadgeView(this);
					myTopicBadge.setTargetView(myTopicText);
					// Shifts the centered badge right by half the label's estimated width
					// (character count times default text size, converted with pxToDp) plus 10;
					// e.g. 4 characters at 42 px gives 84 px before conversion.
					myTopicBadge.setBadgeMargin(DensityUtils.pxToDp(this, myTopicText.getText().length() * DensityUtils.getDefaultTextSizePx(this) / 2) + 10, 0, 0, 0);
					myTopicBadge.setBadgeGravity(Gravity.CENTER);
				}
				
				{// 分隔线
					View line = new View(this);
					line.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
					
					line.setBackgroundColor(Color.parseColor("#CCCCCC"));
					info.addView(line);
				}
				
				{// 我的动态
					TextView myActivityText = new TextView(this);
					myActivityText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					myActivityText.setGravity(Gravity.CENTER);
					myActivityText.setTextSize(17);
					myActivityText.setText("我的动态");
					
					ColorStateList colorStateList = new ColorStateList(
							new int[][] {
		                        new int[] {android.R.attr.state_pressed},
		                        new int[] {android.R.attr.state_focused},
		                        new int[]{}
		                    },
		                    new int[] {
									Color.parseColor("#4AB4FF"),
									Color.parseColor("#4AB4FF"),
									Color.parseColor("#999999")
		                    });
					
					myActivityText.setTextColor(colorStateList);
					
					info.addView(myActivityText);
					
					myActivityBadge = new BadgeView(this);
					myActivityBadge.setTargetView(myActivityText);
					myActivityBadge.setBadgeMargin(DensityUtils.pxToDp(this, myActivityText.getText().length() * DensityUtils.getDefaultTextSizePx(this) / 2) + 10, 0, 0, 0);
					myActivityBadge.setBadgeGravity(Gravity.CENTER);
				}
			}
			
			{// 分隔线
				View line = new View(this);
				line.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
				
				line.setBackgroundColor(Color.parseColor("#CCCCCC"));

				content.addView(line);
			}
		}
		
		{// 留白
			headerSpacer = new View(this);
			
			listHeader.addView(headerSpacer);
			headerSpacer.setBackgroundColor(Color.parseColor("#F1F3F5"));
			
			headerSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 20)));
		}

		{// 空列表
			emptyContainer = new FrameLayout(this);
			listHeader.addView(emptyContainer);
			emptyContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Starts hidden; refreshList shows it only when topicItems is empty.
			emptyContainer.setVisibility(View.GONE);
			
			LinearLayout layout = new LinearLayout(this);
			emptyContainer.addView(layout);
			layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			
			ImageView imageView = new ImageView(this);
			layout.addView(imageView);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, DensityUtils.dpToPx(this, 60), 0, DensityUtils.dpToPx(this, 20));
			imageView.setLayoutParams(params);
			imageView.setImageResource(R.drawable.im_null_alert);
			
			TextView textView = new TextView(this);
			layout.addView(textView);
			
			params = new LinearLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(DensityUtils.dpToPx(this, 30), 0, DensityUtils.dpToPx(this, 30), 0);
			textView.setLayoutParams(params);
			textView.setTextSize(14);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setText("把班级里发生的事情记录下来吧！");
		}
		
		actionBar.setOnClickListener(new TopBarListener(this));
		classIcon.setOnClickListener(new ClassCardClickListener(this));
		// Tab clicks go to the views the badges wrap; a null target is skipped and that tab gets
		// no listener.
		View topicTarget = myTopicBadge.getTarget();
		if (topicTarget != null) {
			topicTarget.setOnClickListener(new MessageClickListener(this));
		}
		View activityTarget = myActivityBadge.getTarget();
		if (activityTarget != null) {
			activityTarget.setOnClickListener(new PostClickListener(this));
		}
        // Pull-down and pull-up both call PullRefreshListener, which asks TopicManager for the
        // first or next page.
        listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setOnScrollListener(new ListScrollListener(this));
        listView.setListener(new PullRefreshListener(this));
		// Any touch on the list closes the comment panel.
		listView.setOnTouchListener(new TouchHideInputListener(this));
        listView.setAdapter(new CmMainListAdapter(this));
            
		String classImage = null;
		// Falls back to the raw class id and no image when the repository has no entry for the
		// class.
		String className = classId;

		{
			ClassInfo cls = ContactsRepository.getInstance(this).getCls(classId, null);

			if (cls != null) {
				className = cls.getName();
				classImage = cls.getImg();
			}
		}
		
		classNameText.setText(className);
		DisplayImageOptions options = new DisplayImageOptions.Builder(this).setImgDefaultId(R.drawable.im_class_default_icon).setRender(new RoundedRender(Integer.MAX_VALUE)).build();
		ImageLoader.getInstance().displayImage(classImage, classIcon, options);

        // Topics are shown first, and then ListRefresher is posted 100 ms later.
        loadTopics(true);
        
		// Registered last, so events arrive only once the views and topicItems exist; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Replaces the list with TopicManager's MAIN topics for this class and jumps to the top. An
	 * empty result leaves the old items (see appendTopics). Only the onCreate call passes true and
	 * posts a ListRefresher after 100 ms.
	 */
	private void loadTopics(boolean displayFirst) {
		appendTopics(TopicManager.getInstance(this).loadTopics(TopicManager.ListType.MAIN, classId), true);
		
        listView.setSelection(0);

        if (displayFirst) {
        	mainHandler.postDelayed(new ListRefresher(this), 100);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus delivers this on the main thread. Events whose title is not this class id are
	 * ignored. MESSAGE refreshes the unread badge and then falls through to TOPIC, so both reload
	 * the topic named by event.content; other types change nothing.
	 */
	public void onEventMainThread(MessageInfo event) {
		if (event.title.equals(classId)) {
			boolean modified = false;

			switch (event.type) {
			case MESSAGE :
				refreshBadge();
			case TOPIC :
				modified = true;
				break;
			}
			
			if (modified) {
				String topicId = event.content;
				Triple<Message2, LinkedHashSet<String>, List<Comment>> info = TopicManager.getInstance(this).loadTopic(topicId);
				
				// Matches on the Message2 senderId, and only the first match is touched: a null
				// reload removes it, otherwise its three fields are overwritten in place. With no
				// match nothing is added, but the list is still refreshed.
				for (Iterator<Triple<Message2, LinkedHashSet<String>, List<Comment>>> iterator = topicItems.iterator(); iterator.hasNext();) {
					Triple<Message2, LinkedHashSet<String>, List<Comment>> topicInfo = iterator.next();
					
					if (topicInfo.first.senderId.equals(topicId)) {
						if (info == null) {// 删除了
							iterator.remove();
						} else {
							topicInfo.first = info.first;
							topicInfo.second = info.second; 
							topicInfo.third = info.third;
						} 
						
						break;
					}
				}
				
				refreshList();
			}
		}
	}
	
	/**
	 * Opens the text panel for commenting on item. A null uid gives a plain comment hint;
	 * otherwise the hint names the replied-to user by their display name in this class. The submit
	 * listener captures item and uid. The scroll runs 500 ms later and reads the panel's window
	 * position at that point, after the panel has been made visible.
	 */
	void showCommentInput(Triple<Message2, LinkedHashSet<String>, List<Comment>> item, int position, String uid) {
		inputPanel.setVisibility(View.VISIBLE);
		String nick;
		
		if (uid == null) {
			nick = "评论";
		} else {
			nick = String.format("回复 %s:", ContactsRepository.getInstance(this).getDisplayName(classId, uid));
		}
		
		inputPanel.setInputMode(InputPanel.InputMode.TEXT, true, nick);
		inputPanel.setListener(new InputSubmitListener(this, item, uid));
		mainHandler.postDelayed(new ScrollToCommentRunnable(this, position), 500);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Badge is recounted on every resume, e.g. after returning from the message screen.
		refreshBadge();
	}
	
	/**
	 * Only the topic badge is updated: a positive unread count is shown, and zero or less clears
	 * it.
	 */
	private void refreshBadge() {
		TopicManager tm = TopicManager.getInstance(CmMainActivity.this);
		int topicCount = tm.countUnread(new String[] {classId});
		
		if (topicCount > 0) {
			myTopicBadge.setBadge(topicCount);
		} else {
			myTopicBadge.setBadgeCancel();
		}
	}
	
	/**
	 * A non-empty list shows the spacer and an empty list shows the empty-state panel. The adapter
	 * is then taken from the HeaderViewListAdapter around the BaseAdapter set in onCreate and
	 * notified to redraw.
	 */
	private void refreshList() {
		if (topicItems.size() > 0) {
			headerSpacer.setVisibility(View.VISIBLE);
			emptyContainer.setVisibility(View.GONE);
		} else {
			headerSpacer.setVisibility(View.GONE);
			emptyContainer.setVisibility(View.VISIBLE);
		}
		
		((BaseAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Null input changes nothing and skips the refresh. With insertToHead true, a non-empty batch
	 * replaces every item while an empty batch keeps the old ones; with false, the batch goes
	 * after the current items. E.g. 10 items and a refresh of 0 keeps 10; a load-more of 5 gives
	 * 15.
	 */
	final void appendTopics(List<Triple<Message2, LinkedHashSet<String>, List<Comment>>> addData, boolean insertToHead) {
		if (addData != null) {
			if (addData.size() > 0 && insertToHead) {
				topicItems.clear();
			}

			topicItems.addAll(addData);
			refreshList();
		}
	}
	
	/**
	 * Called on any list touch and after a comment is sent; besides hiding the panel it switches
	 * it to NONE mode.
	 */
	final void hideInput() {
		inputPanel.setVisibility(View.GONE);
		inputPanel.setInputMode(InputPanel.InputMode.NONE, true);
	}
	
	/**
	 * Launches this screen for classId under the extra key that onCreate reads.
	 */
	public static void start(final Activity ctx, final String classId) {
		Intent intent = new Intent(ctx, CmMainActivity.class);
		intent.putExtra("PARAM_CLS_ID", classId);
		
		ctx.startActivity(intent);
	}
}
