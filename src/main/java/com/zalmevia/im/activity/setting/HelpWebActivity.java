package com.zalmevia.im.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.Topbar;

public class HelpWebActivity extends BaseActivity {
	WebView webView;
	ProgressBar progressBar;
	Topbar topBar;
	private String url;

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
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		topBar = (Topbar) findViewById(R.id.topBar_web);
		topBar.setOntopBarClickListener(new TopBarClickListener(this));
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		HelpWebViewClient client = new HelpWebViewClient(this);
		webView.setWebViewClient(client);

		webView.setWebChromeClient(new HelpWebChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous page while history remains; only on the first page does the
		// key fall through and close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
