/*
 * Carries a status and a tapping alert text via plain accessors; both start as empty strings, so
 * unset fields read empty rather than null.
 */
package com.beldelix.app.model;

public class TappaAlertText extends Entity {
	private static final String TAG = TappaAlertText.class.getSimpleName();
	private String mStatus = "", tappingAlertText = "";

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getTappingAlertText() {
		return tappingAlertText;
	}

	public void setTappingAlertText(String tappingAlertText) {
		this.tappingAlertText = tappingAlertText;
	}

}
