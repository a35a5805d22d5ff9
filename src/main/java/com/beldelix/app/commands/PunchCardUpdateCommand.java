/*
 * Sends a subscriber id and a QR URL value to the server over GET and passes the parsed punch-card
 * info to the listener. Both values are read from the extras bundle in the constructor. execute
 * builds a PunchCardUpdateConnectionManager from them, parses the response with
 * ParserUtil.parsePunchCardsInfo using the command's context, and delivers the result through
 * IDataCommandListener.onDataFetched.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.framework.PunchCardUpdateConnectionManager;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class PunchCardUpdateCommand extends Command
{
	private String	mSubsId;
	private String	mQrUrl;

	public PunchCardUpdateCommand(
								  Context context,
								  int commandId,
								  String commandName,
								  ICommandListener listener,
								  int priority,
								  Bundle extraParams)
	{
		super(context, commandId, commandName, listener, priority, extraParams);
		// A null bundle leaves both values null.
		if (extraParams != null)
		{
			mSubsId = extraParams.getString("subscriberId");
			mQrUrl = extraParams.getString("qr_url");
		}

	}

	@Override
	public void clean() throws Exception
	{
	}

	@Override
	public void execute() throws Exception
	{

		PunchCardUpdateConnectionManager cm = new PunchCardUpdateConnectionManager(mSubsId, mQrUrl);
		InputStream dataStream = cm.connect("http://api.example/mk/", "GET", null);

		// This parser also takes mContext, and no printDataList call comes before the callback.
		mData = ParserUtil.parsePunchCardsInfo(mContext, dataStream);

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
