/*
 * Copies load progress into the HelpWebActivity progress bar, hiding the bar at 100 and showing it
 * at any lower value, and puts each page title the WebView reports into the activity's top bar.
 */
package com.zalmevia.im.activity.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpWebChromeClient extends WebChromeClient {
	
	final HelpWebActivity activity;

	public HelpWebChromeClient(HelpWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view,
			int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedTitle(WebView view,
			String title) {
		super.onReceivedTitle(view, title);
		activity.topBar.setTitle(title);
	}
};
