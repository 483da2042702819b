/*
 * Lets the contact-adding screen's top bar close its host activity on a left tap; a right tap does
 * nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import com.zalmevia.im.view.Topbar;

final class ContactAddTopbarListener implements Topbar.OnTopbarClickListener
{  
	final ContactAddFragment fragment;
	ContactAddTopbarListener(ContactAddFragment fragment) {
		super();
		this.fragment = fragment;
	}

    @Override    
    public void onLeftClick()
    {  
    	fragment.getActivity().finish();
    } 
    @Override
    public void onRightClick()
    {
    }  
}
