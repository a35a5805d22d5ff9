/*
 * Exercises the store map and shares its helpers with OffersTest. locationProviders grants both
 * location permissions and enables the GPS and network providers, gpsFix delivers a position and
 * runs the main looper, and tapPin taps an item of the first overlay by projecting its point to
 * pixels. The test waits for both overlays, checks three pins, the progress bar, the call button
 * and a check-in that adds a Facebook post, then shows a far pin refusing check-in without a new
 * post.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beldelix.app.activity.MapTabActivity;
import com.beldelix.app.framework.AppUtil;
import com.facebook.android.Facebook;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/** Turns on GPS and network location and lets the app use them. */
	static LocationManager locationProviders() {
		// Fine and coarse permissions are granted on the application so the app's location
		// requests pass the permission check.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return locationManager;
	}

	/** A GPS fix at this position, as the location provider gives it. */
	static void gpsFix(LocationManager locationManager, double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Time and elapsed-realtime stamps are both set to now; a Location without them is treated
		// as incomplete by the platform.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(fix);
		// Idling the main looper delivers the simulated location to main-thread listeners before
		// the helper returns.
		ShadowLooper.idleMainLooper();
	}

	static void tapPin(MapView map, int index) {
		// Pins are read from overlay 0, so this relies on the pin overlay being first in the list;
		// index picks one of its items.
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) map.getOverlays().get(0);
		Point pin = map.getProjection().toPixels(pins.getItem(index).getPoint(), new Point());
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y, 0));
		// Up comes 50 ms after down at the same pixel, so the map sees a tap and not a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, pin.y, 0));
	}

	private static String dialogMessage() {
		// Only the most recently shown alert dialog is read, so each call sees the dialog shown
		// last.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Whether the Facebook stand-in holds a check-in at this Facebook place. */
	static boolean checkedIn(String place) {
		// A post counts only if its path is me/checkins and its place field equals the given id.
		return Facebook.posts().stream().anyMatch(post -> "me/checkins".equals(post.get("path")) && place.equals(post.get("place")));
	}

	@Test
	public void mapPinsBalloonCallAndCheckIn() throws Exception {
		TestSupport.backend();
		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), "1001");
		LocationManager locationManager = locationProviders();
		MapTabActivity mapScreen = Robolectric.setupActivity(MapTabActivity.class);
		// The position is sent after the screen is up; from here pin 0 accepts a check-in and pin
		// 2 refuses it.
		gpsFix(locationManager, 59.3182, 18.0718);
		MapView map = mapScreen.findViewById(R.id.mapview);
		// Two overlays mark the load as done: the first holds the three store pins, the second is
		// not inspected.
		TestSupport.waitUntil(() -> map.getOverlays().size() == 2);
		assertEquals(3, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		// Two fetches in a row show the progress bar twice; hiding it leaves none on screen.
		mapScreen.showProgressBarNonCancellable("Hämtar butiker ...");
		mapScreen.showProgressBarNonCancellable("Hämtar butiker ...");
		mapScreen.hideProgressBar();
		// Every dialog shown so far must be hidden; a second progress bar left visible would fail
		// this check.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));

		tapPin(map, 0);
		assertEquals("Mån-fre 7-22, lör-sön 9-22", MenuTest.text(map, R.id.address));
		assertEquals(View.VISIBLE, map.findViewById(R.id.ring).getVisibility());
		map.findViewById(R.id.ring).performClick();
		Intent call = shadowOf(mapScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:08-123 45 60", call.getDataString());
		TestSupport.clickText(map, "Checka in");
		assertEquals("Du har kontrollerats för att Götgatan 10", dialogMessage());
		assertTrue(checkedIn("9001"));

		tapPin(map, 2);
		// For pin 2 the ring button is invisible, unlike for pin 0.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.ring).getVisibility());
		// The post count is taken before the tap so the refused check-in can be shown to add
		// nothing.
		int posts = Facebook.posts().size();
		TestSupport.clickText(map, "Checka in");
		assertEquals("Du är inte tillräckligt nära butiken för att checka in.", dialogMessage());
		assertEquals(posts, Facebook.posts().size());
	}
}
