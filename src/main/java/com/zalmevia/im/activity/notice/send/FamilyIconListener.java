/*
 * Forwards a click on the family radio icon to the fragment's SelectionListener, which setListener
 * must have set before the first click.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;

final class FamilyIconListener implements View.OnClickListener {

    final AllTeachFamilyFragment fragment;

    FamilyIconListener(AllTeachFamilyFragment allteachfamilyfragment) {
        super();
        fragment = allteachfamilyfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onFamilyIconClicked();
    }
}
