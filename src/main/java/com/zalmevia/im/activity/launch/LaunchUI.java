/*
 * Hosts the launch flow in one activity: each incoming intent is mapped to one of four fragments
 * (splash, guide, login, main), which replaces whatever fragments the manager holds in a container
 * built in code. The static start helpers and createIntent all go through buildIntent, which adds
 * the wanted tag, an optional target intent and a persisted entry token. After a fragment is
 * chosen, handleGotoIntent starts the target only when the token matches and the fragment shown is
 * the one asked for. currentTag is shared by both steps, so switchFragment has to run first.
 */
package com.zalmevia.im.activity.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zalmevia.im.activity.launch.guide.GuideFragment;
import com.zalmevia.im.activity.launch.login.LoginFragment;
import com.zalmevia.im.activity.launch.main.MainFragment;
import com.zalmevia.im.activity.launch.splash.SplashFragment;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.util.ProcessKiller;

import java.util.List;
import java.util.UUID;

public class LaunchUI extends BaseActivity {

    /**
     * Tag values travel in the GOTO_FRAGMENT extra and are matched with equals against currentTag
     * and these constants.
     */
    private static final String SPLASH_FRAGMENT_TAG = "SPLASH_FRAGMENT_TAG";
    private static final String LOGIN_FRAGMENT_TAG = "LOGIN_FRAGMENT_TAG";
    private static final String MAIN_FRAGMENT_TAG = "MAIN_FRAGMENT_TAG";
    private static final String GUIDE_FRAGMENT_TAG = "GUIDE_FRAGMENT_TAG";

    private static final String GOTO_INTENT = "GOTO_INTENT";
    private static final String GOTO_FRAGMENT = "GOTO_FRAGMENT";
    private static final String ENTRY_TOKEN = "ENTRY_TOKEN";


    /**
     * 创建一个启动 {@link com.zalmevia.im.activity.launch.LaunchUI} 的 Intent。已登录时会启动目标 Intent，如果未登录，则不会启动目标 Intent。
     */
    public static Intent createIntent(Context context, Intent targetIntent) {
        return buildIntent(context, true, MAIN_FRAGMENT_TAG, targetIntent);
    }

