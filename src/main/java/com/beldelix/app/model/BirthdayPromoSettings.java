package com.beldelix.app.model;

import java.util.ArrayList;

/**
 * Birthday promotion texts plus offers. All text fields start as "", so getters return null only
 * if a setter was given null.
 */
public class BirthdayPromoSettings extends Entity {
	
	private String mAcceptTermsText = "";
	private String mDaysRemaining = "";
	/**
	 * Held as text, not a boolean, so callers must compare strings.
	 */
	private String mIsSettingsUpdated = "";
	private String mSettingsHeader = "";
	private String mSettingsResponseText = "";
	private String mTermsAndCLinkText = "";
	private String mTermsAndCText = "";
	private String mUserSettingDeactivationAlert = "";

	private ArrayList<Offer> birthdayOffersList = new ArrayList<Offer>();

	public String getmUserSettingDeactivationAlert() {
		return mUserSettingDeactivationAlert;
	}

	public void setmUserSettingDeactivationAlert(
			String mUserSettingDeactivationAlert) {
		this.mUserSettingDeactivationAlert = mUserSettingDeactivationAlert;
	}

	public String getmAcceptTermsText() {
		return mAcceptTermsText;
	}

	public void setmAcceptTermsText(String mAcceptTermsText) {
		this.mAcceptTermsText = mAcceptTermsText;
	}

	public String getmDaysRemaining() {
		return mDaysRemaining;
	}

	public void setmDaysRemaining(String mDaysRemaining) {
		this.mDaysRemaining = mDaysRemaining;
	}

	public String getmIsSettingsUpdated() {
		return mIsSettingsUpdated;
	}

	public void setmIsSettingsUpdated(String mIsSettingsUpdated) {
		this.mIsSettingsUpdated = mIsSettingsUpdated;
	}

	public String getmSettingsHeader() {
		return mSettingsHeader;
	}

	public void setmSettingsHeader(String mSettingsHeader) {
		this.mSettingsHeader = mSettingsHeader;
	}

	public String getmSettingsResponseText() {
		return mSettingsResponseText;
	}

	public void setmSettingsResponseText(String mSettingsResponseText) {
		this.mSettingsResponseText = mSettingsResponseText;
	}

	public String getmTermsAndCLinkText() {
		return mTermsAndCLinkText;
	}

	public void setmTermsAndCLinkText(String mTermsAndCLinkText) {
		this.mTermsAndCLinkText = mTermsAndCLinkText;
	}

	public String getmTermsAndCText() {
		return mTermsAndCText;
	}

	public void setmTermsAndCText(String mTermsAndCText) {
		this.mTermsAndCText = mTermsAndCText;
	}

	/**
	 * Appends rather than replaces. Duplicates are kept, in call order.
	 */
	public void setOffer(Offer offer) {
		birthdayOffersList.add(offer);

	}

	/**
	 * Returns the live list, so changes made by callers alter this object.
	 */
	public ArrayList<Offer> getOffersList() {
		return birthdayOffersList;
	}
}
