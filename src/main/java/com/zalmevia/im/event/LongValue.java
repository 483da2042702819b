package com.zalmevia.im.event;

/**
 * value is package-private, so only classes in com.zalmevia.im.event can read it.
 */
public final class LongValue {
    public LongValue(long value) {
        super();
        this.value = value;
    }

    long value;
}
