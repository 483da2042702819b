/*
 * Records which page of the image browser is current. When page 0 is selected, it prepends up to
 * 10 more image messages fetched relative to the activity's msgId.
 */
package com.zalmevia.im.activity.chat;

import android.support.v4.view.ViewPager;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.content.ImageContent;

import java.util.List;

final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatImageBrowserActivity activity;

    ImagePageChangeListener(ChatImageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int arg0) {
        if (arg0 == 0) {
            List<Message2> list = ProviderRouter.getInstance(activity).listMessages(activity.chatType, activity.targetId,
                    ImageContent.class, activity.msgId, 10);
            if (list != null && list.size() > 0) {
                // Each message is inserted at index 0 in turn, so the returned list ends up
                // reversed at the front.
                for (Message2 msg : list)
                    activity.messages.add(0, msg);
                activity.adapter.notifyDataSetChanged();
                // The jump has no animation and keeps the same image on screen: with 4 new
                // messages, the old page 0 is now page 4. msgId then becomes the new first
                // message's id for the next fetch.
                activity.pager.setCurrentItem(list.size(), false);
                arg0 = list.size();
                activity.msgId = activity.messages.get(0).getLocalId();
            }
        }

        activity.currentIndex = arg0;
    }
}
