/*
 * Handles the server reply to sendNotice, and every outcome first dismisses the loading dialog. An
 * error code of 1 swaps the form for the noAuthAlert view. Other errors and exceptions show a
 * toast for 1000 ms. On success it shows a success toast, passes the notice to ClsNoticeManager
 * and closes the screen.
 */
package com.zalmevia.im.activity.notice.send;

import android.util.Log;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;

import java.util.List;

final class SendNoticeCallback implements ApiClient.ResponseCallback {

    final SendNoticeActivity activity;

    final LoadingDialog loadingDialog;

    /**
     * The same list sendNotice posted as imgList; it is handed on to publishNotice on success.
     */
    final List receivers;

    SendNoticeCallback(SendNoticeActivity send_notice_activity, LoadingDialog loading_dialog, List list) {
        super();
        activity = send_notice_activity;
        loadingDialog = loading_dialog;
        receivers = list;
    }

    @Override
    public void onError(int i, Object obj) {
        loadingDialog.dismiss();
        // Gives the same layout that onCreate uses when the user has no class to send to.
        if (i == 1) {
            activity.contentScroll.setVisibility(View.GONE);
            activity.noAuthAlert.setVisibility(View.VISIBLE);
        } else {
            (new ToastWithDelay(activity, obj.toString(), 1000L)).show();
        }
    }

    @Override
    public void onException(Throwable throwable) {
        loadingDialog.dismiss();
        (new ToastWithDelay(activity, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", 1000L)).show();
    }

    @Override
    public void onSuccess(Object obj) {
        loadingDialog.dismiss();
        Log.i("noticId", obj.toString());
        (new ToastWithDelay(activity, R.drawable.im_toast_success, "\u53D1\u9001\u6210\u529F", 1000L)).show();
        // The response text, logged just above, is the first argument, together with the class,
        // text, list and receiver ids taken from the activity.
        ClsNoticeManager.getInstance(activity).publishNotice(obj.toString(), activity.clsId, activity.content, receivers, activity.selectedUserIds);
        activity.finish();
    }
    
}
