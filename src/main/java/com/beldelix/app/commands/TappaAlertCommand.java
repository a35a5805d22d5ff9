/*
 * Fetches a text from the server without request parameters of its own and delivers the parsed
 * result to the listener. execute creates a TappaAlertConnectionManager, parses its stream with
 * ParserUtil.parseTappaText, stores the result in mData and passes it to
 * IDataCommandListener.onDataFetched.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.framework.TappaAlertConnectionManager;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class TappaAlertCommand extends Command
{

	public TappaAlertCommand(
							 Context context,
							 int commandId,
							 String commandName,
							 ICommandListener listener,
							 int priority,
							 Bundle extraParams)
	{
		// The extras bundle goes only to the base class; this command reads nothing from it.
		super(context, commandId, commandName, listener, priority, extraParams);
	}

	@Override
	public void clean() throws Exception
	{
	}

	@Override
	public void execute() throws Exception
	{
		TappaAlertConnectionManager tappacm = new TappaAlertConnectionManager();
		InputStream dataStream = tappacm.connect("http://api.example/mk/", "GET", null);
		mData = ParserUtil.parseTappaText(dataStream);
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
