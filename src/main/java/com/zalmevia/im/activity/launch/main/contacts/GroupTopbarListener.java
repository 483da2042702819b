/*
 * Closes ContactGroupActivity when the top bar's left button is tapped; the right button does
 * nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import com.zalmevia.im.view.Topbar;

final class GroupTopbarListener implements Topbar.OnTopbarClickListener {  
	final ContactGroupActivity activity;
	GroupTopbarListener(ContactGroupActivity activity) {
		super();
		this.activity = activity;
	}

    @Override    
    public void onLeftClick()
    {  
    	activity.finish();
    } 
    @Override
    public void onRightClick()
    {
    }  
}
