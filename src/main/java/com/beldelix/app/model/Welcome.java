package com.beldelix.app.model;

/**
 * All three fields start as empty strings. Getters return "" until the matching setter runs, and
 * null if null was set.
 */
public class Welcome extends Entity {
	private static final String TAG = Welcome.class.getSimpleName();
	private String mStatus = "", mSubscriberId = "", mUserName = "";

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getmSubscriberId() {
		return mSubscriberId;
	}

	public void setmSubscriberId(String mSubscriberId) {
		this.mSubscriberId = mSubscriberId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

}
