/*
 * Handles the server's reply to a phone-contact check for PhoneContactActivity. On error or
 * exception it dismisses the loading dialog, shows a toast and finishes the activity. On success
 * it turns the reply into an id-to-isApp map and gives every entry of activity.allContacts a
 * status. It then hands the list to the activity's adapter fragment, adds that fragment to
 * fragment_container and starts watching the search input.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.http.ApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContactCheckCallback implements ApiClient.ResponseCallback {

    final PhoneContactActivity activity;
    final Dialogs.LoadingDialog loadingDialog;

    ContactCheckCallback(PhoneContactActivity activity, Dialogs.LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onError(int arg0, Object arg1) {
        loadingDialog.dismiss();
        // The toast includes the numeric error code. The activity is finished because there is
        // nothing to list without the check result.
        activity.showToast(String.format("无法加载 code: %s", String.valueOf(arg0)));
        activity.finish();
    }

    @Override
    public void onSuccess(Object arg0) {
        // The dialog is dismissed before the null check, so it closes on every success path as
        // well.
        loadingDialog.dismiss();
        final Map<String, Boolean> inviteMap = new HashMap<String, Boolean>();
        // The cast assumes the body is a JSONArray; any other type throws ClassCastException here.
        final JSONArray inviteData = (JSONArray) arg0;

        if (inviteData == null) {
            activity.showToast("请求失败");
            activity.finish();
        } else {

            for (int i = 0; i < inviteData.size(); i++) {
                JSONObject item = inviteData.getJSONObject(i);
                // If the same id appears twice, the later entry wins. If isApp is absent,
                // getBoolean yields null and that id is treated like an unlisted one below.
                inviteMap.put(item.getString("id"), item.getBoolean("isApp"));
            }

            List<Friend> friFriends = ContactsRepository.getInstance(activity).listFri(
                    false);
            Set<String> friIds = new HashSet<String>();
            for (Friend f : friFriends) {
                friIds.add(f.getUsrId());
            }

            for (PhoneContactActivity.ContactEntry ce : activity.allContacts) {
                Boolean isInvite = inviteMap.get(ce.userId);
                // Only an explicit isApp=false gives INVITE. With isApp true, null or missing, an
                // id in the FRI list gives IGNORE and any other id gives TOADD.
                if (isInvite != null && !isInvite) {
                    ce.setStatus(PhoneContactActivity.InviteState.INVITE);
                } else if (friIds.contains(ce.userId)) {
                    ce.setStatus(PhoneContactActivity.InviteState.IGNORE);
                } else {
                    ce.setStatus(PhoneContactActivity.InviteState.TOADD);
                }
            }

            // In PhoneContactFragment, setContacts only stores the list; onViewCreated passes it
            // to setItems. It is therefore set before the fragment is added.
            activity.adapter.setContacts(activity.allContacts);
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, activity.adapter)
                    .commit();

            // Search is only wired up after statuses exist, so filtered rows always carry a
            // status.
            PhoneContactActivity.watchSearchInput(activity);
        }
    }

    @Override
    public void onException(Throwable arg0) {
        loadingDialog.dismiss();
        activity.showToast("无法加载，网络无法连接");
        activity.finish();
    }
}
