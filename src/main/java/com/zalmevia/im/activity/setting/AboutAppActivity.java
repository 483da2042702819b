/*
 * Shows the About screen: onCreate shows the version name from AppEnvironment and registers the
 * activity as click listener for five rows, and onClick dispatches on the tapped view's id. One
 * row opens the guide through LaunchUI. Three rows open the introduction, agreement or contact-us
 * pages, using URLs from AppEnvironment. The update row shows a LoadingDialog and starts
 * ApkInstallHelper.checkUpdate with an UpdateCheckCallback. The static downloadUpdate starts the
 * APK download through ApkInstallHelper with a DownloadStatusCallback bound to the given activity.
 */
package com.zalmevia.im.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.upgrade.ApkInstallHelper;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.view.Topbar;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {

    private Topbar topbar;
    private TextView versionText;
    private RelativeLayout checkUpdateLayout, welcomeLayout, functionLayout;
    private TextView agreementText;
    private String versionName;
    RelativeLayout contactUsLayout;
    /**
     * Holds the installed version code, stored just before each update request is sent; it stays 0
     * until the first check.
     */
    int latestVersionCode;
    String appName;

    /**
     * 下载更新
     */
    static void downloadUpdate(AboutAppActivity activity, String downloadUrl) {
        // Each call builds a new DownloadStatusCallback for the given activity and passes the URL
        // through unchanged.
        ApkInstallHelper.getInstance(activity).download(downloadUrl, new DownloadStatusCallback(activity));
    }

    @Override
    public void onClick(final View view) {
        // Only the five ids wired in onCreate are handled; any other id falls through with no
        // action.
        switch (view.getId()) {

        // 欢迎页
        case R.id.id_about_welcome:
            LaunchUI.startGuide(AboutAppActivity.this);
            break;

        // 功能介绍
        case R.id.id_about_function:
            AppEnvironment appEnvironment = AppEnvironment.getInstance(AboutAppActivity.this);
            final String introductionUrl = appEnvironment.getIntroductionUrl();
            IntentHelper.openWebPageWithMenu(this, introductionUrl);
            break;
        // 检查更新
        case R.id.id_about_check_update:
            // 显示进度条
            LoadingDialog loadingDialog = new LoadingDialog(this);
            // The dialog is not dismissed in this method; the same instance is handed to
            // UpdateCheckCallback below.
            loadingDialog.show();

            // 发送请求
            latestVersionCode = AppEnvironment.getInstance(this).getVersionCode();
            // The version code is stored first so it is already set when the check is sent; the
            // callback receives both this activity and the dialog shown above.
            ApkInstallHelper.getInstance(AboutAppActivity.this).checkUpdate(true, new UpdateCheckCallback(
                    this, loadingDialog));
            break;
        // 用户协议
        case R.id.id_about_agreement:
            AppEnvironment env = AppEnvironment.getInstance(AboutAppActivity.this);
            String protocolUrl = env.getProtocolUrl();
            IntentHelper.openWebPageWithMenu(this, protocolUrl);
            break;
        // Unlike the introduction and agreement rows, contact-us opens through openWebPage rather
        // than openWebPageWithMenu.
        case R.id.rl_contact_us:
            AppEnvironment env1 = AppEnvironment.getInstance(AboutAppActivity.this);
            String contactUsUrl = env1.getContactUsUrl();
            IntentHelper.openWebPage(this, contactUsUrl);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_about_app);
        topbar = (Topbar) findViewById(R.id.id_topbar_about_app);
        versionText = (TextView) findViewById(R.id.id_about_app_version);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.id_about_check_update);
        welcomeLayout = (RelativeLayout) findViewById(R.id.id_about_welcome);
        functionLayout = (RelativeLayout) findViewById(R.id.id_about_function);
        contactUsLayout = (RelativeLayout) findViewById(R.id.rl_contact_us);
        agreementText = (TextView) findViewById(R.id.id_about_agreement);

        versionName = AppEnvironment.getInstance(this).getVersionName();
        // The label is a fixed Chinese prefix followed by the version name read from
        // AppEnvironment.
        versionText.setText("版本：" + versionName);

        topbar.setOntopBarClickListener(new AboutAppTopbarListener(this));

        // All five rows share this activity as listener, which is why onClick has to switch on the
        // view id.
        checkUpdateLayout.setOnClickListener(this);
        welcomeLayout.setOnClickListener(this);
        functionLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
    }

}
