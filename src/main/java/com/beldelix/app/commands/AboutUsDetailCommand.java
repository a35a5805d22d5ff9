/*
 * Loads the detail for one about-us entry. The constructor takes the subscriber id and the
 * "about_id" entry from the extra bundle. execute hands both to an AboutUsDetailConnectionManager,
 * issues a GET, parses the stream with ParserUtil.parseAboutDetail into mData, closes it and
 * reports the data to the listener cast as IDataCommandListener.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.AboutUsDetailConnectionManager;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class AboutUsDetailCommand extends Command{
	private static final String TAG = AboutUsDetailCommand.class.getSimpleName();
	/**
	 * Id of the about-us entry to fetch; null if the bundle is null or has no "about_id" key.
	 */
	private String mAboutId;
	private String mSubsId;

	public AboutUsDetailCommand(Context applicationContext,
			int commandId, String commandName, ICommandListener listener,
			int priority, Bundle extraData) {
		super(applicationContext, commandId, commandName, listener, priority, extraData);
		if (extraData != null) {
			mSubsId = extraData.getString("subscriberId");
			mAboutId = extraData.getString("about_id");
		}
	}

	@Override
	public void clean() throws Exception {
		
	}

	@Override
	public void errorOcurredWhileExecutingCommand() {
		// This hook only logs; there is no retry or listener callback here.
		Log.e(TAG, "ABOUT US DETAIL errorOcurredWhileExecutingCommand");
	}

	@Override
	public void execute() throws Exception {
		ConnectionManager connectionManager = new AboutUsDetailConnectionManager(mSubsId, mAboutId);
		InputStream instream = connectionManager.connect("http://offers-server.example/service/",
				"GET", null);
		mData = ParserUtil.parseAboutDetail(instream);
		// The stream is closed only when the parser returns normally; a parser exception skips
		// both this close and the listener call.
		instream.close();
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception {
		
	}

}
