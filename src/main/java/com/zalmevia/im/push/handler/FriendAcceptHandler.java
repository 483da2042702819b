/*
 * Handles acceptance of a friend request. Inside one ContactsRepository transaction, it saves the
 * accepter's profile, saves a Friend entry under friName and marks any stored friend request for
 * that user as passed. Afterwards a tip is sent through ProviderRouter into the private session
 * keyed by usrId, and a BooleanPair(false, true) is posted on the default EventBus.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.Message2.Direction;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

import de.greenrobot.event.EventBus;

import java.util.Date;

public final class FriendAcceptHandler implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		final String usrId = content.getString("usrId");
		final String usrImg = content.getString("usrImg");
		final String usrName = content.getString("usrName");
		// usrActive, usrLoc, usrMale and usrMt are unboxed, so a payload missing any of them
		// throws before the transaction begins.
		final boolean usrActive = content.getBoolean("usrActive");
		final int usrLoc = content.getInteger("usrLoc");
		final boolean usrMale = content.getBoolean("usrMale");
		final long usrMt = content.getLong("usrMt");
		final String friName = content.getString("friName");
		
		//data saving start
		try
		{
			ContactsRepository.getInstance(appContext).beginTransaction2();
			
			final UserInfo user = new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale);
			ContactsRepository.getInstance(appContext).saveUsr(user);
			
			final Friend fri = new Friend(usrId, friName, false);
			ContactsRepository.getInstance(appContext).saveFri(fri);
			
			//mark the local friend request for this user as passed
			final UserApply localFriAsk = ContactsRepository.getInstance(appContext).findFriAsk(usrId);
			// When findFriAsk returns null, no request is updated and only the user and friend
			// rows are saved.
			if (localFriAsk != null)
			{
				localFriAsk.setAskState(UserApply.ApplyState.PASS);
				// The request time comes from the push's createTime, whereas the tip below uses
				// the local clock.
				localFriAsk.setTime(new Date(createTime));
				ContactsRepository.getInstance(appContext).saveFriAsk(localFriAsk);
			}
			
			//database transaction
			ContactsRepository.getInstance(appContext).markTransactionSuccessful();
		}
		finally
		{
			ContactsRepository.getInstance(appContext).endTransaction2();
		}
		
		// The tip is friName followed by the acceptance text, so a null friName shows up as the
		// text null.
		final Message2 tipMsg = new Message2(SessionType.PRI, usrId, Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(),
				System.currentTimeMillis(), new FriendRequestContent(friName + "通过了你的好友申请"), Message2.SendState.SENT,
				AppEnvironment.getInstance(appContext).getAccountId());
		ProviderRouter.getInstance(appContext).sendMessage(tipMsg);
		
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
