/*
 * Shows the recent conversation list under a header that holds a search box, a no-network bar and
 * a no-message bar. reload updates the network bar and starts ConversationLoader. It runs on
 * onStart, on each BooleanPair with visible set, on ConnectionState, and on any StatusHolder whose
 * session type is not SYS. The item option listeners post that BooleanPair after each action, so
 * the list refreshes after every long-press choice. A tap opens the screen for the item's type,
 * and a long press opens an options dialog whose index order must match the switch in the matching
 * listener.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.freecall.record.FreeCallRecordActivity;
import com.zalmevia.im.activity.launch.main.MainFragment;
import com.zalmevia.im.activity.launch.main.contacts.cls.ClsMemRequestActivity;
import com.zalmevia.im.activity.notice.recv.NoticeMainActivity;
import com.zalmevia.im.activity.rc.recv.list.RcReceiveListActivity;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.event.ConnectionState;
import com.zalmevia.im.event.StatusHolder;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.NetworkUtils;
import com.zalmevia.im.view.DrawableCenterEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 最近消息列表
 */
public final class RecentMsgFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		MainFragment.DoubleTapCallback {
	/**
	 * Set at the end of onCreateView. Until then reload does nothing, because the bars and the
	 * list it uses do not exist yet.
	 */
	boolean ready;
	ListView listView;
	LinearLayout disconnectBar;//没有网络的提示条
	LinearLayout noMessageBar;//无消息的提示条
	/**
	 * Read by onDoubleTap; it may be null, and then a double tap does nothing.
	 */
	List<RecentItem> items;

	/**
	 * 重载整个页面的开始点
	 */
	private void reload() {
		// Events can arrive before the view exists; ready stops reload from touching views that
		// are still null.
		if (ready) {
			if (NetworkUtils.isConnected(getActivity())) disconnectBar.setVisibility(View.GONE);
			else disconnectBar.setVisibility(View.VISIBLE);
			new ConversationLoader(this).execute();
		}
	}

