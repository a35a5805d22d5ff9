/*
 * Builds the GET URL that activates an NFC product from a subscriber id and a QR code, both
 * URL-encoded into a fixed service URL. The page range is fixed to counts 0 to 19. The POST
 * parameters and content are null, and defaultUrl is ignored.
 */
package com.beldelix.app.framework;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * This class is responsible for creating url to send a get request
 * to activate NFC products
 * 
 */
public class ActivateConnectionManager extends ConnectionManager {

	private String mSubsId, qrCode;

	public ActivateConnectionManager(String subsId, String qrCode) {
		this.mSubsId = subsId;
		this.qrCode = qrCode;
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
			url = "http://club-service.example/mk/activation.html?" + getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	private String getParams() {
		return "method=activateNfc" + "&subscriberId=" + encode(mSubsId)
				+ "&advertiserId=YOUR_ADVERTISER_ID&qrCode=" + encode(qrCode) + "&minCount=0"
				+ "&maxCount=19&outputType=xml&deviceType=android&active=y";

	}

	/**
	 * A null input is encoded as the text "null"; the UTF-8 exception cannot occur in practice and
	 * is rethrown as IllegalStateException.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
