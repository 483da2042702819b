/*
 * Takes the server's answer about which class members use the app and turns it into an add state
 * for each member row. That answer is crossed with the local friend list, the cached phone
 * contacts and the current user's role in the class. The callback then seeds the filtered list
 * once and binds the search box. An error, an exception or a null body instead dismisses the
 * loading dialog, shows a toast and closes the activity.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.phonebook.ContactsCache;
import com.zalmevia.im.io.phonebook.PhoneContact;
import com.zalmevia.im.activity.search.ContactSearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ClsMemListLoadCallback implements ApiClient.ResponseCallback {

    final ClsMemListActivity activity;
    final Dialogs.LoadingDialog loadingDialog;

    ClsMemListLoadCallback(ClsMemListActivity activity, Dialogs.LoadingDialog dialog) {
        this.activity = activity;
        this.loadingDialog = dialog;
    }

    @Override
    public void onError(int status, Object body) {
        // The dialog is dismissed first on every path so it is not left showing once the activity
        // finishes.
        loadingDialog.dismiss();
        activity.showToast("服务器错误，无法获取用户信息");
        activity.finish();
    }

    @Override
    public void onSuccess(Object body) {
        loadingDialog.dismiss();
        // [{'id', "isApp"}]
        Map<String, Boolean> relationMap = new HashMap<String, Boolean>();

        JSONArray json = (JSONArray) body;
        if (json == null) {
            activity.showToast("请求失败");
            activity.finish();
        } else {
            for (int i = 0; i < json.size(); i++) {
                JSONObject relation = json.getJSONObject(i);
                // A repeated id keeps its last value. A missing isApp yields null, which the loop
                // below treats the same as true.
                relationMap.put(relation.getString("id"), relation.getBoolean("isApp"));
            }

            ContactsRepository contactsRepo = ContactsRepository.getInstance(activity);
            // Ids of existing friends, used to mark members who are already added.
            List<Friend> friends = contactsRepo.listFri(false);
            Set<String> friIds = new HashSet<String>();
            for (Friend friend : friends) {
                friIds.add(friend.getUsrId());
            }

            Set<String> contTelNums = new HashSet<String>();
            // Phone numbers from the cached phone book; member user ids are matched against them
            // below.
            List<PhoneContact> contContacts = ContactsCache.getInstance(activity).getContacts();
            for (PhoneContact contContact : contContacts) {
                contTelNums.add(contContact.phone);
            }

            AppEnvironment env = AppEnvironment.getInstance(activity);
            String currUsrId = env.getAccountId();

            contactsRepo = ContactsRepository.getInstance(activity);
            // The current user's membership in this class; its type decides whether members who
            // are not on the app can be invited.
            ClassMember opUsr = contactsRepo.findClsUsr(activity.clsId, currUsrId, false);

            // Example: relationMap is {a=true, b=false}, the friend ids are {a} and the current
            // user is a MANAGER. Member a gets IGNORE, and member c, absent from the map, gets
            // TOADD. Member b gets INVITE. Had the user been neither creator nor manager, and b
            // not in the phone book, b would get UNREGISTED.
            for (IndexFragment.IndexItem indexItem : activity.items) {
                ClsMemListActivity.MemberItem item = (ClsMemListActivity.MemberItem) indexItem;
                Boolean relation = relationMap.get(item.usrId);
                if (relation == null || relation == true) {
                    if (friIds.contains(item.usrId)) {
                        item.addState = ContactSearchItem.AddState.IGNORE;
                    } else {
                        item.addState = ContactSearchItem.AddState.TOADD;
                    }
                } else {
                    if (opUsr.getType() == ClassMember.MemberType.CREATOR
                            || opUsr.getType() == ClassMember.MemberType.MANAGER
                            || contTelNums.contains(item.usrId)) {
                        item.addState = ContactSearchItem.AddState.INVITE;
                    } else {
                        item.addState = ContactSearchItem.AddState.UNREGISTED;
                    }
                }
            }

            // Only the first successful load copies every item into filteredItems; a later load
            // keeps whatever the search has filtered.
            if (activity.filteredItems == null) {
                activity.filteredItems = new ArrayList<IndexFragment.IndexItem>();
                activity.filteredItems.addAll(activity.items);
                activity.adapter.onResume();
            }

            // The search box is watched only now that every row has its add state.
            activity.bindSearchWatcher();
        }
    }

    @Override
    public void onException(Throwable t) {
        loadingDialog.dismiss();
        activity.showToast("网络连接失败，请稍后重试");
        activity.finish();
    }
}
