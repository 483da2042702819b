package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalmevia.im.activity.card.cls.EditOrAddClsMemberActivity;

/**
 * Positive-button handler for the dialog shown after an applicant is admitted. It closes the
 * dialog and opens EditOrAddClsMemberActivity with the admitted user's id as "usrId" and the class
 * id as "clsId", reaching both through the callback's click listener.
 */
final class EditMemberDialogListener implements DialogInterface.OnClickListener {

    final AddMemberCallback holder;

    EditMemberDialogListener(AddMemberCallback addOrEdit) {
        this.holder = addOrEdit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.holder.parent.adapter.context, EditOrAddClsMemberActivity.class);
        intent.putExtra("usrId", this.holder.parent.member.getUsrId());
        intent.putExtra("clsId", this.holder.parent.adapter.clsId);
        // Started from the adapter's context, not from the dialog.
        this.holder.parent.adapter.context.startActivity(intent);
    }
}
