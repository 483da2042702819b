/*
 * Pager adapter whose pages are a fixed list of views that are already built. Each view serves as
 * its own page key.
 */
package com.zalmevia.im.activity.chat;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * The view is removed from the pager but stays in the list, so the same view can be added
     * again when its page returns.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ( (ViewPager) container).removeView(this.views.get(position));
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    /**
     * Adds the page's view to the pager and returns that same view, which isViewFromObject then
     * matches by identity.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ( (ViewPager) container).addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
