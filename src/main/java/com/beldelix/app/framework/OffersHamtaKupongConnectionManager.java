/*
 * Builds the GET request for the getOfferKupon call, which targets one campaign for one subscriber
 * on the offers endpoint. Both ids come from the constructor, and createGetUrl joins the endpoint
 * with the query built by getParams. No POST parameters or body are supplied.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class OffersHamtaKupongConnectionManager extends ConnectionManager {
	private String mCampaignId;
	private String mSubsId;
	
	/**
	 * The subscriber id comes first and the campaign id second, which is the reverse of the order
	 * the query writes them in.
	 */
	public OffersHamtaKupongConnectionManager(String subsId, String campaignId)
	{
		mCampaignId = campaignId;
		mSubsId = subsId;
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
			// The passed url is not used. Any exception during building prints its trace and
			// leaves the result null.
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
		b.append("getOfferKupon");
		b.append("&");
		b.append("advertiserId");
		b.append("=");
		b.append("YOUR_ADVERTISER_ID");
		b.append("&");
		b.append("subscriberId");
		b.append("=");
		b.append(mSubsId);
		b.append("&");
		b.append("campaignId");
		b.append("=");
		// Neither id is encoded. A null campaign id is written as "null".
		b.append(mCampaignId);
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
