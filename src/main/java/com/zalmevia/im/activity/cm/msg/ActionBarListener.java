/*
 * Handles the three action-bar taps for CmMessageActivity. The left tap finishes the activity and
 * the right tap does nothing. The title tap opens a confirm dialog whose buttons are
 * CancelListener and ClearConfirmListener.
 */
package com.zalmevia.im.activity.cm.msg;

import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog.AlertDialogBuilder;
import com.zalmevia.im.view.ActionBar;

final class ActionBarListener implements ActionBar.ActionBarListener {

    /**
     * ClearConfirmListener reaches the activity's class id, row list and adapter through this
     * field.
     */
    final CmMessageActivity activity;

    public ActionBarListener(CmMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
    }

    // 清空当前全部消息
    @Override
    public final void onTitleClick() {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity.context);
        builder.message = "清空所有消息";
        builder.setNegativeButton("取消", new CancelListener(this))
                .setPositiveButton("确认", new ClearConfirmListener(this))
                .create()
                .show();
    }
}
