/*
 * Filters the class member list as the user types. An empty key resets the filtered list to every
 * item, hides the no-result view and shows the list container. Any other key is handed to the
 * activity's searchMembers.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalmevia.im.R;

final class ClsMemListSearchWatcher implements TextWatcher {

    final ClsMemListActivity activity;

    ClsMemListSearchWatcher(ClsMemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String key = s.toString();
        if (key.isEmpty()) {
            this.activity.noResultView.setVisibility(View.GONE);
            // filteredItems is refilled in place and handed back to the adapter. It is non-null
            // here because the load callback seeds it before binding this watcher.
            this.activity.filteredItems.clear();
            this.activity.filteredItems.addAll(this.activity.items);
            this.activity.adapter.setItems(this.activity.filteredItems);
            this.activity.findViewById(R.id.cls_mems_container).setVisibility(View.VISIBLE);
        } else {
            this.activity.searchMembers(key);
        }
    }

}
