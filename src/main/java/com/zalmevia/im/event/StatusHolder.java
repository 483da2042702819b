/*
 * Wraps one Message2 in a public mutable field set by the constructor.
 */
package com.zalmevia.im.event;

import com.zalmevia.im.io.xim.message.Message2;

public final class StatusHolder {
    public Message2 status;

    public StatusHolder(Message2 status) {
        super();
        this.status = status;
    }
}
