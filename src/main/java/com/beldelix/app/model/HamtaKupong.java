/*
 * Holds the fields of a fetched coupon, set by setters and read back by getters. Every string
 * starts as "" rather than null, so an unset field reads as an empty string. The tests read
 * status, count and code. A handed-out coupon has status "200". Any refusal comes back as a status
 * text instead of a code.
 */
package com.beldelix.app.model;

/**
 * A coupon fetched for an offer or a full punch card. The image URL is kept in Entity.
 */
public class HamtaKupong extends Entity {
	private String mCouponCode = "";
	/**
	 * Coupons left after this one, as the answer reports it. In the tests, two fetches for one
	 * offer read 1 and then 0.
	 */
	private int mCoupanCount;
	private String mAlertBeforeRedeem = "";
	/**
	 * Kept as the answer's text and not parsed into a boolean.
	 */
	private String mIsCouponRedeemed = "";
	/**
	 * Has a setter but no getter.
	 */
	private String mId = "";
	private String mStatus = "";
	private String mSubTitle = "";
	private String mText = "";
	private String mTitle = "";
	private String mValidityText = "";
	private String mValidityTime = "";
	/**
	 * Kept as text, like the redeemed flag.
	 */
	private String mRedeemAvailable = "";
	private String mRedeemedButtonText = "";

	public void setCouponCode(String couponCode) {
		this.mCouponCode = couponCode;
	}

	public String getCouponCode() {
		return mCouponCode;
	}

	public void setCoupanCount(int coupanCount) {
		this.mCoupanCount = coupanCount;
	}

	public int getCoupanCount() {
		return mCoupanCount;
	}

	public void setAlertBeforeRedeem(String alertBeforeRedeem) {
		this.mAlertBeforeRedeem = alertBeforeRedeem;
	}

	public String getAlertBeforeRedeem() {
		return mAlertBeforeRedeem;
	}

	public void setIsCouponRedeemed(String isCouponRedeemed) {
		this.mIsCouponRedeemed = isCouponRedeemed;
	}

	public String getIsCouponRedeemed() {
		return mIsCouponRedeemed;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	public void setText(String text) {
		this.mText = text;
	}

	public String getText() {
		return mText;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setValidityText(String validityText) {
		this.mValidityText = validityText;
	}

	public String getValidityText() {
		return mValidityText;
	}

	public void setValidityTime(String validityTime) {
		this.mValidityTime = validityTime;
	}

	public String getValidityTime() {
		return mValidityTime;
	}

	public void setRedeemAvailable(String redeemAvailable) {
		this.mRedeemAvailable = redeemAvailable;
	}

	public String getRedeemAvailable() {
		return mRedeemAvailable;
	}

	public void setRedeemedButtonText(String redeemedButtonText) {
		this.mRedeemedButtonText = redeemedButtonText;
	}

	public String getRedeemedButtonText() {
		return mRedeemedButtonText;
	}
}
