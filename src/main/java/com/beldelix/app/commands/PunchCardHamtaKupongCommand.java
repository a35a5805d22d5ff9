/*
 * Fetches data for one punch card over GET and hands the parsed result to the listener. The
 * constructor copies three ids from the extras bundle. execute passes them to
 * PunchCardHamtaKupongConnectionManager, parses the returned stream with
 * ParserUtil.parseHamtaKupong, stores the result in mData and calls onDataFetched. The listener
 * must implement IDataCommandListener, because execute casts it to that type.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.framework.PunchCardHamtaKupongConnectionManager;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class PunchCardHamtaKupongCommand extends Command
{
	private String mSubsId;
	private String mUserPunchCardId;
	private String mPunchCardId;

	public PunchCardHamtaKupongCommand(
									   Context context,
									   int commandId,
									   String commandName,
									   ICommandListener listener,
									   int priority,
									   Bundle extraParams)
	{
		super(context, commandId, commandName, listener, priority, extraParams);

		// With a null bundle all three ids stay null, and execute still passes them to the
		// connection manager.
		if (extraParams != null)
		{
			mSubsId = extraParams.getString("subscriberId");
			mUserPunchCardId = extraParams.getString("userPunchCardId");
			mPunchCardId = extraParams.getString("punchcardid");
		}
	}

	@Override
	public void clean() throws Exception
	{
	}

	@Override
	public void execute() throws Exception
	{
		PunchCardHamtaKupongConnectionManager cm = new PunchCardHamtaKupongConnectionManager(mSubsId, mUserPunchCardId, mPunchCardId);
		InputStream dataStream = cm.connect("http://api.example/mk/", "GET", null);
		// mData is set before the callback, so the listener receives the value just stored.
		mData = ParserUtil.parseHamtaKupong(dataStream);
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception
	{
	}

	@Override
	public void errorOcurredWhileExecutingCommand()
	{
	}

}
