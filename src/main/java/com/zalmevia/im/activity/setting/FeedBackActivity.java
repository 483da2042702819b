/*
 * Feedback screen that only inflates its layout, looks up the content text view and the top bar,
 * and sends top bar clicks to FeedBackTopbarListener.
 */
package com.zalmevia.im.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.Topbar;

public class FeedBackActivity extends BaseActivity {
    private Topbar topbar;
    TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        contentText = (TextView) findViewById(R.id.tv_content);
        topbar = (Topbar) findViewById(R.id.top_bar);
        topbar.setOntopBarClickListener(new FeedBackTopbarListener(this));

    }
}
