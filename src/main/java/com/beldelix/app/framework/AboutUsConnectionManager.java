/*
 * Builds the GET request that fetches about-us content for a subscriber. createGetUrl ignores its
 * argument and appends getParams to a fixed endpoint. createContent and createPostParameters
 * return null, so nothing is posted.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class AboutUsConnectionManager extends ConnectionManager
{
	private String	mSubsId;

	public AboutUsConnectionManager(String subscriberId)
	{
		mSubsId = subscriberId;
	}

	@Override
	public byte[] createContent()
	{
		return null;
	}

	@Override
	public HashMap<String, String> createPostParameters()
	{
		return null;
	}

	@Override
	public String createGetUrl(String defaultUrl)
	{
		String url = null;
		try
		{
			url = "http://api.example/mk/about.html?" + getParams();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return url;
	}


	/**
	 * Produces
	 * method=getAboutUs&subscriberId=<id>&advertiserId=...&deviceType=android&outputType=xml&active=y.
	 * A null subscriber id appears as the text null.
	 */
	private String getParams()
	{
		final StringBuilder uri = new StringBuilder();
		uri.append("method=");
		uri.append("getAboutUs");
		uri.append("&");
		uri.append("subscriberId=");
		uri.append(mSubsId);
		uri.append("&");
		uri.append("advertiserId=YOUR_ADVERTISER_ID");
		uri.append("&");
		uri.append("deviceType=android");
		uri.append("&");
		uri.append("outputType=xml");
		uri.append("&active=y");
		return uri.toString();
	}

}
