/*
 * Sends this device's registration id to the server. The constructor takes the id from the bundle
 * and looks up the subscriber id and device id through AppUtil. execute sends all three through
 * RegisterC2dmConnectionManager. It parses nothing and never calls the listener, so callers get no
 * result from the server reply.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.framework.RegisterC2dmConnectionManager;

import java.io.InputStream;

public class RegisterC2dmCommand extends Command
{
	private String	mRegistrationId;
	private String	mSubscriberId;
	private String	mDeviceId;

	public RegisterC2dmCommand(Context context, int commandId, String commandName, ICommandListener listener, int priority, Bundle extraParams)
	{
		super(context, commandId, commandName, listener, priority, extraParams);
		// The AppUtil lookups run only when a bundle is given. With a null bundle all three values
		// stay null.
		if (extraParams != null)
		{
			mRegistrationId = extraParams.getString("Registration_ID");
			mSubscriberId = AppUtil.getSubscriberId(context);
			mDeviceId = AppUtil.gettingDeviceID(context);
		}
	}

	@Override
	public void clean() throws Exception
	{
	}

	@Override
	public void execute() throws Exception
	{
		RegisterC2dmConnectionManager rc2dm = new RegisterC2dmConnectionManager(mRegistrationId, mSubscriberId, mDeviceId);
		InputStream dataStream = rc2dm.connect("http://api.example/mk/", "GET", null);
		// This logs the stream object itself, not its contents.
		Log.i("REGSITERED C2DM :", "" + dataStream);
		printDataList();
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
