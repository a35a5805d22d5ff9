/*
 * Holds the fields of one about-us detail page, set one by one through setters. Every string field
 * starts as "" rather than null. Only description, sub title, title and the show-image flag can be
 * read back; id, status and active have setters alone.
 */
package com.beldelix.app.model;

/**
 * One about-us sub page as AboutUsDetailActivity shows it.
 */
public class AboutUsDetails extends Entity {
	private String mDescription = "";
	private String mId = "";
	private String mStatus = "";
	private boolean mActive;
	private boolean mShowImage;
	private String mSubTitle = "";
	private String mTitle = "";

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public void setActive(boolean active) {
		this.mActive = active;
	}

	public void setShowImage(boolean showImage) {
		this.mShowImage = showImage;
	}

	public boolean isShowImage() {
		return mShowImage;
	}

	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}

	public String getSubTitle() {
		return mSubTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
}
