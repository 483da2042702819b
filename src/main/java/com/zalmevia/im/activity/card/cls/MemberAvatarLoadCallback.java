package com.zalmevia.im.activity.card.cls;

import org.darkgem.imageloader.ImageLoader;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.callback.Callback;

/**
 * Loads a member's avatar into the row's image view once the user info task succeeds, using the
 * outer activity's head options. A failure leaves the default head.
 */
final class MemberAvatarLoadCallback implements Callback {
    final ClsCardActivity.MemberAdapter adapter;
    final ClsCardActivity.MemberAdapter.ViewHolder holder;

    MemberAvatarLoadCallback(ClsCardActivity.MemberAdapter adapter, ClsCardActivity.MemberAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onFailure(Object data) {
    }

    @Override
    public final void onSuccess(Object data) {
        UserInfo userInfo = (UserInfo) data;
        ImageLoader.getInstance().displayImage(userInfo.getImg(), this.holder.image, adapter.outer.headOptions);
    }
}
