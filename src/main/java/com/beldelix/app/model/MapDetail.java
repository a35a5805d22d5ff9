package com.beldelix.app.model;

import com.beldelix.app.parser.Outlet;

/**
 * An outlet of the stores map, with the Facebook page id used for a check-in.
 */
public class MapDetail extends Outlet {
	private String mFacebookId = "";

	public void setFacebookId(String facebookId) {
		this.mFacebookId = facebookId;
	}

	public String getFacebookId() {
		return mFacebookId;
	}
}
