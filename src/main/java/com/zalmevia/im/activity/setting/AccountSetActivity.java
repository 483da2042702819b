/*
 * Account settings screen: onCreate shows the stored account id in the phone-number text view,
 * sends top bar clicks to AccountSetTopbarListener, and opens password change through
 * OpenChangePasswordListener on the change-password row.
 */
package com.zalmevia.im.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.view.Topbar;

/**
 * 账户设置（修改密码）
 */
public class AccountSetActivity extends BaseActivity {
    /** topbar */
    Topbar topbar;
    TextView phoneText;
    /** 修改密码Layout */
    RelativeLayout changePasswordLayout;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_set);
        // activity is this same instance, kept so it can be passed wherever a Context is needed.
        activity = this;

        topbar = (Topbar) findViewById(R.id.account_set_topbar);
        phoneText = (TextView) findViewById(R.id.tv_phone_number);
        // The account id is shown as returned, with no formatting.
        phoneText.setText(AppEnvironment.getInstance(activity).getAccountId());
        topbar.setOntopBarClickListener(new AccountSetTopbarListener(this));

        changePasswordLayout = (RelativeLayout) findViewById(R.id.changge_password);
        changePasswordLayout.setOnClickListener(new OpenChangePasswordListener(this));
    }
}
