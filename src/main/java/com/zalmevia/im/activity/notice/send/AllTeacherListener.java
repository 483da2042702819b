/*
 * Forwards a click on the all-teachers row to the fragment's SelectionListener, which setListener
 * must have set before the first click.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;

final class AllTeacherListener implements View.OnClickListener {

    final AllTeachFamilyFragment fragment;

    AllTeacherListener(AllTeachFamilyFragment allteachfamilyfragment) {
        super();
        fragment = allteachfamilyfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onAllTeacherClicked();
    }
}
