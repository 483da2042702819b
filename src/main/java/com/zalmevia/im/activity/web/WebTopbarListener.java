/*
 * Handles the WebActivity top bar. The left button finishes the activity, and the right one builds
 * an OperatorDialog with no title that lists refresh, open in browser, copy link and cancel. The
 * order of that list fixes the positions WebMenuListener switches on, so reordering it changes
 * what each entry does.
 */
package com.zalmevia.im.activity.web;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.List;

final class WebTopbarListener implements Topbar.OnTopbarClickListener {
	
	final WebActivity activity;
	
	
	
	public WebTopbarListener(WebActivity activity) {
		super();
		this.activity = activity;
	}



	@Override
	public void onLeftClick() {
		this.activity.finish();
	}

	@Override
	public void onRightClick() {
		final OperatorDialog dialog = new OperatorDialog.Builder(activity).create();
		dialog.hideTitle();
		
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.string.operate_refresh);
		list.add(R.string.operate_open_in_brower);
		list.add(R.string.operate_copy_link);
		list.add(R.string.cancel_btn);
		
		dialog.setOperations(list);
		dialog.setOperatorListener(new WebMenuListener(this, dialog));
		
		dialog.show();
	}
}
