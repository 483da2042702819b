/*
 * Shares one activity, one fragment and one inflated login root across tests. The @Before step
 * attaches the fragment and wires the root's inputs and button to the fragment's watchers and
 * click listener. The tests then cover when the login button is enabled, what a click with an
 * empty password does, and how the version-check callbacks handle a version that is too old.
 */
package com.zalmevia.im.activity.launch.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.upgrade.model.UpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * LoginFragment's view prefills the stored account, which needs the system database; so the
 * fragment is attached without a view and given the login layout, wired as onCreateView wires it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    FragmentActivity activity;
    LoginFragment fragment;
    View root;

    @Before
    public void attach() {
        // Only create() runs on the activity. The fragment is added by tag with no container, and
        // its views are supplied by hand below.
        activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        fragment = new LoginFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "login").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Inflated with no parent. The root is kept because LoginClickListener receives it as well
        // as the fragment.
        root = LayoutInflater.from(activity).inflate(R.layout.fragment_login, null);
        fragment.mobileInput = (EditText) root.findViewById(R.id.et_mobile);
        fragment.passwordInput = (EditText) root.findViewById(R.id.et_password);
        fragment.loginButton = (Button) root.findViewById(R.id.btn_login);
        fragment.mobileInput.addTextChangedListener(new MobileTextWatcher(fragment));
        fragment.passwordInput.addTextChangedListener(new PasswordTextWatcher(fragment));
        fragment.loginButton.setOnClickListener(new LoginClickListener(fragment, root));
    }

    @Test
    public void loginIsEnabledOnlyForElevenDigitsAndAPassword() {
        // No text has changed yet, so the button state is computed once by hand; afterwards the
        // watchers keep it current.
        fragment.updateLoginButton();
        assertFalse(fragment.loginButton.isEnabled());
        // Eleven digits alone leave the button disabled until a password exists.
        fragment.mobileInput.setText("13800138000");
        assertFalse(fragment.loginButton.isEnabled());
        fragment.passwordInput.setText("x");
        assertTrue(fragment.loginButton.isEnabled());
        // Ten digits disable it again.
        fragment.mobileInput.setText("1380013800");
        assertFalse(fragment.loginButton.isEnabled());
        // "+8613800138" is also eleven characters but is not all digits, so length alone does not
        // enable the button.
        fragment.mobileInput.setText("+8613800138");
        assertFalse(fragment.loginButton.isEnabled());
        fragment.mobileInput.setText("13800138000");
        // Clearing the password disables the button even with a valid number.
        fragment.passwordInput.setText("");
        assertFalse(fragment.loginButton.isEnabled());
    }

    @Test
    public void anEmptyPasswordOnlyAsksForItAndSendsNothing() {
        fragment.mobileInput.setText("13800138000");
        // A click with a valid number and an empty password.
        fragment.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click returns at once; the toast follows a second later on the main looper.
        assertNull(ShadowToast.getLatestToast());
        // After a second on the main looper the prompt toast appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请输入手机号密码", ShadowToast.getTextOfLatestToast());
        // A login would first show the "正在登录" progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDeadVersionIsOfferedTheUpdateOrSentToTheHomePage() {
        // A check ran just now, so the daily task of a new ApkInstallHelper asks no server.
        LocalStore.MiscPrefs.getInstance(activity).setLastAppVersionSyncTime(System.currentTimeMillis());
        // The result callback gets the fragment and a loading dialog, and UpdateCheckCallback
        // reports into it.
        LoginResultCallback result = new LoginResultCallback(fragment, new LoadingDialog(activity));
        // The version reply that ApkInstallHelper.checkUpdate hands on.
        new UpdateCheckCallback(result).onSuccess(new UpdateInfo(202001, "9.9", 202000, "new", "http://127.0.0.1/new.apk", 1L));
        // This version reply triggers the too-old-version prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("当前App版本过低，请更新到最新版本！（建议在Wifi环境下更新）",
                ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        // The positive button closes the prompt, and within a second the download-start toast
        // shows.
        prompt.findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(prompt.isShowing());
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());

        // No version reply: the home page opens instead.
        new UpdateCheckCallback(result).onFailure(null);
        // With no version reply there is a toast, then an ACTION_VIEW intent for AppEnvironment's
        // home URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("版本过低，请更新到最新版本", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals(AppEnvironment.getInstance(activity).getHomeUrl(), home.getDataString());
    }
}
