/*
 * Loads the welcome screen content for this device and passes the parsed result to the listener.
 * The device id comes from AppUtil at construction. execute sends it with the NFC sticker flag
 * through WelcomeConnectionManager and parses the reply with ParserUtil.parseWelcomeScreen.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.framework.WelcomeConnectionManager;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class WelcomeCommand extends Command
{
	private String	mDeviceId;

	/**
	 * Nothing in this class changes this value, and the bundle is not read, so every request sends
	 * Y.
	 */
	private String	mHaveNfcSticker	= "Y";

	public WelcomeCommand(Context context,
						  int commandId,
						  String commandName,
						  ICommandListener listener,
						  int priority,
						  Bundle extraParams)
	{
		super(context, commandId, commandName, listener, priority, extraParams);
		// Looked up once here, so every execute on this instance reuses the same id.
		mDeviceId = AppUtil.gettingDeviceID(context);
	}

	@Override
	public void clean() throws Exception
	{
	}

	@Override
	public void execute() throws Exception
	{

		WelcomeConnectionManager cm = new WelcomeConnectionManager(mDeviceId, mHaveNfcSticker);
		InputStream dataStream = cm.connect("http://api.example/mk/", "GET", null);
		mData = ParserUtil.parseWelcomeScreen(dataStream);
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
