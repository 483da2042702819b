/*
 * Handles one received message on the main looper, choosing by its conversation type whether to
 * deliver it to the app.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import com.zalmevia.im.event.StatusHolder;
import com.zalmevia.im.io.xim.provider.rc.convert.MessageConverter;

final class ReceivePostTask implements Runnable {

    final ReceiveListener listener;
    final RongIMClient.Message message;

    ReceivePostTask(ReceiveListener l, RongIMClient.Message m) {
        listener = l;
        message = m;
    }

    @Override
    public final void run() {
        // Private, group and system messages are converted to Message2 and broadcast on the
        // default EventBus inside a StatusHolder; any other conversation type is not delivered,
        // and all conversations of that type are cleared from the client instead.
        switch(message.getConversationType()) {
            case PRIVATE:
            case GROUP:
            case SYSTEM:
            {
                EventBus.getDefault().post(new StatusHolder(MessageConverter.toXimMessage(message)));
                break;
            }

            default:
            {
                // client stays null until connect() has assigned it, so clearing is skipped in
                // that case.
                if (listener.provider.client != null) {
                    listener.provider.client.clearConversations(message.getConversationType());
                }
                break;
            }
        }
    }

}
