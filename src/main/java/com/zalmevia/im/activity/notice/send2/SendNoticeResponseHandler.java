/*
 * Final stage of sending a notice, handling the server's reply to the send request. Every outcome
 * dismisses the loading dialog and shows a short toast. Only success also records the notice
 * locally and closes the editor, so after an error or network failure the editor stays open with
 * its input.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.notice.cls.ClsNoticeManager;

import java.util.List;

final class SendNoticeResponseHandler implements ApiClient.ResponseCallback {
    final ImageUploadCallback outer;
    final String content;
    final List<String> imgList;


    SendNoticeResponseHandler(ImageUploadCallback onSuccess, String content, List<String> imgList) {
        this.outer = onSuccess;
        this.content = content;
        this.imgList = imgList;
    }

    @Override
    public final void onError(int errCode, Object userMsg) {
        outer.loadingDialog.dismiss();
        new Dialogs.ToastWithDelay(outer.activity,
            userMsg.toString(),
            1000L).show();
    }

    @Override
    public final void onSuccess(Object data) {
        outer.loadingDialog.dismiss();
        new Dialogs.ToastWithDelay(outer.activity, R.drawable.im_toast_success,
            "发送成功", 1000L).show();
        // The reply data is taken as the new notice id and stored with the same content and image
        // list that were sent.
        final String noticeId = data.toString();
        ClsNoticeManager.getInstance(outer.activity).publishNotice(
            noticeId, outer.activity.clsId, content, imgList, outer.activity.clsUsrIds);
        outer.activity.finish();
    }

    @Override
    public final void onException(Throwable t) {
        outer.loadingDialog.dismiss();
        new Dialogs.ToastWithDelay(outer.activity,
            "网络连接失败，请稍后重试",
            1000L).show();
    }
}
