/*
 * Second stage of sending a notice: it runs after the images are uploaded and receives their list
 * of strings. It builds the notice pack from the editor's class, recipients, text, images and SMS
 * switch, then posts it with the login token. The SendNoticeResponseHandler it creates finishes
 * the flow. The loading dialog it holds is dismissed here on failure and by the handler otherwise.
 */
package com.zalmevia.im.activity.notice.send2;

import com.alibaba.fastjson.JSON;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.callback.Callback;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ImageUploadCallback implements Callback {
    final SendClsNoticeEditActivity activity;

    final Dialogs.LoadingDialog loadingDialog;

    ImageUploadCallback(SendClsNoticeEditActivity activity,
                        Dialogs.LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onFailure(Object err) {
        loadingDialog.dismiss();
        new Dialogs.ToastWithDelay(activity,
            "上传图片失败",
            1000L).show();
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is taken to be a list of strings. It is sent as imgList and also passed on
        // for the local record.
        List<String> imgList = (List<String>) result;

        //发布通知
        final Map<String, Object> pack = new HashMap<>();
        String content = "";
        // Empty text falls back to a fixed placeholder so an image-only notice still has content,
        // and the same value goes to the handler.
        if (activity.etContent.getText().toString().length() == 0) {
            content = "图片消息";
        } else {
            content = activity.etContent.getText().toString();
        }
        pack.put("clsId", activity.clsId);
        pack.put("usrIdList", activity.clsUsrIds);
        pack.put("content", content);
        pack.put("imgList", imgList);
        if (activity.sbSms.isChecked()) {
            pack.put("sms", true);
        } else {
            pack.put("sms", false);
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("token", AppEnvironment.getInstance(activity).getLogicToken());
        //上传数据包
        requestParams.put("pack", JSON.toJSONString(pack));
        ApiClient.getInstance(activity).
            postRequest("/notice/ClsNoticeCtrl/sendNotice.do",
                requestParams, new SendNoticeResponseHandler(this, content, imgList));
    }
}
