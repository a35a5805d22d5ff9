/*
 * Holds share-related strings (advertiser, campaign and punch card ids, media data and type,
 * status, page URL, share text and image URL), each with a plain setter and getter.
 */
package com.beldelix.app.parser;

import com.beldelix.app.model.Entity;

public class FacebookData extends Entity{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike AboutUs, no field here has an initializer, so every getter returns null until its
	 * setter has run.
	 */
	private String advertiserId;
	private String campaignId;
	private String mediaData;
	private String mediaType;
	private String status;
	private String pageUrl;
	private String punchCardId;
	private String shareText;
	private String facebookImageURL;
	
	public void setAdvertiserId(String advertiserId) {
		this.advertiserId = advertiserId;
	}
	
	public String getAdvertiserId() {
		return advertiserId;
	}
	
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	
	public String getCampaignId() {
		return campaignId;
	}
	
	public void setMediaData(String mediaData) {
		this.mediaData = mediaData;
	}
	
	public String getMediaData() {
		return mediaData;
	}
	
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	
	public String getMediaType() {
		return mediaType;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	
	public String getPageUrl() {
		return pageUrl;
	}
	
	public void setPunchCardId(String punchCardId) {
		this.punchCardId = punchCardId;
	}
	
	public String getPunchCardId() {
		return punchCardId;
	}
	
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
	
	public String getShareText() {
		return shareText;
	}
	
	/**
	 * Stored apart from mediaData and pageUrl; no method here derives one from another, so each
	 * must be set on its own.
	 */
	public void setFacebookImageURL(String facebookImageURL) {
		this.facebookImageURL = facebookImageURL;
	}
	
	public String getFacebookImageURL() {
		return facebookImageURL;
	}

}
