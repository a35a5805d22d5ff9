/*
 * Builds the GET request that rates a campaign, using values from a bundle. createGetUrl joins a
 * fixed endpoint with the query string from getParams. The POST hooks return null, so the request
 * carries no body or form fields.
 */
package com.beldelix.app.commands;

import android.os.Bundle;

import com.beldelix.app.framework.ConnectionManager;

import java.util.HashMap;

public class RatingConnectionManager extends ConnectionManager
{
	private String	mOfferId;
	private String	mSubsId;
	private String	mRating;

	public RatingConnectionManager(Bundle extraParams)
	{
		// The keys read are offer_id, subscriberId and rating. A missing key or a null bundle
		// gives a null field.
		if (extraParams != null)
		{
			mOfferId = extraParams.getString("offer_id");
			mSubsId = extraParams.getString("subscriberId");
			mRating = extraParams.getString("rating");

		}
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

	@Override
	public String createGetUrl(String networkUrl)
	{
		String url = null;
		try
		{
			// The networkUrl argument is not used.
			url = "http://api.example/mk/offers.html?" + getParams();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * Parameters come in a fixed order: method, subscriberId, advertiserId, campaignId (the offer
	 * id), rating, outputType, deviceType, active. A null field is appended as the text null, for
	 * example rating=null.
	 */
	private String getParams()
	{
		final StringBuilder uri = new StringBuilder();
		uri.append("method=");
		uri.append("rateCampaign");
		uri.append("&subscriberId=");
		uri.append(mSubsId);
		uri.append("&advertiserId=");
		uri.append("YOUR_ADVERTISER_ID");
		uri.append("&campaignId=");
		uri.append(mOfferId);
		uri.append("&rating=");
		uri.append(mRating);
		uri.append("&outputType=");
		uri.append("xml");
		uri.append("&deviceType=");
		uri.append("android");
		uri.append("&active=y");
		return uri.toString();
	}

}
