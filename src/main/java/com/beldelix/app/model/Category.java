package com.beldelix.app.model;

/**
 * Every field, even counts, flags and price, is held as a String defaulting to "". Callers parse
 * as needed.
 */
public class Category extends Entity {
	private static final String TAG = Category.class.getSimpleName();
	
	private String mAdvertiserId = "", mCategoryName = "", mChildCount = "", mDescription = "", 
	mCategoryId = "",mIsActive = "", mIsTopLevel = "", mMessage = "", mParentId = "",
	mParentMenu = "", mPrice = "", mSubTitle = "";
	
	public String getmCategoryId() {
		return mCategoryId;
		
	}
	public void setmCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}
	/**
	 * The advertiser accessors lack the "m" in their names that the other accessors carry.
	 */
	public void setAdvertiserId(String advertiserId) {
		this.mAdvertiserId = advertiserId;
	}
	
	public String getAdvertiserId() {
		return mAdvertiserId;
	}

	public String getmCategoryName() {
		return mCategoryName;
	}


	public void setmCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}


	public String getmChildCount() {
		return mChildCount;
	}


	public void setmChildCount(String mChildCount) {
		this.mChildCount = mChildCount;
	}


	public String getmDescription() {
		return mDescription;
	}


	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}


	
	public String getmIsActive() {
		return mIsActive;
	}


	public void setmIsActive(String mIsActive) {
		this.mIsActive = mIsActive;
	}


	public String getmIsTopLevel() {
		return mIsTopLevel;
	}


	public void setmIsTopLevel(String mIsTopLevel) {
		this.mIsTopLevel = mIsTopLevel;
	}


	public String getmMessage() {
		return mMessage;
	}


	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}


	public String getmParentId() {
		return mParentId;
	}


	public void setmParentId(String mParentId) {
		this.mParentId = mParentId;
	}


	public String getmParentMenu() {
		return mParentMenu;
	}


	public void setmParentMenu(String mParentMenu) {
		this.mParentMenu = mParentMenu;
	}


	public String getmPrice() {
		return mPrice;
	}


	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}


	public String getmSubTitle() {
		return mSubTitle;
	}


	public void setmSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}
}
