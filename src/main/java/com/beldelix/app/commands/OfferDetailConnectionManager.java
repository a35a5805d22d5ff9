/*
 * Builds the GET request for one offer's details. The constructor copies offer id, subscriber id
 * and coordinates out of a bundle. createGetUrl ignores the URL it is given and joins a fixed
 * offers.html address with the query built by getParams. The POST parameter and content hooks
 * return null.
 */
package com.beldelix.app.commands;

import android.os.Bundle;

import com.beldelix.app.framework.ConnectionManager;
import com.beldelix.app.framework.Constants;

import java.util.HashMap;

public class OfferDetailConnectionManager extends ConnectionManager {
	private String mOfferId;
	private String mSubsId;
	private double mLatitude;
	private double mLongitude;

	public OfferDetailConnectionManager(Bundle extraParam) {
		if (extraParam != null) {
			mOfferId = extraParam.getString("offer_id");
			mSubsId = extraParam.getString("subscriberId");
			// getDouble falls back to Constants.LATITUDE or Constants.LONGITUDE only when the key
			// is missing. With a null bundle the fields stay 0.0 instead.
			mLatitude = extraParam.getDouble("latitude", Constants.LATITUDE);
			mLongitude = extraParam.getDouble("longitude", Constants.LONGITUDE);
		}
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
	public String createGetUrl(String defaultUrl) {
		String url = null;
		try {
			url = "http://offers-server.example/service/offers.html?"
					+ getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	private String getParams() {
		// Values are concatenated as they are, and a null id appears as the text "null". For
		// subscriber "42", offer "7" at 59.3, 18.0 this gives
		// method=getCampaign&subscriberId=42&advertiserId=YOUR_ADVERTISER_ID&campaignId=7&latitude=59.3&longitude=18.0&outputType=xml&deviceType=android&active=y.
		return "method=getCampaign&subscriberId=" + mSubsId + "&advertiserId="
				+ "YOUR_ADVERTISER_ID" + "&campaignId=" + mOfferId
				+ "&latitude=" + mLatitude
				+ "&longitude=" + mLongitude
				+ "&outputType=xml&deviceType=android&active=y";
	}

}
