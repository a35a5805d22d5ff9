/*
 * Builds the GET request that sends a tip to a friend through the invite endpoint. mTab picks the
 * variant: 0 gives tipPunchCard with a punchCardId, and 1 gives tipCampaign with a campaignId. The
 * phone number and sender name are URL-encoded, while the other values are appended as given. No
 * POST parameters or body are produced.
 */
package com.beldelix.app.framework;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class TipFriendConnectionManager extends ConnectionManager {
	private String mSubsId;
	private String mPhoneNumber;
	private String mName;
	private int mTab;
	private String mOfferId;
	
	/**
	 * offerId is sent as either a punch card id or a campaign id, depending on tab.
	 */
	public TipFriendConnectionManager(String subsId, String phoneNumber, String senderName, int tab, String offerId ) {
		mSubsId = subsId;
		mPhoneNumber = phoneNumber;
		mName = senderName;
		mTab = tab;
		mOfferId = offerId;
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
	public String createGetUrl(String url) {
		String finalUrl = null;
		try {
			// The url argument is ignored. A RuntimeException from encodeValue, or any other
			// exception, prints its trace and returns null.
			finalUrl = "http://api.example/mk/invite.html?" + getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUrl;
	}

	private String getParams() {
		StringBuilder b = new StringBuilder();
		b.append("method");
		b.append("=");
		// Any tab other than 0 or 1 leaves method empty and also omits the id parameter. With tab
		// 2, for example, the query starts "method=&subscriberId=…" and has no id.
		if(mTab == 0)
		{
			b.append("tipPunchCard");
		}
		else if(mTab == 1)
		{
			b.append("tipCampaign");
		}
		b.append("&");
		b.append("subscriberId");
		b.append("=");
		b.append(mSubsId);
		b.append("&");
		b.append("advertiserId");
		b.append("=");
		b.append("YOUR_ADVERTISER_ID");
		b.append("&");
		b.append("mobileNos");
		b.append("=");
		// Encoding keeps characters such as "+", spaces and "&" in the number or name from
		// splitting the query. For example, "Anna B" becomes "Anna+B".
		b.append(encodeValue(mPhoneNumber));
		b.append("&");
		b.append("senderName");
		b.append("=");
		b.append(encodeValue(mName));
		b.append("&");
		if (mTab == 0) {
			b.append("punchCardId");
			b.append("=");
			b.append(mOfferId);
			b.append("&");
		} else if (mTab == 1) {
			b.append("campaignId");
			b.append("=");
			b.append(mOfferId);
			b.append("&");
		}
		b.append("outputType");
		b.append("=");
		b.append("xml");
		b.append("&");
		b.append("deviceType");
		b.append("=");
		b.append("android");
		b.append("&");
		b.append("active");
		b.append("=");
		b.append("y");
		return b.toString();
	}

	/**
	 * A null value returns null, which is then appended as "null". The catch branch is not
	 * expected to run, because every Java platform supports UTF-8.
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
