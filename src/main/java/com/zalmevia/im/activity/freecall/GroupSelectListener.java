/*
 * Switches the selection screen from the class list to that class's contacts. It sets the top bar
 * title and swaps the left text for an image. The contact fragment is created on the first
 * selection and reused after that.
 */
package com.zalmevia.im.activity.freecall;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.discussion.ClassListFragment;
import com.zalmevia.im.io.contacts.model.ClassInfo;

import java.util.List;

final class GroupSelectListener implements ClassListFragment.OnClassSelectedListener {
	final CallClsUsrSelectActivity activity;
	
	GroupSelectListener(CallClsUsrSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClassSelected(int position) {
		// position indexes activity.classes, which must hold ClassInfo objects.
		ClassInfo classInfo = (ClassInfo) activity.classes.get(position);
		activity.topBar.setTitle(classInfo.getName());
		activity.topBar.getTvLeft().setVisibility(View.GONE);
		activity.topBar.getLeftImageView().setVisibility(View.VISIBLE);
		// On the first selection, contacts and the click listener are set before the commits take
		// effect. This lets the fragment's onViewCreated pick both up.
		if (activity.contactFragment == null) {
			activity.contactFragment = new ContactIndexFragment();
			activity.contactFragment.setContacts((List) activity.usersByClass.get(classInfo.getId()));
			activity.getSupportFragmentManager().beginTransaction()
					.hide(activity.discussionFragment).commit();
			activity.getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, activity.contactFragment)
					.commit();
			activity.contactFragment.setOnItemClickListener(activity.getItemClickListener());
		} else {
			// The view already exists on later selections, so setItems is used, because
			// setContacts would no longer reach the list.
			activity.contactFragment.setItems((List) activity.usersByClass.get(classInfo.getId()));
			activity.getSupportFragmentManager().beginTransaction()
					.show(activity.contactFragment).commit();
			activity.getSupportFragmentManager().beginTransaction()
					.hide(activity.discussionFragment).commit();
		}
	}
}
