/*
 * Holds one offer as strings plus a kupong availability flag, with the same seven settings texts
 * that BirthdayPromoSettings carries. It inherits the image URL and local file name fields and
 * Serializable from Entity, so any field added must itself be serializable for an Offer to be
 * written out. All strings start empty and the flag starts false; setters store values unchecked.
 */
package com.beldelix.app.model;

import java.util.ArrayList;

public class Offer extends Entity {
	private static final String TAG = Offer.class.getSimpleName();
	
	/**
	 * Eight strings declared together, each starting as ""; mValidTill and mTotalCount are kept as
	 * raw text and never parsed here.
	 */
	private String mAdvertiserId = "", mOfferId = "", mSubTitle = "",
	mTipFriendText = "", mTitle = "", mValidTill = "", mStatusMessage = "", mTotalCount = "";
	
	private boolean mKupongAvailable = false;
	private String mCategoryType = "";
	private String mAcceptTermsText = "";
	private String mDaysRemaining = "";
	private String mIsSettingsUpdated = "";
	private String mSettingsHeader = "";
	private String mSettingsResponseText = "";
	private String mTermsAndCLinkText = "";
	private String mTermsAndCText = "";
	
	/**
	 * Created empty with each Offer; as an ArrayList of Entity subclasses it stays serializable
	 * along with the Offer.
	 */
	private ArrayList<BirthdayPromoSettings> birthdayOffersList = new ArrayList<BirthdayPromoSettings>();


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
	 * Category type is free text; no check ties it to a Category object.
	 */
	public void setCategoryType(String mCategoryType) {
		this.mCategoryType = mCategoryType;
	}
	
	public String getCategoryType() {
		return mCategoryType;
	}
	
	public void setAdvertiserId(String advertiserId) {
		this.mAdvertiserId = advertiserId;
	}
	
	public String getAdvertiserId() {
		return mAdvertiserId;
	}
	
	public void setOfferId(String offerId) {
		this.mOfferId = offerId;
	}
	
	public String getOfferId() {
		return mOfferId;
	}
	
	/**
	 * The only non-string value; false unless set.
	 */
	public void setKupongAvailable(boolean kupongAvailable) {
		this.mKupongAvailable = kupongAvailable;
	}
	
	public boolean isKupongAvailable() {
		return mKupongAvailable;
	}
	
	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}
	
	public String getSubTitle() {
		return mSubTitle;
	}
	
	public void setTipFriendText(String tipFriendText) {
		this.mTipFriendText = tipFriendText;
	}
	
	public String getTipFriendText() {
		return mTipFriendText;
	}
	
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setValidTill(String validTill) {
		this.mValidTill = validTill;
	}
	
	public String getValidTill() {
		return mValidTill;
	}
	
	public void setStatusMessage(String statusMessage) {
		this.mStatusMessage = statusMessage;
	}
	
	public String getStatusMessage() {
		return mStatusMessage;
	}
	
	/**
	 * A count kept as text; callers parse it.
	 */
	public void setTotalCount(String totalCount) {
		this.mTotalCount = totalCount;
	}
	
	public String getTotalCount() {
		return mTotalCount;
	}
}
