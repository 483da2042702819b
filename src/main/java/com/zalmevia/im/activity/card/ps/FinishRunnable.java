/*
 * Closes the card activity; PsLoadCallback posts it with a one-second delay after a load failure.
 */
package com.zalmevia.im.activity.card.ps;

final class FinishRunnable implements Runnable {
    final PsLoadCallback callback;

    FinishRunnable(PsLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.finish();
    }
}
