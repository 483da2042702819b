package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.view.View;

import com.zalmevia.im.activity.card.cls.ClsAcceptMemCardActivity;
import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassMember;

/**
 * Opens a card for a class applicant when its row is tapped. Applicants whose request has passed
 * and who have a member record in this class get the member card; all others, including a passed
 * applicant with no record found, get the acceptance card.
 */
final class MemberCardClickListener implements View.OnClickListener {

    final ClassApply member;
    final NewFriendAdapter adapter;

    MemberCardClickListener(NewFriendAdapter adapter, ClassApply member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public final void onClick(View view) {
        ContactsRepository.getInstance(this.adapter.context);
        // Looked up on each tap, so it reflects admissions made since the row was bound.
        ClassMember clsUsr = ContactsRepository.findClsUsr(this.adapter.clsId, this.member.getUsrId(), Boolean.valueOf(false));
        // Accepted applicants that are already class members open the member card
        if (this.member.getAskState() == ClassApply.AskState.PASS && clsUsr != null) {
            ClsCardMemberCardActivity.start(this.adapter.context, this.member.getUsrId(), this.adapter.clsId);
        } else {
            // This start method takes the class id before the user id, the reverse of the
            // member-card call above.
            ClsAcceptMemCardActivity.start(this.adapter.context, this.adapter.clsId, this.member.getUsrId());
        }
    }
}
