/*
 * Holds the keyword input stage. Each change in the edit box goes to PsSearchTextWatcher, which
 * shows a search button and mirrors the text into keywordView. Tapping that button stores the
 * mirrored text as the activity's keyword and switches to results, while cancel returns to the
 * bar. When the fragment is shown again after results, the stored keyword is put back into the
 * box.
 */
package com.zalmevia.im.activity.ps.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.SearchEditText;

/**
 * <b>公众服务搜索输入框</b>
 */
public final class PsSearchInputFragment extends BaseFragment implements
		View.OnClickListener {
	private PsSearchActivity activity;
	private TextView cancelText;
	private SearchEditText searchEdit;
	View searchButton;
	TextView keywordView;

	/**
	 * With a keyword, the box is filled, the cursor is put at its end and the button is shown with
	 * the keyword as its label. With none, the box is set from the empty or null keyword and the
	 * button is hidden.
	 */
	private void showKeyword() {
		if (!TextUtils.isEmpty(activity.getKeyword())) {
			searchEdit.setText(activity.getKeyword());
			searchEdit.setSelection(activity.getKeyword().length());
			searchButton.setVisibility(View.VISIBLE);
			keywordView.setText(activity.getKeyword());
		} else {
			searchEdit.setText(activity.getKeyword());
			searchButton.setVisibility(View.GONE);
		}
	}

	private void openSearchOrResult(boolean isOpenResult) {
		if (activity != null) {
			hideKeyboard();
			if (isOpenResult) {
				if (activity.resultFragment == null) {
					activity.resultFragment = new PsSearchResultFragment();
				}
				activity.switchFragment(activity.resultFragment);
			} else {
				if (activity.searchFragment == null) {
					activity.searchFragment = new PsSearchBarFragment();
				}
				activity.switchFragment(activity.searchFragment);
			}
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (PsSearchActivity) activity;
	}

	/**
	 * 按下取消和搜索按钮或标准的按钮.
	 * 
	 * @param view
	 *            View
	 */
	@Override
	public final void onClick(View view) {
		String keyword;
		switch (view.getId()) {
		case R.id.search_cancel_txt:
			openSearchOrResult(false);
			break;
		case R.id.ll_ps_do_search:
			// The keyword comes from the mirrored label, not the box. An empty label gives a toast
			// and no search.
			keyword = keywordView.getText().toString();
			if (StringUtils.isNotEmpty(keyword)) {
				activity.setKeyword(keyword);
				openSearchOrResult(true);
			} else {
				showToast("搜索关键字不能为空");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ps_search, null);
		cancelText = (TextView) view.findViewById(R.id.search_cancel_txt);
		searchEdit = (SearchEditText) view.findViewById(R.id.ps_search);
		searchButton = view.findViewById(R.id.ll_ps_do_search);
		keywordView = (TextView) view.findViewById(R.id.tv_search_key);

		cancelText.setOnClickListener(this);

		// Runs before the text watcher is attached, so the label is set here directly rather than
		// by the watcher.
		showKeyword();
		searchEdit.addTextChangedListener(new PsSearchTextWatcher(this));
		searchButton.setOnClickListener(this);

		return view;
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again refreshes the box and the button from the activity's keyword.
		if (!hidden) {
			showKeyword();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		/** 弹出键盘设置. */
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		showKeyboard(searchEdit);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
}