	/**
	 * Scrolls to the first item with a non-zero state, or to the first item if there is none. For
	 * example, with states [0, 0, 3, 1] and one header, p is 2 and the selection is 3. The header
	 * count is added because ListView positions include the header.
	 */
	@Override
	public final void onDoubleTap() {
		if (items != null) {
			int p = 0;
			for (int i = 0; i < items.size(); i++) {
				//遇到第一个状态位不为0的条目位置
				if (items.get(i).state != 0) {
					p = i;
					break;
				}
			}
			listView.setSelection(p + listView.getHeaderViewsCount());
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header is a separate layout added as a list header, so the search box and the bars
		// scroll along with the conversations.
		View rsv = inflater.inflate(R.layout.fragment_recent, null);
		View head=inflater.inflate(R.layout.item_msg_fragment_head, null);
		DrawableCenterEditText et = (DrawableCenterEditText) head.findViewById(R.id.et_msg_search);
		disconnectBar=(LinearLayout)head.findViewById(R.id.ll_disconnect);
		noMessageBar=(LinearLayout)head.findViewById(R.id.ll_no_message);
		listView = (ListView) rsv.findViewById(R.id.lv_main);
		listView.addHeaderView(head);
		et.setOnClickListener(new SearchClickListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(new ConversationAdapter(getActivity()));
		ready = true;
		// Registered here and unregistered in onDestroyView, so events are received only while the
		// view exists.
		EventBus.getDefault().register(this, 2);//以优先级2注册
		return rsv;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	public final void onEventMainThread(BooleanPair pair) {
		if (pair.visible && isAdded()) reload();
	}

	public final void onEventMainThread(ConnectionState state) {
		if (isAdded()) reload();
	}

	public final void onEventMainThread(StatusHolder holder) {
		// Each link in the chain is checked for null. A status for a SYS session does not reload
		// the list, but any other session type does.
		if (isAdded() && holder != null && holder.status != null && holder.status.getSessionType() != null) {
			if (holder.status.getSessionType() != SessionType.SYS) {
				reload();
			}
		}
	}

	/**
	 * position counts the header row, and parent.getAdapter() returns the header-aware wrapper
	 * that maps position past the header. The header's row yields null, which the check skips.
	 * Types with no case here do nothing.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecentItem item = (RecentItem) parent.getAdapter().getItem(position);
		if (item != null) switch (item.type) {
			case PRI:
				//私聊
				ChatActivity.start(getActivity(), item.id, SessionType.PRI);
				break;
			case DIS:
				//讨论组
				ChatActivity.start(getActivity(), item.id, SessionType.DIS);
				break;
			case CLS:
				//班级
				ChatActivity.start(getActivity(), item.id, SessionType.CLS);
				break;
			case PS:
				ChatActivity.start(getActivity(), item.id, SessionType.PS);
				break;
			case CLS_NOTICE:
				//班级公告
				NoticeMainActivity.launch(getActivity(), item.id);
				break;
			case ASK_ENTRY_CLS:
				//入班请求
				ClsMemRequestActivity.start(getActivity(), item.id);
				break;
			case TEL:
				//免费通话记录
				FreeCallRecordActivity.start(getActivity());
				break;
			case RC:
				RcReceiveListActivity.launch(getActivity());
				break;
		}
	}

	/**
	 * Each branch builds an option list whose order sets the index passed to its listener. For
	 * example, DIS gets pin, save and delete as 0, 1 and 2. PS and TEL get one option only. Other
	 * types show no dialog.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		RecentItem item = (RecentItem) parent.getAdapter().getItem(position);
		if (item != null) switch (item.type) {
			case PRI: {
				Dialogs.OperatorDialog rescb = new Dialogs.OperatorDialog.Builder(getActivity()).create();
				List<Integer> op = new ArrayList<Integer>();
				if(item.top)op.add(R.string.op_message_top_cancel);
				else op.add(R.string.op_message_top_sure);
				op.add(R.string.op_message_delete);
				rescb.setTitle(item.name);
				rescb.setOperations(op);
				rescb.setOperatorListener(new PriItemOptionListener(this,item,rescb));
				rescb.show();
				break;
			}
			case DIS: {
				Dialogs.OperatorDialog rescb = new Dialogs.OperatorDialog.Builder(getActivity()).create();
				List<Integer> op = new ArrayList<Integer>();
				if(item.top)op.add(R.string.op_message_top_cancel);
				else op.add(R.string.op_message_top_sure);
				op.add(R.string.op_dis_store);
				op.add(R.string.op_message_delete);
				rescb.setTitle(item.name);
				rescb.setOperations(op);
				rescb.setOperatorListener(new DisItemOptionListener(this,item,rescb));
				rescb.show();
				break;
			}
			case CLS: {
				Dialogs.OperatorDialog rescb = new Dialogs.OperatorDialog.Builder(getActivity()).create();
				List<Integer> op = new ArrayList<Integer>();
				if(item.top)op.add(R.string.op_message_top_cancel);
				else op.add(R.string.op_message_top_sure);
				op.add(R.string.op_message_delete);
				rescb.setTitle(item.name);
				rescb.setOperations(op);
				rescb.setOperatorListener(new ClsItemOptionListener(this,item,rescb));
				rescb.show();
				break;
			}
			case PS:{
				Dialogs.OperatorDialog rescb = new Dialogs.OperatorDialog.Builder(getActivity()).create();
				List<Integer> op = new ArrayList<Integer>();
				op.add(R.string.op_message_delete);
				rescb.setTitle(item.name);
				rescb.setOperations(op);
				rescb.setOperatorListener(new PsItemOptionListener(this,item,rescb));
				rescb.show();
				break;
			}
			case TEL:{
				Dialogs.OperatorDialog rescb = new Dialogs.OperatorDialog.Builder(getActivity()).create();
				List<Integer> op = new LinkedList<>();
				op.add(R.string.op_free_call_delete);
				rescb.setTitle(item.name);
				rescb.setOperations(op);
				rescb.setOperatorListener(new TelItemOptionListener(this,rescb));
				rescb.show();
				break;
			}
		}
		//事件拦截
		return true;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// This reloads each time the fragment becomes visible again, for example after coming back
		// from a chat.
		if (isAdded()) reload();
	}
}
