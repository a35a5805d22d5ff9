/*
 * Builds the request for a subscriber's basic menu list. POST parameters and body are null, so all
 * request data travels in the GET URL.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class CategoryConnectionManager extends ConnectionManager {

	private String mSubsId;
	
	public CategoryConnectionManager(String subscriberId){
		mSubsId = subscriberId;
	}
	
	@Override
	public
	HashMap<String, String> createPostParameters() {
		return null;
	}

	@Override
	public
	byte[] createContent() {
		return null;
	}

	/**
	 * The networkUrl argument is not used; the base address is fixed.
	 */
	@Override
	public
	String createGetUrl(String networkUrl) {
		String url = null;
		try{
			url = "http://menu-service.example/menu.html?" + getParams();
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * The page is fixed at minCount 0 to maxCount 19, with XML output.
	 */
	private String getParams(){
		return "method=getBasicMenus&advertiserId=YOUR_ADVERTISER_ID&subscriberId="+mSubsId+"&minCount=0&maxCount=19&outputType=xml&deviceType=android&active=y";
	}
}
