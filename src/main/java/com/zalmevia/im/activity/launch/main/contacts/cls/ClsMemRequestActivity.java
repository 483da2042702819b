/*
 * Lists the join requests for one class and marks them as read. newIntent and start both build an
 * intent carrying "clsId". newIntent returns it wrapped by LaunchUI.createIntent, while start
 * launches it through LaunchUI.startMain. onCreate titles the page with the class name, or with
 * the raw id when the class is unknown, posts a BooleanPair event and cancels all notices.
 * onResume rebuilds the adapter, loads the requests, marks and saves each unread one, posts a
 * second BooleanPair reporting whether any were new, and then binds the list.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.notice.notify.NoticeManager;
import com.zalmevia.im.view.Topbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入班级的requerst
 */
public class ClsMemRequestActivity extends BaseActivity implements View.OnClickListener {

	private Topbar topbar;
	private ListView listView;
	private String clsId;



	private List<ClassApply> requests = new ArrayList<>();

	public static Intent newIntent(Context context, String clsId) {
		Intent intent = buildIntent(context, clsId);
		return LaunchUI.createIntent(context, intent);
	}

	public static void start(Activity activity, String clsId) {
		Intent intent = buildIntent(activity, clsId);

		LaunchUI.startMain(activity, intent);
	}

	private static Intent buildIntent(Context context, String clsId) {
		Intent intent = new Intent(context, ClsMemRequestActivity.class);

		intent.putExtra("clsId", clsId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_cls_mem);

		topbar = (Topbar) findViewById(R.id.id_topbar_new_cls_mem);
		listView = (ListView) findViewById(R.id.id_list_new_cls_mem);

		clsId = getIntent().getStringExtra("clsId");

		ClassInfo cls = ContactsRepository.getInstance(this).getCls(clsId, null);
		if (cls != null) {
			String title = "入班请求（" + cls.getName() + "）";
			topbar.setTitle(title);
		} else {
			String title = "入班请求（" + clsId + "）";
			topbar.setTitle(title);
		}

		topbar.setOntopBarClickListener(new ClsMemRequestTopbarListener(this));

		// Subscribers on the default EventBus receive BooleanPair(true, false) once, when the page
		// is created.
		EventBus.getDefault().post(new BooleanPair(true, false));
		NoticeManager.getInstance(ClsMemRequestActivity.this).cancelAll();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();

		// A fresh adapter is made on every resume, so the list always reflects the repository's
		// current requests.
		final NewFriendAdapter adapter = new NewFriendAdapter(this);
		listView.setAdapter(adapter);

		ContactsRepository.getInstance(this);
		requests = ContactsRepository.listClsAsk(clsId);
		
		boolean isHaveNew = false;
		
		// Each unread request is flipped to read and saved on its own, so it does not count as new
		// on the next resume.
		for (ClassApply apply : requests) {
			if(apply.isReadState() == false){
				isHaveNew = true;
				apply.setReadState(true);
				ContactsRepository.getInstance(this);
				ContactsRepository.saveClsAsk(apply);
				
			}
		}
		
		// The second flag is true only if at least one request was unread before this resume.
		EventBus.getDefault().post(new BooleanPair(false, isHaveNew));
		
		adapter.setItems(requests);
		adapter.setClsId(clsId);
		adapter.notifyDataSetChanged();
	}
}
