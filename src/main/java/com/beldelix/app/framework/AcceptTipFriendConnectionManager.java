/*
 * Builds the GET request that accepts a tip-friend code for a subscriber, with both values
 * URL-encoded into a fixed service URL. The POST parameters and content are null because only the
 * GET URL is used, and defaultUrl is ignored.
 */
package com.beldelix.app.framework;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class AcceptTipFriendConnectionManager extends ConnectionManager {

	private String mSubsId, mTipFriendCode;

	public AcceptTipFriendConnectionManager(String subsId, String code) {
		this.mSubsId = subsId;
		this.mTipFriendCode = code;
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
	public String createGetUrl(String defaultUrl) {
		String url = null;
		try {
			url = "http://club-service.example/mk/invite.html?" + getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	private String getParams() {
		return "method=acceptTipCode" + "&subscriberId=" + encode(mSubsId)
				+ "&advertiserId=YOUR_ADVERTISER_ID&" + Constants.KEY_TIPCODE + "="
				+ encode(mTipFriendCode)
				+ "&outputType=xml&deviceType=android&active=y";
	}

	/**
	 * String.valueOf turns a null value into the text "null" before encoding; UTF-8 is always
	 * supported, so the checked exception is only rethrown unchecked.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
