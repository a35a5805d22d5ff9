package com.beldelix.app.model;

/**
 * Card data is held in plain fields with no validation. Every setter stores its argument as given,
 * and a null replaces the empty-string default.
 */
public class PunchCard extends Entity {
	private static final long serialVersionUID = 1L;
	private static final String TAG = PunchCard.class.getSimpleName();
	private boolean mScanning = false;
	/**
	 * String fields start as empty strings, so getters return "" rather than null on a card that
	 * was never filled in.
	 */
	private String mStatus = "", mAdvertiserId = "", mAlertBeforeRedeem = "",
			mFbShareTip = "", mFbText = "";
	/**
	 * gridCount, gridRowNum and gridColNum are set separately. Nothing here keeps gridCount equal
	 * to rows times columns, as in 2 rows by 5 columns against a count of 10.
	 */
	private int mGridCount = 0;
	private String mGridFormat = "";
	private int mGridRowNum = 0, mGridColNum = 0;
	private String mId = "";
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean mIsCurrentCard = false, mIsRedeemAvailable = false;
	private String mMessage = "", mName = "", mNfcDescription = "",
			mNonNfcDescription = "", mRedeemErrorText = "",
			mRedeemSubTitle = "", mRedeemText = "", mRedeemTitle = "";
	/**
	 * Starts at 0. No bound ties stampCount to gridCount, so a caller must not assume stampCount
	 * stays within the grid size.
	 */
	private int mStampCount = 0;
	private String mHamtaButtonText = "", mSubscriberId = "", mTermsText = "",
			mTipLinkText = "", mTipText = "", mUserPunchCardId = "",
			mValidityText = "", mValidityTime = "";
	private String mUserSettingLinkText = "", mUserSettingText = "";
	private String mPcName = "", mSubTitle = "";

	/**
	 * Unlike most accessors in this class, these names keep the field's m prefix.
	 */
	public String getHamtaButtonText() {
		return mHamtaButtonText;
	}

	public void setHamtaButtonText(String mHamtaButtonText) {
		this.mHamtaButtonText = mHamtaButtonText;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	public void setSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}

	public String getUserSettingLinkText() {
		return mUserSettingLinkText;
	}

	public void setUserSettingLinkText(String mUserSettingLinkText) {
		this.mUserSettingLinkText = mUserSettingLinkText;
	}

	public String getUserSettingText() {
		return mUserSettingText;
	}

