/*
 * Abstract payload of a Message2; each subclass decides its summary text.
 */
package com.zalmevia.im.io.xim.message;

import java.io.Serializable;

public abstract class MessageContent implements Serializable {
    public abstract String getSummary();
}
