/*
 * Carries out the delete-menu choice for one row. It dismisses the menu, reads the row from the
 * list view at position + 1, and deletes that notification from storage by its sequence through
 * TopicManager. It then removes index position from the adapter's list.
 */
package com.zalmevia.im.activity.cm.msg;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Notification2;
import com.zalmevia.im.util.Triple;

final class MenuItemListener implements OperatorDialog.OperatorListener {

    final CmMessageActivity activity;
    final int position;

    public MenuItemListener(CmMessageActivity activity, int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public final void onOperationSelected(int operation) {
        switch (operation) {
            case 0: {
                activity.operateMenu.dismiss();
                @SuppressWarnings("unchecked")
                Triple<Notification2, Message2, Comment> msg = (Triple<Notification2, Message2, Comment>) activity.listView.getItemAtPosition(position + 1);
                // A row without a notification is left in place and the menu still closes.
                if (msg != null && msg.first != null) {
                    TopicManager.removeMessages(msg.first.sequence);
                    activity.adapter.removeItem(position);
                }
                break;
            }
        }
    }
}
