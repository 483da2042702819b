/*
 * Handles the "more" menu of a followed public-service card. The indices follow the DEFAULT
 * operations list built by PsCardActivity: 0 recommend, 1 clear chat, 2 unfollow, 3 cancel. Every
 * branch dismisses the menu first. Clear and unfollow then open a confirmation dialog whose
 * buttons do the actual work.
 */
package com.zalmevia.im.activity.card.ps;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.recommend.RecommendActivity;
import com.zalmevia.im.activity.recommend.RecommendCard;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;

final class MoreMenuListener implements OperatorDialog.OperatorListener {
    final PsCardActivity activity;

    MoreMenuListener(PsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOperationSelected(int index) {
        // An index outside 0 to 3 matches no case and leaves the menu open.
        switch (index) {
            case 0:
                activity.moreMenu.dismiss();
                // Recommending passes the CardContent built from psInfo, so chatTarget must
                // already be set, which it is once the card has rendered.
                RecommendActivity.start(activity, activity.chatTarget, RecommendCard.PS);
                break;
            case 1:
                activity.moreMenu.dismiss();
                SimpleAlertDialog.AlertDialogBuilder clearBuilder =
                        new SimpleAlertDialog.AlertDialogBuilder(activity.activity);
                clearBuilder.message = "删除聊天中的所有内容？";
                clearBuilder.setNegativeButton(R.string.cancel_btn, new CancelDialogListener(this))
                        .setPositiveButton(R.string.clear_content, new ClearChatDialogListener(this))
                        .create()
                        .show();
                break;
            case 2:
                activity.moreMenu.dismiss();
                SimpleAlertDialog.AlertDialogBuilder unfocusBuilder =
                        new SimpleAlertDialog.AlertDialogBuilder(activity.activity);
                // The warning names the service through psInfo.subtitle, the same field the card
                // shows as its name.
                unfocusBuilder.message = String.format("取消关注“%s”后将不再收到其下发的消息", activity.psInfo.subtitle);
                unfocusBuilder.setNegativeButton(R.string.cancel_btn, new DismissDialogListener(this))
                        .setPositiveButton(R.string.operator_unfocus, new UnfocusDialogListener(this))
                        .create()
                        .show();
                break;
            case 3:
                activity.moreMenu.dismiss();
                break;
        }
    }
}
