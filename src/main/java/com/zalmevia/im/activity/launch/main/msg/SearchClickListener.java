/*
 * Opens the contact search screen when the search field in the recent list's header is tapped. The
 * fragment's activity is used as the context for the intent.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.content.Intent;
import android.view.View;

import com.zalmevia.im.activity.search.ContactSearchActivity;

final class SearchClickListener implements View.OnClickListener {
	final RecentMsgFragment fragment;

	SearchClickListener(RecentMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View p1) {
		//跳转至搜索页面
		fragment.startActivity(new Intent(fragment.getActivity(), ContactSearchActivity.class));
	}
}
