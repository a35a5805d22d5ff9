/*
 * Builds the GET URL for the submenus under one parent menu for a subscriber. POST parameters and
 * body are null.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class CategoryListConnectionManager extends ConnectionManager {

	private String mSubsId,mParentId;
	
	public CategoryListConnectionManager(String subscriberId,String parentId){
		mSubsId = subscriberId;
		mParentId = parentId;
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
	 * networkUrl is not used; the base address is fixed, as in CategoryConnectionManager.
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
	 * Uses the same fixed paging and output as the basic menu request, with parentId added before
	 * subscriberId.
	 */
	private String getParams(){
		return "method=getSubMenu&advertiserId=YOUR_ADVERTISER_ID&parentId="+mParentId+"&subscriberId="+mSubsId+"&minCount=0&maxCount=19&outputType=xml&deviceType=android&active=y";
	}
}
