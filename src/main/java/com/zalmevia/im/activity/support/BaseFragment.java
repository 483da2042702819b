/*
 * Fragment counterpart of BaseActivity's helpers: it shows and hides the keyboard and keeps one
 * reusable Toast in the toast field. Every helper reaches the window through getActivity(), so
 * each first checks that an activity exists and is not finishing, and otherwise does nothing.
 * Toasts are posted to the activity's UI thread through the FragmentToast runnables.
 */
package com.zalmevia.im.activity.support;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class BaseFragment extends Fragment {
    Toast toast;

    /**
     * 显示输入软键盘
     */
    public final void showKeyboard(View view) {
        if (view != null && getActivity() != null && !getActivity().isFinishing()) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Skips focusing and showing when the window already asks for a visible keyboard.
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                view.requestFocus();
                if (inputManager != null)
                    inputManager.showSoftInput(view, 0);
            }
        }
    }

    /**
     * 以文本的方式弹出 Toast 提示
     */
    public void showToast(String text) {
        // This overload is not final, so subclasses may replace it. Empty text, a detached
        // fragment or a finishing activity all drop the message.
        if (!TextUtils.isEmpty(text) && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new FragmentToastTextRunnable(this, text));
        }
    }

    /**
     * 以资源的方式弹出 Toast 提示
     */
    public final void showToast(int resId) {
        // A resource id of 0 never names a resource, so it is rejected along with a missing or
        // finishing activity.
        if (resId == 0 || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new FragmentToastResRunnable(this, resId));
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 判断键盘是否设置为隐藏
        if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        // Hiding needs the window token of the activity's focused view. With nothing focused, the
        // call is skipped.
        if (getActivity().getCurrentFocus() != null) {
            if (imm != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
