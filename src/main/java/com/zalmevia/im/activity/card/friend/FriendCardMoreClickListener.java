/*
 * Opens a title-less operation menu on the friend card with two entries.
 * FriendCardMenuItemListener handles the chosen entry and is given the menu so it can dismiss it.
 */
package com.zalmevia.im.activity.card.friend;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

import java.util.ArrayList;
import java.util.List;

final class FriendCardMoreClickListener implements View.OnClickListener {
    final FriendCardActivity activity;
    FriendCardMoreClickListener(FriendCardActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View v) {
        OperatorDialog menu = new OperatorDialog.Builder(this.activity.activity).create();
        List<Integer> items = new ArrayList<Integer>();
        menu.hideTitle();
        // The add order fixes the positions: set remark name is 0 and delete friend is 1, matching
        // the switch in FriendCardMenuItemListener.
        items.add(Integer.valueOf(R.string.set_remark_name));
        items.add(Integer.valueOf(R.string.delete_friend));
        menu.setOperations(items);
        menu.show();
        menu.setOperatorListener(new FriendCardMenuItemListener(this, menu));
    }
}
