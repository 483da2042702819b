/*
 * Responds when a class is picked in DoDiscussActivity's class list. With header rows present,
 * position 0 opens GroupListActivity. Any other position maps to a class, whose members are loaded
 * once, cached in membersByGroup under the key id_name and synced with the current selection. The
 * class list is then hidden and either a prompt fragment for a class with no members or the
 * contact select fragment is shown, reusing fragments made earlier. The top bar then shows the
 * class name with a back icon.
 */
package com.zalmevia.im.activity.discussion;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalmevia.im.activity.discussion.select.ClassInactivePromptFragment;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.io.contacts.model.ClassInfo;

import java.util.List;

final class GroupSelectListener implements ClassListFragment.OnClassSelectedListener {

    final DoDiscussActivity activity;

    GroupSelectListener(final DoDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClassSelected(final int position) {
        if (activity.pager.getListView().getHeaderViewsCount() > 0 && position == 0) {
            final Intent intent = new Intent(activity,
                    GroupListActivity.class);
            activity.startActivity(intent);
        } else {
            // Header rows are subtracted because the list position counts them; e.g. with one
            // header, position 3 is adapter item 2.
            final ClassInfo item = (ClassInfo) activity.pager.getAdapter()
                    .getItem(position - activity.pager.getListView().getHeaderViewsCount());
            List<ContactItem> items = activity.membersByGroup.get(item.getId() + "_" + item.getName());
            if (items == null) {
                // The repository is read only on the first pick of a class; later picks reuse the
                // cached list.
                items = activity.buildMemberList(activity.contactsManager.listClsUsr(item.getId(), false), item.getId());
                activity.membersByGroup.put(item.getId() + "_" + item.getName(), items);
            }

            // Runs on every pick, cached or fresh, before anything is shown.
            activity.syncSelection(items);

            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.hide(activity.pager);

            if (items == null || items.size() == 0 ) {
                if (activity.classListFragment == null) {
                    // Created only the first time; later empty classes show the stored fragment
                    // through this transaction.
                    activity.classListFragment = ClassInactivePromptFragment.attachTo(activity);
                } else {
                    transaction.show(activity.classListFragment);
                }
            } else {
                if (activity.selectFragment == null) {
                    // newInstance adds the fragment in its own transaction, so only later picks
                    // show it here, each time with the new class's items.
                    activity.selectFragment = ItemListFragment.newInstance(activity, items, null);
                    activity.selectFragment.setOnItemSelectListener(new ContactItemListener(this));
                } else {
                    activity.selectFragment.setContactItems(items);
                    transaction.show(activity.selectFragment);
                }

            }

            // Kept so SearchResultClickListener can reload this class's items after a search.
            activity.currentGroupKey = item.getId() + "_" + item.getName();

            activity.topbar.getTvLeft().setVisibility(View.GONE);
            activity.topbar.getLeftImageView().setVisibility(View.VISIBLE);
            activity.topbar.setTitle(item.getName());

            transaction.commit();
        }

    }
}
