/*
 * Handles the end of an image upload for SendNoticeActivity. On failure it shows an upload-failed
 * toast through ToastWithDelay with the value 1000 and dismisses the loading dialog. On success
 * the result must be a List, which is handed, together with the still-open dialog, to
 * SendNoticeActivity.sendNotice.
 */
package com.zalmevia.im.activity.notice.send;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.callback.Callback;

import java.util.List;

final class UploadCallback implements Callback {
  final SendNoticeActivity owner;
  final LoadingDialog uploadDialog;

  UploadCallback(SendNoticeActivity o, LoadingDialog d) {
    super();
    owner = o;
    uploadDialog = d;
  }

  @Override
  public void onFailure(Object obj) {
    new ToastWithDelay(owner, "上传图片失败", 1000).show();
    uploadDialog.dismiss();
  }

  @Override
  public void onSuccess(Object obj) {
    List resp = (List) obj;
    SendNoticeActivity.sendNotice(owner, resp, uploadDialog);
  }
}
