/*
 * Receiver for the start of menu loading: it ignores its argument and shows the given loading
 * dialog with a fixed message until something dismisses it.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.callback.Receiver;

final class MenuLoadingCallback implements Receiver {
    final ChatActivity activity;
    final LoadingDialog dialog;

    MenuLoadingCallback(final ChatActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void receive(Object o) {
        this.dialog.setMessage("加载菜单中");
        this.dialog.show();
    }
}
