package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Intent;

import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;

/**
 * Top bar for the member editor: the left button closes the screen without a result, and the right
 * button turns the form into a ClassMember and returns it. The type and label come from the
 * selected identity, unless the creator view is showing, which forces the creator type. The member
 * has no class id yet, and the result also carries the activity's index as "editIndex".
 */
final class MemEditTopbarListener implements Topbar.OnTopbarClickListener {
    final ClsMemEditActivity activity;

    MemEditTopbarListener(ClsMemEditActivity clsMemEdit) {
        this.activity = clsMemEdit;
    }

    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public final void onRightClick() {
        String label;
        ClassMember.MemberType type;
        // isShown is true only when the view and all its ancestors are visible, not merely when
        // the view's own visibility is set.
        if (this.activity.creatorView.isShown()) {
            label = "班主任";
            type = ClassMember.MemberType.CREATOR;
        } else {
            switch (this.activity.identity) {
                case TEACHER:
                    label = "老师";
                    type = ClassMember.MemberType.MANAGER;
                    break;
                case PARENT:
                    label = "家长";
                    type = ClassMember.MemberType.PLAIN;
                    break;
                case STUDENT:
                    label = "学生";
                    type = ClassMember.MemberType.PLAIN;
                    break;
                // A custom identity needs a non-empty label; an empty one keeps the screen open
                // with a toast, and a valid one is saved in StateStore as the last custom label.
                case CUSTOM:
                    type = ClassMember.MemberType.PLAIN;
                    label = this.activity.labelText.getText().toString();
                    if (!StringUtils.isNotEmpty((Object) label)) {
                        this.activity.showToast("请设置自定义身份");
                        return;
                    }
                    StateStore.getInstance(this.activity).setLastCustomClsLabel(label);
                    break;
                default:
                    // Any other identity value yields a member with a null type and a null label.
                    label = null;
                    type = null;
                    break;
            }
        }
        // The phone input is used as the member's user id.
        ClassMember classMember = new ClassMember(null, this.activity.phoneInput.getText().toString(), this.activity.nameInput.getText().toString(), type, label, System.currentTimeMillis(), false);
        Intent intent = new Intent();
        intent.putExtra("clsUsr", classMember);
        intent.putExtra("editIndex", this.activity.index);
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
