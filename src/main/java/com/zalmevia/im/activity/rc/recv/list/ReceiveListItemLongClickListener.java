/*
 * Shows the shared operation menu when a report row is long-pressed. The dialog is created on the
 * first press with a single delete entry and a fixed title, then kept on the activity. On every
 * press it gets a new ReceiveListDeleteListener bound to the pressed position before it is shown.
 */
package com.zalmevia.im.activity.rc.recv.list;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

import java.util.LinkedList;
import java.util.List;

final class ReceiveListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RcReceiveListActivity owner;

    ReceiveListItemLongClickListener(RcReceiveListActivity rcreceivelistactivity) {
        owner = rcreceivelistactivity;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        // the menu is built once and reused with a listener for the pressed row
        if (owner.menu == null) {
            owner.menu = (new Dialogs.OperatorDialog.Builder(owner.context)).create();
            List<Integer> list = new LinkedList<Integer>();
            list.add(Integer.valueOf(R.string.rc_receive_delete));
            owner.menu.setOperations(list);
            owner.menu.setTitle("\u6210\u7EE9\u5355");
        }
        owner.menu.setOperatorListener(new ReceiveListDeleteListener(owner, i, owner.context));
        owner.menu.show();
        // Returning true consumes the long press, so the item click listener does not also open
        // the detail screen.
        return true;
    }
}
