/*
 * Sets the browser pager's dragged flag while the user drags the image and clears it when the drag
 * ends. The pager is reached through the owning layout listener.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.view.image.MatrixImageView;

final class ImageMovingListener implements MatrixImageView.OnMovingListener {
    final ImageLayoutListener owner;

    ImageMovingListener(ImageLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDragEnd() {
        this.owner.adapter.activity.pager.setDragged(false);
    }

    @Override
    public final void onDragStart() {
        this.owner.adapter.activity.pager.setDragged(true);
    }
}
