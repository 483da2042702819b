/*
 * Handles a tap on a province. It puts that province's id under "pId" into a new
 * SubLocationFragment and adds the fragment to the location_fragment container. The province list
 * is hidden rather than removed, and the transaction goes on the back stack, so Back brings the
 * list back.
 */
package com.zalmevia.im.activity.setting.loc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;

final class LocationItemClickListener implements AdapterView.OnItemClickListener{
    final LocationFragment fragment;

    LocationItemClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubLocationFragment subLocationFragment = new SubLocationFragment();

        Bundle b = new Bundle();

        // The position indexes fragment.cities directly. This works because the adapter lays out
        // rows in the same order as that list.
        b.putInt("pId", fragment.cities.get(position).getId());
        subLocationFragment.setArguments(b);
        FragmentManager fm = ((FragmentActivity) fragment.context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(fragment);
        ft.add(R.id.location_fragment, subLocationFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
