/*
 * Handles an invitation into a discussion. The discussion record, its member list and the related
 * user profiles are parsed from the payload and saved together inside one ContactsRepository
 * transaction. It then builds a tip text, clears the discussion session through ProviderRouter,
 * hands the tip over as an already-sent outgoing message and posts a BooleanPair(false, true) on
 * the default EventBus. The tip wording depends on whether the current user appears in the member
 * list.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.Message2.Direction;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class DiscussionInviteHandler implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		final String disId = content.getString("disId");
		final String disCreateId = content.getString("disCreateId");
		final String disName = content.getString("disName");
		final boolean disDel = content.getBoolean("disDel");
		final Date disMt = content.getDate("disMt");
		
		// disDel comes from the payload, so the saved Discussion keeps whatever deleted flag the
		// push carries.
		final Discussion loop = new Discussion(disId, disCreateId, disName, disDel);
		//write to db
		final List<DiscussionMember> loopDisUsrList = new LinkedList<DiscussionMember>();
		final List<JSONObject> disUsrList = (List<JSONObject>) (List) content.getJSONArray("disUsrList");
		// Stays null unless a member entry matches myUserId; if several entries match, the last
		// one's name wins.
		String inviterName = null;
		for (JSONObject disUsr : disUsrList)
		{
			final String disUsrId = disUsr.getString("disUsrId");
			final String disUsrName = disUsr.getString("disUsrName");
			final boolean disUsrDel = disUsr.getBoolean("disUsrDel");
			final Date disUsrMt = disUsr.getDate("disUsrMt");
			final long disUsrCt = disUsr.getLongValue("disUsrCt");
			final DiscussionMember loopGroupUser = new DiscussionMember(disId, disUsrId, disUsrName, disUsrCt, disUsrDel);
			loopDisUsrList.add(loopGroupUser);
			
			// equals is called on the payload value, so an entry without disUsrId throws
			// NullPointerException, while a null myUserId simply never matches.
			if (disUsrId.equals(myUserId))
			{
				inviterName = disUsrName;
			}
		}
		
		final List<UserInfo> loopUserList = new LinkedList<UserInfo>();
		final List<JSONObject> userList = (List<JSONObject>) (List) content.getJSONArray("usrList");
		for (JSONObject user : userList)
		{
			final String usrId = user.getString("usrId");
			final String usrImg = user.getString("usrImg");
			final String usrName = user.getString("usrName");
			final boolean usrActive = user.getBoolean("usrActive");
			// usrActive, usrLoc, usrMale and usrMt are unboxed, so a user entry lacking one throws
			// before the transaction starts.
			final int usrLoc = user.getInteger("usrLoc");
			final boolean usrMale = user.getBoolean("usrMale");
			final long usrMt = user.getLong("usrMt");
			
			final UserInfo loopUserInfo = new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale);
			loopUserList.add(loopUserInfo);
		}
		
		// database saving start
		try
		{
			ContactsRepository.getInstance(appContext).beginTransaction2();
			
			// The discussion row is saved before its members and users, all in the same
			// transaction; endTransaction2 in finally runs even if a save throws.
			ContactsRepository.getInstance(appContext).saveDis(loop);
			for (DiscussionMember loopDisUsr : loopDisUsrList)
			{
				ContactsRepository.getInstance(appContext).saveDisUsr(loopDisUsr);
			}
			for (UserInfo loopUserInfo : loopUserList)
			{
				ContactsRepository.getInstance(appContext).saveUsr(loopUserInfo);
			}
			
			//database transaction
			ContactsRepository.getInstance(appContext).markTransactionSuccessful();
		}
		finally
		{
			ContactsRepository.getInstance(appContext).endTransaction2();
		}
		// database saving end
		
		//notify ui
		String tip = null;
		// Worked example: if the entry matching myUserId is named A, the first format puts A
		// before the invite text; with no match, the second format places disName inside the
		// invite text instead.
		if (inviterName != null)
		{
			tip = String.format("%s邀请你加入群聊", inviterName);
		}
		else
		{
			tip = String.format("你被邀请加入%s群聊", disName);
		}
		// Both timestamps come from the local clock, not createTime. The tip is built as an
		// outgoing, already-sent message from the current account.
		// Earlier messages of the session are cleared first, so the tip stays.
		ProviderRouter.getInstance(appContext).clearSession(SessionType.DIS, disId);
		final Message2 tipMsg = new Message2(SessionType.DIS, disId, Direction.SEND, new Message2.Flags(1),
				System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent(tip), Message2.SendState.SENT, AppEnvironment
						.getInstance(appContext).getAccountId());
		ProviderRouter.getInstance(appContext).sendMessage(tipMsg);
		
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
