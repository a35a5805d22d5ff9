/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves as a
 * working library: only the members the app calls. It keeps overlays and items and tells an
 * ItemizedOverlay which item was tapped; it draws no map.
 */
package com.google.android.maps;

public class MapController {
	int mZoom = 1;
	GeoPoint mCenter = new GeoPoint(0, 0);

	public int setZoom(int zoomLevel) {
		mZoom = zoomLevel;
		return mZoom;
	}

	public void animateTo(GeoPoint point) {
		mCenter = point;
	}
}
