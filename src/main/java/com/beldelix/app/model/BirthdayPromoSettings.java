/*
 * Holds eight string values and a list of Offer objects; setters store their argument as given and
 * nothing is parsed or checked. All strings start empty, so getters return "" rather than null
 * unless a setter was given null.
 */
package com.beldelix.app.model;

import java.util.ArrayList;

public class BirthdayPromoSettings extends Entity {
	
	private String mAcceptTermsText = "";
	/**
	 * Stored as text; no number is parsed here.
	 */
	private String mDaysRemaining = "";
	/**
	 * Kept as a string, not a boolean, so how it is compared is up to callers.
	 */
	private String mIsSettingsUpdated = "";
	private String mSettingsHeader = "";
	private String mSettingsResponseText = "";
	private String mTermsAndCLinkText = "";
	private String mTermsAndCText = "";
	private String mUserSettingDeactivationAlert = "";

	private ArrayList<Offer> birthdayOffersList = new ArrayList<Offer>();

	public String getUserSettingDeactivationAlert() {
		return mUserSettingDeactivationAlert;
	}

	public void setUserSettingDeactivationAlert(
			String mUserSettingDeactivationAlert) {
		this.mUserSettingDeactivationAlert = mUserSettingDeactivationAlert;
	}

	public String getAcceptTermsText() {
		return mAcceptTermsText;
	}

	public void setAcceptTermsText(String mAcceptTermsText) {
		this.mAcceptTermsText = mAcceptTermsText;
	}

	public String getDaysRemaining() {
		return mDaysRemaining;
	}

	public void setDaysRemaining(String mDaysRemaining) {
		this.mDaysRemaining = mDaysRemaining;
	}

	public String getIsSettingsUpdated() {
		return mIsSettingsUpdated;
	}

	public void setIsSettingsUpdated(String mIsSettingsUpdated) {
		this.mIsSettingsUpdated = mIsSettingsUpdated;
	}

	public String getSettingsHeader() {
		return mSettingsHeader;
	}

	public void setSettingsHeader(String mSettingsHeader) {
		this.mSettingsHeader = mSettingsHeader;
	}

	public String getSettingsResponseText() {
		return mSettingsResponseText;
	}

	public void setSettingsResponseText(String mSettingsResponseText) {
		this.mSettingsResponseText = mSettingsResponseText;
	}

	public String getTermsAndCLinkText() {
		return mTermsAndCLinkText;
	}

	public void setTermsAndCLinkText(String mTermsAndCLinkText) {
		this.mTermsAndCLinkText = mTermsAndCLinkText;
	}

	public String getTermsAndCText() {
		return mTermsAndCText;
	}

	public void setTermsAndCText(String mTermsAndCText) {
		this.mTermsAndCText = mTermsAndCText;
	}

	/**
	 * Appends rather than replaces: repeated calls add duplicates in order, and null is accepted.
	 */
	public void setOffer(Offer offer) {
		birthdayOffersList.add(offer);

	}

	/**
	 * Returns the list itself, so changes made by callers change this object's offers.
	 */
	public ArrayList<Offer> getOffersList() {
		return birthdayOffersList;
	}
}
