/*
 * Wraps one mutable boolean in a public field, set by the constructor.
 */
package com.zalmevia.im.event;

public final class BooleanFlag {
    public boolean flag = false;

    public BooleanFlag(boolean flag) {
        super();
        this.flag = flag;
    }

}
