/*
 * Opens the member editor for one member when its edit icon is tapped, and expects a result back
 * under request code 5. The editor receives the member and its position in the adapter's list.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalmevia.im.io.contacts.model.ClassMember;

final class ClsMemEditClickListener implements View.OnClickListener {

	final ClsMemAdapter adapter;
	final ClassMember member;
	
	ClsMemEditClickListener(ClsMemAdapter adapter, ClassMember member) {
		this.adapter = adapter;
		this.member = member;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ClsMemEditActivity.class);
		intent.putExtra("clsUsr", member);
        // indexOf compares with equals and gives -1 if the member is no longer in the list.
        intent.putExtra("index", adapter.items.indexOf(member));
        ((Activity) adapter.context).startActivityForResult(intent, 5);
	}

}
