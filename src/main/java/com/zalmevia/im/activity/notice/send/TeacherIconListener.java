/*
 * Forwards a click on the teacher radio icon to the fragment's SelectionListener, which
 * setListener must have set before the first click.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;

final class TeacherIconListener implements View.OnClickListener {

    final AllTeachFamilyFragment fragment;

    TeacherIconListener(AllTeachFamilyFragment allteachfamilyfragment) {
        super();
        fragment = allteachfamilyfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onTeacherIconClicked();
    }
}
