/*
 * Keeps link navigation inside the HelpWebActivity's WebView: it loads each requested URL there
 * itself and returns true, so no other app is asked to handle it.
 */
package com.zalmevia.im.activity.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	
	final HelpWebActivity activity;
	
	HelpWebViewClient(HelpWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		activity.webView.loadUrl(url);
		return true;
	}
	
}
