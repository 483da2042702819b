/*
 * Carries out the choice made in the WebActivity's top-bar menu dialog, reaching the WebView
 * through the top bar listener's activity field. The positions follow the order in which
 * WebTopbarListener adds the entries: 0 reloads the page, 1 opens the current URL through
 * IntentHelper, and 2 copies it to the clipboard.
 */
package com.zalmevia.im.activity.web;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.util.IntentHelper;

final class WebMenuListener implements OperatorDialog.OperatorListener {
	
	final WebTopbarListener topBarListener;
	final OperatorDialog dialog;
	

	WebMenuListener(WebTopbarListener topBarListener, OperatorDialog dialog) {
		super();
		this.topBarListener = topBarListener;
		this.dialog = dialog;
	}



	@Override
	public void onOperationSelected(int location) {
		switch(location) {
			case 0:
				topBarListener.activity.webView.reload();
				break;
			case 1:
				String url = topBarListener.activity.webView.getUrl();
				IntentHelper.openUrl(topBarListener.activity, url);
				break;
			case 2:
				String url2 = topBarListener.activity.webView.getUrl();
				IntentHelper.copyToClipboard(topBarListener.activity, url2);
				break;
		}
		
		// Every choice closes the dialog; any other position, such as 3 for cancel, does nothing
		// else.
		dialog.dismiss();
	}
	
}
