/*
 * Shows any web page in a zoomable WebView, with an optional fixed title and an optional
 * right-hand menu button. onCreate reads the url, title and showMore extras and finishes at once
 * when url is missing. Otherwise it sets up the view and hands it to a view client, a chrome
 * client and a top bar listener, which all share this activity's package-visible fields. The back
 * key steps through the WebView's history before it leaves the activity.
 */
package com.zalmevia.im.activity.web;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;

public class WebActivity extends BaseActivity {

	WebView webView;
	ProgressBar progressBar;
	Topbar topBar;
	
	private String url;
	String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		url = getIntent().getStringExtra("url");
		// With no url there is nothing to show, so the activity finishes and the rest of setup is
		// skipped, webView included.
		if (url == null) {
			this.finish();
		}else {
			if(!url.contains("://")) {
				url = "http://" + url;
			}
			
			// A non-empty title set here stays fixed, because WebActivityChromeClient uses page
			// titles only when this one is null or empty.
			title = getIntent().getStringExtra("title");
			topBar = (Topbar)findViewById(R.id.topBar_web);
			topBar.setOntopBarClickListener(new WebTopbarListener(this));
			
			if (StringUtils.isNotEmpty(title)) {
				topBar.setTitle(title);
			}
			
			// showMore defaults to true, so callers that leave out the extra get the menu button;
			// the null checks cover a top bar that has no right view.
			if (getIntent().getBooleanExtra("showMore", true)) {
				if (topBar.getRightView() != null) {
					topBar.getRightView().setVisibility(View.VISIBLE);
				}
			}else {
				if (topBar.getRightView() != null) {
					topBar.getRightView().setVisibility(View.GONE);
				}
			}
			
			progressBar = (ProgressBar)findViewById(R.id.progressbar);
			webView = (WebView)findViewById(R.id.wv_main);
			
			// Any failure while applying these settings is logged instead of thrown, so the page
			// still loads with whatever settings were already applied.
			try {
				webView.getSettings().setJavaScriptEnabled(true); 
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				// setDisplayZoomControls exists from API 11 on; turning it off keeps pinch zoom
				// but hides the on-screen zoom buttons.
				if (Build.VERSION.SDK_INT >= 11) {
					webView.getSettings().setDisplayZoomControls(false);
				}
				
				// 这个是让网页适应屏幕
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.getSettings().setLoadWithOverviewMode(true);
				
			} catch (Exception e) {
				Log.e(WebActivity.class.getName(), e.getMessage(), e);
			}
			WebViewClient client = new WebActivityViewClient(this);
			webView.setWebViewClient(client);
			
			webView.setWebChromeClient(new WebActivityChromeClient(this));
			webView.loadUrl(url);
			
			
		}
		
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (webView != null) {
			webView.destroy();
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
		
	}

}
