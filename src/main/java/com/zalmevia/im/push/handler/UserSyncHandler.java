/*
 * Updates one user's profile from a push by turning the payload fields into a UserInfo saved with
 * a single saveUsr call, with no transaction, tip or EventBus event.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserInfo;

public final class UserSyncHandler implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		final String usrId = content.getString("usrId");
		final String usrImg = content.getString("usrImg");
		final String usrName = content.getString("usrName");
		// usrActive, usrLoc, usrMale and usrMt are unboxed, so any missing key throws before
		// saveUsr runs.
		final boolean usrActive = content.getBoolean("usrActive");
		final int usrLoc = content.getInteger("usrLoc");
		final boolean usrMale = content.getBoolean("usrMale");
		final long usrMt = content.getLong("usrMt");
		
		final UserInfo user = new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale);
		ContactsRepository.getInstance(appContext).saveUsr(user);
	}
}
