/*
 * Builds the GET request for the redeemPunchCard call on the punch card endpoint. The constructor
 * captures the subscriber id, the user punch card id and the punch card id, and createGetUrl joins
 * the endpoint with the query from getParams. The method sets no POST parameters and no body.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class PunchCardHamtaKupongConnectionManager extends ConnectionManager {

	private String mSubsId;
	private String mPunchCardId;
	private String mUserPunchCardId;
	
	/**
	 * The arguments come in the order subscriber, user punch card, then punch card, the same as
	 * PunchCardFacebookConnectionManager. The fields are assigned in a different order, but each
	 * value still reaches its matching field.
	 */
	public PunchCardHamtaKupongConnectionManager(String subsId, String userPunchCardId, String punchCardId ) {
		mSubsId = subsId;
		mPunchCardId = punchCardId;
		mUserPunchCardId = userPunchCardId;
	}
	
	
	@Override
	public HashMap<String, String> createPostParameters() {
		return null;
	}

	@Override
	public byte[] createContent() {
		return null;
	}

	@Override
	public String createGetUrl(String url) {
		String finalUrl = null;
		try {
			// The url parameter is not used. If building the query throws, null is returned after
			// the trace is printed.
			finalUrl = "http://api.example/mk/punchCard.html?" + getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUrl;
	}

	private String getParams() {
		StringBuilder b = new StringBuilder();
		b.append("method");
		b.append("=");
		b.append("redeemPunchCard");
		b.append("&");
		b.append("advertiserId");
		b.append("=");
		b.append("YOUR_ADVERTISER_ID");
		b.append("&");
		b.append("subscriberId");
		b.append("=");
		b.append(mSubsId);
		b.append("&");
		b.append("userPunchCardId");
		b.append("=");
		// Values are appended raw, so a null becomes the text "null".
		b.append(mUserPunchCardId);
		b.append("&");
		b.append("punchCardId");
		b.append("=");
		b.append(mPunchCardId);
		b.append("&");
		b.append("outputType");
		b.append("=");
		b.append("xml");
		b.append("&");
		b.append("deviceType");
		b.append("=");
		b.append("android");
		b.append("&");
		b.append("active");
		b.append("=");
		b.append("y");
		
		
		return b.toString();
	}
}
