/*
 * Holds a status, subscriber id and user name, each set and read independently through plain
 * accessors with no validation.
 */
package com.beldelix.app.model;

public class Welcome extends Entity {
	private static final String TAG = Welcome.class.getSimpleName();
	/**
	 * All three start as empty strings, so a getter returns empty, not null, until its setter
	 * runs.
	 */
	private String mStatus = "", mSubscriberId = "", mUserName = "";

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getSubscriberId() {
		return mSubscriberId;
	}

	public void setSubscriberId(String mSubscriberId) {
		this.mSubscriberId = mSubscriberId;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

}
