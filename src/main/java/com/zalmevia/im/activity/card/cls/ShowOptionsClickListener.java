/*
 * Builds the class card's option menu from the current account's role in the class. A creator gets
 * edit, dismiss and cancel, handled by CreatorOptionSelectListener; anyone else gets quit and
 * cancel, handled by MemberOptionSelectListener. The order of each list must match the position
 * switch in its listener.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;

import java.util.ArrayList;
import java.util.List;

final class ShowOptionsClickListener implements View.OnClickListener {
    final ClsCardActivity activity;

    ShowOptionsClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Dialogs.OperatorDialog dialog = new Dialogs.OperatorDialog.Builder(this.activity.activity).create();
        dialog.hideTitle();
        List<Integer> operations = new ArrayList<>();
        // The role comes from the local member record for this class and the current account,
        // looked up with a false filter.
        if (ContactsRepository.getInstance(this.activity.activity).findClsUsr(this.activity.clsId, AppEnvironment.getInstance(this.activity.activity).getAccountId(), Boolean.valueOf(false)).getType() == ClassMember.MemberType.CREATOR) {
            operations.add(Integer.valueOf(R.string.edit_class_info));
            operations.add(Integer.valueOf(R.string.dismiss_class));
            // Cancel is third, so it reaches the creator listener as position 2, which only
            // dismisses.
            operations.add(Integer.valueOf(R.string.cancel_btn));
            dialog.setOperations(operations);
            dialog.setOperatorListener(new CreatorOptionSelectListener(this, dialog));
        } else {
            operations.add(Integer.valueOf(R.string.quit_cls));
            // Cancel is second here, so it reaches the member listener as position 1.
            operations.add(Integer.valueOf(R.string.cancel_btn));
            dialog.setOperations(operations);
            dialog.setOperatorListener(new MemberOptionSelectListener(this, dialog));
        }
        dialog.show();
    }
}
