/*
 * Submits a user's name, date of birth, email and gender together with the subscriber id,
 * registration id and device id. The constructor reads the profile fields from the bundle and gets
 * the two ids from AppUtil using mContext. execute passes all seven values to an
 * EmailDobConnectionManager and issues a GET. It parses the reply with
 * ParserUtil.parseEmailDobText into mData, calls printDataList and reports to the listener.
 */
package com.beldelix.app.commands;

import android.content.Context;
import android.os.Bundle;

import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.EmailDobConnectionManager;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.parser.ParserUtil;

import java.io.InputStream;

public class EmailDobCommand extends Command {
	/**
	 * Every field starts as an empty string, which remains only when the bundle is null. With a
	 * bundle, getString turns a missing key into null.
	 */
	private String mDob = "";
	private String mEmail = "";
	private String mSubscriberId = "";
	private String mDeviceId = "";
	private String mRegistrationId = "";
	private String mGender="";
	private String mName="";

	public EmailDobCommand(Context context, int commandId, String commandName,
			ICommandListener listener, int priority, Bundle extraData) {
		super(context, commandId, commandName, listener, priority, extraData);
		if (extraData != null) {
			mName = extraData.getString("NAME");
			mDob = extraData.getString("dob");
			mEmail = extraData.getString("email");
			mGender=extraData.getString("GENDER");
			mSubscriberId = extraData.getString("subscriberId");
			// These two ids are looked up once, at construction rather than in execute. They also
			// stay empty strings when the bundle is null, since the lookup sits inside the null
			// check.
			mRegistrationId = AppUtil.getRegistrationId(mContext);
			mDeviceId = AppUtil.gettingDeviceID(mContext);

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
		ConnectionManager connectionManager = new EmailDobConnectionManager(mName,
				mDob, mEmail, mGender, mSubscriberId,
				mRegistrationId, mDeviceId);
		// Any exception from connect or the parser propagates out of execute, so printDataList and
		// the callback are skipped.
		InputStream instream = connectionManager.connect(
				"http://offers-server.example/service/", "GET", null);
		mData = ParserUtil.parseEmailDobText(instream);
		printDataList();
		((IDataCommandListener) mListener).onDataFetched(mData);
	}

	@Override
	public void init() throws Exception {

	}

}
