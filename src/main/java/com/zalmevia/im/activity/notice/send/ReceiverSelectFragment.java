/*
 * Provides the contact-picking fragment for the all-teachers and all-families lists. newInstance
 * packs the items into arguments as a JSON string under "ItemList" and clears teacherMode. It then
 * adds the fragment to R.id.fragment_container straight away, so the caller gets back a fragment
 * that is already being attached.
 */
package com.zalmevia.im.activity.notice.send;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.discussion.select.ContactSelectFragment;

import java.util.List;

/**
 * 全体老师或全体家长选择页面
 */
public final class ReceiverSelectFragment extends ContactSelectFragment {

	public static ReceiverSelectFragment newInstance(FragmentActivity activity,
			List<ContactItem> items) {
		ReceiverSelectFragment fragment = new ReceiverSelectFragment();
		Bundle args = new Bundle();
		args.putString("ItemList", JSONArray.toJSONString(items));
		fragment.setArguments(args);
		fragment.teacherMode = false;
		// Each call adds a new fragment, which is why ReceiverTabListener creates one per role and
		// later reuses it through setItems and show.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		return fragment;
	}

}
