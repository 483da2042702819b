/*
 * Fills a member list row's avatar once that member's user info has loaded, showing its image URL
 * in the row's image view with the settings activity's head image options; a failure leaves the
 * row unchanged.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.callback.Callback;

import org.darkgem.imageloader.ImageLoader;

final class ClsMemberAvatarCallback implements Callback {
    final ClsChatSettingActivity.MemberAdapter owner;
    final ClsChatSettingActivity.MemberAdapter.ViewHolder avatarView;

    ClsMemberAvatarCallback(ClsChatSettingActivity.MemberAdapter owner, ClsChatSettingActivity.MemberAdapter.ViewHolder avatarView) {
        this.owner = owner;
        this.avatarView = avatarView;
    }

    @Override
    public final void onFailure(Object data) {

    }

    @Override
    public final void onSuccess(Object data) {
        final UserInfo info = (UserInfo) data;
        ImageLoader.getInstance().displayImage(info.getImg(), avatarView.imageView, owner.activity.headOptions);
    }
}
