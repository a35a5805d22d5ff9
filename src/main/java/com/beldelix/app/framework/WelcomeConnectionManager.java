/*
 * Builds the GET request for the activateUser call on the activation endpoint. It sends the device
 * id and the haveNfcSticker value, with no subscriber id. createGetUrl prefixes the endpoint to
 * the query, and the POST parameter and body hooks return null.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class WelcomeConnectionManager extends ConnectionManager {

	private String mDeviceId;
	private String mHaveNfcSticker;

	/**
	 * Device id comes first and the sticker flag second. Both are strings, so the order must be
	 * kept.
	 */
	public WelcomeConnectionManager(String deviceId, String haveNfcSticker) {
		mHaveNfcSticker = haveNfcSticker;
		mDeviceId = deviceId;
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
			// The url argument is ignored. On any exception, the trace is printed and null is
			// returned.
			finalUrl = "http://api.example/mk/activation.html?" + getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUrl;
	}

	private String getParams() {
		StringBuilder b = new StringBuilder();
		b.append("method");
		b.append("=");
		b.append("activateUser");
		b.append("&");
		b.append("advertiserId");
		b.append("=");
		b.append("YOUR_ADVERTISER_ID");
		b.append("&");
		b.append("deviceId");
		b.append("=");
		b.append(mDeviceId);
		b.append("&");
		b.append("haveNfcSticker");
		b.append("=");
		// The flag is passed through as given. A null value becomes "null" in the query.
		b.append(mHaveNfcSticker);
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

}
