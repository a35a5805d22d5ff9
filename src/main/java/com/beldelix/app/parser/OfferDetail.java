package com.beldelix.app.parser;

import com.beldelix.app.model.Entity;

import java.util.ArrayList;

/**
 * Fields are declared both above and below the accessors. All of them are initialized when the
 * object is created, whatever their position.
 */
public class OfferDetail extends Entity {
	private String mAdvertiserId = "", mAlertBeforeRedeem = "";
	/**
	 * Starts at 0. Nothing here ties it to the outlet list or to the coupon flags.
	 */
	private int coupanCount = 0;

	public int getCoupanCount() {
		return coupanCount;
	}

	public void setCoupanCount(int coupanCount) {
		this.coupanCount = coupanCount;
	}

	/**
	 * @return the mTipFriendButtonText
	 */
	public String getTipFriendButtonText() {
		return mTipFriendButtonText;
	}

	/**
	 * @param mTipFriendButtonText
	 *            the mTipFriendButtonText to set
	 */
	public void setTipFriendButtonText(String mTipFriendButtonText) {
		this.mTipFriendButtonText = mTipFriendButtonText;
	}

	/**
	 * @return the mRedeemButtonText
	 */
	public String getRedeemButtonText() {
		return mRedeemButtonText;
	}

	/**
	 * @param mRedeemButtonText
	 *            the mRedeemButtonText to set
	 */
	public void setRedeemButtonText(String mRedeemButtonText) {
		this.mRedeemButtonText = mRedeemButtonText;
	}

	/**
	 * @return the mAlertBeforeRedeem
	 */
	public String getAlertBeforeRedeem() {
		return mAlertBeforeRedeem;
	}

	/**
	 * @param mAlertBeforeRedeem
	 *            the mAlertBeforeRedeem to set
	 */
	public void setAlertBeforeRedeem(String mAlertBeforeRedeem) {
		this.mAlertBeforeRedeem = mAlertBeforeRedeem;
	}

	/**
	 * String fields start as empty strings, so getters return "" rather than null until set.
	 */
	private String mOfferId = "", mDescription = "", mFbText = "", mId = "";
	/**
	 * mIsKupongAvailable and mIsCupongRedeemed are separate fields. isKupongAvailable reads the
	 * first and isCupongRedeemed reads the second, so setting either leaves the other unchanged.
	 */
	private boolean mIsKupongAvailable = false;
	private String mSlogan = "", mSubTitle = "", mTipFriendText = "",
			mTitle = "", mValidTill = "", mStatus = "";
	private String mRedeemButtonText = "", mTipFriendButtonText = "";

	/**
	 * The initial capacity of 1 is a sizing hint only, and the list grows as outlets are added.
	 */
	private ArrayList<Outlet> outletList = new ArrayList<Outlet>(1);
	private boolean mIsCupongRedeemed = false;

	/**
	 * @param advertiserId
	 *            the advertiserId to set
	 */
	public void setAdvertiserId(String advertiserId) {
		this.mAdvertiserId = advertiserId;
	}

	/**
	 * @return the advertiserId
	 */
	public String getAdvertiserId() {
		return mAdvertiserId;
	}

	/**
	 * @param offerId
	 *            the offerId to set
	 */
	public void setOfferId(String offerId) {
		this.mOfferId = offerId;
	}

	/**
	 * @return the offerId
	 */
	public String getOfferId() {
		return mOfferId;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @param fbText
	 *            the fbText to set
	 */
	public void setFbText(String fbText) {
		this.mFbText = fbText;
	}

	/**
	 * @return the fbText
	 */
	public String getFbText() {
		return mFbText;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @param isKupongAvailable
	 *            the isKupongAvailable to set
	 */
	public void setKupongAvailable(boolean isKupongAvailable) {
		this.mIsKupongAvailable = isKupongAvailable;
	}

	/**
	 * @return the isKupongAvailable
	 */
	public boolean isKupongAvailable() {
		return mIsKupongAvailable;
	}

	public void setCupongRedeemed(boolean isCupongRedeemed) {
		this.mIsCupongRedeemed = isCupongRedeemed;
	}

	/**
	 * @return whether the cupong is redeemed
	 */
	public boolean isCupongRedeemed() {
		return mIsCupongRedeemed;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.mStatus = status;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return mStatus;
	}

	/**
	 * @param slogan
	 *            the slogan to set
	 */
	public void setSlogan(String slogan) {
		this.mSlogan = slogan;
	}

	/**
	 * @return the slogan
	 */
	public String getSlogan() {
		return mSlogan;
	}

	/**
	 * @param subTitle
	 *            the subTitle to set
	 */
	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}

	/**
	 * @return the subTitle
	 */
	public String getSubTitle() {
		return mSubTitle;
	}

	/**
	 * @param tipFriendText
	 *            the tipFriendText to set
	 */
	public void setTipFriendText(String tipFriendText) {
		this.mTipFriendText = tipFriendText;
	}

	/**
	 * @return the tipFriendText
	 */
	public String getTipFriendText() {
		return mTipFriendText;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @param validTill
	 *            the validTill to set
	 */
	public void setValidTill(String validTill) {
		this.mValidTill = validTill;
	}

	/**
	 * @return the validTill
	 */
	public String getValidTill() {
		return mValidTill;
	}

	/**
	 * 
	 * @param outlet
	 *            <code>Outlet</code> to add to the ArrayList
	 */
	public void addOutlet(Outlet outlet) {
		// Appends, so each call adds one more outlet. The same outlet added twice appears twice.
		outletList.add(outlet);
	}

	/**
	 * 
	 * @return <code>ArrayList</code> ArrayList..
	 */
	public ArrayList<Outlet> getOutletList() {
		// Returns the internal list rather than a copy, so changes made through it alter this
		// offer's outlets and the value of getOutletCount().
		return outletList;
	}

	/**
	 * 
	 * @return <code>Int</code> ArrayList Count...
	 */
	public int getOutletCount() {
		return outletList.size();
	}

}
