package com.beldelix.app.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.beldelix.app.framework.Constants;

/**
 * Asks the push service (C2DM) for a registration id for this app. The answer comes back to the
 * push receiver as a REGISTRATION broadcast.
 */
public class C2DMUtil {

	private final Context mContext;

	public C2DMUtil(Context context) {
		mContext = context;
	}

	public void registerToC2DM() {
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// The push service runs in Google's services app.
		registrationIntent.setPackage("com.google.android.gsf");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(mContext, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", Constants.EMAIL_ID);
		mContext.startService(registrationIntent);
	}
}
