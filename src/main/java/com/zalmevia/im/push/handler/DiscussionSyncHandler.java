/*
 * Synchronises a discussion's roster from a push. Members from disUsrList and profiles from
 * usrList are parsed into lists and saved in one ContactsRepository transaction, and a
 * BooleanPair(false, true) is then posted on the default EventBus. No tip message is sent, and the
 * discussion record itself is not written.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class DiscussionSyncHandler implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		final String disId = content.getString("disId");
		//写到数据库
		final List<DiscussionMember> loopDisUsrList = new LinkedList<DiscussionMember>();
		// Parsing completes before beginTransaction2, so a missing list, a non-object element or
		// an unboxing failure on disUsrDel, usrActive, usrLoc, usrMale or usrMt aborts with
		// nothing written.
		final List<JSONObject> disUsrList = (List<JSONObject>) (List) content.getJSONArray("disUsrList");
		for (JSONObject disUsr : disUsrList)
		{
			final String disUsrId = disUsr.getString("disUsrId");
			final String disUsrName = disUsr.getString("disUsrName");
			final boolean disUsrDel = disUsr.getBoolean("disUsrDel");
			final Date disUsrMt = disUsr.getDate("disUsrMt");
			// A missing disUsrCt falls back to 0 rather than throwing.
			final long disUsrCt = disUsr.getLongValue("disUsrCt");
			final DiscussionMember loop = new DiscussionMember(disId, disUsrId, disUsrName, disUsrCt, disUsrDel);
			loopDisUsrList.add(loop);
		}
		
		final List<UserInfo> loopUserInfoList = new LinkedList<UserInfo>();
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
			loopUserInfoList.add(loopUserInfo);
		}
		
		//data saving start
		try
		{
			// Members are saved before users; the finally block runs endTransaction2 even if a
			// save throws, and markTransactionSuccessful runs only after both loops finish.
			ContactsRepository.getInstance(appContext).beginTransaction2();
			
			for (DiscussionMember loopDisUsr : loopDisUsrList)
			{
				ContactsRepository.getInstance(appContext).saveDisUsr(loopDisUsr);
			}
			for (UserInfo loopUserInfo : loopUserInfoList)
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
		
		// Reached only when the transaction block completed without throwing, so a failed save
		// posts no event.
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
