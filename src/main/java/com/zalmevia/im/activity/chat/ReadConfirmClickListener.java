/*
 * Wraps another click listener. The first click on a message sets a bit in its flags, stores the
 * flags and hides a tip view, and then the wrapped listener runs.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;
import android.widget.TextView;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;

final class ReadConfirmClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final Message2 message;
    final TextView tipView;
    final View.OnClickListener delegate;

    ReadConfirmClickListener(ChatMessageAdapter adapter, Message2 message, TextView tipView, View.OnClickListener delegate) {
        this.adapter = adapter;
        this.message = message;
        this.tipView = tipView;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View v) {
        if (!message.getFlags().isBitTwoSet()) {
            // Sets the bit with value 2 in memory, then stores the whole flag set keyed by the
            // message's local id.
            message.getFlags().bits |= 2;
            // The flags are stored through the route for the adapter's chat type, and the tip view
            // is hidden only after the update call returns.
            ProviderRouter.getInstance(adapter.activity).updateFlags(adapter.chatType, message.getLocalId(), message.getFlags());
            this.tipView.setVisibility(View.GONE);
        }

        // The wrapped listener runs on every click, whether or not the flag was already set.
        this.delegate.onClick(v);
    }
}
