package com.beldelix.app.model;

public class EmailDob extends Entity {
	
	/**
	 * Unlike the other entities, these fields have no default, so getters return null until set.
	 */
	private String mDeactivateAlert, mDaysRemaining, mSettingResponseText, mStatus;

	public String getmDeactivateAlert() {
		return mDeactivateAlert;
	}

	public void setmDeactivateAlert(String mDeactivateAlert) {
		this.mDeactivateAlert = mDeactivateAlert;
	}

	public String getmDaysRemaining() {
		return mDaysRemaining;
	}

	public void setmDaysRemaining(String mDaysRemaining) {
		this.mDaysRemaining = mDaysRemaining;
	}

	public String getmSettingResponseText() {
		return mSettingResponseText;
	}

	public void setmSettingResponseText(String mSettingResponseText) {
		this.mSettingResponseText = mSettingResponseText;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}



}
