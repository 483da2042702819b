/*
 * Forwards a click on the all-families row to the fragment's SelectionListener, which setListener
 * must have set before the first click.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;

final class AllFamilyListener implements View.OnClickListener {

    final AllTeachFamilyFragment fragment;

    AllFamilyListener(AllTeachFamilyFragment allteachfamilyfragment) {
        super();
        fragment = allteachfamilyfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onAllFamilyClicked();
    }
}
