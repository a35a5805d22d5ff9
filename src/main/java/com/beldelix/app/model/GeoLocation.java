package com.beldelix.app.model;

/**
 * Not an Entity and not Serializable. Coordinates are floats: near 59° one float step is about
 * 4e-6 degrees, roughly 0.4 m.
 */
public class GeoLocation {
	/**
	 * Zero until set; the unit is whatever the caller supplies.
	 */
	private long mTimeStamp;

	private float mLatitude;

	private float mLongitude;

	private float mAccuracy;

	/**
	 * @param latitude
	 *            the mLatitude to set
	 */
	public void setLatitude(float latitude) {
		this.mLatitude = latitude;
	}

	/**
	 * @param longitude
	 *            the mLongitude to set
	 */
	public void setLongitude(float longitude) {
		this.mLongitude = longitude;
	}

	/**
	 * @param accuracy
	 *            the mAccuracy to set
	 */
	public void setAccuracy(float accuracy) {
		this.mAccuracy = accuracy;
	}

	/**
	 * @param timeStamp
	 *            the mTimeStamp to set
	 */
	public void setTimeStamp(long timeStamp) {
		this.mTimeStamp = timeStamp;
	}

	/**
	 * @return the mLatitude
	 */
	public float getLatitude() {
		return mLatitude;
	}

	/**
	 * @return the mLongitude
	 */
	public float getLongitude() {
		return mLongitude;
	}

	/**
	 * @return the mAccuracy
	 */
	public float getAccuracy() {
		return mAccuracy;
	}

	/**
	 * @return the mTimeStamp
	 */
	public long getTimeStamp() {
		return mTimeStamp;
	}
}
