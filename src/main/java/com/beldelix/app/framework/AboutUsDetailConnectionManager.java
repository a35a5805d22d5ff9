/*
 * Builds the GET request for one about-us sub-entry, chosen by subscriber id and entry id. It uses
 * the same endpoint as AboutUsConnectionManager, but with method getSubAboutUs and an extra
 * subAboutUsId parameter. The POST hooks return null.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class AboutUsDetailConnectionManager extends ConnectionManager
{
	private String	mAboutId;
	private String	mSubsId;

	/**
	 * The subscriber id comes first and the entry id second, which is the reverse of the field
	 * order above.
	 */
	public AboutUsDetailConnectionManager(String subsId, String aboutId)
	{
		mAboutId = aboutId;
		mSubsId = subsId;
	}

	@Override
	public HashMap<String, String> createPostParameters()
	{
		return null;
	}

	@Override
	public byte[] createContent()
	{
		return null;
	}

	/**
	 * networkUrl is not used. If building the query throws, the stack trace is printed and null is
	 * returned.
	 */
	@Override
	public String createGetUrl(String networkUrl)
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
	 * Order: method, subscriberId, subAboutUsId, advertiserId, outputType, deviceType, active.
	 * Null ids appear as the text null.
	 */
	private String getParams()
	{
		final StringBuilder params = new StringBuilder();
		params.append("method=");
		params.append("getSubAboutUs");
		params.append("&");
		params.append("subscriberId=");
		params.append(mSubsId);
		params.append("&");
		params.append("subAboutUsId=");
		params.append(mAboutId);
		params.append("&");
		params.append("advertiserId=YOUR_ADVERTISER_ID");
		params.append("&");
		params.append("outputType=xml");
		params.append("&");
		params.append("deviceType=android");
		params.append("&");
		params.append("active=y");
		return params.toString();
	}

}
