package com.beldelix.app.parser;

import com.beldelix.app.model.Entity;

/**
 * One entry of the about-us sub page list. Its image URL is kept in Entity, where
 * ThumbnailCommand reads it.
 */
public class SubAboutUs extends Entity {
	private String mDescription = "";
	private String mId = "";
	private boolean mActive;
	private boolean mShowImage;
	private String mTitle = "";
	private String mSubTitle = "";

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setCompanySubImageUrl(String companySubImageUrl) {
		mImageUrl = companySubImageUrl;
	}

	public void setActive(boolean active) {
		this.mActive = active;
	}

	public void setShowImage(boolean showImage) {
		this.mShowImage = showImage;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}
}
