/*
 * Passes a tapped row's position from the operator dialog's list to its OperatorListener, and does
 * nothing when none is set.
 */
package com.zalmevia.im.activity.support;

import android.view.View;
import android.widget.AdapterView;

final  class OperatorItemClickListener implements AdapterView.OnItemClickListener {
	final  Dialogs.OperatorDialog dialog;
	OperatorItemClickListener(final Dialogs.OperatorDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.listener != null) {
			dialog.listener.onOperationSelected(position);
		}
	}
	
	
}
