/*
 * Reports failures of the remark-name rename request as toasts on SetRemarkNameActivity. Success
 * does nothing, because RemarkNameTopbarListener has already saved the name locally before sending
 * the request.
 */
package com.zalmevia.im.activity.card.friend;

import com.zalmevia.im.io.http.ApiClient.ResponseCallback;

final class RemarkNameRenameCallback implements ResponseCallback {
    final RemarkNameTopbarListener owner;

    RemarkNameRenameCallback(final RemarkNameTopbarListener owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onError(final int status, final Object errMessage) {
        this.owner.activity.showToast(errMessage.toString());
    }

    @Override
    public final void onSuccess(final Object ret) {
    }

    @Override
    public final void onException(final Throwable exception) {
        this.owner.activity.showToast("网络连接失败，请稍后重试");
    }
}
