/*
 * Hosts the class notice screen. It always has a received tab, and shows a sent tab when the user
 * is a class member whose type is not PLAIN or when sent notices exist. onCreate reads the class
 * id, sets the title, decides whether the tabs show and selects the starting tab. onResume then
 * reloads both lists from ClsNoticeManager into the two fragments, which share one container and
 * are switched by hide and show. onStop marks received notices read and saves which tab was
 * visible, and onCreate reads that back next time.
 */
package com.zalmevia.im.activity.notice.recv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;
import com.zalmevia.im.io.notice.cls.model.Notice;
import com.zalmevia.im.io.notice.notify.NoticeManager;
import com.zalmevia.im.view.Topbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NoticeMainActivity extends BaseActivity {
	
	/**
	 * Read from the clsId extra in onCreate and used for every query and for the top bar's class
	 * card button.
	 */
	String classId;
	
	private RelativeLayout receivedTab;
	private RelativeLayout sendTab;
	private TextView receivedTabText;
	private TextView sendTabText;
	private ReceivedNoticeFragment rv_NoticeFragment;
	private SentNoticeFragment sentNoticeFragment;
	private LinearLayout tabLayout;
	private ClassInfo clsInfo;
	/**
	 * Holds the menu from showNoticeMenu so DeleteNoticeCallback can close it.
	 */
	Dialogs.OperatorDialog dialog;
	private Boolean isShowTab = false;
	
	/**
	 * Both fragments go into this one container and are then only hidden or shown, so each is
	 * added at most once and keeps its state across tab switches.
	 */
	private final int listContainerId = R.id.notice_list_box;

	/**
	 * Both entry points pass the same intent through LaunchUI: createIntent only builds it, and
	 * launch starts it.
	 */
	public static Intent createIntent(Context context, String clsId) {
        return LaunchUI.createIntent(context, buildIntent(context, clsId));
    }

    public static void launch(Activity context, String clsId) {
        LaunchUI.startMain(context, buildIntent(context, clsId));
    }

    private static Intent buildIntent(Context context, String clsId) {
    	Intent intent = new Intent(context, NoticeMainActivity.class);
        intent.putExtra("clsId", clsId);
		return intent;
    }
    
    /**
     * Fetches the lists for both directions on every call. A null list leaves its fragment
     * untouched. Otherwise the fragment is created if needed and given the list, and only a
     * visible fragment is refreshed at once.
     */
    final void loadNotices() {
    	List<Notice> receivedNotices = ClsNoticeManager.getInstance(this).listNotices(classId, Notice.Direction.RECEIVE);
    	List<Notice> sentNotices = ClsNoticeManager.getInstance(this).listNotices(classId, Notice.Direction.SEND);
    	
    	if (receivedNotices != null) {
    		for (Notice n : receivedNotices) {
    			n.flags.isFlagTwo();
    		}
    		if (rv_NoticeFragment == null) {
    			rv_NoticeFragment = new ReceivedNoticeFragment();
    		}
    		rv_NoticeFragment.setNotices(receivedNotices);
    		if (rv_NoticeFragment.isVisible()) {
				rv_NoticeFragment.refresh();
			}
        }
    	
    	if (sentNotices != null) {
    		if (sentNoticeFragment == null) {
    			sentNoticeFragment = new SentNoticeFragment();
    		}
    		sentNoticeFragment.setNotices(sentNotices);
    		if (sentNoticeFragment.isVisible()) {
    			sentNoticeFragment.refresh();
    		}
        }
    }
    
    /**
     * Tab styling runs only when the tabs are shown, but the fragment switch always runs, so index
     * 0 still installs the received fragment when the tab bar is hidden.
     */
    public final void selectTab(int index) {
        if(isShowTab){
            switch (index) {
            	case 0:
                    receivedTab.setBackgroundResource(R.drawable.notice_tab_active_shape);
                    receivedTabText.setTextColor(getResources().getColor(R.color.notice_tab_active));
                    sendTab.setBackgroundResource(R.color.base_color_text_white);
                    sendTabText.setTextColor(getResources().getColor(R.color.notice_tab_normal));
                    break;
	            case 1:
	                sendTab.setBackgroundResource(R.drawable.notice_tab_active_shape);
	                sendTabText.setTextColor(getResources().getColor(R.color.notice_tab_active));
	                receivedTab.setBackgroundResource(R.color.base_color_text_white);
	                receivedTabText.setTextColor(getResources().getColor(R.color.notice_tab_normal));
	                break;
            }
    	}
    	FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hides the other fragment if it exists, then shows the wanted one if it is already added,
		// or adds it to the shared container on first use. Any index other than 0 or 1 commits an
		// empty transaction.
		switch (index) {
			case 0:
				if(null != sentNoticeFragment)
				{
					transaction.hide(sentNoticeFragment);
				}
				
				if (null == rv_NoticeFragment) {
					rv_NoticeFragment = new ReceivedNoticeFragment();
					
				}
				if (rv_NoticeFragment.isAdded()) {
					transaction.show(rv_NoticeFragment);
				} else {
					transaction.add(listContainerId, rv_NoticeFragment);
				}
				break;
			case 1:
				if(null != rv_NoticeFragment)
				{
					transaction.hide(rv_NoticeFragment);
				}

				if (null == sentNoticeFragment) {
					sentNoticeFragment = new SentNoticeFragment();
					
				}
				if (sentNoticeFragment.isAdded()) {
					transaction.show(sentNoticeFragment);
				} else {
					transaction.add(listContainerId, sentNoticeFragment);
				}
				break;
		}
		transaction.commit();
    }
    
	public final void showNoticeMenu(Notice notice) {
		// Each call builds a new dialog and stores it in the field, replacing any earlier one.
		dialog = new Dialogs.OperatorDialog.Builder(this).create();
		dialog.setTitle("班级通知");

		List<Integer> operations = new ArrayList<Integer>();
		operations.add(R.string.operate_delete_notice);

		dialog.setOperations(operations);
		dialog.setOperatorListener(new DeleteNoticeCallback(this, notice));
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_notice_main);
        classId = getIntent().getStringExtra("clsId");
        
		Topbar topbar = (Topbar) this.findViewById(R.id.tb_notice);
		topbar.setOntopBarClickListener(new MainTopbarListener(this));
		
		// Without cached class info, the title shows the raw class id while fetchCls is asked for
		// the class.
		clsInfo = ContactsRepository.getInstance(this).getCls(classId, null);
		if (clsInfo == null) {
			topbar.setTitle("班级通知（" + classId + "）");
			ContactsRepository.getInstance(this).fetchCls(classId, null);
		} else {
			topbar.setTitle("班级通知（" + clsInfo.getName() + "）");
		}
		
		receivedTab = (RelativeLayout)findViewById(R.id.received_tab);
		sendTab = (RelativeLayout)findViewById(R.id.send_tab);
		receivedTabText = (TextView)findViewById(R.id.received_tab_text);
		sendTabText = (TextView)findViewById(R.id.send_tab_text);
		tabLayout = (LinearLayout)findViewById(R.id.notice_tab);
		
		ClassMember member = ContactsRepository.getInstance(this).findClsUsr(classId, AppEnvironment.getInstance(this).getAccountId(), null);
		List<Notice> sentNotices = ClsNoticeManager.getInstance(this).listNotices(classId, Notice.Direction.SEND);
        // && binds tighter than ||, so the tabs show for a non-PLAIN member of the class, or
        // whenever any sent notice exists regardless of membership.
        isShowTab = member != null && member.getType() != ClassMember.MemberType.PLAIN || sentNotices.size() != 0;
        if(isShowTab){
        	tabLayout.setVisibility(View.VISIBLE);
            receivedTab.setOnClickListener(new TabClickListener());
            sendTab.setOnClickListener(new TabClickListener());
            StateStore.Direction tabState = (StateStore.Direction) StateStore.getInstance(this)
                    .getState(StateStore.StateKey.CLS_NOTICE_TAB_STATE).get("KEY");
            // No saved tab means received; RECV maps to index 0 and SEND to index 1.
            tabState = tabState == null ? StateStore.Direction.RECV : tabState;
            int index = 0;
            switch (tabState) {
	            case RECV:
	            	index = 0;
	            	break;
	            case SEND:
	            	index = 1;
	            	break;
			}
            selectTab(index);
        }else {
        	tabLayout.setVisibility(View.GONE);
        	selectTab(0);
		}
		// Posts BooleanPair(true, false) on create, matched by BooleanPair(false, true) on stop,
		// for other subscribers.
		EventBus.getDefault().post(new BooleanPair(true, false));
        // All notifications held by NoticeManager are cancelled when the screen opens.
        NoticeManager.getInstance(this).cancelAll();
	}

	private final class TabClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			// Both tabs share one listener type, and the clicked view's id picks the index.
			switch (v.getId()) {
				case R.id.received_tab:
					selectTab(0);
					break;
				case R.id.send_tab:
					selectTab(1);
					break;
			}
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        loadNotices();
    }
	
	@Override
	protected void onStop() {
		super.onStop();

		// Received notices are marked read on every stop. The visible fragment then decides the
		// saved tab: RECV if the received list shows, otherwise SEND.
		rv_NoticeFragment.markAllRead();
		EventBus.getDefault().post(new BooleanPair(false, true));
		if(rv_NoticeFragment.isVisible()){
			StateStore.getInstance(this).setClsNoticeTabState(StateStore.Direction.RECV);
		}else {
			StateStore.getInstance(this).setClsNoticeTabState(StateStore.Direction.SEND);
		}
	}
	
}
