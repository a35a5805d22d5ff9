/*
 * Builds a GET URL that sends the method updateUserPreference, with name, date of birth, email,
 * gender, subscriber and device details, to the notify page under BASE_URL. Only createGetUrl
 * produces output, because the other two hooks return null. The constructor trims its inputs, so a
 * null for any input except the name makes it throw.
 */
package com.beldelix.app.framework;

import java.net.URLEncoder;
import java.util.HashMap;

public class EmailDobConnectionManager extends ConnectionManager {

	private String dateOfBirth = "";
	private String userEmail = "";
	private String subscriberId = "";
	private String registrationId = "";
	private String deviceId = "";
	private String name = "";
	private String gender = "";
	
	public EmailDobConnectionManager(String m_name, String mDob, String mEmail, String mGender,String mSubscriberID, String m_deviceToken, String m_deviceID) {

		try {
			// Only the name and email are URL-encoded. If encoding throws, the catch keeps the raw
			// name and the trimmed email instead.
			name = URLEncoder.encode(m_name, "UTF-8");
			userEmail = URLEncoder.encode(mEmail.trim(), "UTF-8");

		} catch (Exception e) {
			name = m_name;
			userEmail = mEmail.trim();
		}

		dateOfBirth = mDob.trim();
		gender=mGender.trim();
		subscriberId = mSubscriberID.trim();
		registrationId = m_deviceToken.trim();
		deviceId = m_deviceID.trim();
	}

	@Override
	public HashMap<String, String> createPostParameters() {
		return null;
	}



	@Override
	public byte[] createContent() {
		return null;
	}

	/**
	 * networkUrl is not read; the URL always starts from BASE_URL and the notify segment.
	 */
	@Override
	public String createGetUrl(String networkUrl) {
		String httpUrl = null;
		try {
			httpUrl = Constants.BASE_URL+ Constants.URL_REGISTER_C2DM+getParams();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return httpUrl;
	}

	private String getParams() throws Exception{
		return "method=updateUserPreference&subscriberId="+subscriberId+"&advertiserId="+Constants.ADVERTISER_ID+"&name="+name+"&dob="+dateOfBirth+"&emailId="+userEmail+"&gender="+gender+"&deviceId="+deviceId+
				      "&deviceToken="+registrationId+"&isAcceptToReceiveNotification=Y&deviceType=android&outputType=xml&active=y";
	}

}
