/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves as a
 * working library: only the members the app calls. It keeps overlays and items and tells an
 * ItemizedOverlay which item was tapped; it draws no map.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Degrees to pixels around the map's centre, at 256 pixels for the whole earth at zoom 0.
 */
public class Projection {
	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	private double pixelsPerMicroDegree() {
		return 256 * Math.pow(2, mMapView.getController().mZoom) / 360e6;
	}

	public Point toPixels(GeoPoint in, Point out) {
		GeoPoint center = mMapView.getController().mCenter;
		out.x = (int) Math.round(mMapView.getWidth() / 2.0
				+ (in.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerMicroDegree());
		out.y = (int) Math.round(mMapView.getHeight() / 2.0
				- (in.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerMicroDegree());
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mMapView.getController().mCenter;
		return new GeoPoint((int) (center.getLatitudeE6() - (y - mMapView.getHeight() / 2.0) / pixelsPerMicroDegree()),
				(int) (center.getLongitudeE6() + (x - mMapView.getWidth() / 2.0) / pixelsPerMicroDegree()));
	}
}
