/*
 * A Runnable that scrolls the host's scrollView all the way to its right edge.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;

final class ScrollToEndRunnable implements Runnable {

    final ClsUsrSelectActivity host;

    ScrollToEndRunnable(ClsUsrSelectActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.scrollView.fullScroll(View.FOCUS_RIGHT);
    }

}
