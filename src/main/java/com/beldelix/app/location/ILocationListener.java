/*
 * Extends the platform LocationListener with callbacks for missing providers, no network
 * connection and failed location fetches.
 */
package com.beldelix.app.location;

import android.location.LocationListener;

public interface ILocationListener extends LocationListener {

	public void gpsProviderMissing();
	
	public void networkProviderMissing();
	
	public void locationProvidersMissing();
	
	public void networkNotConnected();
	
	public void locationFetchFailed();
}
