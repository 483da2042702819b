/*
 * Handles the teacher and family controls of ReceiverGroupFragment inside ClsUsrSelectActivity,
 * and every handler first hides the search results. The icon handlers toggle that role's
 * select-all flag on the host, swap the radio drawable to match and call selectAllMember. The row
 * handlers hide the main fragment and display that role's ReceiverSelectFragment, then set the top
 * bar title. Each role's fragment is created on first use with its item listener and reused after
 * that.
 */
package com.zalmevia.im.activity.notice.send;

import com.zalmevia.im.R;

/**
 * 责任：老师、家长标签页监听
 */
final class ReceiverTabListener implements ReceiverGroupFragment.SelectionListener {

    final ClsUsrSelectActivity host;

    ReceiverTabListener(ClsUsrSelectActivity host) {
        this.host = host;
    }

    @Override
    public final void onTeacherIconClicked() {
        host.hideSearchFragment();
        // The flag, the icon and the selection change together. Starting from false, a click sets
        // the pressed drawable, sets the flag to true and selects every teacher, and the next
        // click reverses all three.
        if (!host.teacherAllSelected) {
            host.mainFragment.getTeacherIcon().setImageResource(R.drawable.im_radio_selector_press);
            host.teacherAllSelected = true;
            host.selectAllMember(ClsUsrSelectActivity.Role.TEACHER, true);
        } else {
            host.mainFragment.getTeacherIcon().setImageResource(R.drawable.im_radio_selector_normal);
            host.teacherAllSelected = false;
            host.selectAllMember(ClsUsrSelectActivity.Role.TEACHER, false);
        }
    }

    @Override
    public final void onFamilyIconClicked() {
        host.hideSearchFragment();
        if (!host.familyAllSelected) {
            host.mainFragment.getFamilyIcon().setImageResource(R.drawable.im_radio_selector_press);
            host.familyAllSelected = true;
            host.selectAllMember(ClsUsrSelectActivity.Role.FAMILY, true);
        } else {
            host.mainFragment.getFamilyIcon().setImageResource(R.drawable.im_radio_selector_normal);
            host.familyAllSelected = false;
            host.selectAllMember(ClsUsrSelectActivity.Role.FAMILY, false);
        }
    }

    /**
     * 全体老师
     */
    @Override
    public final void onAllTeacherClicked() {
        host.hideSearchFragment();
        // The main fragment is hidden so that only the role list remains visible.
        host.getSupportFragmentManager().beginTransaction().hide(host.mainFragment).commit();

        // On first use newInstance both creates and adds the fragment. Afterwards the same
        // fragment gets the current teachers list and is shown again.
        if (host.teacherSelector == null) {
            host.teacherSelector = ReceiverSelectFragment.newInstance(host	, host.teachers);
            host.teacherSelector.setOnItemSelectListener(new TeacherItemClickListener(this));
        } else {
            host.teacherSelector.setItems(host.teachers);
            host.getSupportFragmentManager().beginTransaction().show(host.teacherSelector).commit();
        }

        // The title changes to "All teachers" for as long as this list is on screen.
        host.topBar.setTitle("全体老师");
    }

    /**
     * 全体家长
     */
    @Override
    public final void onAllFamilyClicked() {
        host.hideSearchFragment();
        host.getSupportFragmentManager().beginTransaction().hide(host.mainFragment).commit();

        // Same lifecycle as the teacher selector, but with the families list and the FAMILY item
        // listener.
        if (host.familySelector == null) {
            host.familySelector = ReceiverSelectFragment.newInstance(host,	host.families);
            host.familySelector.setOnItemSelectListener(new FamilyItemClickListener(this));
        } else {
            host.familySelector.setItems(host.families);
            host.getSupportFragmentManager().beginTransaction().show(host.familySelector).commit();
        }

        // The title changes to "All parents".
        host.topBar.setTitle("全体家长");
    }
}
