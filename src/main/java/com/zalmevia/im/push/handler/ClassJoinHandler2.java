/*
 * Handles a push announcing that members joined a class. The payload is parsed in two passes into
 * in-memory lists: class members from clsUsrList and user profiles from usrList. Only after both
 * passes finish are the lists written to ContactsRepository between beginTransaction2 and
 * endTransaction2. After the writes, a tip naming the joined members goes to ProviderRouter as an
 * already-sent outgoing message in the class session, and a BooleanPair(false, true) is posted on
 * the default EventBus.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.ClassMember.MemberType;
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

public final class ClassJoinHandler2 implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		// Holds one display name per clsUsrList entry, in payload order and with duplicates kept,
		// for the tip text.
		final List<String> joinNames = new LinkedList<String>();
		final String clsId = content.getString("clsId");
		//写到数据库
		final List<ClassMember> loopClassUserList = new LinkedList<ClassMember>();
		// The raw cast lets the JSONArray be iterated as JSONObjects; a missing clsUsrList gives
		// null and a NullPointerException in the loop, and a non-object element throws
		// ClassCastException, both before any write.
		final List<JSONObject> clsUsrList = (List<JSONObject>) (List) content.getJSONArray("clsUsrList");
		for (JSONObject clsUser : clsUsrList)
		{
			final String clsUsrId = clsUser.getString("clsUsrId");
			final String clsUsrName = clsUser.getString("clsUsrName");
			final String clsUsrType = clsUser.getString("clsUsrType");
			final String clsUsrLabel = clsUser.getString("clsUsrLabel");
			// getLongValue falls back to 0 when clsUsrCt is absent, while a missing clsUsrDel
			// throws because its Boolean is unboxed.
			final long clsUsrCt = clsUser.getLongValue("clsUsrCt");
			final boolean clsUsrDel = clsUser.getBoolean("clsUsrDel");
			final Date clsUsrMt = clsUser.getDate("clsUsrMt");
			
			final ClassMember loopGroupUser = new ClassMember(clsId, clsUsrId, clsUsrName, MemberType.getType(clsUsrType), clsUsrLabel, clsUsrCt,
					false);
			loopClassUserList.add(loopGroupUser);
			joinNames.add(clsUsrName);
		}
		
		final List<UserInfo> loopUserList = new LinkedList<UserInfo>();
		final List<JSONObject> userList = (List<JSONObject>) (List) content.getJSONArray("usrList");
		for (JSONObject user : userList)
		{
			final String usrId = user.getString("usrId");
			final String usrImg = user.getString("usrImg");
			final String usrName = user.getString("usrName");
			final boolean usrActive = user.getBoolean("usrActive");
			// usrActive, usrLoc, usrMale and usrMt are unboxed from wrapper types, so a user entry
			// lacking any of them aborts the handler.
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
			
			// Members are saved before users; endTransaction2 in the finally block runs even if a
			// save throws, while markTransactionSuccessful is reached only after every save
			// returned.
			for (ClassMember loopClassUser : loopClassUserList)
			{
				ContactsRepository.getInstance(appContext).saveClsUsr(loopClassUser);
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
		
		// Worked example: with clsUsrList names A and B, joinList receives [A, B] and a full-width
		// comma, and the join suffix is appended to its result; both timestamps come from the
		// local clock, not createTime.
		final Message2 tipMsg = new Message2(SessionType.CLS, clsId, Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(),
				System.currentTimeMillis(), new FriendRequestContent(StringUtils.joinList(joinNames, "，") + "加入了班级"), Message2.SendState.SENT,
				AppEnvironment.getInstance(appContext).getAccountId());
		ProviderRouter.getInstance(appContext).sendMessage(tipMsg);
		
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
