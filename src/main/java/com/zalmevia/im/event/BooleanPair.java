/*
 * Carries two mutable public booleans, enabled and visible, both set by the constructor.
 */
package com.zalmevia.im.event;

public final class BooleanPair {

    public BooleanPair(boolean enabled, boolean visible) {
        super();
        this.enabled = enabled;
        this.visible = visible;
    }

    public boolean enabled;
    public boolean visible;
}
