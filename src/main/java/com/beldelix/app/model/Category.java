/*
 * Holds a category record as twelve strings on top of Entity's image fields, each with a plain
 * getter and setter.
 */
package com.beldelix.app.model;

public class Category extends Entity {
	private static final String TAG = Category.class.getSimpleName();
	
	/**
	 * Every field starts as an empty string, so getters return "" until set; a setter given null
	 * stores null.
	 */
	private String mAdvertiserId = "", mCategoryName = "", mChildCount = "", mDescription = "", 
	mCategoryId = "",mIsActive = "", mIsTopLevel = "", mMessage = "", mParentId = "",
	mParentMenu = "", mPrice = "", mSubTitle = "";
	
	public String getCategoryId() {
		return mCategoryId;
		
	}
	public void setCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}
	public void setAdvertiserId(String advertiserId) {
		this.mAdvertiserId = advertiserId;
	}
	
	public String getAdvertiserId() {
		return mAdvertiserId;
	}

	public String getCategoryName() {
		return mCategoryName;
	}


	public void setCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}


	/**
	 * A count kept as text; callers must parse it, and it can be empty.
	 */
	public String getChildCount() {
		return mChildCount;
	}


	public void setChildCount(String mChildCount) {
		this.mChildCount = mChildCount;
	}


	public String getDescription() {
		return mDescription;
	}


	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}


	
	/**
	 * Active and top-level flags are strings, not booleans, so their meaning depends on the values
	 * callers store.
	 */
	public String getIsActive() {
		return mIsActive;
	}


	public void setIsActive(String mIsActive) {
		this.mIsActive = mIsActive;
	}


	public String getIsTopLevel() {
		return mIsTopLevel;
	}


	public void setIsTopLevel(String mIsTopLevel) {
		this.mIsTopLevel = mIsTopLevel;
	}


	public String getMessage() {
		return mMessage;
	}


	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}


	/**
	 * Holds the parent's identifier as text; nothing here links to or checks another Category.
	 */
	public String getParentId() {
		return mParentId;
	}


	public void setParentId(String mParentId) {
		this.mParentId = mParentId;
	}


	public String getParentMenu() {
		return mParentMenu;
	}


	public void setParentMenu(String mParentMenu) {
		this.mParentMenu = mParentMenu;
	}


	/**
	 * Price is text with no currency or number format enforced.
	 */
	public String getPrice() {
		return mPrice;
	}


	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}


	public String getSubTitle() {
		return mSubTitle;
	}


	public void setSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}
}
