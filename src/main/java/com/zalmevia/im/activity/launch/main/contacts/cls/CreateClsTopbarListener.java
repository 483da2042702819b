package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.BitmapUtils;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

/**
 * Drives the class-creation top bar: the left button defers to the activity's discard
 * confirmation, and the right button validates and submits the new class. Submission counts
 * creator and manager members, then builds a multipart request holding the token, the name, the
 * encoded member list and an optional compressed avatar. It shows the progress dialog and posts to
 * the create endpoint, passing the avatar bytes and the name on to CreateClsCallback.
 */
final class CreateClsTopbarListener implements Topbar.OnTopbarClickListener {
    final ClsCreateActivity activity;

    CreateClsTopbarListener(ClsCreateActivity create) {
        this.activity = create;
    }

    @Override
    public final void onLeftClick() {
        this.activity.confirmDiscard();
    }

    @Override
    public final void onRightClick() {
        // Creator and manager members both count. The check runs inside the loop, so submission
        // stops as soon as an eleventh one is seen: ten managers plus one creator reaches 11 and
        // shows the limit toast.
        int teacherCount = 0;
        for (ClassMember it : this.activity.members) {
            if (it.getType() == ClassMember.MemberType.CREATOR || it.getType() == ClassMember.MemberType.MANAGER) {
                teacherCount++;
            }
            if (teacherCount > 10) {
                this.activity.showToast("每个班级最多支持设置10位老师");
                return;
            }
        }
        String name = this.activity.nameInput.getText().toString();
        RequestParams params = new RequestParams();
        // Multipart is forced even when no image stream is added.
        params.setForceMultipartEntityContentType(true);
        params.put("token", AppEnvironment.getInstance(this.activity).getLogicToken());
        params.put("name", name);
        params.put("memberList", ClsCreateActivity.encodeMemberList(this.activity.members));
        byte[] bytes;
        // A null or empty path both mean no avatar is sent.
        if (this.activity.avatarPath != null && !"".equals(this.activity.avatarPath)) {
            try {
                // Scale the avatar down and compress it before upload
                bytes = BitmapUtils.compressBitmapToLimit(BitmapUtils.loadSampledBitmap(this.activity.avatarPath, 200, 200), 32, 80);
                params.put("img", new ByteArrayInputStream(bytes));
            } catch (Exception e) {
                this.activity.showToast("头像文件不存在");
                return;
            }
        } else {
            bytes = null;
        }
        // Shown only after all validation, so the early returns never leave a dialog open.
        this.activity.progressDialog.show();
        ApiClient.getInstance(this.activity).postRequest("/cls/ClsCtrl/createCls.do", params, new CreateClsCallback(this, bytes, name));
    }
}
