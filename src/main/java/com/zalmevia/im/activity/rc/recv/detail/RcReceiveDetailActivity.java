/*
 * Shows one received report, looked up by the id passed in the launch Intent. onCreate reads the
 * id, binds the views and loads the message from RcManager. If the message is found, it is marked
 * DETAIL_READ both in memory and in storage, and the header is filled. One styled TextView is then
 * added per description line, and the item list goes to ReceiveDetailAdapter.
 */
package com.zalmevia.im.activity.rc.recv.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.rc.RcManager;
import com.zalmevia.im.io.rc.model.RcMessage;
import com.zalmevia.im.util.ChatTimeFormat;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.NestListView;

import java.util.List;

public class RcReceiveDetailActivity extends BaseActivity {
	
	Context context;
	List<RcMessage.RcMessageItem> reportItems;
	private int rcId;
	RcMessage message;
	
	private ActionBar actionBar;
	private TextView titleView;
	private TextView createTimeView;
	private TextView senderView;
	private LinearLayout descLayout;
	private NestListView reportList;
	
	/**
	 * The report id travels as the "rcId" extra; onCreate reads it back with -1 as the default
	 * when it is absent.
	 */
	public static void start(Context context, int rcId) {
		Intent intent = new Intent(context, RcReceiveDetailActivity.class);
		intent.putExtra("rcId", rcId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		
		setContentView(R.layout.activity_rc_receive_detail);
		
		rcId = getIntent().getIntExtra("rcId", -1);
		if (rcId == -1) {
			finish();
		}
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		titleView = (TextView) findViewById(R.id.tv_rc_title);
		createTimeView = (TextView) findViewById(R.id.tv_rc_create_time);
		senderView = (TextView) findViewById(R.id.tv_rc_sender);
		descLayout = (LinearLayout) findViewById(R.id.ll_rc_desc);
		reportList = (NestListView) findViewById(R.id.nlv_rc_report_list);
		
		message = RcManager.getInstance(context).getById(rcId);
		
		// A null lookup means no stored report has this id, so the screen closes instead of
		// showing empty fields.
		if (message == null) {
			finish();
		} else {
			// opening the detail marks the report as fully read
			if (message.state != RcMessage.ReadState.DETAIL_READ) {
				message.state = RcMessage.ReadState.DETAIL_READ;
				RcManager.getInstance(context).updateReadState(rcId, RcMessage.ReadState.DETAIL_READ);
			}
			titleView.setText(message.title);
			// Focus goes to the title when the screen opens.
			titleView.setFocusable(true);
			titleView.setFocusableInTouchMode(true);
			titleView.requestFocus();
			createTimeView.setText(ChatTimeFormat.formatTimestampCopy(context, message.createTime));
			senderView.setText(ContactsRepository.getInstance(context).getDisplayName(message.clsId, message.usrId));
			for (String line : message.descList) {
				TextView desc = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each description line is indented 20dp and gets 7dp of top padding; both values
				// go through DensityUtils.dpToPx before use.
				params.leftMargin = DensityUtils.dpToPx(context, 20);
				desc.setLayoutParams(params);
				desc.setPadding(0, DensityUtils.dpToPx(context, 7), 0, 0);
				desc.setTextColor(Color.parseColor("#999999"));
				desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				desc.setText(line);
				descLayout.addView(desc);
			}
			// reportItems must be set before the adapter is attached, because ReceiveDetailAdapter
			// reads it for both its count and its rows.
			reportItems = message.itemList;
			reportList.setAdapter(new ReceiveDetailAdapter(this));
			actionBar.setOnClickListener(new ReceiveDetailActionListener(this));
		}
	}

}
