/*
 * Hosts the location picker. It lays out a top bar and the location_fragment container, then
 * places LocationFragment in that container. SubLocationFragment is later added to the same
 * container id, so the layout and LocationItemClickListener must keep using that id.
 */
package com.zalmevia.im.activity.setting.loc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.Topbar;

public class UserLocationSettingActivity extends BaseActivity {

    Activity activity;
    private Topbar topBar;

    LocationFragment locationFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_location_set);
        this.activity = this;
        topBar = (Topbar) findViewById(R.id.loc_topbar);
        topBar.setOntopBarClickListener(new TopbarClickListener(this));

        locationFragment = new LocationFragment();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace clears whatever is already in the container, so the picker starts with only the
        // province list.
        ft.replace(R.id.location_fragment, locationFragment);
        ft.commit();
    }
}
