/*
 * Acts on the option chosen from a message's long-press menu, then dismisses the menu held in the
 * adapter's supportHelper. Positions depend on showCopy and match the list
 * MessageLongClickListener built: with copy, 0 copies and 1 deletes; without copy, 0 deletes.
 * Deleting removes the message by local id through ProviderRouter, then removes its row from the
 * adapter, then refreshes the list.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.util.IntentHelper;

final class MessageMenuCallback implements OperatorDialog.OperatorListener {
    final MessageLongClickListener parent;

    MessageMenuCallback(MessageLongClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onOperationSelected(int position) {
        ProviderRouter router;
        if (this.parent.showCopy)
            switch (position) {
                default:
                    break;
                case 0:
                    // Copy only acts on plain text content; for any other content, position 0 does
                    // nothing except dismiss the menu.
                    if ((this.parent.message.getContent() instanceof PlainTextContent)) {
                        PlainTextContent content = (PlainTextContent) this.parent.message.getContent();
                        IntentHelper.copyToClipboard(this.parent.activity.activity, content.getText());
                    }
                    break;
                case 1:
                    // These are the same delete steps as DeleteConfirmListener, but without the
                    // filter check.
                    router = ProviderRouter.getInstance(this.parent.activity.activity);
                    SessionType type = this.parent.activity.chatType;
                    String target = this.parent.activity.chatId;
                    int[] ids = new int[1];
                    int localId;
                    localId = this.parent.message.getLocalId();
                    ids[0] = localId;
                    router.deleteMessages(type, ids);
                    this.parent.activity.removeMessageAt(this.parent.activity.indexOfMessageId(this.parent.message.getLocalId()));
                    this.parent.activity.notifyDataSetChanged();
            }
        else {
            switch (position) {
                default:
                    break;
                // Without the copy item the list held only delete, so delete sits at position 0
                // here.
                case 0:
                    router = ProviderRouter.getInstance(this.parent.activity.activity);
                    SessionType type = this.parent.activity.chatType;
                    String target = this.parent.activity.chatId;
                    int[] ids = new int[1];
                    ids[0] = this.parent.message.getLocalId();
                    router.deleteMessages(type, ids);
                    this.parent.activity.removeMessageAt(this.parent.activity.indexOfMessageId(this.parent.message.getLocalId()));
                    this.parent.activity.notifyDataSetChanged();
            }
        }
        // This runs after either branch, so the menu closes for every position, including ones
        // that match no case.
        this.parent.activity.supportHelper.dismiss();
    }
}
