/*
 * Pairs one of four call states, dial failed, alerting, answer or hang-up, with a message; both
 * fields are public and mutable.
 */
package com.zalmevia.im.event;

public final class CallEvent {
    public enum CallState {
        DIAL_FAILED, ALERTING, ANSWER, HANG_UP
    };

    public CallState state;
    public String message;

    public CallEvent(CallState state, String message) {
        super();
        this.state = state;
        this.message = message;
    }

}
