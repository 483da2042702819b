/*
 * Opens FriendRequestActivity when the bound view is clicked, passing the text of the given
 * TextView as the "friId" extra.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalmevia.im.activity.launch.main.contacts.fri.FriendRequestActivity;

final class FriendRequestClickListener implements View.OnClickListener {
    final PhoneContactFragment fragment;
    final TextView idText;

    FriendRequestClickListener(PhoneContactFragment fragment, TextView idText) {
        this.fragment = fragment;
        this.idText = idText;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), FriendRequestActivity.class);
        // The id is read from the TextView at click time, so it is whatever text the view shows at
        // that moment, not a value captured when the listener was built.
        intent.putExtra("friId", this.idText.getText().toString());
        this.fragment.getActivity().startActivity(intent);
    }
}
