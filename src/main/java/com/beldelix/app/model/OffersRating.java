package com.beldelix.app.model;

/**
 * The server's answer to a rating.
 */
public class OffersRating extends Entity {
	private String mStatus = "";

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getStatus() {
		return mStatus;
	}
}
