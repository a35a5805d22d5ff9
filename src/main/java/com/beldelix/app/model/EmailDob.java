/*
 * Holds four string values on top of Entity; unlike the other models here, the fields have no
 * initial value, so each getter returns null until its setter runs.
 */
package com.beldelix.app.model;

public class EmailDob extends Entity {
	
	private String mDeactivateAlert, mDaysRemaining, mSettingResponseText, mStatus;

	public String getDeactivateAlert() {
		return mDeactivateAlert;
	}

	public void setDeactivateAlert(String mDeactivateAlert) {
		this.mDeactivateAlert = mDeactivateAlert;
	}

	public String getDaysRemaining() {
		return mDaysRemaining;
	}

	/**
	 * Stored as raw text, never parsed.
	 */
	public void setDaysRemaining(String mDaysRemaining) {
		this.mDaysRemaining = mDaysRemaining;
	}

	public String getSettingResponseText() {
		return mSettingResponseText;
	}

	public void setSettingResponseText(String mSettingResponseText) {
		this.mSettingResponseText = mSettingResponseText;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}



}
