/*
 * Top bar handler for the card list: the left button closes the picker without setting a result,
 * and the right button does nothing.
 */
package com.zalmevia.im.activity.card.list;

import com.zalmevia.im.view.Topbar;

final class TopbarClickListener implements Topbar.OnTopbarClickListener {
    final CardListActivity activity;

    TopbarClickListener(CardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
    }
}
