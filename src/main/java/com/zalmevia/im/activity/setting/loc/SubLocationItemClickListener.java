/*
 * Handles the final city tap and stores the city id as the user's location in the local profile.
 * It then posts the id with the logic token to "/usr/UsrCtrl/updateLoc.do" and closes the
 * activity. The request uses SexUpdater's context, and its response goes to
 * SexUpdateFailureListener.
 */
package com.zalmevia.im.activity.setting.loc;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.profile.SexUpdateFailureListener;
import com.zalmevia.im.profile.SexUpdater;
import com.loopj.android.http.RequestParams;

final class SubLocationItemClickListener implements AdapterView.OnItemClickListener {
    final SubLocationFragment fragment;

    SubLocationItemClickListener(SubLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The local profile is saved before the request and separately from it. The server reply
        // goes to SexUpdateFailureListener.
        SelfInfo selfInfo = SelfManager.getInstance(fragment.getActivity()).getSelf();
        selfInfo.loc = fragment.regions.get(position).getId();
        SelfManager.getInstance(fragment.getActivity()).saveSelf(selfInfo);
        // 将所选地区提交到服务器
        SexUpdater updater = SexUpdater.getInstance(fragment.getActivity());
        // Reads the same city id that was just stored locally, again looked up in regions by
        // position.
        int loc = fragment.regions.get(position).getId();
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(updater.context).getLogicToken());
        params.put("loc", String.valueOf(String.valueOf(loc)));
        ApiClient.getInstance(updater.context).postRequest("/usr/UsrCtrl/updateLoc.do", params,
                new SexUpdateFailureListener(updater));
        // finish() is called as soon as postRequest returns, which closes the activity together
        // with the province and city fragments.
        fragment.getActivity().finish();
    }
}
