/*
 * Submits a rating for an offer and hands the parsed server reply to the listener. The constructor
 * keeps the whole extras bundle instead of unpacking it. execute passes that bundle to
 * RatingConnectionManager, which reads the offer id, subscriber id and rating itself.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class RatingCommand extends Command
{
	private Bundle	mExtraParams;

	public RatingCommand(
						 Context context,
						 int commandId,
						 String commandName,
						 ICommandListener listener,
						 int priority,
						 Bundle extraParams)
	{
		super(context, commandId, commandName, listener, priority, extraParams);
		// Stored as given. If it is null, RatingConnectionManager leaves all its fields null.
		mExtraParams = extraParams;
	}

	@Override
	public void clean() throws Exception
	{
	}

	@Override
	public void execute() throws Exception
	{
		RatingConnectionManager ratingCM = new RatingConnectionManager(mExtraParams);
		// RatingConnectionManager.createGetUrl ignores the base URL passed here and builds its
		// own.
		InputStream dataStream = ratingCM.connect("http://api.example/mk/", "GET", null);
		mData = ParserUtil.offerRating(dataStream);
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
