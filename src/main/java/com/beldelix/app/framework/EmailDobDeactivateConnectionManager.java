/*
 * Builds the GET URL for the deactivateSettings method on the offers page under BASE_URL, sending
 * the subscriber id together with fixed device, output, count and active values; the POST and
 * content hooks return null.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

/***
 * Builds the request for deactivating the user's settings
 *
 */
public class EmailDobDeactivateConnectionManager extends ConnectionManager {

	private String subscriberId = "";
	private String advertiserId = "";

	public EmailDobDeactivateConnectionManager ( String mSubId,  String mAdvertiserId){

		subscriberId = mSubId;
		advertiserId = mAdvertiserId;
	}
	
	@Override
	public HashMap<String, String> createPostParameters() {
		
		return null;
	}



	@Override
	public byte[] createContent() {
		return null;
	}

	/**
	 * networkUrl is ignored. A null subscriber id goes into the query as the text null.
	 */
	@Override
	public String createGetUrl( String networkUrl) {
		String httpUrl = null;
		try {
			httpUrl = Constants.BASE_URL+ Constants.URL_SEGMENT_OFFERS+getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return httpUrl;
	}

	private String getParams() {
		return "method=deactivateSettings&"+Constants.KEY_SUBSCRIBER_ID+"="+subscriberId+"&"+Constants.KEY_ADVERTISER_ID+"="+Constants.ADVERTISER_ID+
		       "&deviceType=android&outputType=xml&minCount=0&maxCount=19&active=y";
	}

}
