/*
 * Drives the WebActivity progress bar from load progress, hiding it at 100 and showing it at any
 * lower value, and shows each reported page title unless the activity already has a fixed one.
 */
package com.zalmevia.im.activity.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalmevia.im.util.StringUtils;

final class WebActivityChromeClient extends WebChromeClient {
	
	final WebActivity activity;

	WebActivityChromeClient(WebActivity activity) {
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
		// Because of the double negation, the page title is used only when the intent gave no
		// title or an empty one.
		if (!StringUtils.isNotEmpty(activity.title)) {
			activity.topBar.setTitle(title);
		}
	}
};
