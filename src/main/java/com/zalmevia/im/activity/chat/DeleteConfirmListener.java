/*
 * Confirm handler for deleting one chat message. After dismissing the dialog it checks the message
 * content against the adapter's filter. Only when the filter accepts it does it delete the message
 * by local id through ProviderRouter for the adapter's chat type, remove the matching row from the
 * adapter and refresh the list.
 */
package com.zalmevia.im.activity.chat;

import android.content.DialogInterface;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChatMessageAdapter activity;
    final Message2 message;

    DeleteConfirmListener(ChatMessageAdapter activity, Message2 message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProviderRouter router;
        dialog.dismiss();
        if (this.activity.filter.accept(this.message.getContent())) {
            router = ProviderRouter.getInstance(this.activity.activity);
            SessionType type = this.activity.chatType;
            String target = this.activity.chatId;
            int[] ids = new int[1];
            int localId;
            localId = this.message.getLocalId();
            ids[0] = localId;
            router.deleteMessages(type, ids);
            // Storage is deleted first; the in-memory row is then found by the same local id and
            // removed. notifyDataSetChanged must follow so the list redraws without that row.
            this.activity.removeMessageAt(this.activity.indexOfMessageId(this.message.getLocalId()));
            this.activity.notifyDataSetChanged();
        }
    }
}