    /**
     * Every launch intent built here names LaunchUI explicitly and carries the requested tag and
     * the current entry token; the target is added only when one is given.
     */
    private static Intent buildIntent(Context context, boolean isEntry, String tag, Intent targetIntent) {
        Intent intent = new Intent(context, LaunchUI.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra(GOTO_FRAGMENT, tag);
        intent.putExtra(ENTRY_TOKEN, getEntryToken(context));
        if (targetIntent != null) {
            intent.putExtra(GOTO_INTENT, targetIntent);
        }
        // CLEAR_TOP finishes any activities stacked above an existing LaunchUI in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is added only for createIntent, whose caller may be a plain Context rather than
        // an activity; the start helpers launch from an activity and leave it off.
        if(isEntry){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startMain(Activity activity, Intent targetIntent){
        activity.startActivity(buildIntent(activity, false, MAIN_FRAGMENT_TAG, targetIntent));
    }

    public static void startLogin(Activity activity, Intent targetIntent) {
        activity.startActivity(buildIntent(activity, false, LOGIN_FRAGMENT_TAG, targetIntent));
    }

    /**
     * The target intent a launch intent built by this app carries, or null; the splash hands it
     * on once the core is up.
     */
    public static Intent getGotoIntent(Context context, Intent launchIntent) {
        // A missing ENTRY_TOKEN extra compares as unequal, so an intent without the stored token,
        // or with a different one, yields null and its target is ignored.
        return launchIntent == null || !getEntryToken(context).equals(launchIntent.getStringExtra(ENTRY_TOKEN))
                ? null : (Intent) launchIntent.getParcelableExtra(GOTO_INTENT);
    }

    /**
     * A random token made once and kept in the app's private preferences, so the launch intents
     * of notifications still carry the right one after the process restarts.
     */
    private static String getEntryToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("kxl_misc", Context.MODE_PRIVATE);
        String token = prefs.getString(ENTRY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            // commit writes synchronously, so the token is stored before any intent carrying it is
            // built.
            prefs.edit().putString(ENTRY_TOKEN, token).commit();
        }
        return token;
    }

    public static void startGuide(Activity activity) {
        activity.startActivity(buildIntent(activity, false, GUIDE_FRAGMENT_TAG, null));
    }

    /**
     * Tag of the fragment last shown, null until the first switch; both the same-tag shortcut and
     * handleGotoIntent read it.
     */
    String currentTag;
    FragmentManager fragmentManager;

    /**
     * Priority order: splash while the core isn't initialized; guide when the clear flag is
     * consumed; otherwise the requested tag, defaulting to main. Main is downgraded to login if
     * either the logic or the IM token is missing. In the first two cases the requested tag is
     * ignored.
     */
    private void switchFragment(final Intent intent){
        String tag = null;
        if(!App.getInstance().isCoreInitialized()){
            tag = SPLASH_FRAGMENT_TAG;
        }else{
            if(AppEnvironment.getInstance(this).consumeClearFlag()){
                tag = GUIDE_FRAGMENT_TAG;
            }else{
                if(intent != null){
                    tag = intent.getStringExtra(GOTO_FRAGMENT);
                }
                if(tag == null){
                    tag = MAIN_FRAGMENT_TAG;
                }
                if(MAIN_FRAGMENT_TAG.equals(tag)
                        && (AppEnvironment.getInstance(this).getLogicToken() == null || AppEnvironment.getInstance(this).getImToken() == null)){
                    tag = LOGIN_FRAGMENT_TAG;
                }
            }
        }

        // Asking for the fragment already shown leaves it in place instead of rebuilding it.
        if(currentTag != null && currentTag.equals(tag) ){
            return ;
        }

        BaseFragment fragment = null;
        if(LOGIN_FRAGMENT_TAG.equals(tag)){
            fragment = new LoginFragment();
        }else if(MAIN_FRAGMENT_TAG.equals(tag)){
            fragment = new MainFragment();
        }else if(SPLASH_FRAGMENT_TAG.equals(tag)){
            fragment = new SplashFragment();
        }else if(GUIDE_FRAGMENT_TAG.equals(tag)){
            fragment = new GuideFragment();
        }else {
            throw new RuntimeException("LaunchUI Tag is null!");
        }

        currentTag = tag;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment the manager holds is removed in the same transaction, skipping null
        // entries in the list.
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(int i=0;i<fragments.size();i++){
                Fragment each = fragments.get(i);
                if(each != null)
                    transaction.remove(each);
            }
        }
        // 10000 为 Fragment 容器的 id
        transaction.replace(10000, fragment);
        transaction.commit();
    }


    /**
     * Left empty and final; here switchFragment itself decides between the login and main
     * fragments.
     */
    @Override
    protected final void checkLogin() {
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);

        FrameLayout root = new FrameLayout(getApplicationContext());
        // This id must match the one replace uses in switchFragment, or the transaction has no
        // container for the fragment.
        root.setId(10000);
        setContentView(root);

        fragmentManager = getSupportFragmentManager();
        // switchFragment must run before handleGotoIntent, which compares the intent's tag with
        // the currentTag just set.
        switchFragment(getIntent());
        handleGotoIntent(getIntent());

        App.getInstance().markReady();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back sends the task to the background instead of finishing; moveTaskToBack(false)
            // returns false when this activity isn't the task root, and the app is then exited.
            if(!moveTaskToBack(false)){
                ProcessKiller.exitApp(this);
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchFragment(intent);
        handleGotoIntent(intent);
    }

    /**
     * Example: createIntent asks for main, but if the logic or IM token is missing switchFragment
     * shows login, so MAIN_FRAGMENT_TAG differs from currentTag and the target is dropped; the
     * same happens while the splash is shown.
     */
    private void handleGotoIntent(final Intent intent){
        if(intent == null){
            return ;
        }
        Intent gotoIntent = getGotoIntent(this, intent);
        String tag = intent.getStringExtra(GOTO_FRAGMENT);
        if(gotoIntent == null){
            return ;
        }
        if(tag == null){
            return ;
        }
        if(!tag.equals(currentTag)){
            return ;
        }
        ComponentName component = gotoIntent.resolveActivity(getPackageManager());
        // The target is started only if it resolves to an activity in this app's own package; an
        // unresolvable or outside target is skipped.
        if(component == null || !getPackageName().equals(component.getPackageName())){
            return ;
        }
        gotoIntent.setComponent(component);
        // Read and write URI-grant flags are cleared, so starting the target passes on no URI
        // permissions.
        gotoIntent.setFlags(gotoIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        startActivity(gotoIntent);
    }
}
