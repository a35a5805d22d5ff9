/*
 * Builds the GET request for the getBasicCampaigns call on the offers endpoint. The subscriber id
 * given at construction is written into a fixed query string, and createGetUrl appends that string
 * to the endpoint. The POST parameter and content hooks both return null, so the whole request
 * lives in the URL.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class OffersConnectionManager extends ConnectionManager {

	private String mSubsId  ;
	public OffersConnectionManager(String subsId) {
		mSubsId = subsId;
	}

	@Override
	public byte[] createContent() {
		return null;
	}

	@Override
	public HashMap<String, String> createPostParameters() {
		return null;
	}

	@Override
	public String createGetUrl(String url) {
		// The url argument is ignored. If building the query throws, the stack trace is printed
		// and null is returned.
		String finalUrl = null;
		try {
			finalUrl = "http://api.example/mk/offers.html?" + getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUrl;
	}

	private String getParams() {
		StringBuilder b = new StringBuilder();
		b.append("method");
		b.append("=");
		b.append("getBasicCampaigns");
		b.append("&");
		b.append("subscriberId");
		b.append("=");
		// The id is appended as given. A null id becomes the literal text "null" in the query.
		b.append(mSubsId);
		b.append("&");
		b.append("advertiserId");
		b.append("=");
		b.append("YOUR_ADVERTISER_ID");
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
		return b.toString();
	}

}
