package com.beldelix.app.c2dm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

public class GoogleAccountUtil {
	private String TAG=GoogleAccountUtil.class.getSimpleName();
	private AccountManager mAccountManager;

	public Account getGoogleAccount(Context context) {
		String accountType = "com.google";
		mAccountManager = AccountManager.get(context);
		Account[] accounts = mAccountManager.getAccountsByType(accountType);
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
		String googleEmail = null;
		Account account = getGoogleAccount(context);
		if (account != null) {
			googleEmail = account.name;
			Log.d(TAG, "google account=="+googleEmail);
		}
		return googleEmail;
	}

}
