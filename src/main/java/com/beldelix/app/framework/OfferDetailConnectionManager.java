/*
 * Reads an offer id, a subscriber id and coordinates from a Bundle, using Constants.LATITUDE and
 * LONGITUDE when a coordinate key is absent. A null Bundle leaves both ids null and both
 * coordinates at 0.0. All three request hooks, createGetUrl included, return null.
 */
package com.beldelix.app.framework;

import android.os.Bundle;

import java.util.HashMap;

/***
 * Connection Manager for the Campaign/ Offer details
 * 
 *
 */
public class OfferDetailConnectionManager extends ConnectionManager {
	
	private String mOfferId;
	private String mSubsId;
	private double mLatitude;
	private double mLongitude;
	
	public OfferDetailConnectionManager(Bundle aParams){
		
		if(aParams != null){
			mOfferId = aParams.getString(Constants.KEY_OFFER_ID);
			mSubsId = aParams.getString(Constants.KEY_SUBSCRIBER_ID);
			
			mLatitude = aParams.getDouble(Constants.KEY_LATITUDE,Constants.LATITUDE);
			mLongitude = aParams.getDouble(Constants.KEY_LONGITUDE,Constants.LONGITUDE);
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
	public String createGetUrl(String networkUrl) {
		return null;
	}

}
