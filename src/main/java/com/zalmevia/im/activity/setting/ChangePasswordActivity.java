/*
 * Lets the user change the password. A watcher on each field controls the top bar's right button
 * through refreshSubmitEnabled. The public updatePassword posts the token and MD5 hashes of both
 * passwords to the password-update endpoint, with the reply going to ChangePasswordCallback. A
 * Timer runs a keyboard-showing task once, shortly after creation, and onDestroy cancels it.
 */
package com.zalmevia.im.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.profile.SexUpdater;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.Md5Utils;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.util.Timer;

public class ChangePasswordActivity extends BaseActivity {
    Activity activity;
    EditText presentPasswordInput;
    EditText newPasswordInput;
    Topbar topbar;
    SexUpdater sexUpdater;
    private Timer timer;

    /**
     * 两个密码均不少于6位时才允许提交
     */
    static void refreshSubmitEnabled(ChangePasswordActivity activity) {
        // Reads both fields on every call, so the button state depends only on the current text.
        // For example, lengths 6 and 5 keep the button disabled, and 6 and 6 enable it. Length
        // counts raw characters, spaces included.
        String presentPassword = activity.presentPasswordInput.getText().toString();
        String newPassword = activity.newPasswordInput.getText().toString();
        if (presentPassword.length() >= 6 && newPassword.length() >= 6) {
            activity.topbar.setRightClickDisabled(false, null);
        } else {
            activity.topbar.setRightClickDisabled(true, null);
        }
    }

    /**
     * 修改密码
     * 
     */
    public final void updatePassword(String oldPassword, String newPassword) {

        // 更新服务器，密码信息
        RequestParams requestParams = new RequestParams();
        AppEnvironment appEnvironment = AppEnvironment.getInstance(activity);
        String logicToken = appEnvironment.getLogicToken();
        requestParams.put("token", logicToken);

        // The old password is hashed exactly as typed, but the new one is trimmed first. So a new
        // password typed as " abc123 " is hashed as "abc123". The length check counted the
        // untrimmed text, so the trimmed value can be shorter than 6.
        requestParams.put("oldPasswd", Md5Utils.md5(oldPassword));
        requestParams.put("newPasswd", Md5Utils.md5(newPassword.trim()));
        ApiClient.getInstance(activity).postRequest("/usr/UsrCtrl/updatePasswd.do", requestParams,
                new ChangePasswordCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        activity = this;
        sexUpdater = SexUpdater.getInstance(activity);

        presentPasswordInput = (EditText) findViewById(R.id.present_password);
        newPasswordInput = (EditText) findViewById(R.id.new_password);

        topbar = (Topbar) findViewById(R.id.changge_password_topbar);
        // Submit starts disabled because both fields are empty at creation; only the watchers
        // enable it.
        topbar.setRightClickDisabled(true, null);

        presentPasswordInput.addTextChangedListener(new PasswordTextWatcher(this));
        newPasswordInput.addTextChangedListener(new ConfirmPasswordTextWatcher(this));

        topbar.setOntopBarClickListener(new ChangePasswordTopbarListener(this));

        // 打开软键盘
        timer = new Timer();
        ShowKeyboardTask2 showKeyboardtimerTask = new ShowKeyboardTask2(this);
        // The task runs once, 998 ms later, on the Timer's own background thread rather than the
        // UI thread.
        timer.schedule(showKeyboardtimerTask, 998);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a task that has not yet run from acting on a destroyed activity;
        // nulling the field makes a second call a no-op.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
