/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves as a
 * working library: only the members the app calls. It keeps overlays and items and tells an
 * ItemizedOverlay which item was tapped; it draws no map.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
