/*
 * A contact select fragment that gets its items as JSON in the arguments under ItemList and takes
 * its header rows from the caller. newInstance sets teacherMode, stores the headers and adds the
 * fragment to fragment_container in one call.
 */
package com.zalmevia.im.activity.discussion;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.discussion.select.ContactSelectFragment;
import com.zalmevia.im.activity.notice.send.ContactItem;

import java.util.List;

public final class ItemListFragment extends ContactSelectFragment{

    private List<View> headerViews;

    public static ItemListFragment newInstance(final FragmentActivity fa, final List<ContactItem> items, final List<View> headerViews){
        final ItemListFragment itemListFragment = new ItemListFragment();

        final Bundle arguments = new Bundle();
        arguments.putString("ItemList", JSONArray.toJSONString(items));
        itemListFragment.setArguments(arguments);

        itemListFragment.teacherMode = true;
        // Headers live only in a field, not in the arguments, so a fragment the system recreates
        // has none.
        itemListFragment.headerViews = headerViews;

        fa.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, itemListFragment).commit();
        return itemListFragment;
    }

    @Override
    protected final List<View> createHeaderViews(final LayoutInflater inflater){
        // May return null, as when GroupSelectListener passes no headers.
        return headerViews;
    }

}
