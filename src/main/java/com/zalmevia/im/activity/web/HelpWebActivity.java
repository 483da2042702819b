package com.zalmevia.im.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.Topbar;

public class HelpWebActivity extends BaseActivity {
	private String url;
	/**
	 * Package-visible so the view and chrome clients in this package can load URLs into it and
	 * update the bar and title.
	 */
	WebView webView;
	ProgressBar progressBar;
	Topbar topBar;
	
	
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, HelpWebActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_help_web);
		url = getIntent().getStringExtra("url");
		if(!url.contains("://")) {
			url = "http://" + url;
		}
		topBar = (Topbar)findViewById(R.id.topBar_web);
		topBar.setOntopBarClickListener(new HelpWebTopbarListener(this));
		
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		webView = (WebView)findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		WebViewClient client = new HelpWebViewClient(this);
		webView.setWebViewClient(client);
		
		webView.setWebChromeClient(new HelpWebChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Frees the WebView's resources once the activity is torn down.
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