	public void setUserSettingText(String mUserSettingText) {
		this.mUserSettingText = mUserSettingText;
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
	 * @param alertBeforeRedeem
	 *            the alertBeforeRedeem to set
	 */
	public void setAlertBeforeRedeem(String alertBeforeRedeem) {
		this.mAlertBeforeRedeem = alertBeforeRedeem;
	}

	/**
	 * @return the alertBeforeRedeem
	 */
	public String getAlertBeforeRedeem() {
		return mAlertBeforeRedeem;
	}

	/**
	 * @param fbShareTip
	 *            the fbShareTip to set
	 */
	public void setFbShareTip(String fbShareTip) {
		this.mFbShareTip = fbShareTip;
	}

	/**
	 * @return the fbShareTip
	 */
	public String getFbShareTip() {
		return mFbShareTip;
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
	 * @param gridCount
	 *            the gridCount to set
	 */
	public void setGridCount(int gridCount) {
		this.mGridCount = gridCount;
	}

	/**
	 * @return the gridCount
	 */
	public int getGridCount() {
		return mGridCount;
	}

	/**
	 * @param gridFormat
	 *            the gridFormat to set
	 */
	public void setGridFormat(String gridFormat) {
		this.mGridFormat = gridFormat;
	}

	/**
	 * @return the gridFormat
	 */
	public String getGridFormat() {
		return mGridFormat;
	}

	/**
	 * @param gridColNum
	 *            the gridColNum to set
	 */
	public void setGridColNum(int gridColNum) {
		this.mGridColNum = gridColNum;
	}

	/**
	 * @return the gridColNum
	 */
	public int getGridColNum() {
		return mGridColNum;
	}

	/**
	 * @param gridRowNum
	 *            the gridRowNum to set
	 */
	public void setGridRowNum(int gridRowNum) {
		this.mGridRowNum = gridRowNum;
	}

	/**
	 * @return the gridRowNum
	 */
	public int getGridRowNum() {
		return mGridRowNum;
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
	 * @param isCurrentCard
	 *            the isCurrentCard to set
	 */
	public void setCurrentCard(boolean isCurrentCard) {
		// Only this card's flag is stored. Nothing here clears the flag on other cards, so keeping
		// a single current card is up to the caller.
		this.mIsCurrentCard = isCurrentCard;
	}

	/**
	 * @return the isCurrentCard
	 */
	public boolean isCurrentCard() {
		return mIsCurrentCard;
	}

	/**
	 * @param isRedeemAvailable
	 *            the isRedeemAvailable to set
	 */
	public void setRedeemAvailable(boolean isRedeemAvailable) {
		System.out.println("isRedeemAvailable ********* " + isRedeemAvailable);
		this.mIsRedeemAvailable = isRedeemAvailable;
	}

	/**
	 * @return the isRedeemAvailable
	 */
	public boolean isRedeemAvailable() {
		return mIsRedeemAvailable;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.mMessage = message;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return mMessage;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param nfcDescription
	 *            the nfcDescription to set
	 */
	public void setNfcDescription(String nfcDescription) {
		this.mNfcDescription = nfcDescription;
	}

	/**
	 * @return the nfcDescription
	 */
	public String getNfcDescription() {
		return mNfcDescription;
	}

	/**
	 * @param nonNfcDescription
	 *            the nonNfcDescription to set
	 */
	public void setNonNfcDescription(String nonNfcDescription) {
		this.mNonNfcDescription = nonNfcDescription;
	}

	/**
	 * @return the nonNfcDescription
	 */
	public String getNonNfcDescription() {
		return mNonNfcDescription;
	}

	/**
	 * @param redeemErrorText
	 *            the redeemErrorText to set
	 */
	public void setRedeemErrorText(String redeemErrorText) {
		this.mRedeemErrorText = redeemErrorText;
	}

	/**
	 * @return the redeemErrorText
	 */
	public String getRedeemErrorText() {
		return mRedeemErrorText;
	}

	/**
	 * @param redeemSubTitle
	 *            the redeemSubTitle to set
	 */
	public void setRedeemSubTitle(String redeemSubTitle) {
		this.mRedeemSubTitle = redeemSubTitle;
	}

	/**
	 * @return the redeemSubTitle
	 */
	public String getRedeemSubTitle() {
		return mRedeemSubTitle;
	}

	/**
	 * @param redeemText
	 *            the redeemText to set
	 */
	public void setRedeemText(String redeemText) {
		this.mRedeemText = redeemText;
	}

	/**
	 * @return the redeemText
	 */
	public String getRedeemText() {
		return mRedeemText;
	}

	/**
	 * @param redeemTitle
	 *            the redeemTitle to set
	 */
	public void setRedeemTitle(String redeemTitle) {
		this.mRedeemTitle = redeemTitle;
	}

	/**
	 * @return the redeemTitle
	 */
	public String getRedeemTitle() {
		return mRedeemTitle;
	}

	/**
	 * @param stampCount
	 *            the stampCount to set
	 */
	public void setStampCount(int stampCount) {
		// Any int is accepted, including negative values, with no check against the grid size.
		this.mStampCount = stampCount;
	}

	/**
	 * @return the stampCount
	 */
	public int getStampCount() {
		return mStampCount;
	}

	/**
	 * @param subscriberId
	 *            the subscriberId to set
	 */
	public void setSubscriberId(String subscriberId) {
		this.mSubscriberId = subscriberId;
	}

	/**
	 * @return the subscriberId
	 */
	public String getSubscriberId() {
		return mSubscriberId;
	}

	/**
	 * @param termsText
	 *            the termsText to set
	 */
	public void setTermsText(String termsText) {
		this.mTermsText = termsText;
	}

	/**
	 * @return the termsText
	 */
	public String getTermsText() {
		return mTermsText;
	}

	/**
	 * @param tipLinkText
	 *            the tipLinkText to set
	 */
	public void setTipLinkText(String tipLinkText) {
		this.mTipLinkText = tipLinkText;
	}

	/**
	 * @return the tipLinkText
	 */
	public String getTipLinkText() {
		return mTipLinkText;
	}

	/**
	 * @param tipText
	 *            the tipText to set
	 */
	public void setTipText(String tipText) {
		this.mTipText = tipText;
	}

	/**
	 * @return the tipText
	 */
	public String getTipText() {
		return mTipText;
	}

	/**
	 * @param userPunchCardId
	 *            the userPunchCardId to set
	 */
	public void setUserPunchCardId(String userPunchCardId) {
		this.mUserPunchCardId = userPunchCardId;
	}

	/**
	 * @return the userPunchCardId
	 */
	public String getUserPunchCardId() {
		return mUserPunchCardId;
	}

	/**
	 * @param validityText
	 *            the validityText to set
	 */
	public void setValidityText(String validityText) {
		this.mValidityText = validityText;
	}

	/**
	 * @return the validityText
	 */
	public String getValidityText() {
		return mValidityText;
	}

	/**
	 * @param validityTime
	 *            the validityTime to set
	 */
	public void setValidityTime(String validityTime) {
		this.mValidityTime = validityTime;
	}

	/**
	 * @return the validityTime
	 */
	public String getValidityTime() {
		return mValidityTime;
	}

	/**
	 * @param scanning
	 *            the scanning to set
	 */
	public void setScanning(boolean scanning) {
		// Nothing else in this class reads or sets this flag.
		this.mScanning = scanning;
	}

	/**
	 * @return the scanning
	 */
	public boolean isScanning() {
		return mScanning;
	}
}
