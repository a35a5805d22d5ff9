/*
 * Builds the GET request for the stampForFbShare call on the punch card endpoint. A subscriber id,
 * a user punch card id and a punch card id are captured at construction, and getParams writes them
 * into the query next to fixed range, output, device and active values. The POST parameter and
 * body hooks return null.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class PunchCardFacebookConnectionManager extends ConnectionManager {

	private String mSubsId;
	private String mUserPunchcardId;
	private String mPunchcardId;
	
	/**
	 * The two punch card ids are both strings, so their order matters. The second argument is sent
	 * as userPunchCardId and the third as punchCardId, and swapping them produces no compile
	 * error.
	 */
	public PunchCardFacebookConnectionManager(String subsId, String userPunchcardId, String punchcardId ) {
		mSubsId = subsId;
		mUserPunchcardId = userPunchcardId;
		mPunchcardId = punchcardId;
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
			// The incoming url is discarded. An exception while building prints its trace and
			// yields null.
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
		b.append("stampForFbShare");
		b.append("&");
		b.append("subscriberId");
		b.append("=");
		b.append(mSubsId);
		b.append("&");
		b.append("advertiserId");
		b.append("=");
		b.append("YOUR_ADVERTISER_ID");
		b.append("&");
		b.append("userPunchCardId");
		b.append("=");
		// Ids are written as given without URL encoding, and a null id appears as "null".
		b.append(mUserPunchcardId);
		b.append("&");
		b.append("punchCardId");
		b.append("=");
		b.append(mPunchcardId);
		b.append("&");
		b.append("minCount");
		b.append("=");
		b.append("0");
		b.append("&");
		b.append("maxCount");
		b.append("=");
		b.append("19");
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
