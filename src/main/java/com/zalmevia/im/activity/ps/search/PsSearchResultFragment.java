/*
 * Shows the results for one search. When the view is created it fills the box with the activity's
 * keyword, builds a PsSearchResultAdapter for that keyword and requests the first page from
 * PsManager, which hands results to a SearchResultCallback holding this fragment. Load-more on the
 * list requests further pages through onLoadMore, and cancel returns to the input fragment.
 */
package com.zalmevia.im.activity.ps.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.view.SearchEditText;
import com.zalmevia.im.view.XListView;

/**
 * <b>公众服务搜索结果</b>
 */
public final class PsSearchResultFragment extends BaseFragment implements
		View.OnClickListener, XListView.OnRefreshListener {
	private TextView cancelText;
	private SearchEditText searchEdit;
	Context context;
	PsSearchActivity activity;
	PsSearchResultAdapter adapter;
	View resultView;
	View noResultView;
	XListView listView;
	Dialogs.LoadingDialog loadingDialog;
	/**
	 * Page number sent with each request, starting at 1.
	 */
	int page = 1;
	private int pageSize = 10;
	private int defaultPageSize = 10;

	private void loadResults() {
		// Only the first page covers the screen with the loading dialog; load-more requests do
		// not.
		if (page == 1) {
			loadingDialog.show();
		}
		// The keyword is read from the activity at each call, while the adapter keeps the one
		// given when it was built.
		PsManager.getInstance(context).searchPs(activity.getKeyword(), pageSize,
				page, new SearchResultCallback(this));
	}

	/**
	 * 跳转到Search.
	 */
	final void backToSearch() {
		if (activity != null) {
			if (activity.suggestFragment == null) {
				activity.suggestFragment = new PsSearchInputFragment();
			}

			activity.switchFragment(activity.suggestFragment);
		}
	}

	/**
	 * 显示无搜索结果的界面.
	 */
	void showNoResult() {
		// Swaps the result list for the no-result layout, so only one of the two is visible at a
		// time.
		resultView.setVisibility(View.GONE);
		noResultView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		loadResults();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (PsSearchActivity) activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_cancel_txt:
			backToSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建 View.
	 * 
	 * @param inflater
	 *            LayoutInflater
	 * @param container
	 *            ViewGroup
	 * @param savedInstanceState
	 *            Bundle
	 * @return View
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ps_search_result, null);
		context = getActivity();
		cancelText = (TextView) view.findViewById(R.id.search_cancel_txt);
		searchEdit = (SearchEditText) view.findViewById(R.id.ps_search);
		noResultView = view.findViewById(R.id.layout_no_search_result);
		resultView = view.findViewById(R.id.search_result);
		listView = (XListView) view.findViewById(R.id.xlv_ps_search_list);
		loadingDialog = new Dialogs.LoadingDialog(context);
		loadingDialog.setMessage("正在搜索...");

		// A null keyword leaves the box untouched.
		if (activity.getKeyword() != null) {
			searchEdit.setText(activity.getKeyword());
		}

		cancelText.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		resultView.setVisibility(View.VISIBLE);
		noResultView.setVisibility(View.GONE);
		adapter = new PsSearchResultAdapter(context, activity.getKeyword());
		listView.setAdapter(adapter);
		// Load-more is enabled with this fragment as the listener, which routes to onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setListener(this);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		listView.setOnTouchListener(new SearchTouchListener(this));

		// The first request starts as soon as the view exists. Leaving results drops this
		// fragment, so this runs once per search.
		loadResults();

		return view;
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

}
