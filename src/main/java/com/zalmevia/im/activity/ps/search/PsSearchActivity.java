/*
 * Hosts the three stages of service search in one container: a search bar prompt, a keyword input
 * and a result list. switchFragment uses the current stage to decide whether to show, add, hide,
 * remove or replace fragments, and the back key walks from results to input to bar before leaving.
 * The keyword is kept here so the input and result fragments share it.
 */
package com.zalmevia.im.activity.ps.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;

/**
 * 
 * <b>公众服务搜索</b>
 */

public class PsSearchActivity extends BaseActivity {
	Fragment currentFragment;
	PsSearchBarFragment searchFragment;
	PsSearchInputFragment suggestFragment;
	PsSearchResultFragment resultFragment;
	private String keyword;

	/**
	 * 切换当前显示的Fragment
	 * 
	 * @param newFragment
	 *            新的展示的Fragment
	 */
	public final void switchFragment(Fragment newFragment) {
		// Nothing happens when either fragment is null. Each branch below likewise returns when
		// the fragment it would remove or hide is null.
		if (currentFragment == null || newFragment == null) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		// From the bar, the new fragment is shown or added over the bar, which stays in place.
		if (currentFragment instanceof PsSearchBarFragment) {
			if (newFragment.isAdded()) {
				trans.show(newFragment).commit();
			} else {
				trans.add(R.id.fm_ps_search, newFragment).commit();
			}
		} else if (currentFragment instanceof PsSearchInputFragment) {
			if (newFragment instanceof PsSearchBarFragment) {
				if (suggestFragment == null) {
					return;
				}
				if (newFragment.isAdded()) {
					trans.remove(suggestFragment).show(newFragment).commit();
				} else {
					trans.replace(R.id.fm_ps_search, newFragment).commit();
				}
				// Leaving the input for the bar clears the keyword and drops the input fragment,
				// so the next input starts empty.
				this.keyword = null;
				suggestFragment = null;
			} else {
				if (suggestFragment == null) {
					return;
				}
				if (newFragment.isAdded()) {
					trans.hide(suggestFragment).show(newFragment).commit();
				} else {
					// The input is only hidden on the way to results, so back can show it again
					// with its keyword kept.
					trans.hide(suggestFragment)
							.add(R.id.fm_ps_search, newFragment).commit();
				}
			}
		} else {
			if (resultFragment == null) {
				return;
			}
			if (newFragment.isAdded()) {
				trans.remove(resultFragment).show(newFragment).commit();
			} else {
				trans.replace(R.id.fm_ps_search, newFragment).commit();
			}
			// Leaving results drops the result fragment, so the next search builds a new one that
			// loads with the current keyword.
			resultFragment = null;
		}

		currentFragment = newFragment;
	}

	
	/**
	 * 设置关键字
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 取得关键字
	 */
	public final String getKeyword() {
		return keyword;
	}

	/**
	 * 根据按下退出键时当前显示Fragment来决定执行操作
	 */
	@Override
	public void onBackPressed() {
		if (currentFragment == searchFragment) {
			super.onBackPressed();
		} else if (currentFragment == suggestFragment) {
			if (searchFragment == null) {
				searchFragment = new PsSearchBarFragment();
			}
			switchFragment(searchFragment);
		} else {
			if (suggestFragment == null) {
				suggestFragment = new PsSearchInputFragment();
			}
			switchFragment(suggestFragment);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ps_search);
		FragmentManager manager = getSupportFragmentManager();
		currentFragment = manager.findFragmentById(R.id.fm_ps_search);
		// A restored instance finds its fragment already in the container; only a fresh start adds
		// the bar fragment.
		if (currentFragment == null) {
			searchFragment = new PsSearchBarFragment();
			currentFragment = searchFragment;
			manager.beginTransaction()
					.add(R.id.fm_ps_search, currentFragment).commit();
			
		}
	}
}
