/*
 * Handles a class-creation push by reading the class id, name and image from the payload and
 * storing them as one ClassInfo through ContactsRepository, then posting a BooleanPair(false,
 * true) on the default EventBus.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;

import de.greenrobot.event.EventBus;

import java.util.Date;

public final class ClassCreateHandler implements MessageHandler
{
	@Override
	public final void handle(final Context appContext, final String myUserId, final long createTime, final JSONObject content)
	{
		final String clsId = content.getString("clsId");
		final String clsName = content.getString("clsName");
		final String clsImg = content.getString("clsImg");
		// getBoolean yields a Boolean, so a payload without clsDel throws NullPointerException on
		// unboxing here, before anything is saved.
		final boolean clsDel = content.getBoolean("clsDel");
		final Date clsMt = content.getDate("clsMt");
		final ClassInfo loopDbCls = new ClassInfo(clsId, clsName, clsImg, false);
		ContactsRepository.getInstance(appContext).saveCls(loopDbCls);
		
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
	
}
