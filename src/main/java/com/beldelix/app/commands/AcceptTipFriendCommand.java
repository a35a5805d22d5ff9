/*
 * Sends a tip-a-friend code for a subscriber and reports the parsed reply. The constructor pulls
 * "subscriberId" and "tipFriendCode" from the bundle. execute passes them to an
 * AcceptTipFriendConnectionManager, issues a GET, parses the stream with
 * ParserUtil.parseTipFriendCode, closes it and calls onDataFetched on the listener.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.AcceptTipFriendConnectionManager;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class AcceptTipFriendCommand extends Command {
	private static final String TAG = AcceptTipFriendCommand.class.getSimpleName();
	private String mSubsId;
	/**
	 * Code from the "tipFriendCode" key; null when the key is absent, and passed to the connection
	 * manager as is.
	 */
	private String mTipfriendCode;

	public AcceptTipFriendCommand(Context applicationContext, int commandId,
			String commandName, ICommandListener listener, int priority,
			Bundle extraData) {
		super(applicationContext, commandId, commandName, listener, priority, extraData);
		if (extraData != null) {
			mSubsId = extraData.getString("subscriberId");
			mTipfriendCode = extraData.getString("tipFriendCode");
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
		ConnectionManager connectionManager = new AcceptTipFriendConnectionManager(mSubsId, mTipfriendCode);
		InputStream instream = connectionManager.connect("http://offers-server.example/service/",
				"GET", null);
		// Unlike the about-us parsers, this parser also receives the context.
		mData = ParserUtil.parseTipFriendCode(mContext, instream);
		// After closing, the result goes straight to the listener with no printDataList call.
		instream.close();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception {
		
	}

}
