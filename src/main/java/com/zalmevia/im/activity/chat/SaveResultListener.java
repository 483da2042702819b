/*
 * Callback for an image save that shows a toast on the browser activity, with one text for failure
 * and another for success. The result object is ignored.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.callback.Callback;

final class SaveResultListener implements Callback {
    final ImageSaveClickListener owner;

    SaveResultListener(ImageSaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(final Object o) {
        owner.activity.showToast("保存失败");
    }

    @Override
    public final void onSuccess(final Object o) {
        owner.activity.showToast("保存成功");
    }
}
