/*
 * Save and back buttons of the member editor. On save it resolves the member type and label from
 * the chosen role. It then either edits the member the activity already holds, or builds a new one
 * from the clsId extra and the typed phone number, and hands it to submitMember. A new member
 * whose phone number already belongs to a locally stored member of the class is refused.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;

final class ClsMemberTopbarListener implements Topbar.OnTopbarClickListener {
    final EditOrAddClsMemberActivity activity;

    ClsMemberTopbarListener(EditOrAddClsMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
        ClassMember.MemberType type = null;
        String label = null;
        // A visible creator view overrides the role selection, and the member is saved as CREATOR
        // with its fixed label.
        if (activity.creatorView.isShown()) {
            type = ClassMember.MemberType.CREATOR;
            label = "班主任";
        } else {
            // TEACHER maps to MANAGER, while STUDENT, PARENT and CUSTOM all map to PLAIN and
            // differ only in label; any other value leaves type and label null.
            switch (activity.selectedRole) {
                case TEACHER:
                    type = ClassMember.MemberType.MANAGER;
                    label = "老师";
                    break;
                case STUDENT:
                    type = ClassMember.MemberType.PLAIN;
                    label = "学生";
                    break;
                case PARENT:
                    type = ClassMember.MemberType.PLAIN;
                    label = "家长";
                    break;
                case CUSTOM:
                    type = ClassMember.MemberType.PLAIN;
                    label = activity.identityText.getText().toString();
                    // A custom identity needs a non-empty label, which is saved as the last custom label.
                    // An empty label stops the save.
                    if (!StringUtils.isNotEmpty((Object) label)) {
                        activity.showToast("请设置自定义身份");
                        return;
                    } else LocalStore.StateStore.getInstance(activity).setLastCustomClsLabel(label);
                    break;
            }
        }

        // 新增成员情况
        if (!activity.isEditing) {
            final String clsId = activity.getIntent().getStringExtra("clsId");
            final String phoneNum = activity.phoneNumEdit.getText().toString();

            final ClassMember oldMember = ContactsRepository.getInstance(activity).findClsUsr(clsId, phoneNum, false);
            if (oldMember != null) {
                activity.showToast("该用户已经是班级成员");
                activity.finish();
                return;
            }
            // The PLAIN type and label given here are placeholders that setTypeAndLabel below
            // replaces with the resolved values.
            activity.member = new ClassMember(clsId, phoneNum, null, ClassMember.MemberType.PLAIN, "家长", System.currentTimeMillis(), false);
        }

        activity.member.setName(activity.memberNameEdit.getText().toString());
        activity.member.setTypeAndLabel(type, label);

        EditOrAddClsMemberActivity.submitMember(activity);
    }
}
