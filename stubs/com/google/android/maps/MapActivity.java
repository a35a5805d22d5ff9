/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves as a
 * working library: only the members the app calls. It keeps overlays and items and tells an
 * ItemizedOverlay which item was tapped; it draws no map.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
