package com.beldelix.app.model;

/**
 * Text fields start as empty strings and couponCount as 0, so unset values read as "" or 0, never
 * null unless null was set.
 */
public class TipFriend extends Entity {
	/**
	 * responseStatus and status are separate fields, and setting one leaves the other unchanged.
	 */
	private String responseStatus = "";
	/**
	 * acceptedOn and sentOn are stored as text and never parsed as dates here.
	 */
	private String acceptedOn = "";
	private String acceptedSubscriberId = "";
	private String advertiserId = "";
	/**
	 * isAccepted and isCouponRedeemed are kept as text rather than boolean, so callers compare the
	 * string value instead of testing a flag.
	 */
	private String isAccepted = "";
	/**
	 * The number is stored exactly as given, with no formatting or validation.
	 */
	private String mobileNo = "";
	private String punchCardId = "";
	private String campaignId = "";
	private String sentOn = "";
	private String status = "";
	private String subscriberId = "";

	private String alertBeforeRedeem = "";
	private String redeemButtonText = "";

	/**
	 * Holds any int the caller sets. Nothing here ties it to isCouponRedeemed.
	 */
	private int couponCount = 0;
	private String isCouponRedeemed = "";

	/**
	 * @return the responseStatus
	 */
	public String getResponseStatus() {
		return responseStatus;
	}

	/**
	 * @param responseStatus
	 *            the responseStatus to set
	 */
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	/**
	 * @return the isCouponRedeemed
	 */
	public String getIsCouponRedeemed() {
		return isCouponRedeemed;
	}

	/**
	 * @param isCouponRedeemed
	 *            the isCouponRedeemed to set
	 */
	public void setIsCouponRedeemed(String isCouponRedeemed) {
		this.isCouponRedeemed = isCouponRedeemed;
	}

	/**
	 * @return the couponCount
	 */
	public int getCouponCount() {
		return couponCount;
	}

	/**
	 * @param couponCount
	 *            the couponCount to set
	 */
	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}

	/**
	 * @return the redeemButtonText
	 */
	public String getRedeemButtonText() {
		return redeemButtonText;
	}

	/**
	 * @param redeemButtonText
	 *            the redeemButtonText to set
	 */
	public void setRedeemButtonText(String redeemButtonText) {
		this.redeemButtonText = redeemButtonText;
	}

	/**
	 * @return the alertBeforeRedeem
	 */
	public String getAlertBeforeRedeem() {
		return alertBeforeRedeem;
	}

	/**
	 * @param alertBeforeRedeem
	 *            the alertBeforeRedeem to set
	 */
	public void setAlertBeforeRedeem(String alertBeforeRedeem) {
		this.alertBeforeRedeem = alertBeforeRedeem;
	}

	/**
	 * @return the campaignId
	 */
	public String getCampaignId() {
		return campaignId;
	}

	/**
	 * @param campaignId
	 *            the campaignId to set
	 */
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	/**
	 * @return the acceptedOn
	 */
	public String getAcceptedOn() {
		return acceptedOn;
	}

	/**
	 * @param acceptedOn
	 *            the acceptedOn to set
	 */
	public void setAcceptedOn(String acceptedOn) {
		this.acceptedOn = acceptedOn;
	}

	/**
	 * @return the acceptedSubscriberId
	 */
	public String getAcceptedSubscriberId() {
		return acceptedSubscriberId;
	}

	/**
	 * @param acceptedSubscriberId
	 *            the acceptedSubscriberId to set
	 */
	public void setAcceptedSubscriberId(String acceptedSubscriberId) {
		this.acceptedSubscriberId = acceptedSubscriberId;
	}

	/**
	 * @return the advertiserId
	 */
	public String getAdvertiserId() {
		return advertiserId;
	}

	/**
	 * @param advertiserId
	 *            the advertiserId to set
	 */
	public void setAdvertiserId(String advertiserId) {
		this.advertiserId = advertiserId;
	}

	/**
	 * @return the isAccepted
	 */
	public String getIsAccepted() {
		return isAccepted;
	}

	/**
	 * @param isAccepted
	 *            the isAccepted to set
	 */
	public void setIsAccepted(String isAccepted) {
		this.isAccepted = isAccepted;
	}

	/**
	 * @return the mobileNo
	 */
	public String getMobileNo() {
		return mobileNo;
	}

	/**
	 * @param mobileNo
	 *            the mobileNo to set
	 */
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	/**
	 * @return the punchCardId
	 */
	public String getPunchCardId() {
		return punchCardId;
	}

	/**
	 * @param punchCardId
	 *            the punchCardId to set
	 */
	public void setPunchCardId(String punchCardId) {
		this.punchCardId = punchCardId;
	}

	/**
	 * @return the sentOn
	 */
	public String getSentOn() {
		return sentOn;
	}

	/**
	 * @param sentOn
	 *            the sentOn to set
	 */
	public void setSentOn(String sentOn) {
		this.sentOn = sentOn;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the subscriberId
	 */
	public String getSubscriberId() {
		return subscriberId;
	}

	/**
	 * @param subscriberId
	 *            the subscriberId to set
	 */
	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}
}
