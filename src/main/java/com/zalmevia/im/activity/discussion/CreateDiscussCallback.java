/*
 * Handles the server reply to a request to create a discussion, and every outcome first dismisses
 * the loading dialog. On success it stores the new discussion and one member record per invite in
 * the contacts repository. It then builds a summary naming the invitees, sends it into the
 * discussion as a message from the current account, opens the chat and closes the activity. On
 * error it shows the server data as a toast, and on an exception it shows a fixed network-failure
 * message.
 */
package com.zalmevia.im.activity.discussion;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

final class CreateDiscussCallback implements ApiClient.ResponseCallback {
    
    final DoDiscussActivity activity;
    final Dialogs.LoadingDialog dialog;
    /**
     * The members sent with the request, one object per user with usrId and usrName; their order
     * decides which names appear in the summary.
     */
    final JSONArray invites;
    
    
    CreateDiscussCallback(final DoDiscussActivity activity, final Dialogs.LoadingDialog dialog, final JSONArray invites){
        this.activity = activity;
        this.dialog = dialog;
        this.invites = invites;
    }

    @Override
    public final void onError(final int status, final Object data) {
        dialog.dismiss();
        // The error payload is shown as its text, so whatever the server returns becomes the user
        // message.
        activity.showToast(data.toString());
    }

    @Override
    public final void onSuccess(final Object data) {
        dialog.dismiss();

        final JSONObject result = (JSONObject) data;

        final String disId = result.getString("disId");
        final String disName = result.getString("disName");
        final Discussion discussion = new Discussion(disId, AppEnvironment.getInstance(activity).getAccountId(), disName, false);
        ContactsRepository.getInstance(activity).saveDis(discussion);

        JSONObject jobj = null;
        // Every invite gets a member record, the current user included, each stamped with the
        // clock at save time.
        for (final Object object : invites) {
            jobj = (JSONObject) object;
            final String usrId = jobj.getString("usrId");
            final String usrname = jobj.getString("usrName");
            final DiscussionMember member = new DiscussionMember(disId, usrId, usrname, System.currentTimeMillis(), false);
            ContactsRepository.getInstance(activity).saveDisUsr(member);
        }
        final List<String> invitesNameList = new LinkedList<String>();
        // The first invite is the current user (buildMemberJson), so the names start at the
        // second one and at most 10 are kept.
        for (int i = 1; i < invites.size() && invitesNameList.size() < 10; i++) {
            invitesNameList.add(invites.getJSONObject(i).getString("usrName"));
        }
        String messageTitle = null;
        // The count leaves out the current user. E.g. 12 invites give 11 others, which is over 10,
        // so the text lists the first 10 names and adds the total 11. With 5 invites the four
        // names are listed with no count.
        if (invites.size() - 1 > 10) {
            messageTitle = String.format("你邀请了%s...等%d人加入了群聊",
                    StringUtils.joinList(invitesNameList, "，"), invites.size() - 1);
        } else {
            messageTitle = String.format("你邀请了%s加入群聊",
                    StringUtils.joinList(invitesNameList, "，"));
        }

        // The message is built already in SENT state, with both timestamps taken from the clock
        // now, and handed to ProviderRouter to deliver.
        final Message2 message2 = new Message2(SessionType.DIS, disId,
                Message2.Direction.SEND, new Message2.Flags(1),
                System.currentTimeMillis(), System.currentTimeMillis(),
                new FriendRequestContent(messageTitle),
                Message2.SendState.SENT,
                AppEnvironment.getInstance(activity).getAccountId());

        ProviderRouter.getInstance(activity).sendMessage(message2);

        // The chat opens before finish, so the new discussion takes this screen's place.
        ChatActivity.start(activity, disId, SessionType.DIS);
        activity.finish();
    }

    @Override
    public final void onException(final Throwable ex) {
        dialog.dismiss();
        activity.showToast("网络连接失败，请稍后重试");
    }

}
