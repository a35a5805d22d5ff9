/*
 * Builds the GET request for the updateUserPreference call on the notify endpoint. It registers a
 * device for notifications by sending the registration id as deviceToken, together with the
 * subscriber id and device id. The acceptance flag is fixed at "Y", and createGetUrl prefixes the
 * endpoint to the query. No POST parameters or body are supplied.
 */
package com.beldelix.app.framework;

import java.util.HashMap;

public class RegisterC2dmConnectionManager extends ConnectionManager {
	private String mSubscriberId;
	private String mRegistrationId;
	private String mDeviceId;

	/**
	 * The registration id comes first in the argument list, ahead of the subscriber id and then
	 * the device id. All three are strings, so callers must keep this order.
	 */
	public RegisterC2dmConnectionManager(String registrationId, String subscriberId, String deviceId)
	{
		mRegistrationId = registrationId;
		mSubscriberId = subscriberId;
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
			// The passed url is unused. Any exception prints its trace and returns null.
			finalUrl = "http://api.example/mk/notify.html?" + getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return finalUrl;
	}

	private String getParams() {
		StringBuilder b = new StringBuilder();
		b.append("method");
		b.append("=");
		b.append("updateUserPreference");
		b.append("&");
		b.append("subscriberId");
		b.append("=");
		b.append(mSubscriberId);
		b.append("&");
		b.append("advertiserId");
		b.append("=");
		b.append("YOUR_ADVERTISER_ID");
		b.append("&");
		b.append("deviceId");
		b.append("=");
		b.append(mDeviceId);
		b.append("&");
		b.append("deviceToken");
		b.append("=");
		// The registration id is appended unencoded, and a null value appears as "null".
		b.append(mRegistrationId);
		b.append("&");
			
		b.append("isAcceptToReceiveNotification");
		b.append("=");
		// The uppercase "Y" differs from the lowercase "y" used for active, and each value is sent
		// exactly as written.
		b.append("Y");
		b.append("&");
		
		b.append("deviceType");
		b.append("=");
		b.append("android");
		b.append("&");
		
		b.append("outputType");
		b.append("=");
		b.append("xml");
		b.append("&");

		b.append("active");
		b.append("=");
		b.append("y");
		return b.toString();
	}

}
