/*
 * Builds the GET URL for one of two data requests on the fb page under BASE_URL. The flag set in
 * the constructor picks both the method and the id key: true gives
 * method=getPunchCardFBData&punchCardId=<id>, and false gives
 * method=getCampaignFBData&campaignId=<id>. The fixed advertiser, device, output and active pairs
 * follow. The POST and content hooks return null.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class FacebookConnectionManager extends ConnectionManager {

	private boolean mIsFromPunchcard = false;
	private String mId;

	public FacebookConnectionManager(boolean isFromPunchCard,String id) {
		this.mIsFromPunchcard = isFromPunchCard;
		mId=id;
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
			httpUrl = Constants.BASE_URL+ Constants.URL_SEGMENT_FACEBOOK+getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return httpUrl;
	}

	/**
	 * The same flag is tested twice so that the method name and the id key always stay paired. The
	 * id is appended without encoding, and a null id becomes the text null.
	 */
	private String getParams() {
		StringBuilder postData = new StringBuilder();
		postData.append(Constants.KEY_METHOD);
		postData.append("=");
		if(mIsFromPunchcard){
			postData.append(Constants.METHOD_FACEBOOK_PUNCHCARD);
		}else{
			postData.append(Constants.METHOD_FACEBOOK_OFFER);
		}
		postData.append("&");
		
	 	if(mIsFromPunchcard){
	 	  postData.append(Constants.FACEBOOK_PUNCHCARD_ID);
	 	}else{
	 	  postData.append(Constants.FACEBOOK_CAMPAIGN_ID);  
	 	}
		
		postData.append("=");
		postData.append(mId);
		postData.append("&");
		postData.append(Constants.KEY_ADVERTISER_ID);
		postData.append("=");
		postData.append(Constants.ADVERTISER_ID);
		postData.append("&");
		postData.append(Constants.KEY_DEVICE_TYPE);
		postData.append("=");
		postData.append(Constants.DEVICE_TYPE);
		postData.append("&");
		postData.append(Constants.KEY_OUTPUT_TYPE);
		postData.append("=");
		postData.append(Constants.OUTPUT_TYPE);
		postData.append("&");
		postData.append(Constants.KEY_IS_ACTIVE);
		postData.append("=");
		postData.append(Constants.ACTIVE);
		return postData.toString(); 
	}

}
