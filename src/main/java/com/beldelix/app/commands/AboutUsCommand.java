/*
 * Fetches about-us content for one subscriber. The constructor reads the subscriber id from the
 * extra bundle. execute builds an AboutUsConnectionManager with that id, sends a GET through
 * connect, parses the stream with ParserUtil.parseAboutUs into mData, closes it and passes the
 * data to the listener. The listener must implement IDataCommandListener, since execute casts it.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.AboutUsConnectionManager;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class AboutUsCommand extends Command{
	private static final String TAG = AboutUsCommand.class.getSimpleName();
	/**
	 * Subscriber id read from the "subscriberId" key. It stays null when the bundle is null or
	 * lacks that key, and is still passed to the connection manager.
	 */
	private String mSubsId;

	public AboutUsCommand(Context context, int commandId, String commandName,
			ICommandListener listener, int priority, Bundle extraData) {
		super(context, commandId, commandName, listener, priority, extraData);
		if (extraData != null) {
			mSubsId = extraData.getString("subscriberId");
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
		ConnectionManager connectionManager = new AboutUsConnectionManager(mSubsId);

		// If connect or the parser throws, execute ends with that exception and the listener gets
		// nothing.
		InputStream instream = connectionManager.connect("http://offers-server.example/service/",
				"GET", null);
		mData = ParserUtil.parseAboutUs(instream);
		// Closing happens only after parsing returns normally, and before printDataList and the
		// callback.
		instream.close();
		
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception {
		
	}

}
