/*
 * Makes every link the page follows load in the same WebActivity WebView instead of an outside
 * app: it loads the URL itself and returns true.
 */
package com.zalmevia.im.activity.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebActivityViewClient extends WebViewClient {
	
	final WebActivity activity;
	
	WebActivityViewClient(WebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
		activity.webView.loadUrl(url);
		return true;
	}
	
};
