/*
 * Synchronises a class roster from a push by parsing clsUsrList into ClassMember records and
 * usrList into UserInfo records, then saving members and users inside one ContactsRepository
 * transaction. Unlike the join handler, it sends no tip message and posts no EventBus event, and
 * each member's stored flag comes from the payload.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.ClassMember.MemberType;
import com.zalmevia.im.io.contacts.model.UserInfo;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class ClassSyncHandler implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		final String clsId = content.getString("clsId");
		//写到数据库
		final List<ClassMember> clsUserList = new LinkedList<ClassMember>();
		// A missing clsUsrList or usrList makes its loop throw NullPointerException; since parsing
		// finishes before beginTransaction2, such a failure writes nothing.
		final List<JSONObject> clsUsrList = (List<JSONObject>) (List) content.getJSONArray("clsUsrList");
		for (JSONObject clsUser : clsUsrList)
		{
			final String clsUsrId = clsUser.getString("clsUsrId");
			final String clsUsrName = clsUser.getString("clsUsrName");
			final String clsUsrType = clsUser.getString("clsUsrType");
			final String clsUsrLabel = clsUser.getString("clsUsrLabel");
			// clsUsrCt defaults to 0 when absent; clsUsrDel has no default and throws if absent,
			// since its Boolean is unboxed.
			final long clsUsrCt = clsUser.getLongValue("clsUsrCt");
			final boolean clsUsrDel = clsUser.getBoolean("clsUsrDel");
			final Date clsUsrMt = clsUser.getDate("clsUsrMt");
			
			// The last argument carries the parsed clsUsrDel flag.
			final ClassMember loopGroupUser = new ClassMember(clsId, clsUsrId, clsUsrName, MemberType.getType(clsUsrType), clsUsrLabel, clsUsrCt,
					clsUsrDel);
			clsUserList.add(loopGroupUser);
		}
		
		final List<UserInfo> userList = new LinkedList<UserInfo>();
		final List<JSONObject> userListJson = (List<JSONObject>) (List) content.getJSONArray("usrList");
		for (JSONObject user : userListJson)
		{
			final String usrId = user.getString("usrId");
			final String usrImg = user.getString("usrImg");
			final String usrName = user.getString("usrName");
			final boolean usrActive = user.getBoolean("usrActive");
			// usrActive, usrLoc, usrMale and usrMt are unboxed, so a user entry lacking any of
			// them aborts the whole handler before the transaction.
			final int usrLoc = user.getInteger("usrLoc");
			final boolean usrMale = user.getBoolean("usrMale");
			final long usrMt = user.getLong("usrMt");
			
			final UserInfo loopUserInfo = new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale);
			userList.add(loopUserInfo);
		}
		
		// database saving start
		try
		{
			// The finally block makes endTransaction2 run after beginTransaction2 even when a save
			// throws; markTransactionSuccessful is skipped in that case.
			ContactsRepository.getInstance(appContext).beginTransaction2();
			
			for (ClassMember loopClassUser : clsUserList)
			{
				ContactsRepository.getInstance(appContext).saveClsUsr(loopClassUser);
			}
			
			for (UserInfo loopUserInfo : userList)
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
	}
}
