/*
 * Fetches one offer's details. The constructor keeps the whole extra bundle, and execute hands it
 * to OfferDetailConnectionManager, which pulls the ids and coordinates out itself. The GET reply
 * is parsed by ParserUtil.parseOfferDetail into mData, printed with printDataList and passed to
 * the listener.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class OfferDetailCommand extends Command {
	private String mOfferId;
	private String mSubsId;
	private double mLatitude;
	private double mLongitude;
	/**
	 * Held by reference, so entries changed after construction are what execute sees. The
	 * connection manager reads "offer_id", "subscriberId", "latitude" and "longitude" from it.
	 */
	private Bundle mExtraParams;

	public OfferDetailCommand(Context context, int commandId,
			String commandName, ICommandListener listener, int priority,
			Bundle extraParam) {
		super(context, commandId, commandName, listener, priority,
				extraParam);
		mExtraParams = extraParam;
	}

	@Override
	public void clean() throws Exception {

	}

	@Override
	public void errorOcurredWhileExecutingCommand() {

	}

	@Override
	public void execute() throws Exception {
		ConnectionManager connectionManager = new OfferDetailConnectionManager(
				mExtraParams);
		InputStream instream = connectionManager.connect("http://offers-server.example/service/",
				"GET", null);
		mData = ParserUtil.parseOfferDetail(instream);
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception {

	}

}
