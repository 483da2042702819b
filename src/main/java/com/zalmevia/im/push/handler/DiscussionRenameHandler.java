/*
 * Applies a discussion rename. The whole discussion record from the payload is saved with a single
 * saveDis call outside any transaction. A tip with the new name is then sent through
 * ProviderRouter as an already-sent outgoing message, and a BooleanPair(false, true) is posted on
 * the default EventBus.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.Message2.Direction;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

import de.greenrobot.event.EventBus;

import java.util.Date;

public final class DiscussionRenameHandler implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		final String disId = content.getString("disId");
		final String disCreateId = content.getString("disCreateId");
		final String disName = content.getString("disName");
		// disDel must be present, since its Boolean is unboxed; a missing key throws before
		// saveDis runs.
		final boolean disDel = content.getBoolean("disDel");
		final Date disMt = content.getDate("disMt");
		final Discussion loop = new Discussion(disId, disCreateId, disName, disDel);
		ContactsRepository.getInstance(appContext).saveDis(loop);
		
		//notify ui
		final Message2 tipMsg = new Message2(SessionType.DIS, disId, Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(),
				new FriendRequestContent("群聊名称修改为" + disName), Message2.SendState.SENT, AppEnvironment.getInstance(appContext).getAccountId());
		ProviderRouter.getInstance(appContext).sendMessage(tipMsg);
		
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
