package com.beldelix.app.c2dm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

public class GoogleAccountUtil {
	private String TAG=GoogleAccountUtil.class.getSimpleName();
	private AccountManager mAccountManager;

	public Account getGoogleAccount(Context context) {
		String google_account = "com.google";
		mAccountManager = AccountManager.get(context);
		mAccountManager.getAccountsByType(google_account);
		Account[] accounts = mAccountManager.getAccountsByType(google_account);
		if (accounts.length != 0)
			return accounts[0];
		else
			// User does not have a google account
			return null;
	}

	/**
	 * method to get currently loggedin google account
	 * 
	 * @return email of current google account
	 */
	public String loggedInGoogleAccount(Context context) {
		String google_amil = null;
		Account account = getGoogleAccount(context);
		if (account != null) {
			google_amil = account.name;
			Log.d(TAG, "google account=="+google_amil);
		}
		return google_amil;
	}

}
