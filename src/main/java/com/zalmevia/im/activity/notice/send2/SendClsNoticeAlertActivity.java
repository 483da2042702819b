/*
 * Shows a notice screen with an action bar and a confirm button, and hands their clicks to
 * AlertActionBarListener and AlertCloseClickListener. The edit screen launches it, then finishes
 * itself, when the current account has no non-PLAIN class membership. launch passes no extras.
 */
package com.zalmevia.im.activity.notice.send2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.ActionBar;

public class SendClsNoticeAlertActivity extends BaseActivity {
    static void launch(Activity activity) {
        Intent intent = new Intent(activity, SendClsNoticeAlertActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_cls_notice_alert);
        ActionBar actionBar = (ActionBar) findViewById(R.id.ab_action_bar);
        actionBar.setOnClickListener(new AlertActionBarListener(this));
        Button gotItBtn = (Button) findViewById(R.id.btn_got_it);
        gotItBtn.setOnClickListener(new AlertCloseClickListener(this));
    }
}
