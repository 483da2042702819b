/*
 * Hosts the contact-adding screen by placing a new ContactAddFragment in its contactAddFragment
 * container; that fragment reads this activity's addType extra to pick its starting tab.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;

public class ContactAddActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_activity_contact_add);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.contactAddFragment, new ContactAddFragment());
		fragmentTransaction.commit();
	}
}
