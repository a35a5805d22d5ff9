package com.beldelix.app.parser;

import com.beldelix.app.model.Entity;

/**
 * All fields start as empty strings. Every setter stores its argument as given, including null.
 */
public class Outlet extends Entity {
    private String mAddress = "";
	private String mCity = "";
	private String mContactNo = "";
	private String mCountry = "";
	/**
	 * Distance is stored as text and never converted to a number here.
	 */
	private String mDistance = "";
	private String mId = "";
	/**
	 * Latitude and longitude are strings. Double.parseDouble on the default empty value throws
	 * NumberFormatException, so check for "" before converting.
	 */
	private String mLatitude = "";
	private String mLongitude = "";
	private String mMessage = "";
	private String mName = "";
	private String mPostalCode = "";
	/**
	 * Shop timings are kept as one free-text string and are not parsed into times.
	 */
	private String mShopTimings = "";
	
	
	
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.mAddress = address;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return mAddress;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.mCity = city;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return mCity;
	}

	/**
	 * @param contactNo the contactNo to set
	 */
	public void setContactNo(String contactNo) {
		this.mContactNo = contactNo;
	}

	/**
	 * @return the contactNo
	 */
	public String getContactNo() {
		return mContactNo;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.mCountry = country;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return mCountry;
	}

	/**
	 * @param distance the distance to set
	 */
	public void setDistance(String distance) {
		this.mDistance = distance;
	}

	/**
	 * @return the distance
	 */
	public String getDistance() {
		return mDistance;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.mLatitude = latitude;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return mLatitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.mLongitude = longitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return mLongitude;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.mMessage = message;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return mMessage;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param postalCode the postalCode to set
	 */
	public void setPostalCode(String postalCode) {
		this.mPostalCode = postalCode;
	}

	/**
	 * @return the postalCode
	 */
	public String getPostalCode() {
		return mPostalCode;
	}

	/**
	 * @param shopTimings the shopTimings to set
	 */
	public void setShopTimings(String shopTimings) {
		this.mShopTimings = shopTimings;
	}

	/**
	 * @return the shopTimings
	 */
	public String getShopTimings() {
		return mShopTimings;
	}
}
