/*
 * Lists all received reports and connects the adapter, tap, long-press and action-bar handlers to
 * the activity's shared receives field. On creation, every UNREAD report is stored as SHORT_READ,
 * a BooleanPair event is posted on the default EventBus, and all notifications are cancelled
 * through NoticeManager. Later resumes reload the list so that changes made elsewhere, such as on
 * the detail screen, appear.
 */
package com.zalmevia.im.activity.rc.recv.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.notice.notify.NoticeManager;
import com.zalmevia.im.io.rc.RcManager;
import com.zalmevia.im.io.rc.model.RcMessage;
import com.zalmevia.im.view.ActionBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RcReceiveListActivity extends BaseActivity {
	
	Context context;
	List<RcMessage> receives;
	Dialogs.OperatorDialog menu;
	
	ListView listView;
	
	private ActionBar actionBar;
	private LinearLayout emptyLayout;
	
	/**
	 * This only builds the Intent; LaunchUI.createIntent produces the one that is returned.
	 */
	public static Intent buildIntent(final Context context) {
        final Intent i = new Intent(context, RcReceiveListActivity.class);
        return LaunchUI.createIntent(context, i);
    }

    public static void launch(final Activity from) {
        final Intent i = new Intent(from, RcReceiveListActivity.class);
        LaunchUI.startMain(from, i);
    }

    /**
     * Stays true until the first onResume, which follows onCreate and would only reload what
     * onCreate has just loaded.
     */
    private boolean initialResume = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		
		setContentView(R.layout.activity_rc_receive_list);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		listView = (ListView) findViewById(R.id.lv_rc_receive_list);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_rc_receive_empty);
		
		// The adapter and all the listeners read this field, so replacing it in onResume is enough
		// for them to see new data.
		receives = RcManager.getInstance(context).getAll();
		
		// The empty layout takes the list's place whenever the adapter reports no rows.
		listView.setEmptyView(emptyLayout);
		listView.setAdapter(new ReceiveListAdapter(this));
		actionBar.setOnClickListener(new ReceiveListActionListener(this));
		listView.setOnItemClickListener(new ReceiveListItemClickListener(this));
		listView.setOnItemLongClickListener(new ReceiveListItemLongClickListener(this));
		// unread reports become short-read once the list has been shown
		if (RcManager.getInstance(context)
				.countUnread(RcMessage.ReadState.UNREAD) > 0) {
			// Only storage is updated in this loop; the receives objects loaded above are not
			// modified by it.
			for (RcMessage message : receives) {
				if (message.state == RcMessage.ReadState.UNREAD) {
					RcManager.getInstance(context)
							.updateReadState(message.id, RcMessage.ReadState.SHORT_READ);
				}
			}
		}
		EventBus.getDefault().post(new BooleanPair(true, false));
		NoticeManager.getInstance(this).cancelAll();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // reload on every resume except the first one after onCreate
	    if (!initialResume) {
	        receives = RcManager.getInstance(context).getAll();
	        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	    } else {
	        initialResume = false;
	    }
	}

}
