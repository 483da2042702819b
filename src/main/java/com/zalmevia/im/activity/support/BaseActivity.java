/*
 * Base class for the app's activities. On create, it sends the user back to launch and exits when
 * App is not ready, then locks the screen to portrait. Pause and resume are reported to two
 * analytics agents. The toast helpers post runnables to the UI thread, and those runnables reuse
 * one Toast per activity through the toast field, so a new message replaces the shown text instead
 * of stacking. The keyboard helpers show or hide the soft input for the focused view.
 */
package com.zalmevia.im.activity.support;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.app.App;
import com.zalmevia.im.util.ProcessKiller;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    /**
     * Shared with ToastResRunnable and ToastTextRunnable. They create it once on the application
     * context and afterwards only change its text.
     */
    Toast toast;
    

    /**
     * Called from onCreate, so in subclasses that call super.onCreate first it runs before any of
     * their own setup.
     */
    protected void checkLogin() {
        if (!App.getInstance().isReady()) {
            LaunchUI.startMain(this, null);
            ProcessKiller.exitApp(this);
        }
    }
    /**
     * 以资源的方式弹出 Toast 提示
     */
    public final void showToast(int resId) {
        runOnUiThread(new ToastResRunnable(this, resId));
    }

    /**
     * 以文本的方式弹出 Toast 提示
     */
    public final void showToast(String text) {
        // Null or empty text is dropped without posting anything. The resource-id overload above
        // has no such check.
        if (!TextUtils.isEmpty(text)) {
            runOnUiThread(new ToastTextRunnable(this, text));
        }
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 判断键盘是否设置为隐藏
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

        } else {
            // Hiding needs a window token, which is taken from the focused view. When nothing has
            // focus, the keyboard is left as it is.
            if (getCurrentFocus() != null) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         checkLogin();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState){
        
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the calls in onResume so each analytics agent sees matching pause and resume
        // events.
        MobclickAgent.onPause(this);  
        TCAgent.onPause(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); 
        TCAgent.onResume(this);
    }
    
    /**
     * A null view is ignored. Focus is requested first, because showSoftInput targets that view.
     */
    public void showSoftInputView(View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(view, 0);
            }
        }
    } 
}
