/*
 * Shows the first search stage: a top bar, a prompt and a search field that acts as a button.
 * Tapping the field switches the host to the input fragment, which is created once and kept on the
 * activity, and then hides the keyboard. The top bar's left button closes the search.
 */
package com.zalmevia.im.activity.ps.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.view.DrawableCenterEditText;
import com.zalmevia.im.view.Topbar;

/**
 * 
 *<b>公众服务搜索提示栏</b> 
 */
public final class PsSearchBarFragment extends BaseFragment implements View.OnClickListener {
	private PsSearchActivity activity;
	private Topbar topbar;
	private LinearLayout searchBar;
	private TextView promptView;
	private DrawableCenterEditText searchInput;
	/** 贴附的话类型Activity. */

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails for any host other than PsSearchActivity.
		this.activity = (PsSearchActivity) activity;
	}

	/**
	 * 点击事件.
	 * @param v view
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_msg_search:
			if (activity != null && activity instanceof PsSearchActivity) {
				// Storing the input fragment on the activity lets switches reuse the same instance
				// until switchFragment drops it.
				if (activity.suggestFragment == null) {
					activity.suggestFragment = new PsSearchInputFragment();
				}
				activity.switchFragment(activity.suggestFragment);
			}
			hideKeyboard();
			break;
		default:
			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fagment_ps_before_search, null);
		topbar = (Topbar) view.findViewById(R.id.tb_ps_search);
		searchBar = (LinearLayout) view.findViewById(R.id.ll_search_bar);
		promptView = (TextView) view.findViewById(R.id.tv_msg);
		searchInput = (DrawableCenterEditText) view.findViewById(R.id.et_msg_search);
		topbar.setOntopBarClickListener(new PsSearchBarTopbarListener(this));
		searchInput.setOnClickListener(this);
		promptView.setText(R.string.ps_search_prompt);
		
		return view;
	}
}
