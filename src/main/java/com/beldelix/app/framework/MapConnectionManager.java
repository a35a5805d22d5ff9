/*
 * Builds the GET URL for the getOutlets method on the map page under BASE_URL, using the
 * subscriber id and coordinates given to the constructor; the POST and content hooks return null.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

/***
 * Map Connection manager for giving out URL
 *
 */
public class MapConnectionManager extends ConnectionManager {
	
	private String mSubsId;
	private String mLatitude;
	private String mLongitude;
	
	public MapConnectionManager(String aSubsId, String aLatitude, String aLongitude){
		this.mSubsId = aSubsId;
		this.mLatitude = aLatitude;
		this.mLongitude = aLongitude;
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
		String httpUrl = null;
		try {
			httpUrl = Constants.BASE_URL + Constants.URL_SEGMENT_MAP + getParams();
		} catch (Exception e) {
		}

		return httpUrl;
	}

	/**
	 * Coordinates arrive as strings and are placed as they are, without encoding or checks. For
	 * example, latitude "59.3" yields &latitude=59.3, and a null field becomes the text null.
	 */
	private String getParams() {
		return Constants.KEY_METHOD + "=" + Constants.METHOD_MAP
			+ "&" + Constants.KEY_SUBSCRIBER_ID + "=" + mSubsId
			+ "&" + Constants.KEY_ADVERTISER_ID + "=" + Constants.ADVERTISER_ID
			+ "&" + Constants.KEY_LATITUDE + "=" + mLatitude
			+ "&" + Constants.KEY_LONGITUDE + "=" + mLongitude
			+ "&" + Constants.KEY_DEVICE_TYPE + "=" + Constants.DEVICE_TYPE
			+ "&" + Constants.KEY_OUTPUT_TYPE + "=" + Constants.OUTPUT_TYPE
			+ "&" + Constants.KEY_IS_ACTIVE + "=" + Constants.ACTIVE;
	}

}
