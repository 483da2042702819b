/*
 * Handles a push announcing that members joined a discussion. Member entries from disUsrList and
 * profiles from usrList are parsed into lists and written in one ContactsRepository transaction. A
 * tip naming the joined members is then passed to ProviderRouter as an already-sent outgoing
 * message in the discussion session, and finally a BooleanPair(false, true) is posted on the
 * default EventBus. Unlike the invite handler, this handler does not clear the session first.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.io.contacts.ContactsRepository;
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

public final class DiscussionJoinHandler implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		// One name per disUsrList entry, in payload order with duplicates kept; an empty
		// disUsrList still leads to a tip, built from whatever joinList returns for an empty list.
		final List<String> joinNames = new LinkedList<String>();
		final String disId = content.getString("disId");
		//写到数据库
		final List<DiscussionMember> loopDisUsrList = new LinkedList<DiscussionMember>();
		// A missing disUsrList or usrList, or a non-object element, throws during parsing, before
		// beginTransaction2, so nothing is written.
		final List<JSONObject> disUsrList = (List<JSONObject>) (List) content.getJSONArray("disUsrList");
		for (JSONObject disUsr : disUsrList)
		{
			final String disUsrId = disUsr.getString("disUsrId");
			final String disUsrName = disUsr.getString("disUsrName");
			final boolean disUsrDel = disUsr.getBoolean("disUsrDel");
			// getLongValue gives 0 for a missing disUsrCt, while a missing disUsrDel throws when
			// its Boolean is unboxed.
			final long disUsrCt = disUsr.getLongValue("disUsrCt");
			final Date disUsrMt = disUsr.getDate("disUsrMt");
			
			final DiscussionMember loopGroupUser = new DiscussionMember(disId, disUsrId, disUsrName, disUsrCt, disUsrDel);
			loopDisUsrList.add(loopGroupUser);
			joinNames.add(disUsrName);
		}
		
		final List<UserInfo> loopUserList = new LinkedList<UserInfo>();
		final List<JSONObject> userList = (List<JSONObject>) (List) content.getJSONArray("usrList");
		for (JSONObject user : userList)
		{
			final String usrId = user.getString("usrId");
			final String usrImg = user.getString("usrImg");
			final String usrName = user.getString("usrName");
			final boolean usrActive = user.getBoolean("usrActive");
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
			
			// endTransaction2 sits in finally so it always runs; markTransactionSuccessful is
			// reached only when every save returned normally.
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
		
		// Worked example: names A and B are passed to joinList with a full-width comma, and the
		// join suffix is appended to its result; the timestamps come from the local clock, not
		// createTime.
		final Message2 tipMsg = new Message2(SessionType.DIS, disId, Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(),
				new FriendRequestContent(StringUtils.joinList(joinNames, "，") + "加入了讨论组"), Message2.SendState.SENT, AppEnvironment
						.getInstance(appContext).getAccountId());
		ProviderRouter.getInstance(appContext).sendMessage(tipMsg);
		
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
