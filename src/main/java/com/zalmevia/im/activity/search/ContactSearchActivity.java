/*
 * Hosts the contact search screen by placing a ContactSearchFragment into the layout's container.
 */
package com.zalmevia.im.activity.search;

import android.os.Bundle;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;

public class ContactSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_activity_contact_search);
		// replace swaps in a new fragment each time onCreate runs.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new ContactSearchFragment()).commit();
	}

}
