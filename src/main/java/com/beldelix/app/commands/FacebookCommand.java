/*
 * Fetches data through a FacebookConnectionManager, optionally tied to a punch card. The
 * constructor reads an "is_from_punchcard" flag and a "punchcard_id" from the bundle. execute
 * passes both to the connection manager and issues a GET. It parses the stream with
 * ParserUtil.parseFacebook into mData, calls printDataList and hands mData to the listener.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.FacebookConnectionManager;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class FacebookCommand extends Command{
	private static final String TAG = FacebookCommand.class.getSimpleName();
	/**
	 * False unless the bundle sets "is_from_punchcard" to true; getBoolean also falls back to
	 * false when the key is missing.
	 */
	private boolean mIsFromPunchcard=false;
	/**
	 * Punch card id; null when the bundle is null or lacks "punchcard_id", and passed on
	 * regardless of the flag.
	 */
	private String mId;

	public FacebookCommand(Context applicationContext, int commandId,
			String commandName, ICommandListener listener, int priority,
			Bundle extraData) {
		super(applicationContext, commandId, commandName, listener, priority, extraData);
		if (extraData != null) {
			mIsFromPunchcard=extraData.getBoolean("is_from_punchcard", false);
			mId=extraData.getString("punchcard_id");
		}
	}

	@Override
	public void clean() throws Exception {
		
	}

	@Override
	public void errorOcurredWhileExecutingCommand() {
		
	}

	@Override
	public void execute() throws Exception {
		ConnectionManager connectionManager = new FacebookConnectionManager(mIsFromPunchcard, mId);
		InputStream instream = connectionManager.connect("http://offers-server.example/service/",
				"GET", null);
		// A parser exception ends execute before printDataList and the callback.
		mData = ParserUtil.parseFacebook(instream);
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception {
		
	}

}
