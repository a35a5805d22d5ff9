/*
 * Sends a tip to a friend and passes the parsed reply to the listener. The constructor reads the
 * subscriber id, phone number value, name, tab and offer id from the bundle. execute builds
 * TipFriendConnectionManager from them, sends the request, and then chooses the parser by the tab
 * value.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.framework.TipFriendConnectionManager;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class TipFriendCommand extends Command
{
	private String	mSubsId;
	private String	phoneNumber;
	private String	name;
	private String	mTab;
	/**
	 * Starts as an empty string, but a bundle without offer_id replaces it with null.
	 */
	private String	mOfferId	= "";

	public TipFriendCommand(Context context, int commandId, String commandName, ICommandListener listener, int priority, Bundle extraParams)
	{
		super(context, commandId, commandName, listener, priority, extraParams);
		if (extraParams != null)
		{
			mSubsId = extraParams.getString("subscriberId");
			phoneNumber = extraParams.getString("phone_numbers");
			name = extraParams.getString("name");
			mTab = extraParams.getString("TAB_OFFERS_PUNCHCARD");
			mOfferId = extraParams.getString("offer_id");
		}
	}

	@Override
	public void clean() throws Exception
	{
	}

	@Override
	public void execute() throws Exception
	{
		// The tab must be a decimal string, for example "1" becomes 1. Null or non-numeric text
		// makes Integer.parseInt throw before any request is made.
		TipFriendConnectionManager cm = new TipFriendConnectionManager(mSubsId, phoneNumber, name, Integer.parseInt(mTab), mOfferId);
		InputStream dataStream = cm.connect("http://api.example/mk/", "GET", null);
		// The request has already been sent when the tab is checked. Tab "0" uses parseTipFriend
		// and "1" uses parseTipFriendCampaign. Any other value, such as "2", leaves mData as it
		// was, and the listener receives that value.
		if (mTab.equals("0"))
		{
			mData = ParserUtil.parseTipFriend(dataStream);
		}
		else if (mTab.equals("1"))
		{
			// parse campaign details
			mData = ParserUtil.parseTipFriendCampaign(dataStream);
		}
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
