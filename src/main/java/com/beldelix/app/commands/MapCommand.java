/*
 * Requests map data for a subscriber at a location. Subscriber id, latitude and longitude come
 * from the bundle as strings. execute passes them unchanged to a MapConnectionManager and issues a
 * GET. It parses the stream with ParserUtil.parseMap into mData, calls printDataList and reports
 * to the listener.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.framework.MapConnectionManager;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class MapCommand extends Command {
	private static final String TAG = MapCommand.class.getSimpleName();
	private String mSubsId;
	/**
	 * Coordinates are kept as the strings put in the bundle, with no parsing or range check here.
	 * A missing key gives null. OfferDetailConnectionManager differs: it reads coordinates as
	 * doubles with defaults.
	 */
	private String mLatitude;
	private String mLongitude;

	public MapCommand(Context context, int commandId, String commandName,
			ICommandListener listener, int priority, Bundle extraData) {
		super(context, commandId, commandName, listener, priority, extraData);
		if (extraData != null) {
			mSubsId = extraData.getString("subscriberId");
			mLatitude = extraData.getString("latitude");
			mLongitude = extraData.getString("longitude");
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
		ConnectionManager connectionManager = new MapConnectionManager(mSubsId, mLatitude, mLongitude);

		InputStream instream = connectionManager.connect("http://offers-server.example/service/",
				"GET", null);
		// A parse exception ends execute before printDataList and the callback.
		mData = ParserUtil.parseMap(instream);
		
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception {

	}

}
