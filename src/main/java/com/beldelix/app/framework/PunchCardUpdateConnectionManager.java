/*
 * Builds the GET request for the updatePunchCard call, which sends a scanned stamp code together
 * with the subscriber id to the punch card endpoint. The stamp code is the only value passed
 * through URL encoding before it goes into the query. createGetUrl prefixes the endpoint, and no
 * POST parameters or body are produced.
 */
package com.beldelix.app.framework;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PunchCardUpdateConnectionManager extends ConnectionManager{
	private String mSubsId;
	private String mQrUrl;
	public PunchCardUpdateConnectionManager(String subsId, String qr_url) {
		mSubsId = subsId;
		mQrUrl = qr_url;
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
			// The url argument is ignored. The RuntimeException that encodeValue can throw is
			// caught here, so that failure also ends in a printed trace and a null URL.
			finalUrl = "http://api.example/mk/punchCard.html?" + getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUrl;
	}

	private String getParams() {
		StringBuilder b = new StringBuilder();
		b.append("method");
		b.append("=");
		b.append("updatePunchCard");
		b.append("&");
		b.append("subscriberId");
		b.append("=");
		b.append(mSubsId);
		b.append("&");
		b.append("advertiserId");
		b.append("=");
		b.append("YOUR_ADVERTISER_ID");
		b.append("&");
		b.append("stampCode");
		b.append("=");
		// Form encoding keeps characters such as "&", "=" and "/" inside the code from breaking
		// the query. For example, "a b/c" becomes "a+b%2Fc".
		b.append(encodeValue(mQrUrl));
		b.append("&");
		b.append("minCount");
		b.append("=");
		b.append("0");
		b.append("&");
		b.append("maxCount");
		b.append("=");
		b.append("19");
		b.append("&");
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
	 * Returns null for null input, and the caller then appends that as "null". UTF-8 is a charset
	 * that every Java platform must support, so the catch branch is not expected to run.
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
