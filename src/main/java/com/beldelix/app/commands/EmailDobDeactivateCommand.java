/*
 * Calls the service through an EmailDobDeactivateConnectionManager for a subscriber and reports
 * the reply parsed as main offers. The constructor keeps the subscriber id and sets the advertiser
 * id to a fixed literal. execute passes both to the connection manager and issues a GET. It then
 * parses with ParserUtil.parseMainOffers, calls printDataList and hands mData to the listener.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.EmailDobDeactivateConnectionManager;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class EmailDobDeactivateCommand extends Command {
	
	private String mSubscriberId = "";
	/**
	 * The fixed string is assigned only inside the null check, so with a null bundle both ids stay
	 * empty strings.
	 */
	private String mAdvertiserId = "";

	public EmailDobDeactivateCommand(Context context, int commandId, String commandName,
			ICommandListener listener, int priority, Bundle extraData) {
		super(context, commandId, commandName, listener, priority, extraData);
		if (extraData != null) {
			mSubscriberId = extraData.getString("subscriberId");
			mAdvertiserId = "YOUR_ADVERTISER_ID";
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
		ConnectionManager connectionManager = new EmailDobDeactivateConnectionManager(mSubscriberId,
				mAdvertiserId);
		InputStream instream = connectionManager.connect(
				"http://offers-server.example/service/", "GET", null);
		// The reply goes through the same parser OffersCommand uses, so the listener receives
		// offers data.
		mData = ParserUtil.parseMainOffers(instream);
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception {

	}

}
