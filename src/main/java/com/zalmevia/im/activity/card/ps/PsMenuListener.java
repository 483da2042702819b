/*
 * Handles picks in the PS card's more menu by position. Index 0 closes the menu and asks for
 * confirmation before clearing the chat history, and index 1 only closes the menu.
 */
package com.zalmevia.im.activity.card.ps;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

final class PsMenuListener implements Dialogs.OperatorDialog.OperatorListener {

    final PsCardActivity activity;

    PsMenuListener(PsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOperationSelected(int which) {
        // Any other index matches no case and leaves the menu open.
        switch (which) {
            case 0: {
                activity.moreMenu.dismiss();
                Dialogs.SimpleAlertDialog.AlertDialogBuilder builder = new Dialogs.SimpleAlertDialog.AlertDialogBuilder(activity.activity);
                builder.message = "删除聊天中的所有内容？";
                // Cancel goes to DismissListener and the clear button to ClearHistoryListener;
                // both keep this listener to reach the activity.
                Dialogs.SimpleAlertDialog alert = builder
                        .setNegativeButton(R.string.cancel_btn, new DismissListener(this))
                        .setPositiveButton(R.string.clear_content, new ClearHistoryListener(this))
                        .create();
                alert.show();
                break;
            }
            case 1:
                activity.moreMenu.dismiss();
                break;
        }
    }
}
